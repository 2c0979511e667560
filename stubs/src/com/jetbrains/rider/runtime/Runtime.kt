// Stand-in for the Rider host: .NET runtimes. Detection decides from the executable and the target framework it is given.
package com.jetbrains.rider.runtime

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.RunnableProjectKind
import com.jetbrains.rider.runtime.mono.MonoRuntimeType

abstract class DotNetRuntimeType

object DotNetCoreRuntimeType : DotNetRuntimeType()

object ClrRuntimeType : DotNetRuntimeType()

class TargetFramework(val presentableName: String) {
    val isNetCoreApp: Boolean get() = presentableName.startsWith("netcoreapp") || Regex("net\\d+\\.\\d+.*").matches(presentableName)
}

class DotNetExecutable(val exePath: String, val runtimeType: DotNetRuntimeType?, val projectTfm: TargetFramework?)

class RuntimeDetectionResult(val type: DotNetRuntimeType)

class RiderDotNetActiveRuntimeHost private constructor() {
    companion object {
        fun getInstance(project: Project): RiderDotNetActiveRuntimeHost = project.getService(RiderDotNetActiveRuntimeHost::class.java)
    }
}

object DotNetRuntime {
    // A .NET Core target or a .dll runs on .NET; an .exe of the .NET Framework runs on the CLR on Windows, on Mono elsewhere.
    fun detectRuntimeForExe(project: Project, host: RiderDotNetActiveRuntimeHost, exePath: String, runtimeType: DotNetRuntimeType?, tfm: TargetFramework?) =
        RuntimeDetectionResult(runtimeType ?: when {
            tfm?.isNetCoreApp == true || !exePath.endsWith(".exe", ignoreCase = true) -> DotNetCoreRuntimeType
            System.getProperty("os.name").startsWith("Windows") -> ClrRuntimeType
            else -> MonoRuntimeType
        })

    fun detectRuntimeForProject(project: Project, projectKind: RunnableProjectKind, host: RiderDotNetActiveRuntimeHost, runtimeType: DotNetRuntimeType?,
                                exePath: String, tfm: TargetFramework?): RuntimeDetectionResult? =
        if (projectKind == RunnableProjectKind.None) null else detectRuntimeForExe(project, host, exePath, runtimeType, tfm)
}
