// Stand-in for the Rider host: the run configuration that runs a static method of an assembly.
package com.jetbrains.rider.run.configurations.method

import com.intellij.openapi.project.Project
import com.jetbrains.rider.run.configurations.RiderRunConfiguration
import com.jetbrains.rider.run.configurations.dotNetExe.DotNetExeConfigurationParameters

class DotNetStaticMethodConfiguration(project: Project, name: String, val parameters: DotNetExeConfigurationParameters) : RiderRunConfiguration(project, name)
