package com.jetbrains.dotTrace

import com.intellij.execution.configurations.RunConfiguration
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rider.model.Runtime

// Lets other plug-ins tell the runtime of their run configurations; detectors with a lower priority are asked first.
interface DotTraceRuntimeDetector {
    /**
     * Per ProfilingTest, a detector with priority 1.0 is asked before one whose priority is null.
     */
    val priority: Double?
    fun getRuntime(runConfiguration: RunConfiguration): Runtime?

    companion object {
        val EP_NAME = ExtensionPointName<DotTraceRuntimeDetector>("com.jetbrains.dotTrace.runtimeDetector")
    }
}
