package com.jetbrains.dotProfiler.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.dotProfiler.IntegrationLevel
import com.jetbrains.dotProfiler.RiderDotProfilingService

/**
 * The true argument shows the group as a popup.
 */
abstract class DotProfilerPopupActionGroup(text: String) : ActionGroup(text, true)

// Shows the action only where Rider's profiling integration is full; tells whether its update may go on.
fun AnActionEvent.dotProfilerFullUpdate(): Boolean {
    val full = RiderDotProfilingService.availability == IntegrationLevel.Full
    /**
     * Outside full integration the action is hidden, not only disabled.
     */
    presentation.setEnabledAndVisible(full)
    return full
}
