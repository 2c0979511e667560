/*
 * Runs profiles with the dotMemory executor only. Every instance records each project's live
 * profiling descriptor in one map shared by all instances, so any runner instance can look it up.
 */
package com.jetbrains.dotProfiler

import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.ExecutorType
import java.util.concurrent.ConcurrentHashMap

// Runs run profiles with the dotMemory executor and keeps the descriptor of each project's profiling run.
class DotMemoryProgramRunner : DotProfilerRunner() {
    /**
     * This is the only executor id accepted.
     */
    override fun canHandle(executorId: String) = executorId == ExecutorType.DotMemory.name

    override fun registerProfilingDescriptor(project: Project, descriptor: RunContentDescriptor) {
        // Keyed by project, so a second run for the same project replaces the first entry.
        descriptors[project] = descriptor
    }

    override fun unregisterProfilingDescriptor(project: Project) {
        descriptors.remove(project)
    }

    override fun getExecutorNameForErrorMessages() = "dotMemory"

    companion object {
        /**
         * Entries are removed when the profiled process terminates.
         */
        val descriptors = ConcurrentHashMap<Project, RunContentDescriptor>()
    }
}
