package com.jetbrains.dotProfiler.configurations

import com.intellij.execution.configurations.RunConfiguration
import com.intellij.openapi.application.EDT
import com.jetbrains.rider.model.OsAndRuntime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Computes the OS and runtime of a run configuration off the EDT, then hands the result to an
 * EDT-bound step. Nothing is handed on when no runtime could be determined.
 */
internal class RunConfigurationToOsAndRuntimeCacheServiceRecalculateClosure(
  private val service: RunConfigurationToOsAndRuntimeCacheService,
  private val configuration: RunConfiguration
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    val runtime: OsAndRuntime = service.calculateConfigurationOsAndRuntime(configuration) ?: return
    withContext(Dispatchers.EDT, RunConfigurationToOsAndRuntimeCacheServiceRecalculateClosure1x1(service, configuration, runtime))
  }
}
