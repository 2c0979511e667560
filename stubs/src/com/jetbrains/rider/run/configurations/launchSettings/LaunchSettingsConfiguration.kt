// Stand-in for the Rider host: a run configuration made from a launchSettings.json profile. Docker profiles cannot be profiled.
package com.jetbrains.rider.run.configurations.launchSettings

import com.intellij.openapi.project.Project
import com.jetbrains.rider.run.configurations.RiderRunConfiguration
import com.jetbrains.rider.runtime.DotNetRuntime
import com.jetbrains.rider.runtime.RiderDotNetActiveRuntimeHost
import com.jetbrains.rider.runtime.RuntimeDetectionResult
import com.jetbrains.rider.runtime.TargetFramework

class LaunchSettingsConfigurationParameters(val commandName: String, val exePath: String, val tfm: TargetFramework?, val iisExpressExecutableOverride: String? = null)

class LaunchSettingsConfiguration(project: Project, name: String, val parameters: LaunchSettingsConfigurationParameters) : RiderRunConfiguration(project, name) {
    fun canProfile() = parameters.commandName != "Docker"

    fun detectProfilingRuntime(): RuntimeDetectionResult? = parameters.exePath.takeIf { it.isNotBlank() }?.let {
        DotNetRuntime.detectRuntimeForExe(project, RiderDotNetActiveRuntimeHost.getInstance(project), it, null, parameters.tfm)
    }

    override fun supportsProfiling(executorId: String) = canProfile()
}
