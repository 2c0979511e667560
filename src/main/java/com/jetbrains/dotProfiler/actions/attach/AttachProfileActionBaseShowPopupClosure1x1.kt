/*
 * Turns prepared entries into a list popup step whose separators and selectability come from each
 * entry, and puts the given checkbox among the popup's setting buttons. Choosing an entry builds
 * an execution environment for a DotAttachRunProfile of its process and executes it, so the
 * executor's run profile state does the profiling.
 */
package com.jetbrains.dotProfiler.actions.attach

import com.intellij.execution.ExecutorRegistry
import com.intellij.execution.runners.ExecutionEnvironmentBuilder
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.BaseListPopupStep
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.ui.components.JBCheckBox
import com.jetbrains.dotProfiler.DotAttachRunProfile
import com.jetbrains.dotTrace.DotTraceBundle
import kotlinx.coroutines.CoroutineScope

// Shows the processes to attach to; a chosen one is profiled with its configuration's executor. Toggling native processes closes the popup.
internal class AttachProfileActionBaseShowPopupClosure1x1(
    private val attachChoices: List<ProcessEntry>,
    private val project: Project,
    private val showNativeCheckbox: JBCheckBox,
) : (CoroutineScope) -> Unit {
    override fun invoke(scope: CoroutineScope) {
        val step = object : BaseListPopupStep<ProcessEntry>(DotTraceBundle.message("dotProfiler.attach.popup.title"), attachChoices) {
            override fun getSeparatorAbove(value: ProcessEntry) = value.separatorAbove

            // Entries without an active configuration are shown but cannot be picked.
            override fun isSelectable(value: ProcessEntry) = value.configuration != null

            override fun onChosen(selectedValue: ProcessEntry, finalChoice: Boolean): PopupStep<*>? {
                // The non-null assertion depends on isSelectable. The executor id is the executor
                // type's enum name, the same value DotMemoryRunProfileState's factory compares
                // against. If no executor has that id, the popup just closes.
                val executor = ExecutorRegistry.getInstance().getExecutorById(selectedValue.configuration!!.executorType.name) ?: return PopupStep.FINAL_CHOICE
                ExecutionEnvironmentBuilder.create(project, executor, DotAttachRunProfile(project, selectedValue.process)).buildAndExecute()
                return PopupStep.FINAL_CHOICE
            }
        }
        val popup = JBPopupFactory.getInstance().createListPopup(step)
        popup.setSettingButtons(showNativeCheckbox)
        showNativeCheckbox.addActionListener { popup.cancel() }
        popup.showCenteredInCurrentWindow(project)
    }
}
