/*
 * executeAsync first prepares a request, then hands it, with the environment and this state, to a
 * closure that starts the back-end session. The result is cast to an ExecutionResult. Subclasses
 * supply the host call to make, their executor type, how to build a request, and how to wrap the
 * returned session in a process handler.
 */
package com.jetbrains.dotProfiler.configurations.run.configurations

import com.intellij.execution.ExecutionResult
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.project.Project
import com.jetbrains.dotProfiler.DotAttachRunProfile
import com.jetbrains.dotProfiler.configurations.getAppOsAndRuntime
import com.jetbrains.dotProfiler.getActiveConfiguration
import com.jetbrains.dotProfiler.getAllConfigurations
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rider.model.ConfigurationView
import com.jetbrains.rider.model.DotProfilingConfigurationsHost
import com.jetbrains.rider.model.ExecutorType
import com.jetbrains.rider.model.OsAndRuntime
import com.jetbrains.rider.model.dotProfilingConfigurationsHost
import com.jetbrains.rider.projectView.solution
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.cancelledPromise
import org.jetbrains.concurrency.resolvedPromise

// Profiles the environment's run profile: picks a profiling configuration, then starts a session on the back end with the request built for it.
abstract class DotProfilerRunProfileStateBase : IDotProfilerRunProfileState {
    /**
     * Nullable, so a subclass may provide no tool-window step.
     */
    abstract val showToolWindow: ((Project, (() -> Unit)?) -> Unit?)?
    abstract val call: (DotProfilingConfigurationsHost) -> IRdCall<Any?, Any?>
    protected abstract val executorType: ExecutorType

    protected abstract fun createRequest(arg: Any?, configuration: ConfigurationView, osAndRuntime: OsAndRuntime): Any?

    abstract fun createProcessHandler(session: Any?, environment: ExecutionEnvironment): ProcessHandler

    // The active configuration of the run profile's OS and runtime, else the one the user chooses.
    fun prepareProfileRequest(environment: ExecutionEnvironment): Promise<Any?> {
        val runProfile = environment.runProfile
        val osAndRuntime = (runProfile as? DotAttachRunProfile)?.osAndRuntime
            ?: (runProfile as? RunConfiguration)?.let { getAppOsAndRuntime(it) } ?: return cancelledPromise()
        val host = environment.project.solution.dotProfilingConfigurationsHost
        val activeId = host.getActiveConfiguration(osAndRuntime)
        // Both the id and the executor type must match. With a dotTrace configuration active, a
        // dotMemory run finds no active configuration and asks the user.
        val active = host.getAllConfigurations(osAndRuntime)?.firstOrNull { it.id == activeId && it.executorType == executorType }
        val configuration = if (active != null) resolvedPromise<ConfigurationView?>(active)
        else showProfileConfigurationSelectorPopupForOsAndRuntime(environment.project, osAndRuntime, executorType)
        // The closure receives createRequest, the run profile and the pair, and is applied to
        // whichever configuration was found or chosen.
        return configuration.then(DotProfilerRunProfileStateBasePrepareProfileRequestClosure4x1(::createRequest, runProfile, osAndRuntime))
    }

    override fun executeAsync(environment: ExecutionEnvironment): Promise<ExecutionResult?> =
        prepareProfileRequest(environment).thenAsync(DotProfilerRunProfileStateBaseExecuteAsyncClosure(environment, this)).then { it as ExecutionResult? }
}
