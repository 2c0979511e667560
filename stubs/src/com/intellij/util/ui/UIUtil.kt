// Stand-in for the Rider host: list colours of the current look and feel.
package com.intellij.util.ui

import java.awt.Color

object UIUtil {
    fun getListBackground(isSelected: Boolean, hasFocus: Boolean): Color =
        if (!isSelected) Color.WHITE else if (hasFocus) Color(0x2675BF) else Color(0xD5D5D5)

    fun getListForeground(isSelected: Boolean, hasFocus: Boolean): Color = if (isSelected && hasFocus) Color.WHITE else Color.BLACK
}
