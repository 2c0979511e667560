package com.jetbrains.dotProfiler.configurations

import com.intellij.execution.configurations.RunConfiguration
import com.intellij.openapi.application.EDT
import com.jetbrains.rider.model.OsAndRuntime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Recomputes the OS and runtime of the given configurations and applies the result on the EDT
internal class RunConfigurationToOsAndRuntimeCacheServiceUpdateAllClosure1x1(
    private val service: RunConfigurationToOsAndRuntimeCacheService,
    private val configurations: List<RunConfiguration>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val oldToRemove = service.map.keys.toMutableSet()
        val toAdd = mutableListOf<Pair<RunConfiguration, OsAndRuntime>>()

        // Calculate on the current thread; configurations without a result are skipped
        val calculated = buildList {
            for (configuration in configurations) {
                val runtime = service.calculateConfigurationOsAndRuntime(configuration)
                if (runtime != null) {
                    add(configuration to runtime)
                }
            }
        }

        for (pair in calculated) {
            toAdd.add(pair)
            oldToRemove.remove(pair.first)
        }

        // Apply the changes on the EDT
        withContext(
            Dispatchers.EDT,
            ApplyMapUpdates(toAdd, oldToRemove, service)
        )
    }
}
