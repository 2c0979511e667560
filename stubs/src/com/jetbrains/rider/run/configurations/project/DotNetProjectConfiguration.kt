// Stand-in for the Rider host: the ".NET Project" run configuration. Its executable is unknown while the solution loads.
package com.jetbrains.rider.run.configurations.project

import com.intellij.execution.CantRunException
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.RunnableProjectKind
import com.jetbrains.rider.run.configurations.RiderRunConfiguration
import com.jetbrains.rider.run.configurations.dotNetExe.DotNetExeConfigurationParameters
import com.jetbrains.rider.runtime.DotNetExecutable
import com.jetbrains.rider.runtime.TargetFramework

class DotNetProjectConfigurationParameters(val projectKind: RunnableProjectKind, exePath: String, tfm: TargetFramework?, private val isSolutionLoading: Boolean = false) :
    DotNetExeConfigurationParameters(exePath, tfm) {
    override fun toDotNetExecutable(): DotNetExecutable {
        if (isSolutionLoading) throw CantRunException(SOLUTION_IS_LOADING)
        return super.toDotNetExecutable()
    }

    companion object {
        const val SOLUTION_IS_LOADING = "Solution is loading"
    }
}

class DotNetProjectConfiguration(project: Project, name: String, val parameters: DotNetProjectConfigurationParameters) : RiderRunConfiguration(project, name)
