// Stand-in for the Rider host: the platform's icons, as blank placeholders.
package com.intellij.icons

import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon

class PlaceholderIcon(private val name: String) : Icon {
    /**
     * Nothing is painted here, whereas platform icons draw an image.
     */
    override fun paintIcon(c: Component?, g: Graphics?, x: Int, y: Int) {}
    override fun getIconWidth() = 16
    override fun getIconHeight() = 16
    override fun toString() = name
}

object AllIcons {
    object Actions {
        val MenuSaveall: Icon = PlaceholderIcon("Actions.MenuSaveall")
    }

    object General {
        val Error: Icon = PlaceholderIcon("General.Error")
        val Warning: Icon = PlaceholderIcon("General.Warning")
    }

    object Nodes {
        val Static: Icon = PlaceholderIcon("Nodes.Static")
    }
}
