/*
 * Adds executeAsync to RunProfileState so a run can deliver its ExecutionResult later, through a
 * promise.
 */
package com.jetbrains.dotProfiler.configurations.run.configurations

import com.intellij.execution.ExecutionResult
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.runners.ExecutionEnvironment
import org.jetbrains.concurrency.Promise

interface IDotProfilerRunProfileState : RunProfileState {
    fun executeAsync(environment: ExecutionEnvironment): Promise<ExecutionResult?>
}
