// Stand-in for the Rider host: the Kotlin UI DSL. A panel is built row by row; each row holds its components.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import java.awt.FlowLayout
import javax.swing.BoxLayout
import javax.swing.JLabel
import javax.swing.JPanel

class Row internal constructor() : JPanel(FlowLayout(FlowLayout.LEFT)) {
    fun label(text: String): JLabel = JLabel(text).also { add(it) }
    /**
     * Unlike the real link, this never opens the URL.
     */
    fun browserLink(text: String, url: String): JLabel = JLabel(text).also { it.toolTipText = url; add(it) }
}

class Panel internal constructor(private val dialogPanel: DialogPanel) {
    fun row(init: Row.() -> Unit): Row = Row().also { row ->
        row.init()
        dialogPanel.add(row)
    }
}

fun panel(init: Panel.() -> Unit): DialogPanel = DialogPanel().also { dialogPanel ->
    dialogPanel.layout = BoxLayout(dialogPanel, BoxLayout.Y_AXIS)
    Panel(dialogPanel).init()
}
