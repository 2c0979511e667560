/*
 * Walks every run configuration in the project, turns each recognised .NET kind into an executable
 * path, and stores the collected paths on the shared dotMemory Rider model held by
 * RiderDotMemoryToolWindowFactory, replacing whatever array was there before.
 */
package com.jetbrains.dotMemory

import com.intellij.execution.CantRunException
import com.intellij.execution.RunManager
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.RunnableProject
import com.jetbrains.rider.run.configurations.dotNetExe.DotNetExeConfiguration
import com.jetbrains.rider.run.configurations.launchSettings.LaunchSettingsConfiguration
import com.jetbrains.rider.run.configurations.method.DotNetStaticMethodConfiguration
import com.jetbrains.rider.run.configurations.project.DotNetProjectConfiguration

// Collects the executable paths of the project's .NET run configurations and publishes them to the dotMemory model.
internal class BeforeToolWindowCreation1(private val project: Project) : (List<RunnableProject>) -> Unit {
    override fun invoke(value: List<RunnableProject>) {
        // Paths follow the order of RunManager.allSettings, and a path shared by two
        // configurations is added twice.
        val paths = ArrayList<String>()
        val runManager = RunManager.getInstance(this.project)
        for (setting in runManager.allSettings) {
            // A CantRunException from building the executable skips only that configuration, so
            // the loop carries on with the rest.
            try {
                // Configuration kinds not matched below add nothing.
                when (val configuration = setting.configuration) {
                    is DotNetProjectConfiguration -> paths.add(configuration.parameters.toDotNetExecutable().exePath)
                    is DotNetExeConfiguration -> paths.add(configuration.parameters.toDotNetExecutable().exePath)
                    is DotNetStaticMethodConfiguration -> paths.add(configuration.parameters.toDotNetExecutable().exePath)
                    is LaunchSettingsConfiguration -> {
                        // Launch-settings configurations contribute only the IIS Express override
                        // path, and nothing when it is null.
                        val execOverride = configuration.parameters.iisExpressExecutableOverride
                        if (execOverride != null) paths.add(execOverride)
                    }
                }
            } catch (ignored: CantRunException) {
            }
        }

        // With no matches this publishes an empty array.
        RiderDotMemoryToolWindowFactory.dotMemoryRiderModel.runningConfigurationPaths.set(paths.toTypedArray())
    }
}
