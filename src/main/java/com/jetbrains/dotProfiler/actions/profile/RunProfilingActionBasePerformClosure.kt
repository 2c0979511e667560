/*
 * Function object that takes a selected configuration view and makes its id the active profiling
 * configuration for the project's current runtime.
 */
package com.jetbrains.dotProfiler.actions.profile

import com.intellij.openapi.project.Project
import com.jetbrains.dotProfiler.setActiveProfileConfigurationForCurrentRuntime
import com.jetbrains.rider.model.ConfigurationView
import com.jetbrains.rider.model.DotProfilingConfigurationsHost

internal class RunProfilingActionBasePerformClosure(
    private val host: DotProfilingConfigurationsHost,
    private val project: Project
) : (ConfigurationView?) -> Unit {

    override fun invoke(selectedView: ConfigurationView?) {
        // A null view is passed through as a null id rather than being skipped.
        host.setActiveProfileConfigurationForCurrentRuntime(project, selectedView?.id)
    }
}
