/*
 * Setter function that makes the given configuration id the host's active configuration for the OS
 * and runtime pair captured at construction.
 */
package com.jetbrains.dotProfiler.actions.profile

import com.jetbrains.dotProfiler.setActiveConfiguration
import com.jetbrains.rider.model.ConfigurationId
import com.jetbrains.rider.model.DotProfilingConfigurationsHost
import com.jetbrains.rider.model.OsAndRuntime

internal class ProfilingConfigurationsActionGroupGetConfigurationsClosure1x2(
    private val host: DotProfilingConfigurationsHost,
    private val osAndRuntime: OsAndRuntime
) : (ConfigurationId?) -> Unit {

    /**
     * The id is forwarded as is, null included, and the pair stays the same on every call.
     */
    override fun invoke(id: ConfigurationId?) = host.setActiveConfiguration(osAndRuntime, id)
}
