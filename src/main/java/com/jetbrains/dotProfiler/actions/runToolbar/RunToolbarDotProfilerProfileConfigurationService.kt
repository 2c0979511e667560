/*
 * A project service that maps run configuration settings to an OS and runtime through the cache
 * service, then reads or sets the host's configurations for that pair.
 */
package com.jetbrains.dotProfiler.actions.runToolbar

import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.openapi.project.Project
import com.jetbrains.dotProfiler.configurations.RunConfigurationToOsAndRuntimeCacheService
import com.jetbrains.dotProfiler.getAllConfigurations
import com.jetbrains.dotProfiler.setActiveConfiguration
import com.jetbrains.rider.model.ConfigurationView
import com.jetbrains.rider.model.dotProfilingConfigurationsHost
import com.jetbrains.rider.projectView.solution

// The profiling configurations offered for the OS and runtime of a run configuration.
class RunToolbarDotProfilerProfileConfigurationService(private val project: Project) {
    /**
     * This is a getter, so the host is looked up anew on each use.
     */
    private val host get() = project.solution.dotProfilingConfigurationsHost

    fun getAvailableProfilingConfigurationViews(settings: RunnerAndConfigurationSettings): List<ConfigurationView> =
        osAndRuntime(settings)?.let { host.getAllConfigurations(it) }.orEmpty()

    fun setActiveConfiguration(settings: RunnerAndConfigurationSettings, configuration: ConfigurationView) {
        // Ignored while the pair is unknown.
        osAndRuntime(settings)?.let { host.setActiveConfiguration(it, configuration.id) }
    }

    private fun osAndRuntime(settings: RunnerAndConfigurationSettings) =
        RunConfigurationToOsAndRuntimeCacheService.getInstance(project).get(settings.configuration)

    companion object {
        fun getInstance(project: Project): RunToolbarDotProfilerProfileConfigurationService =
            project.getService(RunToolbarDotProfilerProfileConfigurationService::class.java)
    }
}
