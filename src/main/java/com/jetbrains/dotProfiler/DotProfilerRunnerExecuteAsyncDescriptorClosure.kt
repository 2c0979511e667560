/*
 * A run content descriptor for a profiling run that has no execution console and takes its
 * execution id from its environment.
 */
package com.jetbrains.dotProfiler

import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.ui.RunContentDescriptor
import javax.swing.Icon
import javax.swing.JComponent

internal class DotProfilerRunnerExecuteAsyncDescriptorClosure(
    private val environment: ExecutionEnvironment,
    processHandler: ProcessHandler?,
    component: JComponent,
    displayName: String?,
    icon: Icon?
) : RunContentDescriptor(null, processHandler, component, displayName, icon) {
    /**
     * Read from the environment on each access instead of being stored, so the descriptor follows
     * the environment's current id.
     */
    override val executionId: Long get() = environment.executionId
}
