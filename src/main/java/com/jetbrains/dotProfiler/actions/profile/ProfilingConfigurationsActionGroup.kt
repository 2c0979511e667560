/*
 * Builds the profiling-configurations submenu each time its children are asked for: one toggle per
 * configuration of the selected run configuration's OS and runtime, then a separator and an edit
 * item. The toggles read and change the host's active configuration through two closures bound to
 * the host and that pair. The edit item opens the configurations editor dialog.
 */
package com.jetbrains.dotProfiler.actions.profile

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.project.Project
import com.jetbrains.dotProfiler.currentOsAndRuntime
import com.jetbrains.dotProfiler.getAllConfigurations
import com.jetbrains.dotTrace.DotTraceBundle
import com.jetbrains.rider.model.ProfilingAction
import com.jetbrains.rider.model.dotProfilingConfigurationsHost
import com.jetbrains.rider.projectView.solution

// The profiling configurations of the selected run configuration's OS and runtime, the active one checked, and their editor.
open class ProfilingConfigurationsActionGroup : ActionGroup(DotTraceBundle.message("dotProfiler.configurations.group"), true) {
    override fun getChildren(e: AnActionEvent?): Array<AnAction> {
        val project = e?.project ?: return emptyArray()
        // With no known OS and runtime the configuration list is empty, but the separator and edit
        // item still appear; EditAction then does nothing when chosen.
        return getConfigurations(project) + Separator() + EditAction()
    }

    private fun getConfigurations(project: Project): Array<AnAction> {
        val osAndRuntime = currentOsAndRuntime(project) ?: return emptyArray()
        val host = project.solution.dotProfilingConfigurationsHost
        val isActive = ProfilingConfigurationsActionGroupGetConfigurationsClosure1x1(host, osAndRuntime)
        val activate = ProfilingConfigurationsActionGroupGetConfigurationsClosure1x2(host, osAndRuntime)
        return host.getAllConfigurations(osAndRuntime).orEmpty().map { configuration ->
            object : ToggleAction(configuration.name) {
                override fun isSelected(e: AnActionEvent) = isActive(configuration.id)
                // The requested state is ignored, so any click, even on the checked entry,
                // activates this configuration.
                override fun setSelected(e: AnActionEvent, state: Boolean) = activate(configuration.id)
            }
        }.toTypedArray()
    }

    open class EditAction : AnAction(DotTraceBundle.message("dotProfiler.configurations.edit")) {
        override fun actionPerformed(e: AnActionEvent) {
            val project = e.project ?: return
            val osAndRuntime = currentOsAndRuntime(project) ?: return
            val closure = ProfilingConfigurationsActionGroupEditActionActionPerformedClosure(project.solution.dotProfilingConfigurationsHost, project)
            // No id is preselected, so the dialog selects the active configuration. Cancelling
            // does nothing, and there is no profile button or executor filter.
            showProfilingConfigurationsEditorDialog(project, ProfilingAction.Profile, osAndRuntime, null, closure, {}, null, null)
        }
    }
}
