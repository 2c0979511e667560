/*
 * Function object that turns a snapshot list item into a Boolean: the item's fileDoesNotExist
 * flag. The flag is returned as it is when decryptString gives null, and negated otherwise; for
 * example, a missing file with a null result gives true.
 */
package com.jetbrains.dotTrace

import com.jetbrains.rider.model.DotTraceSnapshotListItem

internal object RiderDotTraceSnapshotListPanelCompanionLastOpenedClosure : (DotTraceSnapshotListItem) -> Boolean {
    override fun invoke(it: DotTraceSnapshotListItem): Boolean {
        val key = 68419635454670L
        val marker = decryptString<String>(2491122347978305009L, key)
        try {
            var fileDoesNotExist = it.fileDoesNotExist
            // A present marker string inverts the flag
            if (marker != null) {
                fileDoesNotExist = !fileDoesNotExist
            }
            return fileDoesNotExist
        } catch (e: IllegalStateException) {
            // An IllegalStateException is rethrown as whatever wrapException builds from its own
            // number and the same key.
            throw wrapException(e, 2480445694663202540L, key)
        }
    }
}
