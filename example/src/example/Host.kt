// The host's part: what Rider, the IntelliJ Platform and the ReSharper back end do around the plug-in, played here on the stand-ins.
package example

import com.intellij.execution.Executor
import com.intellij.execution.ExecutorRegistry
import com.intellij.execution.RunManager
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.runToolbar.RunToolbarData
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.ListPopup
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.dotMemory.RiderDotMemoryToolWindowFactory
import com.jetbrains.dotProfiler.DotMemoryProgramRunner
import com.jetbrains.dotProfiler.configurations.run.configurations.DotMemoryRunProfileState
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.SingleThreadScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.ConfigurationId
import com.jetbrains.rider.model.ConfigurationView
import com.jetbrains.rider.model.DotMemoryHostProfileRequest
import com.jetbrains.rider.model.DotMemoryHostProfilingSession
import com.jetbrains.rider.model.DotMemoryHostSessionCommandType
import com.jetbrains.rider.model.ExecutorType
import com.jetbrains.rider.model.OsAndRuntime
import com.jetbrains.rider.model.ProcessForAttach
import com.jetbrains.rider.model.Runtime
import com.jetbrains.rider.model.dotProfilingConfigurationsHost
import com.jetbrains.rider.profiler.ISupportsNativeProfiling
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.run.configurations.ProfilerRunProfileStateFactory
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.swing.Icon
import javax.swing.SwingUtilities

// Registers what the plug-in's descriptor declares, once, as Rider does when it loads the plug-in.
object Rider {
    /**
     * The id comes from ExecutorType.DotMemory.name, the string DotMemoryProgramRunner.canHandle
     * compares against.
     */
    val dotMemoryExecutor = Executor(ExecutorType.DotMemory.name, "Profile with dotMemory")
    val runExecutor = Executor("Run", "Run")

    /**
     * A Kotlin object is initialised on first use, so these registrations run once, before the
     * first call on Rider returns.
     */
    init {
        ExecutorRegistry.getInstance().register(dotMemoryExecutor)
        ExecutorRegistry.getInstance().register(runExecutor)
        ProgramRunner.PROGRAM_RUNNER_EP.registerExtension(DotMemoryProgramRunner())
        // Registering this factory is what lets DotAttachRunProfile.getState find a state.
        // getState asks the registered factories in turn.
        ProfilerRunProfileStateFactory.EP_NAME.registerExtension(DotMemoryRunProfileState)
    }

    fun openProject(name: String): Project = Project(name).also {
        ToolWindowManager.getInstance(it).registerToolWindow(RiderDotMemoryToolWindowFactory.ID, RiderDotMemoryToolWindowFactory())
    }

    /**
     * Returns the settings wrapper so callers can keep it. select only updates RunManager's
     * selected configuration when true.
     */
    fun addConfiguration(project: Project, configuration: RunConfiguration, select: Boolean = false) = RunnerAndConfigurationSettings(configuration).also {
        RunManager.getInstance(project).addConfiguration(it)
        if (select) RunManager.getInstance(project).selectedConfiguration = it
    }

    /**
     * The data context answers only the project and run toolbar keys, matched by key name, and
     * null for anything else. Each event has its own Presentation, so one update cannot leak into
     * the next.
     */
    fun event(project: Project?, toolbarData: RunToolbarData? = null) = AnActionEvent(DataContext {
        when (it) {
            CommonDataKeys.PROJECT.name -> project
            RunToolbarData.RUN_TOOLBAR_DATA_KEY.name -> toolbarData
            else -> null
        }
    }, Presentation())

    // Lets the UI thread finish what was queued on it.
    fun flushUi() = SwingUtilities.invokeAndWait {}

    // Runs UI work on the UI thread, as Rider builds its components there.
    fun <T> onUi(action: () -> T): T {
        // The result crosses from the UI thread to the caller. runCatching keeps a thrown
        // exception so getOrThrow rethrows it on the calling thread. SwingUtilities.invokeAndWait
        // throws if called from the UI thread itself.
        var result: Result<T>? = null
        SwingUtilities.invokeAndWait { result = runCatching(action) }
        return result!!.getOrThrow()
    }

    /**
     * This returns the most recently shown popup. The unchecked cast trusts the caller's T, so a
     * wrong T surfaces only when values are used.
     */
    fun <T> awaitPopup(): ListPopup<T> = await { JBPopupFactory.getInstance().showing.lastOrNull() }.let {
        @Suppress("UNCHECKED_CAST")
        it as ListPopup<T>
    }

    fun awaitDialog(): DialogWrapper = await { DialogWrapper.showing.lastOrNull() }

    /**
     * The deadline is 10 seconds. Each round flushes the UI queue before probing, so work queued
     * by the code under test can run. The first non-null probe result is returned, and
     * IllegalStateException is thrown on timeout.
     */
    fun <T : Any> await(probe: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            flushUi()
            probe()?.let { return it }
            Thread.sleep(10)
        }
        throw IllegalStateException("Nothing came in time")
    }
}

// Stands in for the ReSharper back end: it offers the profiling configurations, lists the machine's processes and runs dotMemory sessions.
class BackEnd(project: Project) {
    val host = project.solution.dotProfilingConfigurationsHost
    /**
     * A single protocol on one single-thread scheduler is shared by every session this back end
     * hands out.
     */
    val protocol = Protocol(SingleThreadScheduler("back end"))
    /**
     * These are thread-safe collections, because handlers and session callbacks add to them while
     * the main thread reads them.
     */
    val requests = CopyOnWriteArrayList<DotMemoryHostProfileRequest>()
    val commands = LinkedBlockingQueue<DotMemoryHostSessionCommandType>()

    init {
        host.canStartProfiling.set(true)
        // Each start request is recorded before a fresh session is returned, so requests.last() is
        // always the latest start.
        host.startDotMemorySession.set { request ->
            requests.add(request)
            newSession()
        }
        host.getProcessesForAttach.set { showNative ->
            ProcessHandle.allProcesses().toList().mapNotNull { process ->
                val name = process.info().command().orElse(null)?.substringAfterLast('/')?.substringAfterLast('\\') ?: return@mapNotNull null
                // ".exe" is stripped only for this match, and the listed name keeps it. For
                // example, "mono.exe" is classed as Mono but still shown as "mono.exe".
                val runtime = when (name.removeSuffix(".exe")) {
                    "dotnet" -> Runtime.Net
                    "mono" -> Runtime.Mono
                    else -> Runtime.Native
                }
                // Native processes are kept only when showNative is true. Processes run by dotnet
                // or mono are always kept.
                ProcessForAttach(process.pid().toInt(), name, runtime).takeIf { showNative || runtime != Runtime.Native }
            }
        }
    }

    // A session ends when the front end kills or detaches its process.
    fun newSession() = DotMemoryHostProfilingSession().apply {
        protocol = this@BackEnd.protocol
        // Any command, kill or detach alike, is queued for nextCommand and marks the session
        // finished.
        sessionCommand.advise(Lifetime.Eternal) {
            commands.add(it)
            isFinished.set(true)
        }
    }

    fun offer(osAndRuntime: OsAndRuntime, vararg configurations: ConfigurationView) {
        // Offering again for the same key replaces its list. The attach list is recomputed over
        // every key, without duplicates.
        host.configurations[osAndRuntime] = configurations.toList()
        host.allAttachConfigurations.set(host.configurations.values.flatten().distinct())
    }

    /**
     * Returns null if no command arrives within 10 seconds.
     */
    fun nextCommand() = commands.poll(10, TimeUnit.SECONDS)

    companion object {
        // The id and the display name are the same string, and the executor type defaults to
        // DotMemory.
        fun configuration(name: String, executorType: ExecutorType = ExecutorType.DotMemory) = ConfigurationView(ConfigurationId(name), name, executorType)
    }
}

// A run configuration of another plug-in: a native program with its own run state, which no profiler knows.
class NativeAppConfiguration(override val project: Project, override val name: String) : RunConfiguration, ISupportsNativeProfiling {
    override val icon: Icon? get() = null
    /**
     * The state implements nothing, and no profiler state factory is involved here.
     */
    override fun getState(executor: Executor, environment: ExecutionEnvironment): RunProfileState = object : RunProfileState {}
    /**
     * Returns the name, which is how these configurations appear in printed output.
     */
    override fun toString() = name
}
