// Stand-in for the Rider host: time measuring helpers.
package com.intellij.util

object TimeoutUtil {
    fun getDurationMillis(startNanoTime: Long): Long = (System.nanoTime() - startNanoTime) / 1_000_000
}
