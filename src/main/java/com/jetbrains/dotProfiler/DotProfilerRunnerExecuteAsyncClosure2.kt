/*
 * A process listener for a profiling run: when the process terminates, the runner is told to
 * forget the profiling descriptor for the environment's project.
 */
package com.jetbrains.dotProfiler

import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.execution.runners.ExecutionEnvironment

// Forgets the profiling descriptor once the profiled process is gone.
internal class DotProfilerRunnerExecuteAsyncClosure2(
    private val runner: DotProfilerRunner,
    private val environment: ExecutionEnvironment
) : ProcessListener {
    override fun processTerminated(event: ProcessEvent) {
        // For DotMemoryProgramRunner this removes the project's entry from descriptors, whichever
        // descriptor is stored there.
        runner.unregisterProfilingDescriptor(environment.project)
    }
}
