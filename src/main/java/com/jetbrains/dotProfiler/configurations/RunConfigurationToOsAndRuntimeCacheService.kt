package com.jetbrains.dotProfiler.configurations

import com.intellij.execution.RunManager
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.OsAndRuntime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

// Keeps the OS and runtime of the project's run configurations, calculated in the background one update after another.
class RunConfigurationToOsAndRuntimeCacheService(private val project: Project) {
    /**
     * Concurrent because get reads it from callers' threads while background updates write it.
     */
    val map = ConcurrentHashMap<RunConfiguration, OsAndRuntime>()
    /**
     * Parallelism 1 means no two updates ever run at once.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default.limitedParallelism(1))

    init {
        // Fills the cache for the configurations present when the service is created.
        updateAll()
    }

    // A configuration not known yet is calculated in the background; until then it has no OS and runtime.
    fun get(configuration: RunConfiguration): OsAndRuntime? = map[configuration] ?: run { recalculate(configuration); null }

    /**
     * Repeated misses each launch a calculation until one result has been stored.
     */
    fun recalculate(configuration: RunConfiguration): Job =
        scope.launch(block = RunConfigurationToOsAndRuntimeCacheServiceRecalculateClosure(this, configuration))

    /**
     * The configuration list is taken now, on the calling thread. Configurations added later are
     * calculated on their first get.
     */
    fun updateAll(): Job =
        scope.launch(block = RunConfigurationToOsAndRuntimeCacheServiceUpdateAllClosure1x1(this, RunManager.getInstance(project).allConfigurationsList))

    fun calculateConfigurationOsAndRuntime(configuration: RunConfiguration): OsAndRuntime? = getAppOsAndRuntime(configuration)

    companion object {
        val logger = Logger.getInstance(RunConfigurationToOsAndRuntimeCacheService::class.java)

        fun getInstance(project: Project): RunConfigurationToOsAndRuntimeCacheService = project.getService(RunConfigurationToOsAndRuntimeCacheService::class.java)
    }
}
