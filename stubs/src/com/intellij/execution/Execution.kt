// Stand-in for the Rider host: run configurations, executors and run results of the IntelliJ Platform.
package com.intellij.execution

import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.process.ProcessHandler
import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

open class ExecutionException(message: String?) : Exception(message)

class CantRunException(message: String?) : ExecutionException(message)

open class Executor(val id: String, val actionName: String)

/**
 * Executors are found here only after register adds them; the platform registry instead lists the
 * executors declared through its executor extension point.
 */
class ExecutorRegistry private constructor() {
    private val executors = ConcurrentHashMap<String, Executor>()

    fun register(executor: Executor) {
        executors[executor.id] = executor
    }

    fun getExecutorById(id: String): Executor? = executors[id]

    companion object {
        private val instance = ExecutorRegistry()
        fun getInstance() = instance
    }
}

interface ExecutionResult {
    val processHandler: ProcessHandler?
}

class DefaultExecutionResult(override val processHandler: ProcessHandler?) : ExecutionResult

class RunnerAndConfigurationSettings(val configuration: RunConfiguration) {
    val name: String get() = configuration.name
}

// Holds the project's run configurations and the selected one.
class RunManager private constructor() {
    val allSettings = CopyOnWriteArrayList<RunnerAndConfigurationSettings>()
    val allConfigurationsList: List<RunConfiguration> get() = allSettings.map { it.configuration }
    var selectedConfiguration: RunnerAndConfigurationSettings? = null

    fun addConfiguration(settings: RunnerAndConfigurationSettings) {
        allSettings.add(settings)
    }

    fun removeConfiguration(settings: RunnerAndConfigurationSettings?) {
        allSettings.remove(settings)
        if (selectedConfiguration == settings) selectedConfiguration = null
    }

    companion object {
        fun getInstance(project: Project): RunManager = project.getService(RunManager::class.java)
    }
}
