// Stand-in for the Rider host: a transparent panel laid out by borders.
package com.intellij.ui.components.panels

import java.awt.BorderLayout
import javax.swing.JPanel

class NonOpaquePanel : JPanel(BorderLayout()) {
    init {
        isOpaque = false
    }
}
