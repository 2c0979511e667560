// Stand-in for the Rider host: Rider's run configurations. Their state for an executor comes from the registered state factories.
package com.jetbrains.rider.run.configurations

import com.intellij.execution.Executor
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import javax.swing.Icon

interface DotProfilingAwareRunConfiguration {
    fun supportsProfiling(executorId: String): Boolean
}

interface ProfilerRunProfileStateFactory {
    fun createState(executor: Executor, environment: ExecutionEnvironment): RunProfileState?

    companion object {
        val EP_NAME = ExtensionPointName<ProfilerRunProfileStateFactory>("com.jetbrains.rider.profilerRunProfileStateFactory")
    }
}

abstract class RiderRunConfiguration(override val project: Project, override val name: String) : RunConfiguration, DotProfilingAwareRunConfiguration {
    /**
     * This is always null here, while IntelliJ's RunConfigurationBase returns the icon of its
     * configuration type.
     */
    override val icon: Icon? get() = null

    override fun getState(executor: Executor, environment: ExecutionEnvironment): RunProfileState? =
        ProfilerRunProfileStateFactory.EP_NAME.extensions.firstNotNullOfOrNull { it.createState(executor, environment) }

    override fun supportsProfiling(executorId: String) = true

    override fun toString() = name
}
