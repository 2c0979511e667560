// Stand-in for the Rider host: list popups. A shown popup waits in `showing` until the user chooses a value or closes it.
package com.intellij.openapi.ui.popup

import com.intellij.openapi.project.Project
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent

class ListSeparator(val text: String)

interface PopupStep<T> {
    companion object {
        val FINAL_CHOICE: PopupStep<*>? = null
    }
}

interface ListPopupStep<T> : PopupStep<T> {
    val title: String?
    val values: List<T>
    fun getTextFor(value: T): String
    fun getSeparatorAbove(value: T): ListSeparator?
    fun isSelectable(value: T): Boolean
    fun onChosen(selectedValue: T, finalChoice: Boolean): PopupStep<*>?
}

open class BaseListPopupStep<T>(override val title: String?, override val values: List<T>) : ListPopupStep<T> {
    override fun getTextFor(value: T) = value.toString()
    override fun getSeparatorAbove(value: T): ListSeparator? = null
    override fun isSelectable(value: T) = true
    override fun onChosen(selectedValue: T, finalChoice: Boolean): PopupStep<*>? = PopupStep.FINAL_CHOICE
}

/**
 * The popup argument is not kept, whereas the platform event returns it from asPopup.
 */
class LightweightWindowEvent(popup: ListPopup<*>, val isOk: Boolean)

interface JBPopupListener {
    fun onClosed(event: LightweightWindowEvent) {}
}

class ListPopup<T> internal constructor(val step: ListPopupStep<T>) {
    private val listeners = CopyOnWriteArrayList<JBPopupListener>()
    var settingButtons: JComponent? = null
        private set

    fun addListener(listener: JBPopupListener) {
        listeners.add(listener)
    }

    fun setSettingButtons(component: JComponent) {
        settingButtons = component
    }

    /**
     * Nothing is drawn here; the popup only joins the factory's showing list, where it stays until
     * choose or cancel removes it.
     */
    fun showCenteredInCurrentWindow(project: Project) {
        JBPopupFactory.getInstance().showing.add(this)
    }

    // The user picks a selectable value: the step handles it and the popup closes as OK.
    fun choose(value: T) {
        require(step.isSelectable(value)) { "${step.getTextFor(value)} cannot be chosen" }
        closed(true)
        step.onChosen(value, true)
    }

    fun cancel() = closed(false)

    private fun closed(isOk: Boolean) {
        if (JBPopupFactory.getInstance().showing.remove(this)) listeners.forEach { it.onClosed(LightweightWindowEvent(this, isOk)) }
    }
}

class JBPopupFactory private constructor() {
    val showing = CopyOnWriteArrayList<ListPopup<*>>()

    fun <T> createListPopup(step: ListPopupStep<T>) = ListPopup(step)

    companion object {
        private val instance = JBPopupFactory()
        fun getInstance() = instance
    }
}
