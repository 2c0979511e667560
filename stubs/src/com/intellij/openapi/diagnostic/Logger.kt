// Stand-in for the Rider host: the IDE log, written through java.util.logging.
package com.intellij.openapi.diagnostic

import java.util.logging.Level

class Logger private constructor(private val log: java.util.logging.Logger) {
    fun error(e: Throwable) = log.log(Level.SEVERE, e.message, e)
    fun trace(message: String) = log.finest(message)

    companion object {
        fun getInstance(cls: Class<*>) = Logger(java.util.logging.Logger.getLogger(cls.name))
    }
}
