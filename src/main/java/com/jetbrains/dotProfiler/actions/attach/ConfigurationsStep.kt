/*
 * Popup items here are plain functions. The step runs whichever item is chosen and then closes the
 * popup, and each item's toString supplies its label in the list.
 */
package com.jetbrains.dotProfiler.actions.attach

import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.BaseListPopupStep
import com.intellij.openapi.ui.popup.ListSeparator
import com.intellij.openapi.ui.popup.PopupStep
import com.jetbrains.dotTrace.DotTraceBundle
import com.jetbrains.rider.model.ConfigurationView

// An item of a configurations popup; choosing it runs its action.
class ConfigurationEntry(val project: Project, val configuration: ConfigurationView, private val onChosen: () -> Unit) : () -> Unit {
    override fun invoke() = onChosen()
    override fun toString() = configuration.name
}

class EditConfigurations(private val onChosen: () -> Unit) : () -> Unit {
    override fun invoke() = onChosen()
    override fun toString() = DotTraceBundle.message("dotProfiler.configurations.edit")
}

class ConfigurationsStep(title: String, items: List<() -> Unit>) : BaseListPopupStep<() -> Unit>(title, items) {
    /**
     * Only the edit item gets a separator above it, and that separator has no label.
     */
    override fun getSeparatorAbove(value: () -> Unit) = if (value is EditConfigurations) ListSeparator("") else null

    override fun onChosen(selectedValue: () -> Unit, finalChoice: Boolean): PopupStep<*>? {
        selectedValue()
        return PopupStep.FINAL_CHOICE
    }
}

/**
 * One shared presentation, used by RunProfilingActionBase to label the profile button of the
 * configurations editor.
 */
val profileButtonPresentation = Presentation(DotTraceBundle.message("dotProfiler.profile.button"))
