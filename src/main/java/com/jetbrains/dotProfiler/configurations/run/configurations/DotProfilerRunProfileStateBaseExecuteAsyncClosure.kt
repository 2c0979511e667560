/*
 * Starts a profiling request asynchronously and returns a promise for its outcome. The owner's
 * tool-window handler decides when the start callback runs. The callback then sends the request
 * through the solution's profiling configurations host. Its first result goes to a listener that
 * holds the owner, the environment and the promise.
 */
package com.jetbrains.dotProfiler.configurations.run.configurations

import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rider.model.dotProfilingConfigurationsHost
import com.jetbrains.rider.projectView.solution
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

internal class DotProfilerRunProfileStateBaseExecuteAsyncClosure(
    private val environment: ExecutionEnvironment,
    private val owner: DotProfilerRunProfileStateBase
) : (Any?) -> Promise<Any?> {
    override fun invoke(request: Any?): Promise<Any?> {
        // The project's lifetime bounds both the start call and the result subscription, so
        // closing the project drops a pending listener.
        val lifetime: Lifetime = environment.project.lifetime
        val promise = AsyncPromise<Any?>()

        // Without a tool window handler the request is started right away.
        val executor: (Project, (() -> Unit)?) -> Unit? = { _, runnable -> runnable?.invoke() }
        val showToolWindowAsyncHandler: (Project, (() -> Unit)?) -> Unit? =
                owner.showToolWindow ?: executor
        showToolWindowAsyncHandler(environment.project) {
            val defaultProfilingConfigurationsHost = environment.project.solution.dotProfilingConfigurationsHost
            owner.call(defaultProfilingConfigurationsHost).start(lifetime, request)
                    .result.adviseOnce(lifetime, DotProfilerRunProfileStateBaseExecuteAsyncClosure1x1x1(owner, environment, promise))
        }
        return promise
    }
}
