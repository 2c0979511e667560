/*
 * A project service that starts a profiling run, plus an icon for each executor type. runProfiling
 * looks the executor up by the executor type's enum name and runs the chosen run configuration
 * with it; the executor's run profile state then picks the profiling configuration.
 */
package com.jetbrains.dotProfiler.configurations

import com.intellij.execution.ExecutorRegistry
import com.intellij.execution.RunManager
import com.intellij.execution.runToolbar.runToolbarData
import com.intellij.execution.runners.ExecutionEnvironmentBuilder
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.ConfigurationView
import com.jetbrains.rider.model.ExecutorType
import icons.ReSharperIcons
import javax.swing.Icon

class ProfilingConfigurationsManager(private val project: Project) {
    // Profiles the run toolbar's configuration, else the selected one, with the executor of the given type.
    fun runProfiling(dataContext: DataContext, executorType: ExecutorType) {
        // The run toolbar's own configuration wins when the data context has one. If neither the
        // toolbar nor the run manager has a configuration, nothing runs.
        val settings = dataContext.runToolbarData()?.configuration ?: RunManager.getInstance(project).selectedConfiguration ?: return
        // An unregistered executor id also ends the call without running anything.
        val executor = ExecutorRegistry.getInstance().getExecutorById(executorType.name) ?: return
        ExecutionEnvironmentBuilder.create(project, executor, settings.configuration).buildAndExecute()
    }

    companion object {
        fun getInstance(project: Project): ProfilingConfigurationsManager = project.getService(ProfilingConfigurationsManager::class.java)
    }
}

val ConfigurationView.profileConfigIcon: Icon
    get() = when (executorType) {
        ExecutorType.DotTrace -> ReSharperIcons.DotProfiler.DotTrace
        ExecutorType.DotMemory -> ReSharperIcons.DotProfiler.DotMemory
    }
