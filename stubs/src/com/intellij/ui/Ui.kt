// Stand-in for the Rider host: IntelliJ UI pieces (coloured text, animated icons) and the licensing facade, which always refuses.
package com.intellij.ui

import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon
import javax.swing.JComponent

class SimpleTextAttributes(val style: Int, fgColor: Color?) {
    companion object {
        const val STYLE_PLAIN = 0
        const val STYLE_BOLD = 1
        const val STYLE_STRIKEOUT = 4
        val REGULAR_ATTRIBUTES = SimpleTextAttributes(STYLE_PLAIN, null)
        val REGULAR_BOLD_ATTRIBUTES = SimpleTextAttributes(STYLE_BOLD, null)
    }
}

// Text made of fragments, each with its own attributes, after an icon.
open class SimpleColoredComponent : JComponent() {
    private val fragmentList = ArrayList<Pair<String, SimpleTextAttributes>>()
    val fragments: List<Pair<String, SimpleTextAttributes>> get() = fragmentList
    var icon: Icon? = null

    /**
     * Both setters ignore their argument here; in IntelliJ they decide how the icon's background
     * is painted.
     */
    fun setIconOpaque(opaque: Boolean) {}

    fun setTransparentIconBackground(transparent: Boolean) {}

    fun append(fragment: String, attributes: SimpleTextAttributes) {
        fragmentList.add(fragment to attributes)
    }

    fun clear() {
        fragmentList.clear()
        icon = null
    }
}

// An icon that cycles through frames; the stand-in paints its first frame.
open class AnimatedIcon(private val frame: Icon?) : Icon {
    override fun paintIcon(c: Component?, g: Graphics?, x: Int, y: Int) {
        frame?.paintIcon(c, g, x, y)
    }

    override fun getIconWidth() = 16
    override fun getIconHeight() = 16

    class FS : AnimatedIcon(null)
    class Fading(delay: Int, icon: Icon) : AnimatedIcon(icon)
}

class LicensingFacade private constructor() {
    fun getConfirmationStamp(productCode: String): String? = null

    companion object {
        fun getInstance(): LicensingFacade? = LicensingFacade()
    }
}
