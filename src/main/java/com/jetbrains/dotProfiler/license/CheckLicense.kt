/*
 * One shared checker: startLicenseCheck clears the flag, queries licensing on an IO thread and
 * publishes the answer on the EDT.
 */
package com.jetbrains.dotProfiler.license

import com.intellij.openapi.application.EDT
import com.intellij.ui.LicensingFacade
import com.jetbrains.rd.util.reactive.Property
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Asks the IDE's licensing whether the profilers are licensed; the flag is null while the check runs.
class CheckLicense private constructor() {
    val isLicensedFlag = Property<Boolean?>(null)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun startLicenseCheck() {
        isLicensedFlag.set(null)
        scope.launch {
            val stamp = LicensingFacade.getInstance()?.getConfirmationStamp(PRODUCT_CODE)
            // A missing licensing facade and a missing confirmation stamp both count as
            // unlicensed.
            withContext(Dispatchers.EDT) { isLicensedFlag.set(stamp != null) }
        }
    }

    companion object {
        private const val PRODUCT_CODE = "RDPROFILER"
        /**
         * Created once with the companion; getLicenseCheckerInstance returns this one object.
         */
        private val instance = CheckLicense()

        fun getLicenseCheckerInstance() = instance
    }
}
