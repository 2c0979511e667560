/*
 * Turns a process chosen for attaching into a run profile that a runner can execute. The OS and
 * runtime come from the process's runtime on the current OS. Building the state is left to the
 * registered profiler run profile state factories, asked in order, and the first non-null state
 * wins.
 */
package com.jetbrains.dotProfiler

import com.intellij.execution.Executor
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.OsAndRuntime
import com.jetbrains.rider.model.ProcessForAttach
import com.jetbrains.rider.run.configurations.ProfilerRunProfileStateFactory
import javax.swing.Icon

// A running process to attach a profiler to.
class DotAttachRunProfile(val project: Project, val process: ProcessForAttach) : RunProfile {
    /**
     * This is recomputed on every read, so it always follows process.runtime.
     */
    val osAndRuntime: OsAndRuntime get() = OsAndRuntime.currentOsAnd(process.runtime)
    override val name: String get() = process.name
    override val icon: Icon? get() = null

    /**
     * Returns null when no factory is registered or every factory declines.
     */
    override fun getState(executor: Executor, environment: ExecutionEnvironment): RunProfileState? =
        ProfilerRunProfileStateFactory.EP_NAME.extensions.firstNotNullOfOrNull { it.createState(executor, environment) }
}
