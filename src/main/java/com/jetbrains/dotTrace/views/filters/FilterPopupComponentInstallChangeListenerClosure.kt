/*
 * Wraps a Runnable as an AppliedValue callback that runs it, ignoring the value passed.
 */
package com.jetbrains.dotTrace.views.filters

import com.jetbrains.rider.model.AppliedValue

class FilterPopupComponentInstallChangeListenerClosure(private val onChange: Runnable) : (AppliedValue) -> Unit {
    override fun invoke(it: AppliedValue) {
        onChange.run()
    }
}
