/*
 * Puts an already calculated OS and runtime into the service's concurrent map, replacing any
 * earlier value for that configuration, so later get calls return it.
 */
package com.jetbrains.dotProfiler.configurations

import com.intellij.execution.configurations.RunConfiguration
import com.jetbrains.rider.model.OsAndRuntime
import kotlinx.coroutines.CoroutineScope

// Stores the recalculated OS and runtime of one configuration.
internal class RunConfigurationToOsAndRuntimeCacheServiceRecalculateClosure1x1(
  private val service: RunConfigurationToOsAndRuntimeCacheService,
  private val configuration: RunConfiguration,
  private val runtime: OsAndRuntime
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    service.map[configuration] = runtime
  }
}
