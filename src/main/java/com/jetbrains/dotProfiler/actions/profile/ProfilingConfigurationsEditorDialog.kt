/*
 * Fills a Swing list with configurations, preselects one and shows the list in a modal
 * DialogWrapper; the callbacks run after the dialog has closed. Unit-test profiling reads the
 * host's separate test configurations instead of the per-OS-and-runtime ones. An executor filter
 * narrows the shown list to one executor type.
 */
package com.jetbrains.dotProfiler.actions.profile

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.jetbrains.dotProfiler.getActiveConfiguration
import com.jetbrains.dotProfiler.getAllConfigurations
import com.jetbrains.dotTrace.DotTraceBundle
import com.jetbrains.rd.ui.bedsl.extensions.valueOrEmpty
import com.jetbrains.rider.model.ConfigurationId
import com.jetbrains.rider.model.ConfigurationView
import com.jetbrains.rider.model.ExecutorType
import com.jetbrains.rider.model.OsAndRuntime
import com.jetbrains.rider.model.ProfilingAction
import com.jetbrains.rider.model.dotProfilingConfigurationsHost
import com.jetbrains.rider.projectView.solution
import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.Action
import javax.swing.JList

// Lists the configurations of the OS and runtime (of unit tests, for that action), the given or active one selected. OK hands the
// selection to onOk, the profile button to its action; closing the dialog otherwise calls onCancel.
fun showProfilingConfigurationsEditorDialog(
    project: Project,
    profilingAction: ProfilingAction,
    osAndRuntime: OsAndRuntime,
    selectedId: ConfigurationId?,
    onOk: (ConfigurationView?) -> Unit,
    onCancel: () -> Unit,
    profileButton: ProfileButton?,
    executorFilter: ExecutorType?
) {
    val host = project.solution.dotProfilingConfigurationsHost
    val configurations = if (profilingAction == ProfilingAction.UnitTests) host.allProfileTestsConfigurations.valueOrEmpty()
    else host.getAllConfigurations(osAndRuntime).orEmpty()
    // The preselection below searches the unfiltered configurations. If the match has been
    // filtered out, JList finds nothing and leaves no row selected.
    val list = JList(configurations.filter { executorFilter == null || it.executorType == executorFilter }.toTypedArray())
    val selection = selectedId ?: host.getActiveConfiguration(osAndRuntime)
    // A null match, when no id is given and none is active, clears the selection.
    list.setSelectedValue(configurations.firstOrNull { it.id == selection }, false)

    object : DialogWrapper(project) {
        init {
            title = DotTraceBundle.message("dotProfiler.configurations.dialog.title")
            init()
        }

        override fun createCenterPanel() = list

        override fun createLeftSideActions(): Array<Action> = listOfNotNull(profileButton?.let { button ->
            object : AbstractAction(button.presentation.text) {
                override fun actionPerformed(e: ActionEvent?) {
                    // close skips doOKAction and doCancelAction, so on this path neither onOk nor
                    // onCancel runs. The list keeps its selection after closing.
                    close(OK_EXIT_CODE)
                    list.selectedValue?.let(button.onProfile)
                }
            }
        }).toTypedArray()

        override fun doOKAction() {
            super.doOKAction()
            // super.doOKAction closes the dialog first. The value passed on is null when no row is
            // selected.
            onOk(list.selectedValue)
        }

        override fun doCancelAction() {
            super.doCancelAction()
            onCancel()
        }
    }.show()
}
