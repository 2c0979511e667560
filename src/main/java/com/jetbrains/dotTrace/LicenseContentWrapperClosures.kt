/*
 * Singleton function objects that fill rows of the license view: a checking label, a
 * missing-license label followed by the panel's learn-more row, and a browser link. Their texts
 * come from DotTraceBundle on each invoke.
 */
package com.jetbrains.dotTrace

import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.Row

internal object LicenseContentWrapperCreateLicenseLoadingViewClosure : (Panel) -> Unit {
    override fun invoke(panel: Panel) {
        panel.row { label(DotTraceBundle.message("license.checking")) }
    }
}

internal object LicenseContentWrapperCreateNoLicenseViewClosure : (Panel) -> Unit {
    override fun invoke(panel: Panel) {
        panel.row { label(DotTraceBundle.message("license.missing")) }
        panel.learnMoreRow()
    }
}

internal object LicenseContentWrapperLearnMoreRowClosure : (Row) -> Unit {
    override fun invoke(row: Row) {
        row.browserLink(DotTraceBundle.message("license.learn.more"), "https://www.jetbrains.com/dotnet/")
    }
}
