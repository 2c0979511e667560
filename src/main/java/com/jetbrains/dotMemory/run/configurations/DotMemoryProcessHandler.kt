/*
 * Presents a dotMemory profiling session to the IDE as a process. The session's finished flag
 * drives termination, and stop or detach requests become session commands. Commands are queued on
 * the protocol's scheduler instead of being fired on the calling thread.
 */
package com.jetbrains.dotMemory.run.configurations

import com.intellij.execution.process.ProcessHandler
import com.jetbrains.rd.framework.protocolOrThrow
import com.jetbrains.rd.platform.protocol.asRdDispatcher
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseUntil
import com.jetbrains.rider.model.DotMemoryHostProfilingSession
import com.jetbrains.rider.model.DotMemoryHostSessionCommandType
import java.io.OutputStream

class DotMemoryProcessHandler(private val session: DotMemoryHostProfilingSession, private val isAttach: Boolean) : ProcessHandler() {
  init {
    // The subscription uses the eternal lifetime, so only a finished value ends the listener; exit
    // code 0 is reported however the session ended.
    session.isFinished.adviseUntil(Lifetime.Eternal, FinishedListener())
  }

  // Reports termination once the session is finished; the returned value ends the subscription.
  private inner class FinishedListener : (Boolean) -> Boolean {
      override fun invoke(isFinished: Boolean): Boolean {
        if (isFinished) {
          notifyProcessTerminated(0)
        }
        return isFinished
      }
  }

  /**
   * For attach sessions, stopping detaches by default instead of killing the process.
   */
  override fun detachIsDefault() : Boolean {
    return isAttach
  }

  override fun getProcessInput(): OutputStream? {
    return null
  }

  override fun destroyProcessImpl() {
    session.protocolOrThrow.scheduler.asRdDispatcher.queue {
      session.sessionCommand.fire(DotMemoryHostSessionCommandType.KillProcess)
    }
  }

  override fun detachProcessImpl() {
    session.protocolOrThrow.scheduler.asRdDispatcher.queue {
      session.sessionCommand.fire(DotMemoryHostSessionCommandType.Detach)
    }
  }

  fun isAttach(): Boolean {
    return isAttach
  }
}
