// The host's part: makes a project with a solution, run configurations and a back end stand-in, then drives each job of the
// plug-in from its start class as Rider would, and prints what came back.
package example

import com.intellij.execution.RunManager
import com.intellij.execution.runToolbar.RunToolbarData
import com.intellij.execution.runners.ExecutionEnvironmentBuilder
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.ListPopup
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.profiler.ui.flamechart.ColorType
import com.intellij.profiler.ui.flamechart.FlameChartColorScheme
import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.dotMemory.RiderDotMemoryToolWindowFactory
import com.jetbrains.dotMemory.run.configurations.DotMemoryProcessHandler
import com.jetbrains.dotProfiler.DotMemoryProgramRunner
import com.jetbrains.dotProfiler.actions.attach.AttachProfileActionBase
import com.jetbrains.dotProfiler.actions.attach.ProcessEntry
import com.jetbrains.dotProfiler.actions.profile.ProfilingConfigurationsActionGroup
import com.jetbrains.dotProfiler.actions.profile.RunProfilingActionBase
import com.jetbrains.dotProfiler.actions.runToolbar.RunToolbarDotProfilerConfigurationChooser
import com.jetbrains.dotProfiler.configurations.RunConfigurationToOsAndRuntimeCacheService
import com.jetbrains.dotProfiler.configurations.getAppOsAndRuntime
import com.jetbrains.dotProfiler.configurations.run.configurations.showProfileConfigurationSelectorPopupForOsAndRuntime
import com.jetbrains.dotProfiler.currentOsAnd
import com.jetbrains.dotProfiler.getActiveConfiguration
import com.jetbrains.dotProfiler.setActiveConfiguration
import com.jetbrains.dotTrace.DotTraceRuntimeDetector
import com.jetbrains.dotTrace.RiderDotTraceSnapshotListPanel
import com.jetbrains.dotTrace.actions.RiderUnitTestProfileContextAction
import com.jetbrains.dotTrace.actions.RiderUnitTestProfileContextTwAction
import com.jetbrains.dotTrace.actions.RiderUnitTestProfileCurrentSessionAction
import com.jetbrains.dotTrace.actions.RiderUnitTestProfileCurrentSessionTwAction
import com.jetbrains.dotTrace.controller.ColoredProcessCellRenderer
import com.jetbrains.dotTrace.controller.ProcessModel
import com.jetbrains.dotTrace.licensedContentWrapper
import com.jetbrains.dotTrace.run.configurations.unityAttach.UnityArgument
import com.jetbrains.dotTrace.views.filters.FilterPopupComponent
import com.jetbrains.dotTrace.views.flamegraph.FlameChartColorsRenderer
import com.jetbrains.dotTrace.views.flamegraph.FlameGraphComponent
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rider.model.AppliedValue
import com.jetbrains.rider.model.DotTraceSnapshotListItem
import com.jetbrains.rider.model.ExecutorType
import com.jetbrains.rider.model.FlameGraphTree
import com.jetbrains.rider.model.FlameGraphTreeNode
import com.jetbrains.rider.model.OsAndRuntime
import com.jetbrains.rider.model.RdControllerProcessStatus
import com.jetbrains.rider.model.RunnableProject
import com.jetbrains.rider.model.RunnableProjectKind
import com.jetbrains.rider.model.Runtime
import com.jetbrains.rider.model.rdUnitTestHost
import com.jetbrains.rider.model.runnableProjectsModel
import com.jetbrains.rider.projectView.solution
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
import kotlinx.coroutines.runBlocking
import java.awt.Color
import java.awt.image.BufferedImage
import java.nio.file.Files
import java.nio.file.Paths
import java.util.concurrent.TimeUnit
import javax.swing.JList
import javax.swing.JPanel

/**
 * The OS-and-runtime key for .NET on the current OS. Offering configurations, reading the active
 * one and setting it all go through this one key, so they all touch the same entry of the host's
 * map.
 */
private val net = OsAndRuntime.currentOsAnd(Runtime.Net)
/**
 * Only this view gets the DotTrace executor type. The other two take BackEnd.configuration's
 * default of DotMemory, so a filter on executor type is what separates Timeline from them.
 */
private val timeline = BackEnd.configuration("Timeline", ExecutorType.DotTrace)
private val fullSnapshot = BackEnd.configuration("Full snapshot")
private val allocations = BackEnd.configuration("Allocations")

/**
 * The sections run in order and share state. The active configuration, the selected run
 * configuration, the runner's descriptor map and the back end's command queue all carry over from
 * one section to the next, so moving a section can change what a later one prints.
 */
fun main() {
    // openProject also registers the dotMemory tool window factory under its ID, and the
    // getToolWindow(...)!! call further down needs that.
    val project = Rider.openProject("Shop")
    // Building the back end sets canStartProfiling to true and installs the start-session and
    // process-list handlers on the solution's profiling host.
    val backEnd = BackEnd(project)
    // The host stores the views under net in this order, so index 0 is Full snapshot.
    // allAttachConfigurations becomes the distinct union over every key.
    backEnd.offer(net, fullSnapshot, allocations, timeline)
    val api = DotNetProjectConfiguration(project, "Api", DotNetProjectConfigurationParameters(RunnableProjectKind.DotNetCore, "/shop/Api/bin/Api.dll", TargetFramework("net8.0")))
    val worker = DotNetExeConfiguration(project, "Worker", DotNetExeConfigurationParameters("/shop/Worker/bin/Worker.exe"))
    // The executable path is empty, so this configuration is the case with nothing to run.
    val broken = DotNetExeConfiguration(project, "Broken", DotNetExeConfigurationParameters(""))
    val job = DotNetStaticMethodConfiguration(project, "Job", DotNetExeConfigurationParameters("/shop/Jobs/bin/Jobs.dll"))
    // Only the IIS Express launch setting gets the fourth argument, an IIS Express path. Docker is
    // built without one.
    val web = LaunchSettingsConfiguration(project, "Web: IIS Express", LaunchSettingsConfigurationParameters("IISExpress", "/shop/Web/bin/Web.dll", TargetFramework("net8.0"), "/iis/iisexpress.exe"))
    val docker = LaunchSettingsConfiguration(project, "Web: Docker", LaunchSettingsConfigurationParameters("Docker", "/shop/Web/bin/Web.dll", TargetFramework("net8.0")))
    val native = NativeAppConfiguration(project, "Native tool")
    // Every configuration is registered, but select is true only for api, so api becomes
    // RunManager's selected configuration until it is cleared further down.
    for (configuration in listOf(api, worker, broken, job, web, docker, native)) Rider.addConfiguration(project, configuration, select = configuration == api)
    val cache = RunConfigurationToOsAndRuntimeCacheService.getInstance(project)
    // runBlocking with join waits until updateAll has finished filling the cache. flushUi then
    // drains anything queued on the Swing thread, so later reads see settled state.
    runBlocking { cache.updateAll().join() }
    Rider.flushUi()

    println("== OS and runtime of run configurations")
    // This configuration is never added to RunManager. Its target framework is null and
    // isSolutionLoading is true, and it is only passed to getAppOsAndRuntime.
    val loading = DotNetProjectConfiguration(project, "Loading", DotNetProjectConfigurationParameters(RunnableProjectKind.DotNetCore, "/shop/App.dll", null, isSolutionLoading = true))
    // mac and xamarin differ only in their target framework string, which isolates how that string
    // alone affects the detected OS and runtime.
    val mac = MacRunConfiguration(project, "Mac app", MacRunConfigurationParameters(TargetFramework("net8.0-macos")))
    val xamarin = MacRunConfiguration(project, "Xamarin app", MacRunConfigurationParameters(TargetFramework("Xamarin.Mac")))
    // The Uwp configuration is built inline and never registered, and job is left out of this
    // list.
    for (configuration in listOf(api, worker, broken, web, docker, UwpConfiguration(project, "Store app"), mac, xamarin, native, loading)) {
        println("  $configuration -> ${getAppOsAndRuntime(configuration)}")
    }
    // The detector answers Mono only for names ending in "(Mono)". takeIf returns null for every
    // other name, leaving those configurations to the other rules.
    val detector = object : DotTraceRuntimeDetector {
        override val priority: Double? = 1.0
        override fun getRuntime(runConfiguration: com.intellij.execution.configurations.RunConfiguration) = Runtime.Mono.takeIf { runConfiguration.name.endsWith("(Mono)") }
    }
    // The detector is registered on a nested lifetime, so terminating that lifetime afterwards
    // ends the registration and later lookups run without it.
    val detectorLifetime = Lifetime.Eternal.createNested()
    DotTraceRuntimeDetector.EP_NAME.registerExtension(detector, detectorLifetime)
    // Two separate NativeAppConfiguration objects with the same name are built, one for printing
    // and one for the lookup. native's name does not end in "(Mono)", so the detector gives null
    // for it.
    println("  with a detector: ${NativeAppConfiguration(project, "Tool (Mono)")} -> ${getAppOsAndRuntime(NativeAppConfiguration(project, "Tool (Mono)"))}, one it does not know -> ${getAppOsAndRuntime(native)}")
    detectorLifetime.terminate()

    println("== The OS and runtime cache")
    // Each cache entry prints as the configuration's toString followed by the runtime of its
    // cached value.
    println("  after updateAll: ${cache.map.entries.joinToString { "${it.key}=${it.value.runtime}" }}")
    // first throws NoSuchElementException if no setting wraps job. job was registered in main's
    // setup, so the lookup finds it.
    RunManager.getInstance(project).removeConfiguration(RunManager.getInstance(project).allSettings.first { it.configuration == job })
    runBlocking { cache.updateAll().join() }
    // Printing only the keys shows whether the removed Job still has an entry after the second
    // updateAll.
    println("  Job removed, updateAll again: ${cache.map.keys.joinToString()}")
    // mac was never added to RunManager, so this recalculates a single configuration outside the
    // set that updateAll walks. flushUi runs before the map is read.
    runBlocking { cache.recalculate(mac).join() }
    Rider.flushUi()
    println("  recalculate(Mac app): ${cache.map[mac]}")

    println("== dotMemory tool window: run configuration paths")
    // The !! fails if the window was not registered; openProject registered it. The factory's
    // createToolWindowContent subscribes to the solution's runnable projects.
    ToolWindowManager.getInstance(project).getToolWindow(RiderDotMemoryToolWindowFactory.ID)!!.show(null)
    // dotMemoryRiderModel lives in the factory's companion, so one model is shared by every
    // project in the JVM.
    println("  published: ${RiderDotMemoryToolWindowFactory.dotMemoryRiderModel.runningConfigurationPaths.value.toList()} (Broken cannot run: left out)")
    Rider.addConfiguration(project, DotNetExeConfiguration(project, "Tool", DotNetExeConfigurationParameters("/shop/Tool/bin/Tool.dll")))
    // Setting the runnable projects list fires the subscription made when the tool window content
    // was created, so the paths printed next reflect the newly added Tool configuration.
    project.solution.runnableProjectsModel.projects.set(listOf(RunnableProject("Tool")))
    println("  after the runnable projects changed: ${RiderDotMemoryToolWindowFactory.dotMemoryRiderModel.runningConfigurationPaths.value.toList()}")

    println("== A dotMemory session as a process")
    // The loop runs destroy first, then detach. The same flag is passed as isAttach, so each
    // handler is told it is an attach exactly when it will be detached.
    for (detach in listOf(false, true)) {
        val handler = DotMemoryProcessHandler(backEnd.newSession(), isAttach = detach)
        if (detach) handler.detachProcess() else handler.destroyProcess()
        // A session from newSession queues every command it receives and marks itself finished.
        // nextCommand returns null after 10 seconds without one, and Rider.await throws if no exit
        // code arrives within 10 seconds.
        println("  ${if (detach) "detach" else "destroy"}: the back end got ${backEnd.nextCommand()}, exit code ${Rider.await { handler.exitCode }}")
    }
    // This session does not come from newSession, so its protocol is never set. runCatching keeps
    // whatever destroyProcess throws, and the message prints as null if nothing is thrown.
    val unbound = DotMemoryProcessHandler(com.jetbrains.rider.model.DotMemoryHostProfilingSession(), false)
    println("  destroy of a session bound to no protocol: ${runCatching { unbound.destroyProcess() }.exceptionOrNull()?.message}")

    println("== Run a configuration with dotMemory")
    // This is a fresh runner, but descriptors sits in the companion object, so it shares its map
    // with the runner registered at start-up.
    val runner = DotMemoryProgramRunner()
    // dotMemoryExecutor is built from ExecutorType.DotMemory.name, the one executor id that
    // canHandle accepts. The Run executor's id is "Run", so it is the refused case.
    println("  canRun: dotMemory on Api ${runner.canRun(Rider.dotMemoryExecutor.id, api)}, Run on Api ${runner.canRun(Rider.runExecutor.id, api)}, " +
        "dotMemory on Docker ${runner.canRun(Rider.dotMemoryExecutor.id, docker)}")
    // Allocations is made the active configuration for net before the run starts, so the start
    // request goes out with Allocations active.
    backEnd.host.setActiveConfiguration(net, allocations.id)
    // blockingGet waits up to 10 seconds. The !! throws if no descriptor came back.
    val descriptor = ExecutionEnvironmentBuilder.create(project, Rider.dotMemoryExecutor, api).buildAndExecute().blockingGet(10, TimeUnit.SECONDS)!!
    // The back end's start handler appends each request, so last() is the request for this run.
    println("  started: ${descriptor.displayName}, the back end got ${backEnd.requests.last()}")
    // The === compares identity: it asks whether the map holds this very descriptor object.
    println("  registered: ${DotMemoryProgramRunner.descriptors[project] === descriptor}")
    descriptor.processHandler!!.destroyProcess()
    println("  after destroy the back end got ${backEnd.nextCommand()}, exit code ${Rider.await { descriptor.processHandler!!.exitCode }}")
    // true.takeIf gives a value only once the project's entry is gone, so await keeps polling
    // until the termination listener has removed the descriptor.
    println("  unregistered: ${Rider.await { true.takeIf { DotMemoryProgramRunner.descriptors[project] == null } }}")
    // native supports native profiling, and its state object implements nothing. The printed text
    // is the message of the cause, not of the wrapping exception.
    val failure = runCatching { ExecutionEnvironmentBuilder.create(project, Rider.dotMemoryExecutor, native).buildAndExecute().blockingGet(10, TimeUnit.SECONDS) }
    println("  Native tool: ${failure.exceptionOrNull()?.cause?.message}")
    backEnd.host.canStartProfiling.set(false)
    println("  canRun when the back end cannot start profiling: ${runner.canRun(Rider.dotMemoryExecutor.id, api)}")
    // canStartProfiling is restored to true, because the later sections start and attach sessions.
    backEnd.host.canStartProfiling.set(true)

    println("== Profiling configuration popups")
    // The call returns at once with a pending result. The popup is then found among the showing
    // popups, and the result is read after a choice is made.
    val chosen = showProfileConfigurationSelectorPopupForOsAndRuntime(project, net, ExecutorType.DotMemory)
    val popup = Rider.awaitPopup<() -> Unit>()
    println("  listed (active first, dotTrace's filtered out): ${popup.step.values}")
    // This picks the second listed value, so the printed active configuration depends on the
    // popup's order.
    popup.choose(popup.step.values[1])
    println("  chose ${chosen.blockingGet(1, TimeUnit.SECONDS)}; active now ${backEnd.host.getActiveConfiguration(net)}")
    val closed = showProfileConfigurationSelectorPopupForOsAndRuntime(project, net, ExecutorType.DotTrace)
    // Cancelling the popup without a choice leaves closed cancelled, not completed.
    Rider.awaitPopup<() -> Unit>().cancel()
    println("  closed without OK: cancelled ${closed.isCancelled}")

    println("== The active profiling configuration")
    val group = ProfilingConfigurationsActionGroup()
    // The children may include non-toggle actions such as separators. The print shows toggles by
    // text with [x] when selected, and everything else by class name.
    val toggles = group.getChildren(Rider.event(project))
    println("  group: ${toggles.map { (it as? ToggleAction)?.let { t -> t.templatePresentation.text + if (t.isSelected(Rider.event(project))) " [x]" else "" } ?: it.javaClass.simpleName }}")
    // toggles[1] assumes the second child is a toggle for a configuration. This line would fail if
    // the group's layout put something else there.
    toggles[1].actionPerformed(Rider.event(project))
    println("  toggled ${toggles[1].templatePresentation.text}: active ${backEnd.host.getActiveConfiguration(net)}")
    ProfilingConfigurationsActionGroup.EditAction().actionPerformed(Rider.event(project))
    // centerPanel is cast to JList, so this throws ClassCastException if the dialog's centre is
    // anything else. Index 2 selects the third entry before the default button confirms.
    Rider.awaitDialog().apply { (centerPanel as JList<*>).selectedIndex = 2; clickDefaultButton() }
    println("  edit dialog, OK on the third: active ${backEnd.host.getActiveConfiguration(net)}")
    RunProfilingActionBase().actionPerformed(Rider.event(project))
    // single() throws unless the dialog has exactly one left-side action. That action runs the
    // profiling with the second entry selected.
    Rider.awaitDialog().apply { (centerPanel as JList<*>).selectedIndex = 1; leftSideActions.single().actionPerformed(null) }
    // The await waits for a second request, the first being the dotMemory run on Api, so last() is
    // the one this action sent.
    println("  run profiling with the second: active ${backEnd.host.getActiveConfiguration(net)}, the back end got ${Rider.await { backEnd.requests.takeIf { it.size == 2 } }.last()}")
    // This run is ended, and its command is taken off the queue on the next line. Without that,
    // the detach check at the end of the attach section would read this stale command instead of
    // its own.
    Rider.await { DotMemoryProgramRunner.descriptors[project] }.processHandler!!.destroyProcess()
    backEnd.nextCommand()
    // Clearing the selection exercises the group's children when no run configuration is selected.
    RunManager.getInstance(project).selectedConfiguration = null
    println("  with no run configuration selected: ${group.getChildren(Rider.event(project)).map { it.javaClass.simpleName }}")

    println("== The run toolbar chooser")
    val chooser = RunToolbarDotProfilerConfigurationChooser()
    for (settings in RunManager.getInstance(project).allSettings.filter { it.configuration in listOf(api, docker) }) {
        // The run toolbar data reaches the chooser only through the event's data context, which
        // Rider.event answers by key name.
        val event = Rider.event(project, RunToolbarData(settings))
        chooser.update(event)
        // Children with no text, for example separators, print as "---".
        println("  ${settings.name}: visible ${event.presentation.isVisible}, enabled ${event.presentation.isEnabled}, children ${chooser.getChildren(event).map { it.templatePresentation.text ?: "---" }}")
    }
    println("  without run toolbar data: children ${chooser.getChildren(Rider.event(project)).size}")

    println("== Attach to a running process")
    // /bin/sleep is copied under the name dotnet. The back end classifies processes by the
    // command's file name, so this sleeping process is listed as a .NET one. This needs a
    // Unix-like system.
    val fakeDotnet = Files.createTempDirectory("dotnet").resolve("dotnet")
    Files.copy(Paths.get("/bin/sleep"), fakeDotnet)
    fakeDotnet.toFile().setExecutable(true)
    // The argument 60 keeps the process alive for 60 seconds, long enough for the popup and the
    // attach.
    val managed = ProcessBuilder(fakeDotnet.toString(), "60").start()
    // Full snapshot is the active configuration for net at the time of attaching.
    backEnd.host.setActiveConfiguration(net, fullSnapshot.id)
    runBlocking { AttachProfileActionBase().showPopup(project, true).join() }
    val attachPopup = Rider.awaitPopup<ProcessEntry>()
    val entries = attachPopup.step.values
    // Each separator prints with the index of the entry it sits above.
    println("  ${entries.size} processes; separators: ${entries.mapIndexedNotNull { i, e -> e.separatorAbove?.let { "'${it.text}' above #$i" } }}")
    // first throws if the started process is not among the entries.
    val dotnet = entries.first { it.process.pid.toLong() == managed.pid() }
    println("  first entries: ${entries.take(2)}")
    // The last entry is expected to be a native process for which no configuration is offered, so
    // choosing it should fail. The failure's message is printed.
    println("  choosing a native process without a configuration: ${runCatching { attachPopup.choose(entries.last()) }.exceptionOrNull()?.message}")
    attachPopup.choose(dotnet)
    // Attaching goes through the same runner, so success is seen as a descriptor for the project
    // appearing in descriptors.
    val attached = Rider.await { DotMemoryProgramRunner.descriptors[project] }
    println("  attached: the back end got ${backEnd.requests.last()}, detach is default ${attached.processHandler!!.detachIsDefault()}")
    attached.processHandler!!.detachProcess()
    println("  detached: the back end got ${backEnd.nextCommand()}")
    // The sleeping process is killed here, instead of being left to run out its 60 seconds.
    managed.destroy()

    dotTraceParts(project)
    project.dispose()
}

private fun dotTraceParts(project: Project) {
    println("== Licensed content")
    val content = JPanel()
    // The wrapper is built and its texts read in a single step on the UI thread, so first captures
    // the state before any later UI work can change it.
    val (wrapper, first) = Rider.onUi { licensedContentWrapper(Lifetime.Eternal, content).let { it to texts(it) } }
    println("  at first: $first")
    // Polls until the checking text is gone. await throws if that takes longer than 10 seconds.
    Rider.await { texts(wrapper).takeIf { "Checking the license…" !in it } }
    // content.parent is set only once the wrapper has put the panel into its hierarchy.
    println("  then: ${texts(wrapper)}; content shown: ${content.parent != null}")

    println("== dotTrace snapshot list")
    val snapshots = listOf(
        DotTraceSnapshotListItem("Shop.Api", "Timeline", "2026-12-10 14:02", "12.4 MB", fileDoesNotExist = false, isTemporary = true),
        DotTraceSnapshotListItem("Shop.Worker", "Sampling", "2026-12-09 09:40", "3.1 MB", fileDoesNotExist = true, isTemporary = false))
    val table = RiderDotTraceSnapshotListPanel(snapshots).table
    for (row in snapshots.indices) {
        println("  " + (0 until table.columnCount).joinToString(" | ") { column ->
            val cell = table.prepareRenderer(table.getCellRenderer(row, column), row, column) as javax.swing.JLabel
            cell.text + (if (cell.icon != null) "<icon>" else "") + (if (!cell.isEnabled) "(grey)" else "") +
                (if (cell.font.attributes[java.awt.font.TextAttribute.STRIKETHROUGH] == true) "(struck)" else "") +
                (if (cell.horizontalAlignment == javax.swing.SwingConstants.RIGHT) "(right)" else "")
        })
    }

    println("== Profile unit tests with dotTrace")
    val received = mutableListOf<String>()
    // Each action sent to the unit test host is recorded as its back-end id and target scope.
    project.solution.rdUnitTestHost.actionPerformed.advise(Lifetime.Eternal) { received += "${it.backendId} ${it.target.scope}" }
    for (action in listOf(RiderUnitTestProfileContextAction(), RiderUnitTestProfileContextTwAction(), RiderUnitTestProfileCurrentSessionAction(), RiderUnitTestProfileCurrentSessionTwAction())) {
        val event = Rider.event(project)
        action.update(event)
        // actionPerformed runs only when update left the action enabled, as it would be in the
        // IDE.
        if (event.presentation.isEnabled) action.actionPerformed(event)
    }
    println("  the unit test host received: $received")
    val arch = System.getProperty("os.arch")
    // os.arch is set to an architecture the profiler does not support, only around the one update
    // call. It is restored right after so later code sees the real value.
    System.setProperty("os.arch", "sparc")
    val hidden = Rider.event(project).also { RiderUnitTestProfileContextAction().update(it) }.presentation
    System.setProperty("os.arch", arch)
    println("  on an unsupported machine: visible ${hidden.isVisible}, enabled ${hidden.isEnabled}")

    println("== Profiling controller process list")
    val renderer = ColoredProcessCellRenderer()
    // The list mixes a String with the ProcessModel rows. A pid of 0 and the critical, errored
    // worker give the renderer its special cases.
    val processes = listOf(ProcessModel("Shop.Api", 0, RdControllerProcessStatus.Normal, true, true), "Waiting for processes…",
        ProcessModel("Shop.Api", 4242, RdControllerProcessStatus.Normal, isProfiling = true, isAlive = true),
        ProcessModel("Shop.Jobs", 4244, RdControllerProcessStatus.IsFlushing, true, true),
        ProcessModel("Shop.Worker", 4243, RdControllerProcessStatus.Errorneous, false, false, critical = true, message = "Profiler <core> failed"))
    for ((index, value) in processes.withIndex()) {
        // One renderer is reused for every row, as a list would use it. The list argument is null,
        // and the row is neither selected nor focused.
        renderer.getListCellRendererComponent(null, value, index, false, false)
        // Each fragment is a pair of text and attributes. Bold and strikeout are read from the
        // style of each fragment's attributes.
        println("  ${renderer.fragments.joinToString("") { it.first }}; icon ${renderer.icon?.javaClass?.simpleName}; " +
            "bold ${renderer.fragments.any { it.second.style == SimpleTextAttributes.STYLE_BOLD }}, struck ${renderer.fragments.any { it.second.style == SimpleTextAttributes.STYLE_STRIKEOUT }}, tooltip ${renderer.toolTipText}")
    }

    println("== Unity attach argument")
    println("  ${UnityArgument(42, "/opt/unity", "-batchmode", "2022.3")}")
    // With id, path and version null, the output shows how toString treats the missing parts.
    println("  ${UnityArgument(null, null, "-nographics", null)}")

    println("== Filter popup")
    val applied = Property(AppliedValue("Shop.Api"))
    val filter = FilterPopupComponent(Lifetime.Eternal, applied, "Filter by thread")
    var changes = 0
    // changes counts every time the listener runs, so the later print shows how many times the
    // single set fired it.
    filter.installChangeListener { changes++ }
    println("  '${filter.text}': tooltip '${filter.toolTipText}'")
    // Setting a value with four names shows how the text and tooltip handle a longer selection
    // than the first one.
    applied.set(AppliedValue("Shop.Api, Shop.Worker, Shop.Jobs, Shop.Web"))
    println("  '${filter.text}': tooltip '${filter.toolTipText}', listener ran $changes time(s)")

    println("== Flame graph")
    val tree = FlameGraphTree()
    val scheme = FlameChartColorScheme(mapOf(ColorType.NODE_BACKGROUND to Color.LIGHT_GRAY, ColorType.SEARCH_MATCH_BACKGROUND to Color.YELLOW,
        ColorType.NODE_TEXT to Color.BLACK, ColorType.SEARCH_MATCH_TEXT to Color.RED, ColorType.SEARCH_FOCUSED_BORDER to Color.BLUE))
    val flameGraph = FlameGraphComponent(Lifetime.Eternal, tree, scheme)
    // The search match and the focused node are set before the nodes exist. Node 2, Query, is both
    // the match and the focus.
    tree.searchMatches.set(setOf(2))
    tree.focusedNodeId.set(2)
    tree.nodes.set(listOf(FlameGraphTreeNode(1, "Main", 100), FlameGraphTreeNode(2, "Query", 60)))
    val flameRenderer = flameGraph.panel.renderer as FlameChartColorsRenderer
    // The 100 by 20 image only gives paintText a Graphics2D to draw into. Its color afterwards is
    // what paintText last set.
    val image = BufferedImage(100, 20, BufferedImage.TYPE_INT_RGB).createGraphics()
    for (node in flameGraph.panel.nodes) {
        // The bounds match the whole image, and the same scheme is passed as the one the component
        // was built with.
        flameRenderer.paintText(image, node, java.awt.Rectangle(0, 0, 100, 20), scheme)
        println("  ${node.name}: background ${flameRenderer.getBackgroundColor(node, scheme)}, border ${flameRenderer.getBorderColor(node, scheme)}, text ${image.color}")
    }
}

// The texts of the labels in a component, as the user reads them.
fun texts(component: java.awt.Container): List<String> = component.components.flatMap {
    // JLabel is tested first because a JLabel is itself a Container. Swapping the branches would
    // recurse into the label's children and drop its text.
    when (it) {
        is javax.swing.JLabel -> listOf(it.text)
        is java.awt.Container -> texts(it)
        else -> emptyList()
    }
}
