/*
 * Predicate that reports whether a configuration id equals the host's active configuration for the
 * one OS and runtime pair fixed at construction.
 */
package com.jetbrains.dotProfiler.actions.profile

import com.jetbrains.dotProfiler.getActiveConfiguration
import com.jetbrains.rider.model.ConfigurationId
import com.jetbrains.rider.model.DotProfilingConfigurationsHost
import com.jetbrains.rider.model.OsAndRuntime

internal class ProfilingConfigurationsActionGroupGetConfigurationsClosure1x1(
    private val host: DotProfilingConfigurationsHost,
    private val osAndRuntime: OsAndRuntime
) : (ConfigurationId?) -> Boolean {

    override fun invoke(id: ConfigurationId?): Boolean {
        // Uses ==, so a null id matches only when the active configuration is also null.
        return host.getActiveConfiguration(osAndRuntime) == id
    }
}
