// Stand-in for the Rider host: actions, their presentation and the data context they are updated and performed in.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.project.Project
import javax.swing.Icon

class DataKey<T>(val name: String)

fun interface DataContext {
    fun getData(dataId: String): Any?

    @Suppress("UNCHECKED_CAST")
    fun <T> getData(key: DataKey<T>): T? = getData(key.name) as T?
}

object CommonDataKeys {
    val PROJECT = DataKey<Project>("project")
}

class Presentation(var text: String? = null) {
    var isEnabled = true
    var isVisible = true

    fun setEnabledAndVisible(enabled: Boolean) {
        isEnabled = enabled
        isVisible = enabled
    }
}

class AnActionEvent(val dataContext: DataContext, val presentation: Presentation) {
    val project: Project? get() = dataContext.getData(CommonDataKeys.PROJECT)
}

/**
 * Only BGT exists here; the platform enum also has EDT.
 */
enum class ActionUpdateThread { BGT }

/**
 * The icon argument is dropped here, whereas the platform AnAction puts it into the template
 * presentation.
 */
abstract class AnAction(text: String? = null, icon: Icon? = null) {
    val templatePresentation = Presentation(text)

    open fun update(event: AnActionEvent) {}
    abstract fun actionPerformed(e: AnActionEvent)
    open fun getActionUpdateThread() = ActionUpdateThread.BGT
}

abstract class ActionGroup(text: String?, isPopup: Boolean) : AnAction(text) {
    abstract fun getChildren(e: AnActionEvent?): Array<AnAction>
    override fun actionPerformed(e: AnActionEvent) {}
}

class Separator : AnAction() {
    override fun actionPerformed(e: AnActionEvent) {}
}

// Performing a toggle action flips its selected state.
abstract class ToggleAction(text: String?) : AnAction(text) {
    abstract fun isSelected(e: AnActionEvent): Boolean
    abstract fun setSelected(e: AnActionEvent, state: Boolean)
    override fun actionPerformed(e: AnActionEvent) = setSelected(e, !isSelected(e))
}
