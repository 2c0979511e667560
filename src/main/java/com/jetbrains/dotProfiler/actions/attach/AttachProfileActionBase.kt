/*
 * Opens the attach popup from a coroutine. showPopup builds a native-process checkbox and launches
 * the popup closure in the class's own scope, and getProcessesForAttach suspends until the back
 * end answers. The checkbox's listener calls showPopup again, so each toggle starts a fresh popup
 * with the new setting.
 */
package com.jetbrains.dotProfiler.actions.attach

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.intellij.ui.components.JBCheckBox
import com.jetbrains.dotTrace.DotTraceBundle
import com.jetbrains.rd.framework.startSuspending
import com.jetbrains.rider.model.ProcessForAttach
import com.jetbrains.rider.model.dotProfilingConfigurationsHost
import com.jetbrains.rider.projectView.solution
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

// Lets the user pick a running process to attach a profiler to; native processes are listed when asked for.
open class AttachProfileActionBase : AnAction(DotTraceBundle.message("dotProfiler.attach.action")) {
    /**
     * The SupervisorJob keeps one failed popup job from cancelling the scope, so later showPopup
     * calls can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun actionPerformed(e: AnActionEvent) {
        // Invoked as an action, the popup starts with native processes hidden.
        showPopup(e.project ?: return, false)
    }

    fun showPopup(project: Project, showNative: Boolean): Job {
        val showNativeCheckbox = JBCheckBox(DotTraceBundle.message("dotProfiler.attach.popup.show.native"), showNative)
        showNativeCheckbox.addActionListener { showPopup(project, showNativeCheckbox.isSelected) }
        return scope.launch(block = AttachProfileActionBaseShowPopupClosure(project, this, showNative, showNativeCheckbox))
    }

    suspend fun getProcessesForAttach(project: Project, showNative: Boolean): List<ProcessForAttach> =
        project.solution.dotProfilingConfigurationsHost.getProcessesForAttach.startSuspending(project.lifetime, showNative)
}
