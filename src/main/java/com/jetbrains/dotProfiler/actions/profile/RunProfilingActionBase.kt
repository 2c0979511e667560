/*
 * perform takes a project and data context directly, so callers can use it without an action
 * event. The closures for OK and for the profile button are bound to the host and project, and the
 * profile closure is also bound to the profiling manager and the data context.
 */
package com.jetbrains.dotProfiler.actions.profile

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.jetbrains.dotProfiler.actions.attach.profileButtonPresentation
import com.jetbrains.dotProfiler.configurations.ProfilingConfigurationsManager
import com.jetbrains.dotProfiler.currentOsAndRuntime
import com.jetbrains.dotTrace.DotTraceBundle
import com.jetbrains.rider.model.ProfilingAction
import com.jetbrains.rider.model.dotProfilingConfigurationsHost
import com.jetbrains.rider.projectView.solution

// Opens the configurations editor; OK makes the selection active, its profile button also profiles the selected run configuration.
open class RunProfilingActionBase : AnAction(DotTraceBundle.message("dotProfiler.run.profiling")) {
    override fun actionPerformed(e: AnActionEvent) {
        perform(e.project ?: return, e.dataContext)
    }

    fun perform(project: Project, dataContext: DataContext) {
        // No dialog opens while the OS and runtime are unknown, as on the first request, when the
        // cache only starts calculating them.
        val osAndRuntime = currentOsAndRuntime(project) ?: return
        val host = project.solution.dotProfilingConfigurationsHost
        val profile = RunProfilingActionBasePerformClosure2(host, project, ProfilingConfigurationsManager.getInstance(project), dataContext)
        showProfilingConfigurationsEditorDialog(project, ProfilingAction.Profile, osAndRuntime, null, RunProfilingActionBasePerformClosure(host, project), {},
            ProfileButton(profileButtonPresentation, profile), null)
    }
}
