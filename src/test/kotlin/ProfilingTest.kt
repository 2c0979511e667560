/*
 * Drives dotMemory profiling end to end against a scripted back end. The tests cover which run
 * configurations can run and profile, and how sessions start, detach and end. They also cover the
 * attach popup, the configurations group, the editor, the run toolbar chooser and the selector
 * popup, and how each run configuration's OS and runtime is worked out and cached. Each test
 * instance opens its own project and offers three profiling configurations for the current OS with
 * .NET. close then cancels any open popups and dialogs and clears the runner's descriptor before
 * disposing the project, so nothing carries over to the next test.
 */
import com.intellij.execution.Executor
import com.intellij.execution.RunManager
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.runToolbar.RunToolbarData
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ExecutionEnvironmentBuilder
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.components.JBCheckBox
import com.jetbrains.dotMemory.RiderDotMemoryToolWindowFactory
import com.jetbrains.dotMemory.run.configurations.DotMemoryProcessHandler
import com.jetbrains.dotProfiler.DotMemoryProgramRunner
import com.jetbrains.dotProfiler.NotSupported
import com.jetbrains.dotProfiler.actions.attach.AttachProfileActionBase
import com.jetbrains.dotProfiler.actions.attach.ProcessEntry
import com.jetbrains.dotProfiler.actions.profile.ProfilingConfigurationsActionGroup
import com.jetbrains.dotProfiler.actions.profile.RunProfilingActionBase
import com.jetbrains.dotProfiler.actions.runToolbar.RunToolbarDotProfilerConfigurationChooser
import com.jetbrains.dotProfiler.actions.runToolbar.RunToolbarDotProfilerEditConfigurationsAction
import com.jetbrains.dotProfiler.configurations.RunConfigurationToOsAndRuntimeCacheService
import com.jetbrains.dotProfiler.configurations.getAppOsAndRuntime
import com.jetbrains.dotProfiler.configurations.run.configurations.showProfileConfigurationSelectorPopupForOsAndRuntime
import com.jetbrains.dotProfiler.currentOsAnd
import com.jetbrains.dotProfiler.getActiveConfiguration
import com.jetbrains.dotProfiler.setActiveConfiguration
import com.jetbrains.dotTrace.DotTraceRuntimeDetector
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.DotMemoryHostProfileRequest
import com.jetbrains.rider.model.DotMemoryHostSessionCommandType
import com.jetbrains.rider.model.ExecutorType
import com.jetbrains.rider.model.Os
import com.jetbrains.rider.model.OsAndRuntime
import com.jetbrains.rider.model.ProcessForAttach
import com.jetbrains.rider.model.RunnableProjectKind
import com.jetbrains.rider.model.Runtime
import com.jetbrains.rider.run.configurations.dotNetExe.DotNetExeConfiguration
import com.jetbrains.rider.run.configurations.dotNetExe.DotNetExeConfigurationParameters
import com.jetbrains.rider.run.configurations.launchSettings.LaunchSettingsConfiguration
import com.jetbrains.rider.run.configurations.launchSettings.LaunchSettingsConfigurationParameters
import com.jetbrains.rider.run.configurations.method.DotNetStaticMethodConfiguration
import com.jetbrains.rider.run.configurations.multiPlatform.mac.MacRunConfiguration
import com.jetbrains.rider.run.configurations.multiPlatform.mac.MacRunConfigurationParameters
import com.jetbrains.rider.run.configurations.project.DotNetProjectConfiguration
import com.jetbrains.rider.run.configurations.project.DotNetProjectConfigurationParameters
import com.jetbrains.rider.run.configurations.uwp.UwpConfiguration
import com.jetbrains.rider.runtime.TargetFramework
import example.BackEnd
import example.NativeAppConfiguration
import example.Rider
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.util.concurrent.TimeUnit.SECONDS
import javax.swing.JList

class ProfilingTest {
    /**
     * JUnit creates a new instance for each test method by default, so every test gets a fresh
     * project and back end.
     */
    private val project = Rider.openProject("Profiling")
    private val backEnd = BackEnd(project)
    private val net = OsAndRuntime.currentOsAnd(Runtime.Net)
    private val mono = OsAndRuntime.currentOsAnd(Runtime.Mono)
    private val snapshot = BackEnd.configuration("Full snapshot")
    private val allocations = BackEnd.configuration("Allocations")
    /**
     * Timeline belongs to the dotTrace executor. The other two are the ones the selector test
     * lists when it filters by the dotMemory executor.
     */
    private val timeline = BackEnd.configuration("Timeline", ExecutorType.DotTrace)
    private val api = DotNetProjectConfiguration(project, "Api", DotNetProjectConfigurationParameters(RunnableProjectKind.DotNetCore, "/app/Api.dll", TargetFramework("net8.0")))
    private val worker = DotNetExeConfiguration(project, "Worker", DotNetExeConfigurationParameters("/app/Worker.exe"))
    private val docker = LaunchSettingsConfiguration(project, "Docker", LaunchSettingsConfigurationParameters("Docker", "/app/Web.dll", null))

    init {
        // The configurations are offered in this order for .NET. That order fixes the toggles,
        // chooser entries and editor rows that the tests index into.
        backEnd.offer(net, snapshot, allocations, timeline)
    }

    @AfterEach
    fun close() {
        // Popups and dialogs are closed first, so a test that fails midway leaves none open for
        // the next.
        JBPopupFactory.getInstance().showing.forEach { it.cancel() }
        DialogWrapper.showing.forEach { it.doCancelAction() }
        // The runner keeps descriptors per project in a map reached through its class, so the
        // entry is removed explicitly rather than left for the next test.
        DotMemoryProgramRunner.descriptors.remove(project)
        project.dispose()
    }

    /**
     * Blocks until the cache service has recomputed every configuration, so tests that read the
     * selected configuration's runtime see it settled.
     */
    private fun updateCache() = runBlocking { RunConfigurationToOsAndRuntimeCacheService.getInstance(project).updateAll().join() }

    /**
     * Runs the configuration under the dotMemory executor and waits up to 10 seconds for the
     * descriptor. An execution failure arrives wrapped in ExecutionException.
     */
    private fun profile(configuration: RunConfiguration) =
        ExecutionEnvironmentBuilder.create(project, Rider.dotMemoryExecutor, configuration).buildAndExecute().blockingGet(10, SECONDS)

    @Test
    fun `the dotMemory tool window publishes the paths of the configurations that can run`() {
        // Broken has an empty path and is left out of the published list. The IISExpress launch
        // profile publishes the server executable rather than the project DLL, and the rest keep
        // the order they were added in.
        Rider.addConfiguration(project, api)
        Rider.addConfiguration(project, DotNetExeConfiguration(project, "Broken", DotNetExeConfigurationParameters("")))
        Rider.addConfiguration(project, worker)
        Rider.addConfiguration(project, DotNetStaticMethodConfiguration(project, "Job", DotNetExeConfigurationParameters("/app/Job.exe")))
        Rider.addConfiguration(project, LaunchSettingsConfiguration(project, "Web", LaunchSettingsConfigurationParameters("IISExpress", "/app/Web.dll", null, "/iis/iisexpress.exe")))
        ToolWindowManager.getInstance(project).getToolWindow(RiderDotMemoryToolWindowFactory.ID)!!.show(null)
        assertEquals(listOf("/app/Api.dll", "/app/Worker.exe", "/app/Job.exe", "/iis/iisexpress.exe"), RiderDotMemoryToolWindowFactory.dotMemoryRiderModel.runningConfigurationPaths.value.toList())
    }

    @Test
    fun `a dotMemory session ends as a process that is killed when destroyed and detached when detached`() {
        // Each pair gives whether the session was an attach and the command the back end must then
        // get. Ending a launched process kills it, and ending an attached one detaches it.
        for ((isAttach, command) in listOf(false to DotMemoryHostSessionCommandType.KillProcess, true to DotMemoryHostSessionCommandType.Detach)) {
            val handler = DotMemoryProcessHandler(backEnd.newSession(), isAttach)
            if (isAttach) handler.detachProcess() else handler.destroyProcess()
            assertEquals(command, backEnd.nextCommand())
            assertEquals(0, Rider.await { handler.exitCode })
        }
    }

    @Test
    fun `canRun needs the dotMemory executor, a back end that can start profiling and a configuration that allows it`() {
        val runner = DotMemoryProgramRunner()
        assertTrue(runner.canRun(Rider.dotMemoryExecutor.id, api))
        assertTrue(runner.canRun(Rider.dotMemoryExecutor.id, NativeAppConfiguration(project, "Tool")))
        // The run executor, the docker configuration and a configuration of the default project
        // are refused. Once the host says profiling cannot start, even Api is refused.
        assertFalse(runner.canRun(Rider.runExecutor.id, api))
        assertFalse(runner.canRun(Rider.dotMemoryExecutor.id, docker))
        assertFalse(runner.canRun(Rider.dotMemoryExecutor.id, NativeAppConfiguration(Project("Default", isDefault = true), "Tool")))
        backEnd.host.canStartProfiling.set(false)
        assertFalse(runner.canRun(Rider.dotMemoryExecutor.id, api))
    }

    @Test
    fun `profiling a configuration starts a session with the active configuration and keeps its descriptor until the process ends`() {
        // The active configuration for .NET decides which profiling configuration the request
        // carries. The pid is null for a launch, and the last field is the run configuration's
        // name.
        backEnd.host.setActiveConfiguration(net, allocations.id)
        val descriptor = profile(api)!!
        assertEquals(DotMemoryHostProfileRequest(allocations.id, net, null, "Api"), backEnd.requests.single())
        assertSame(descriptor, DotMemoryProgramRunner.descriptors[project])
        // A launched process is destroyed rather than detached by default, unlike the attached one
        // in the attach test.
        assertFalse(descriptor.processHandler!!.detachIsDefault())
        descriptor.processHandler!!.destroyProcess()
        // Destroying the process must eventually drop the descriptor, so the wait ends only once
        // the map entry is gone.
        Rider.await { true.takeIf { DotMemoryProgramRunner.descriptors[project] == null } }
    }

    @Test
    fun `a run profile whose state is no profiler state cannot be profiled`() {
        // The failure comes through the execution future, so the message is read from its cause.
        val error = assertThrows<java.util.concurrent.ExecutionException> { profile(NativeAppConfiguration(project, "Tool")) }
        assertEquals("dotMemory cannot profile this run configuration: its state does not start a profiling session", error.cause!!.message)
    }

    @Test
    fun `the attach popup groups managed processes before native ones once native processes are shown`() {
        // One native and two managed processes. The host callback filters natives out unless it is
        // asked to show them.
        val processes = listOf(ProcessForAttach(10, "nginx", Runtime.Native), ProcessForAttach(11, "dotnet", Runtime.Net), ProcessForAttach(12, "mono", Runtime.Mono))
        backEnd.host.getProcessesForAttach.set { showNative -> processes.filter { showNative || it.runtime != Runtime.Native } }
        // The second argument is false here and true in the next test. With it false, the first
        // popup lists only managed processes.
        runBlocking { AttachProfileActionBase().showPopup(project, false).join() }
        val managed = Rider.awaitPopup<ProcessEntry>()
        assertEquals(listOf("dotnet", "mono"), managed.step.values.map { it.process.name })
        // There are no separators while only one group is shown.
        assertEquals(listOf(null, null), managed.step.values.map { it.separatorAbove })
        (managed.settingButtons as JBCheckBox).doClick()
        // Clicking the popup's checkbox opens a new popup in place of the first. The wait picks
        // the single showing popup that is not the old one.
        val all = Rider.await { JBPopupFactory.getInstance().showing.singleOrNull()?.takeIf { it !== managed } }.step.values.map { it as ProcessEntry }
        assertEquals(listOf("dotnet", "mono", "nginx"), all.map { it.process.name })
        // With both groups present, each group gets a titled separator above its first entry,
        // managed processes before native ones.
        assertEquals(listOf(".NET processes", null, "Native processes"), all.map { it.separatorAbove?.text })
    }

    @Test
    fun `choosing a process attaches to it with the active configuration of its runtime`() {
        backEnd.host.getProcessesForAttach.set { listOf(ProcessForAttach(11, "dotnet", Runtime.Net), ProcessForAttach(10, "nginx", Runtime.Native)) }
        backEnd.host.setActiveConfiguration(net, snapshot.id)
        runBlocking { AttachProfileActionBase().showPopup(project, true).join() }
        val popup = Rider.awaitPopup<ProcessEntry>()
        // The native entry cannot be chosen and throws, leaving no request behind, as the single
        // request below shows.
        assertThrows<IllegalArgumentException> { popup.choose(popup.step.values[1]) }
        popup.choose(popup.step.values[0])
        val descriptor = Rider.await { DotMemoryProgramRunner.descriptors[project] }
        // The request carries the .NET active configuration, the chosen pid and the process name.
        assertEquals(DotMemoryHostProfileRequest(snapshot.id, net, 11, "dotnet"), backEnd.requests.single())
        assertTrue(descriptor.processHandler!!.detachIsDefault())
    }

    @Test
    fun `the configurations group checks and toggles the active configuration of the selected run configuration's runtime`() {
        Rider.addConfiguration(project, api, select = true)
        // The group reads the selected configuration's runtime from the cache, so the cache is
        // filled first.
        updateCache()
        backEnd.host.setActiveConfiguration(net, snapshot.id)
        val children = ProfilingConfigurationsActionGroup().getChildren(Rider.event(project))
        val toggles = children.filterIsInstance<ToggleAction>()
        // The three toggles follow the offered order, and only Full snapshot is checked, since it
        // is active for .NET.
        assertEquals(listOf(true, false, false), toggles.map { it.isSelected(Rider.event(project)) })
        assertTrue(children[3] is Separator && children[4] is ProfilingConfigurationsActionGroup.EditAction)
        toggles[1].actionPerformed(Rider.event(project))
        assertEquals(allocations.id, backEnd.host.getActiveConfiguration(net))
        RunManager.getInstance(project).selectedConfiguration = null
        assertEquals(2, ProfilingConfigurationsActionGroup().getChildren(Rider.event(project)).size)
    }

    @Test
    fun `the configurations editor activates the configuration chosen with OK, and its profile button also profiles with it`() {
        Rider.addConfiguration(project, api, select = true)
        updateCache()
        ProfilingConfigurationsActionGroup.EditAction().actionPerformed(Rider.event(project))
        // Selecting row 2 and pressing OK activates Timeline, and the empty request list shows
        // that OK alone starts no profiling.
        Rider.awaitDialog().apply { (centerPanel as JList<*>).selectedIndex = 2 }.clickDefaultButton()
        assertEquals(timeline.id, backEnd.host.getActiveConfiguration(net))
        assertTrue(backEnd.requests.isEmpty())
        RunProfilingActionBase().actionPerformed(Rider.event(project))
        // The dialog's left-side button both activates row 1 and profiles the selected run
        // configuration with it.
        Rider.awaitDialog().apply { (centerPanel as JList<*>).selectedIndex = 1 }.leftSideActions.single().actionPerformed(null)
        assertEquals(allocations.id, backEnd.host.getActiveConfiguration(net))
        // The request is awaited, as it need not be sent by the time the button's action returns.
        assertEquals(DotMemoryHostProfileRequest(allocations.id, net, null, "Api"), Rider.await { backEnd.requests.singleOrNull() })
    }

    @Test
    fun `the run toolbar chooser shows where the runtime is supported, is enabled where profiling can start and offers the configurations`() {
        val apiSettings = Rider.addConfiguration(project, api)
        val dockerSettings = Rider.addConfiguration(project, docker)
        updateCache()
        val chooser = RunToolbarDotProfilerConfigurationChooser()
        // update fills a fresh event's presentation from the given toolbar data and returns it for
        // inspection.
        fun update(data: RunToolbarData) = Rider.event(project, data).also { chooser.update(it) }.presentation
        assertEquals("Profiling Configuration", chooser.templatePresentation.text)
        assertTrue(update(RunToolbarData(apiSettings)).run { isVisible && isEnabled })
        assertFalse(update(RunToolbarData(dockerSettings)).isVisible)
        // With no run configuration in the data, the chooser is both visible and enabled.
        assertFalse(update(RunToolbarData(null)).run { !isVisible || !isEnabled })
        assertFalse(update(RunToolbarData(apiSettings).apply { environment = ExecutionEnvironment(Rider.dotMemoryExecutor, DotMemoryProgramRunner(), api, project) }).isEnabled)
        backEnd.host.canStartProfiling.set(false)
        assertFalse(update(RunToolbarData(apiSettings)).isEnabled)
        val children = chooser.getChildren(Rider.event(project, RunToolbarData(apiSettings)))
        // The children are the edit action, a separator, and then each offered configuration by
        // name.
        assertTrue(children[0] is RunToolbarDotProfilerEditConfigurationsAction && children[1] is Separator)
        assertEquals(listOf("Full snapshot", "Allocations", "Timeline"), children.drop(2).map { it.templatePresentation.text })
        assertEquals(0, chooser.getChildren(Rider.event(project, RunToolbarData(dockerSettings))).size)
        assertEquals(0, chooser.getChildren(Rider.event(project)).size)
    }

    @Test
    fun `a configuration of the run toolbar chooser becomes active and profiles the toolbar's run configuration`() {
        val data = RunToolbarData(Rider.addConfiguration(project, api))
        updateCache()
        val event = Rider.event(project, data)
        // Child 3 is the second configuration, Allocations, after the edit action, the separator
        // and Full snapshot.
        RunToolbarDotProfilerConfigurationChooser().getChildren(event)[3].actionPerformed(event)
        assertEquals(allocations.id, backEnd.host.getActiveConfiguration(net))
        // Choosing it both activates it for .NET and profiles Api, the toolbar's run
        // configuration.
        assertEquals(DotMemoryHostProfileRequest(allocations.id, net, null, "Api"), Rider.await { backEnd.requests.singleOrNull() })
    }

    @Test
    fun `the selector popup lists the active configuration first, filters by executor and resolves with the chosen one`() {
        backEnd.host.setActiveConfiguration(net, allocations.id)
        // Filtering by the dotMemory executor leaves Timeline out. chosen is a future that
        // completes when the popup is resolved.
        val chosen = showProfileConfigurationSelectorPopupForOsAndRuntime(project, net, ExecutorType.DotMemory)
        val popup = Rider.awaitPopup<() -> Unit>()
        assertEquals("Profile with Configuration", popup.step.title)
        // The active Allocations comes first, then the other dotMemory configuration, and the edit
        // entry last.
        assertEquals(listOf("Allocations", "Full snapshot", "Edit Profiling Configurations…"), popup.step.values.map { it.toString() })
        popup.choose(popup.step.values[1])
        // Choosing Full snapshot resolves the future with it and also makes it active.
        assertEquals(snapshot, chosen.blockingGet(1, SECONDS))
        assertEquals(snapshot.id, backEnd.host.getActiveConfiguration(net))
    }

    @Test
    fun `the selector popup is cancelled when closed without OK or left for the editor`() {
        // There are three ways to end the popup, and each leaves the future cancelled: closing it,
        // opening the editor and cancelling there, or opening the editor and confirming.
        val closed = showProfileConfigurationSelectorPopupForOsAndRuntime(project, net, ExecutorType.DotMemory)
        Rider.awaitPopup<() -> Unit>().cancel()
        assertTrue(closed.isCancelled)
        val editorCancelled = showProfileConfigurationSelectorPopupForOsAndRuntime(project, net, ExecutorType.DotMemory)
        Rider.awaitPopup<() -> Unit>().run { choose(step.values.last()) }
        Rider.awaitDialog().doCancelAction()
        assertTrue(editorCancelled.isCancelled)
        val edited = showProfileConfigurationSelectorPopupForOsAndRuntime(project, net, ExecutorType.DotTrace)
        Rider.awaitPopup<() -> Unit>().run { choose(step.values.last()) }
        // Even OK in the editor cancels the popup's future, and only the active configuration
        // changes. Row 0 of an editor opened for the dotTrace executor is Timeline.
        Rider.awaitDialog().apply { (centerPanel as JList<*>).selectedIndex = 0 }.clickDefaultButton()
        assertTrue(edited.isCancelled)
        assertEquals(timeline.id, backEnd.host.getActiveConfiguration(net))
    }

    @Test
    fun `the OS and runtime of dotnet run configurations`() {
        // Loading has its last parameter set to true. Like Library with project kind None and No
        // exe with an empty path, it maps to null rather than to NotSupported.
        val loading = DotNetProjectConfiguration(project, "Loading", DotNetProjectConfigurationParameters(RunnableProjectKind.DotNetCore, "/app/Api.dll", null, true))
        val library = DotNetProjectConfiguration(project, "Library", DotNetProjectConfigurationParameters(RunnableProjectKind.None, "/app/Lib.dll", null))
        val job = DotNetStaticMethodConfiguration(project, "Job", DotNetExeConfigurationParameters("/app/Job.exe", tfm = TargetFramework("net8.0")))
        val monoJob = DotNetStaticMethodConfiguration(project, "Mono job", DotNetExeConfigurationParameters("/app/Job.exe"))
        val broken = DotNetExeConfiguration(project, "Broken", DotNetExeConfigurationParameters(""))
        val web = LaunchSettingsConfiguration(project, "Web", LaunchSettingsConfigurationParameters("Project", "/app/Web.exe", null))
        val noExe = LaunchSettingsConfiguration(project, "No exe", LaunchSettingsConfigurationParameters("Project", "", null))
        // Exe and static-method configurations without a target framework map to Mono, and with
        // net8.0 to .NET. Docker and an empty exe path are NotSupported, and UWP maps to Windows
        // with .NET.
        val expected = listOf(api to net, worker to mono, job to net, monoJob to mono, web to mono, docker to OsAndRuntime.NotSupported, broken to OsAndRuntime.NotSupported,
            UwpConfiguration(project, "Store") to OsAndRuntime(Os.Windows, Runtime.Net), loading to null, library to null, noExe to null)
        expected.forEach { (configuration, osAndRuntime) -> assertEquals(osAndRuntime, getAppOsAndRuntime(configuration), configuration.name) }
    }

    @Test
    fun `the OS and runtime of macOS run configurations follow their target framework`() {
        // Plain net8.0 gives .NET, net8.0-maccatalyst gives MonoVM and Xamarin.Mac gives Mono.
        // netstandard2.1 and a missing framework give OsAndRuntime.NotSupported itself rather than
        // macOS paired with NotSupported.
        val expected = mapOf("net8.0" to Runtime.Net, "net8.0-maccatalyst" to Runtime.MonoVM, "Xamarin.Mac" to Runtime.Mono, "netstandard2.1" to Runtime.NotSupported, null to Runtime.NotSupported)
        expected.forEach { (tfm, runtime) ->
            val mac = MacRunConfiguration(project, "Mac", MacRunConfigurationParameters(tfm?.let(::TargetFramework)))
            assertEquals(if (runtime == Runtime.NotSupported) OsAndRuntime.NotSupported else OsAndRuntime(Os.MacOs, runtime), getAppOsAndRuntime(mac), tfm)
        }
    }

    @Test
    fun `other run configurations take the first runtime the detectors give, by priority`() {
        fun detector(priority: Double?, runtimeOf: (String) -> Runtime?) = object : DotTraceRuntimeDetector {
            override val priority = priority
            override fun getRuntime(runConfiguration: RunConfiguration) = runtimeOf(runConfiguration.name)
        }
        fun plain(name: String) = object : RunConfiguration {
            override val project = this@ProfilingTest.project
            override val name = name
            override val icon = null
            override fun getState(executor: Executor, environment: ExecutionEnvironment) = null
        }
        // Without detectors, a native app maps to the current OS with Native, and a plain run
        // configuration is unsupported.
        assertEquals(OsAndRuntime.currentOsAnd(Runtime.Native), getAppOsAndRuntime(NativeAppConfiguration(project, "other")))
        assertEquals(OsAndRuntime.NotSupported, getAppOsAndRuntime(plain("other")))
        val lifetime = Lifetime.Eternal.createNested()
        try {
            DotTraceRuntimeDetector.EP_NAME.registerExtension(detector(null) { if (it == "other" || it == "unknown") Runtime.NotSupported else Runtime.Mono }, lifetime)
            DotTraceRuntimeDetector.EP_NAME.registerExtension(detector(1.0) { when (it) { "net" -> Runtime.Net; "any" -> Runtime.Any; "unknown" -> null; else -> Runtime.NotSupported } }, lifetime)
            // The priority 1.0 detector's answer wins for net, so it is asked before the
            // null-priority one. For any, its Runtime.Any gives way to the other detector's Mono.
            // For unknown, its null makes the result null, and other stays NotSupported from both.
            val expected = mapOf("net" to net, "any" to mono, "unknown" to null, "other" to OsAndRuntime.NotSupported)
            expected.forEach { (name, osAndRuntime) -> assertEquals(osAndRuntime, getAppOsAndRuntime(plain(name)), name) }
        } finally {
            lifetime.terminate()
        }
    }

    @Test
    fun `the cache is filled by updateAll, loses configurations that are gone and learns new ones in the background`() {
        val apiSettings = Rider.addConfiguration(project, api)
        Rider.addConfiguration(project, worker)
        val cache = RunConfigurationToOsAndRuntimeCacheService.getInstance(project)
        updateCache()
        assertEquals(mapOf(api to net, worker to mono), cache.map)
        RunManager.getInstance(project).removeConfiguration(apiSettings)
        updateCache()
        assertEquals(setOf(worker), cache.map.keys)
        // A configuration not yet in the cache returns null at once. Its runtime is then computed
        // in the background and stored, here NotSupported for docker.
        assertNull(cache.get(docker))
        assertEquals(OsAndRuntime.NotSupported, Rider.await { cache.map[docker] })
    }
}
