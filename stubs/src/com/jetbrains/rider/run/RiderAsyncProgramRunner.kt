// Stand-in for the Rider host: a runner that executes its run profile's state in a coroutine on the UI thread.
package com.jetbrains.rider.run

import com.intellij.execution.CantRunException
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

abstract class RiderAsyncProgramRunner<S : RunnerSettings> : ProgramRunner<S> {
    protected abstract suspend fun executeAsync(environment: ExecutionEnvironment, state: RunProfileState): RunContentDescriptor?

    override fun execute(environment: ExecutionEnvironment): Promise<RunContentDescriptor?> {
        // IntelliJ's ProgramRunner.execute returns nothing. Here the descriptor, or any error (a
        // missing state included), goes into the returned promise instead.
        val promise = AsyncPromise<RunContentDescriptor?>()
        CoroutineScope(Dispatchers.EDT).launch {
            try {
                promise.setResult(executeAsync(environment, environment.state ?: throw CantRunException("${environment.runProfile.name} has no state to run")))
            } catch (e: Throwable) {
                promise.setError(e)
            }
        }
        return promise
    }
}
