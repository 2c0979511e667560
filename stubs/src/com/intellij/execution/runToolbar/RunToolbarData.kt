// Stand-in for the Rider host: what the run toolbar widget knows of the configuration shown in it.
package com.intellij.execution.runToolbar

import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataKey

class RunToolbarData(var configuration: RunnerAndConfigurationSettings?) {
    var environment: ExecutionEnvironment? = null

    companion object {
        val RUN_TOOLBAR_DATA_KEY = DataKey<RunToolbarData>("RUN_TOOLBAR_DATA_KEY")
    }
}

fun DataContext.runToolbarData(): RunToolbarData? = getData(RunToolbarData.RUN_TOOLBAR_DATA_KEY)

fun AnActionEvent.environment(): ExecutionEnvironment? = dataContext.runToolbarData()?.environment
