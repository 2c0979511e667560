// Stand-in for the Rider host: a running process as the IDE sees it, and its listeners.
package com.intellij.execution.process

import java.io.OutputStream
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Neither argument is kept here, whereas the platform event gives back the process handler and the
 * exit code.
 */
class ProcessEvent(processHandler: ProcessHandler, exitCode: Int)

interface ProcessListener {
    fun processTerminated(event: ProcessEvent) {}
}

abstract class ProcessHandler {
    private val listeners = CopyOnWriteArrayList<ProcessListener>()
    @Volatile
    var isProcessTerminated = false
        private set
    @Volatile
    var exitCode: Int? = null
        private set

    protected abstract fun destroyProcessImpl()
    protected abstract fun detachProcessImpl()
    abstract fun detachIsDefault(): Boolean
    abstract fun getProcessInput(): OutputStream?

    fun addProcessListener(listener: ProcessListener) {
        listeners.add(listener)
    }

    fun destroyProcess() = destroyProcessImpl()

    fun detachProcess() = detachProcessImpl()

    protected fun notifyProcessTerminated(exitCode: Int) {
        if (isProcessTerminated) return
        this.exitCode = exitCode
        isProcessTerminated = true
        listeners.forEach { it.processTerminated(ProcessEvent(this, exitCode)) }
    }
}
