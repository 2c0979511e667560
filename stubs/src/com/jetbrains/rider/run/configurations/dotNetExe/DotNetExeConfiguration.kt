// Stand-in for the Rider host: the ".NET Executable" run configuration.
package com.jetbrains.rider.run.configurations.dotNetExe

import com.intellij.execution.CantRunException
import com.intellij.openapi.project.Project
import com.jetbrains.rider.run.configurations.RiderRunConfiguration
import com.jetbrains.rider.runtime.DotNetExecutable
import com.jetbrains.rider.runtime.TargetFramework

open class DotNetExeConfigurationParameters(val exePath: String, val tfm: TargetFramework? = null) {
    open fun toDotNetExecutable(): DotNetExecutable {
        if (exePath.isBlank()) throw CantRunException("Executable is not specified")
        return DotNetExecutable(exePath, null, tfm)
    }
}

class DotNetExeConfiguration(project: Project, name: String, val parameters: DotNetExeConfigurationParameters) : RiderRunConfiguration(project, name)
