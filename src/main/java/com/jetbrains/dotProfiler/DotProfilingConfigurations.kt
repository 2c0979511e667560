/*
 * Read and write the active profiling configuration and list the configurations the host keeps for
 * each OS and runtime pair. That pair is worked out either from this machine's OS and a given
 * runtime or, through the run-configuration cache, from the selected run configuration.
 */
package com.jetbrains.dotProfiler

import com.intellij.execution.RunManager
import com.intellij.openapi.project.Project
import com.jetbrains.dotProfiler.configurations.RunConfigurationToOsAndRuntimeCacheService
import com.jetbrains.rider.model.ConfigurationId
import com.jetbrains.rider.model.ConfigurationView
import com.jetbrains.rider.model.DotProfilingConfigurationsHost
import com.jetbrains.rider.model.Os
import com.jetbrains.rider.model.OsAndRuntime
import com.jetbrains.rider.model.Runtime

/**
 * These are getters, so each read builds a new instance; both use Os.Any and differ only in
 * runtime.
 */
val OsAndRuntime.Companion.Any: OsAndRuntime get() = OsAndRuntime(Os.Any, Runtime.Any)

val OsAndRuntime.Companion.NotSupported: OsAndRuntime get() = OsAndRuntime(Os.Any, Runtime.NotSupported)

fun OsAndRuntime.Companion.currentOsAnd(runtime: Runtime): OsAndRuntime {
    val osName = System.getProperty("os.name")
    // Only prefixes are checked: "Mac OS X" gives MacOs, and a name that starts with neither
    // prefix, such as "FreeBSD", falls to Linux.
    val os = if (osName.startsWith("Windows")) Os.Windows else if (osName.startsWith("Mac")) Os.MacOs else Os.Linux
    return OsAndRuntime(os, runtime)
}

fun DotProfilingConfigurationsHost.getActiveConfiguration(osAndRuntime: OsAndRuntime): ConfigurationId? = activeConfigurations[osAndRuntime]

fun DotProfilingConfigurationsHost.setActiveConfiguration(osAndRuntime: OsAndRuntime, id: ConfigurationId?) {
    // A null id removes the entry, so getActiveConfiguration then returns null for that pair.
    if (id == null) activeConfigurations.remove(osAndRuntime) else activeConfigurations[osAndRuntime] = id
}

fun DotProfilingConfigurationsHost.getAllConfigurations(osAndRuntime: OsAndRuntime): List<ConfigurationView>? = configurations[osAndRuntime]

fun DotProfilingConfigurationsHost.setActiveProfileConfigurationForCurrentRuntime(project: Project, id: ConfigurationId?) {
    // Does nothing while the selected run configuration's OS and runtime are still unknown.
    setActiveConfiguration(currentOsAndRuntime(project) ?: return, id)
}

// The OS and runtime of the selected run configuration, once known.
internal fun currentOsAndRuntime(project: Project): OsAndRuntime? {
    val settings = RunManager.getInstance(project).selectedConfiguration ?: return null
    // Null on the first request for a configuration: the cache starts calculating it then, and
    // only later calls get a value.
    return RunConfigurationToOsAndRuntimeCacheService.getInstance(project).get(settings.configuration)
}
