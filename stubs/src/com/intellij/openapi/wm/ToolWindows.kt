// Stand-in for the Rider host: tool windows. A registered tool window gets its content from its factory when first shown.
package com.intellij.openapi.wm

import com.intellij.openapi.project.Project
import java.awt.BorderLayout
import java.util.concurrent.ConcurrentHashMap
import javax.swing.JPanel

interface ToolWindowFactory {
    fun createToolWindowContent(project: Project, toolWindow: ToolWindow)
}

class ToolWindow internal constructor(id: String, val project: Project, private val factory: ToolWindowFactory) {
    val component = JPanel(BorderLayout())
    private var created = false

    fun show(onShown: Runnable?) {
        if (!created) {
            created = true
            factory.createToolWindowContent(project, this)
        }
        onShown?.run()
    }
}

class ToolWindowManager private constructor(private val project: Project) {
    private val toolWindows = ConcurrentHashMap<String, ToolWindow>()

    /**
     * A repeated id silently replaces the earlier window here, while IntelliJ's tool window
     * manager refuses to register an id twice.
     */
    fun registerToolWindow(id: String, factory: ToolWindowFactory): ToolWindow = ToolWindow(id, project, factory).also { toolWindows[id] = it }

    fun getToolWindow(id: String): ToolWindow? = toolWindows[id]

    companion object {
        fun getInstance(project: Project): ToolWindowManager = project.getService(ToolWindowManager::class.java)
    }
}
