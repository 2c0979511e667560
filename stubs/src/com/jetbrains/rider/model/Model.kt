// Stand-in for the Rider host: the back end's protocol model, plain data and rd properties, signals and calls.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.RdBindableBase
import com.jetbrains.rd.framework.RdCall
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTarget
import java.util.concurrent.ConcurrentHashMap

/**
 * Here Solution is a plain class that keeps its extensions in a map and creates each one on first
 * request. In Rider, Solution is a generated rd model bound to the back end.
 */
class Solution {
    private val extensions = ConcurrentHashMap<Class<*>, Any>()

    fun <T : Any> getOrCreateExtension(cls: Class<T>, create: () -> T): T = cls.cast(extensions.getOrPut(cls, create))
}

val Solution.dotProfilingConfigurationsHost: DotProfilingConfigurationsHost
    get() = getOrCreateExtension(DotProfilingConfigurationsHost::class.java, ::DotProfilingConfigurationsHost)

@JvmName("dotProfilingConfigurationsHostOf")
fun Solution.getDotProfilingConfigurationsHost() = dotProfilingConfigurationsHost

val Solution.runnableProjectsModel: RunnableProjectsModel get() = getOrCreateExtension(RunnableProjectsModel::class.java, ::RunnableProjectsModel)

val Solution.rdUnitTestHost: RdUnitTestHost get() = getOrCreateExtension(RdUnitTestHost::class.java, ::RdUnitTestHost)

enum class Os { Windows, Linux, MacOs, Any }

enum class Runtime { Net, Mono, MonoVM, Native, Any, NotSupported }

data class OsAndRuntime(val os: Os, val runtime: Runtime) {
    companion object
}

data class ConfigurationId(val value: String)

enum class ExecutorType { DotTrace, DotMemory }

enum class ProfilingAction { Profile, UnitTests }

data class ConfigurationView(val id: ConfigurationId, val name: String, val executorType: ExecutorType)

data class ProcessForAttach(val pid: Int, val name: String, val runtime: Runtime)

data class DotMemoryHostProfileRequest(val configurationId: ConfigurationId, val osAndRuntime: OsAndRuntime, val processId: Int?, val runProfileName: String)

enum class DotMemoryHostSessionCommandType { KillProcess, Detach }

class DotMemoryHostProfilingSession : RdBindableBase() {
    val isFinished = Property(false)
    val sessionCommand = Signal<DotMemoryHostSessionCommandType>()
}

// The profiling configurations the back end offers, per OS and runtime, and the active one of each.
class DotProfilingConfigurationsHost {
    val canStartProfiling = OptProperty<Boolean>()
    val configurations = ConcurrentHashMap<OsAndRuntime, List<ConfigurationView>>()
    val activeConfigurations = ConcurrentHashMap<OsAndRuntime, ConfigurationId>()
    val allAttachConfigurations = OptProperty<List<ConfigurationView>>()
    val allProfileTestsConfigurations = OptProperty<List<ConfigurationView>>()
    val activeProfileTestsConfiguration = Property<ConfigurationId?>(null)
    /**
     * Here a call runs the handler set on it on the caller's thread as soon as it starts. rd calls
     * instead reach the back end over the protocol and answer asynchronously.
     */
    val getProcessesForAttach = RdCall<Boolean, List<ProcessForAttach>>()
    val startDotMemorySession = RdCall<DotMemoryHostProfileRequest, DotMemoryHostProfilingSession>()
}

class DotMemoryRiderModel {
    val runningConfigurationPaths = Property<Array<String>>(emptyArray())
}

enum class RunnableProjectKind { None, DotNetCore }

data class RunnableProject(val name: String)

class RunnableProjectsModel {
    val projects = Property<List<RunnableProject>>(emptyList())
}

data class RdUnitTestAction(val backendId: String, val target: RiderUnitTestTarget)

class RdUnitTestHost {
    val actionPerformed = Signal<RdUnitTestAction>()
}

data class DotTraceSnapshotListItem(
    val application: String,
    val snapshotType: String,
    val dateString: String,
    val size: String,
    val fileDoesNotExist: Boolean,
    val isTemporary: Boolean
)

data class AppliedValue(val text: String?)

enum class RdControllerProcessStatus { Normal, Errorneous, IsFlushing, IsTerminating }

data class FlameGraphTreeNode(val id: Int, val name: String, val value: Long)

class FlameGraphTree {
    val nodes = Property<List<FlameGraphTreeNode>>(emptyList())
    val searchMatches = Property<Set<Int>>(emptySet())
    val focusedNodeId = Property<Int?>(null)
}
