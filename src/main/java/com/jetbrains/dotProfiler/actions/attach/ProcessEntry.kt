/*
 * Wraps each process of the attach popup. The configuration is looked up once, when the entry is
 * built, so later changes to the active configuration do not reach existing entries.
 */
package com.jetbrains.dotProfiler.actions.attach

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.ListSeparator
import com.jetbrains.dotProfiler.currentOsAnd
import com.jetbrains.dotProfiler.getActiveConfiguration
import com.jetbrains.rider.model.ConfigurationId
import com.jetbrains.rider.model.ConfigurationView
import com.jetbrains.rider.model.OsAndRuntime
import com.jetbrains.rider.model.ProcessForAttach
import com.jetbrains.rider.model.Runtime
import com.jetbrains.rider.model.dotProfilingConfigurationsHost
import com.jetbrains.rider.projectView.solution

// A process of the attach popup with the active configuration of its runtime, which it is profiled with.
class ProcessEntry(val process: ProcessForAttach, project: Project, configurations: Map<ConfigurationId, ConfigurationView>) {
    var separatorAbove: ListSeparator? = null
    /**
     * The OS is this machine's and the runtime is the process's. The value is null when that pair
     * has no active configuration or when its id is missing from the given map.
     */
    val configuration: ConfigurationView? =
        project.solution.dotProfilingConfigurationsHost.getActiveConfiguration(OsAndRuntime.currentOsAnd(process.runtime))?.let { configurations[it] }

    fun isNative() = process.runtime == Runtime.Native

    /**
     * A process "app" with pid 1234 and configuration "Timeline" gives "app (1234): Timeline";
     * without a configuration it gives just "app (1234)".
     */
    override fun toString() = "${process.name} (${process.pid})" + configuration?.let { ": ${it.name}" }.orEmpty()
}
