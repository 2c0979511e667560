package com.jetbrains.dotTrace.views.filters

import com.jetbrains.rider.model.AppliedValue

object FilterPopupComponentClosure3 : (AppliedValue?, String?) -> String? {

    // Shows the full value text as the tooltip when it is longer than 30 characters
    override fun invoke(value: AppliedValue?, tooltip: String?): String? {
        val length = value?.text?.length ?: 0
        return if (length > 30) {
            value!!.text
        } else {
            tooltip
        }
    }
}
