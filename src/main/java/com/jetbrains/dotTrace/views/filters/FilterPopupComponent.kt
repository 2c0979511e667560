package com.jetbrains.dotTrace.views.filters

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rider.model.AppliedValue
import javax.swing.JLabel

// Shows a filter's applied value; a long value is shown in full as the tooltip.
class FilterPopupComponent(private val lifetime: Lifetime, private val appliedValue: IProperty<AppliedValue>, private val tooltip: String?) : JLabel() {
    init {
        // advise runs the handler at once with the current value, so text and tooltip are set
        // before the label is first shown.
        appliedValue.advise(lifetime) {
            text = it.text
            toolTipText = FilterPopupComponentClosure3(it, tooltip)
        }
    }

    fun installChangeListener(onChange: Runnable) {
        // Per the test, onChange runs only for values applied later, not for the one already
        // there.
        appliedValue.change.advise(lifetime, FilterPopupComponentInstallChangeListenerClosure(onChange))
    }
}
