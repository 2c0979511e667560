// Stand-in for the Rider host: the run configuration of a macOS app (Xamarin.Mac or net-macos).
package com.jetbrains.rider.run.configurations.multiPlatform.mac

import com.intellij.openapi.project.Project
import com.jetbrains.rider.run.configurations.RiderRunConfiguration
import com.jetbrains.rider.runtime.TargetFramework

class MacRunConfigurationParameters(private val tfm: TargetFramework?) {
    fun tryGetTfm() = tfm
}

class MacRunConfiguration(project: Project, name: String, private val macParameters: MacRunConfigurationParameters) : RiderRunConfiguration(project, name) {
    fun getMacParameters() = macParameters
}
