// Stand-in for the Rider host: what the IDE shows for a started run.
package com.intellij.execution.ui

import com.intellij.execution.process.ProcessHandler
import javax.swing.Icon
import javax.swing.JComponent

open class RunContentDescriptor(
    executionConsole: Any?,
    val processHandler: ProcessHandler?,
    component: JComponent,
    val displayName: String?,
    icon: Icon?
) {
    open val executionId: Long get() = 0
}
