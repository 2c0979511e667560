// Stand-in for the Rider host: dialogs. A shown dialog waits in `showing` until the user presses OK, cancels or clicks one of its actions.
package com.intellij.openapi.ui

import com.intellij.openapi.project.Project
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.Action
import javax.swing.JComponent
import javax.swing.JPanel

open class DialogPanel : JPanel()

abstract class DialogWrapper(project: Project?) {
    var title: String = ""
    var centerPanel: JComponent? = null
        private set
    var leftSideActions: List<Action> = emptyList()
        private set

    protected abstract fun createCenterPanel(): JComponent?
    protected open fun createLeftSideActions(): Array<Action> = emptyArray()

    protected fun init() {
        centerPanel = createCenterPanel()
        leftSideActions = createLeftSideActions().toList()
    }

    fun show() {
        showing.add(this)
    }

    fun clickDefaultButton() = doOKAction()

    protected open fun doOKAction() = close(OK_EXIT_CODE)

    open fun doCancelAction() = close(CANCEL_EXIT_CODE)

    /**
     * Drops the exit code; the platform keeps it for getExitCode.
     */
    fun close(exitCode: Int) {
        showing.remove(this)
    }

    companion object {
        const val OK_EXIT_CODE = 0
        const val CANCEL_EXIT_CODE = 1
        val showing = CopyOnWriteArrayList<DialogWrapper>()
    }
}
