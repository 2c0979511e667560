/*
 * Base for unit test actions that appear only with full profiling integration. At any other level,
 * update hides and disables the action and skips the base class's update.
 */
package com.jetbrains.dotTrace.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.dotProfiler.IntegrationLevel
import com.jetbrains.dotProfiler.RiderDotProfilingService
import com.jetbrains.rider.unitTesting.actions.base.RiderUnitTestAnActionBase

public abstract class RiderDotTraceUnitTestAnActionBase(
    backendId: String,
    availableInSearchField: Boolean = false
) : RiderUnitTestAnActionBase(backendId, availableInSearchField) {
  override fun update(event: AnActionEvent) {
    if (RiderDotProfilingService.availability == IntegrationLevel.Full) {
      super.update(event)
    } else {
      event.presentation.setEnabledAndVisible(false)
    }
  }
}
