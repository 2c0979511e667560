/*
 * Function run when a configuration view is picked. It first makes that view's id the active
 * profiling configuration for the project's current runtime. It then asks the manager to start
 * profiling with the view's executor type in the captured data context.
 */
package com.jetbrains.dotProfiler.actions.profile

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.jetbrains.dotProfiler.configurations.ProfilingConfigurationsManager
import com.jetbrains.dotProfiler.setActiveProfileConfigurationForCurrentRuntime
import com.jetbrains.rider.model.ConfigurationView
import com.jetbrains.rider.model.DotProfilingConfigurationsHost

internal class RunProfilingActionBasePerformClosure2(
    private val host: DotProfilingConfigurationsHost,
    private val project: Project,
    private val manager: ProfilingConfigurationsManager,
    private val dataContext: DataContext
) : (ConfigurationView) -> Unit {

    /**
     * The view is non-null here, unlike the earlier closures, so a null id never reaches the host
     * call.
     */
    override fun invoke(selectedView: ConfigurationView) {
        host.setActiveProfileConfigurationForCurrentRuntime(project, selectedView.id)
        // This comes after the selection is stored, so the active configuration is already set
        // when profiling starts.
        manager.runProfiling(dataContext, selectedView.executorType)
    }
}
