/*
 * Supplies the dotMemory pieces the base run state needs: the tool-window step, the back-end call
 * that starts a session, the request sent with it, and the process handler for the returned
 * session. The Any? values passed between these members are cast here to
 * DotMemoryHostProfileRequest and DotMemoryHostProfilingSession.
 */
package com.jetbrains.dotProfiler.configurations.run.configurations

import com.intellij.execution.Executor
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.dotMemory.RiderDotMemoryToolWindowFactory
import com.jetbrains.dotMemory.run.configurations.DotMemoryProcessHandler
import com.jetbrains.dotProfiler.DotAttachRunProfile
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rider.model.ConfigurationView
import com.jetbrains.rider.model.DotMemoryHostProfileRequest
import com.jetbrains.rider.model.DotMemoryHostProfilingSession
import com.jetbrains.rider.model.DotProfilingConfigurationsHost
import com.jetbrains.rider.model.ExecutorType
import com.jetbrains.rider.model.OsAndRuntime
import com.jetbrains.rider.run.configurations.ProfilerRunProfileStateFactory

// Profiles a run configuration, or attaches to a process, with dotMemory; its tool window is shown first.
class DotMemoryRunProfileState : DotProfilerRunProfileStateBase() {
    override val showToolWindow: ((Project, (() -> Unit)?) -> Unit?)? = { project, onShown ->
        ToolWindowManager.getInstance(project).getToolWindow(RiderDotMemoryToolWindowFactory.ID)?.show(onShown?.let { Runnable(it) }) ?: onShown?.invoke()
    }

    @Suppress("UNCHECKED_CAST")
    override val call: (DotProfilingConfigurationsHost) -> IRdCall<Any?, Any?> = { it.startDotMemorySession as IRdCall<Any?, Any?> }

    override val executorType = ExecutorType.DotMemory

    override fun createRequest(arg: Any?, configuration: ConfigurationView, osAndRuntime: OsAndRuntime): Any? {
        val runProfile = arg as RunProfile
        // arg must be a RunProfile or the cast throws. The pid is set only when attaching and is
        // null for a run configuration.
        return DotMemoryHostProfileRequest(configuration.id, osAndRuntime, (runProfile as? DotAttachRunProfile)?.process?.pid, runProfile.name)
    }

    override fun createProcessHandler(session: Any?, environment: ExecutionEnvironment): ProcessHandler =
        DotMemoryProcessHandler(session as DotMemoryHostProfilingSession, environment.runProfile is DotAttachRunProfile)

    // Gives this state to runs started with the dotMemory executor.
    companion object : ProfilerRunProfileStateFactory {
        override fun createState(executor: Executor, environment: ExecutionEnvironment) =
            if (executor.id == ExecutorType.DotMemory.name) DotMemoryRunProfileState() else null
    }
}
