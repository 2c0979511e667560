// Stand-in for the Rider host: what can be run, and the state it is run from.
package com.intellij.execution.configurations

import com.intellij.execution.Executor
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.project.Project
import javax.swing.Icon

interface RunProfile {
    val name: String
    val icon: Icon?
    fun getState(executor: Executor, environment: ExecutionEnvironment): RunProfileState?
}

interface RunConfiguration : RunProfile {
    val project: Project
}

interface RunProfileState

interface RunnerSettings
