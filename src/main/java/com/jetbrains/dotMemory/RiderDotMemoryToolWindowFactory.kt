package com.jetbrains.dotMemory

import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.jetbrains.dotTrace.licensedContentWrapper
import com.jetbrains.rider.model.DotMemoryRiderModel
import com.jetbrains.rider.model.runnableProjectsModel
import com.jetbrains.rider.projectView.solution
import javax.swing.JPanel

// The dotMemory tool window, shown once licensed. While the project is open, dotMemory knows the paths of its run configurations.
class RiderDotMemoryToolWindowFactory : ToolWindowFactory {
    override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
        // The advice ends with the project lifetime. It starts only when the window is first
        // created, not when the project opens.
        project.solution.runnableProjectsModel.projects.advise(project.lifetime, BeforeToolWindowCreation1(project))
        toolWindow.component.add(licensedContentWrapper(project.lifetime, JPanel()))
    }

    companion object {
        const val ID = "dotMemory"
        /**
         * One model is shared by every project in the process.
         */
        val dotMemoryRiderModel = DotMemoryRiderModel()
    }
}
