// Stand-in for the Rider host: unit test actions. Performed, they hand their target and back end id to the back end's unit test host.
package com.jetbrains.rider.unitTesting.actions.base

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rider.model.RdUnitTestAction
import com.jetbrains.rider.model.rdUnitTestHost
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTarget

abstract class RiderUnitTestAnActionBase(val backendId: String, availableInSearchField: Boolean = false) : AnAction() {
    abstract fun getTarget(): RiderUnitTestTarget

    override fun update(event: AnActionEvent) {
        event.presentation.setEnabledAndVisible(event.project != null)
    }

    override fun actionPerformed(e: AnActionEvent) {
        e.project?.solution?.rdUnitTestHost?.actionPerformed?.fire(RdUnitTestAction(backendId, getTarget()))
    }
}

abstract class RiderUnitTestTwActionBase(backendId: String, availableInSearchField: Boolean = false) : RiderUnitTestAnActionBase(backendId, availableInSearchField)
