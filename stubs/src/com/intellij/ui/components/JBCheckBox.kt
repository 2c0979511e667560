// Stand-in for the Rider host: the IntelliJ check box.
package com.intellij.ui.components

import javax.swing.JCheckBox

class JBCheckBox(text: String?, selected: Boolean) : JCheckBox(text, selected)
