/*
 * Completes the run's promise from the back-end call's result. Success wraps the session value in
 * the owner's process handler; a fault passes its error on; cancellation cancels the promise.
 */
package com.jetbrains.dotProfiler.configurations.run.configurations

import com.intellij.execution.DefaultExecutionResult
import com.intellij.execution.runners.ExecutionEnvironment
import com.jetbrains.rd.framework.RdTaskResult
import org.jetbrains.concurrency.AsyncPromise

// Resolves the run with a process handler of the session the back end started.
internal class DotProfilerRunProfileStateBaseExecuteAsyncClosure1x1x1(
    private val owner: DotProfilerRunProfileStateBase,
    private val environment: ExecutionEnvironment,
    private val promise: AsyncPromise<Any?>
) : (RdTaskResult<Any?>) -> Unit {
    override fun invoke(result: RdTaskResult<Any?>) {
        // The when covers all three RdTaskResult kinds, so each outcome settles the promise.
        when (result) {
            is RdTaskResult.Success -> promise.setResult(DefaultExecutionResult(owner.createProcessHandler(result.value, environment)))
            is RdTaskResult.Fault -> promise.setError(result.error)
            is RdTaskResult.Cancelled -> promise.cancel()
        }
    }
}
