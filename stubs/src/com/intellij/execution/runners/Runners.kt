// Stand-in for the Rider host: program runners and the environment a run profile is executed in.
package com.intellij.execution.runners

import com.intellij.execution.ExecutionException
import com.intellij.execution.Executor
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import org.jetbrains.concurrency.Promise
import java.util.concurrent.atomic.AtomicLong

interface ProgramRunner<S : RunnerSettings> {
    fun canRun(executorId: String, runConfiguration: RunProfile): Boolean
    /**
     * Here execute returns a promise of the descriptor, whereas the platform ProgramRunner.execute
     * returns nothing.
     */
    fun execute(environment: ExecutionEnvironment): Promise<RunContentDescriptor?>

    companion object {
        val PROGRAM_RUNNER_EP = ExtensionPointName<ProgramRunner<*>>("com.intellij.programRunner")

        fun getRunner(executorId: String, profile: RunProfile) = PROGRAM_RUNNER_EP.extensions.firstOrNull { it.canRun(executorId, profile) }
    }
}

class ExecutionEnvironment(val executor: Executor, val runner: ProgramRunner<*>, val runProfile: RunProfile, val project: Project) {
    val executionId = ids.incrementAndGet()
    val state: RunProfileState? get() = runProfile.getState(executor, this)

    private companion object {
        val ids = AtomicLong()
    }
}

// Finds the runner that can run the profile with the executor, as the IDE does when a run is started.
class ExecutionEnvironmentBuilder private constructor(private val environment: ExecutionEnvironment) {
    fun buildAndExecute(): Promise<RunContentDescriptor?> = environment.runner.execute(environment)

    companion object {
        fun create(project: Project, executor: Executor, profile: RunProfile): ExecutionEnvironmentBuilder {
            val runner = ProgramRunner.getRunner(executor.id, profile)
                ?: throw ExecutionException("Cannot find a runner for ${profile.name} and ${executor.actionName}")
            return ExecutionEnvironmentBuilder(ExecutionEnvironment(executor, runner, profile, project))
        }
    }
}
