/*
 * Adapts a three-argument request creator into a function of the configuration alone, with the
 * other two arguments fixed at construction.
 */
package com.jetbrains.dotProfiler.configurations.run.configurations

import com.jetbrains.rider.model.ConfigurationView
import com.jetbrains.rider.model.OsAndRuntime

internal class DotProfilerRunProfileStateBasePrepareProfileRequestClosure4x1(
    private val requestCreator: (Any?, ConfigurationView, OsAndRuntime) -> Any?,
    private val arg: Any?,
    private val osAndRuntime: OsAndRuntime
) : (ConfigurationView?) -> Any? {
    override fun invoke(config: ConfigurationView?): Any? {
        // A null configuration throws NullPointerException here rather than reaching the creator.
        return requestCreator(arg, config!!, osAndRuntime)
    }
}
