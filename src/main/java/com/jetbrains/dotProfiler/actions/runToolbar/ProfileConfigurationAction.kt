/*
 * A run-toolbar action bound to one profiling configuration and to one run configuration's
 * settings.
 */
package com.jetbrains.dotProfiler.actions.runToolbar

import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.runToolbar.RunToolbarData
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.jetbrains.dotProfiler.configurations.ProfilingConfigurationsManager
import com.jetbrains.rider.model.ConfigurationView
import javax.swing.Icon

// Makes its configuration the active one of the run configuration's runtime and profiles the run toolbar's configuration with it.
class ProfileConfigurationAction(
    private val project: Project,
    private val configuration: ConfigurationView,
    private val service: RunToolbarDotProfilerProfileConfigurationService,
    private val settings: RunnerAndConfigurationSettings,
    data: RunToolbarData,
    private val dataContext: DataContext,
    text: String,
    icon: Icon
) : AnAction(text, icon) {
    override fun actionPerformed(e: AnActionEvent) {
        // The configuration is made active first, so the run state, which looks for the active
        // configuration of the run's OS and runtime with a matching executor type, can use it
        // instead of asking. The service call does nothing if that pair is not cached yet.
        service.setActiveConfiguration(settings, configuration)
        ProfilingConfigurationsManager.getInstance(project).runProfiling(dataContext, configuration.executorType)
    }
}
