/*
 * Function object that returns a snapshot list item's fileDoesNotExist flag. The flag is kept when
 * decryptString with this file's key gives null and negated when it gives a value; for example, an
 * existing file with a non-null result gives true.
 */
package com.jetbrains.dotTrace

import com.jetbrains.rider.model.DotTraceSnapshotListItem

internal object RiderDotTraceSnapshotListPanelCompanionProfilingTypeClosure : (DotTraceSnapshotListItem) -> Boolean {
    override fun invoke(it: DotTraceSnapshotListItem): Boolean {
        val key = 1256241019287L
        val marker = decryptString<String>(-5058948047047412056L, key)
        try {
            var fileDoesNotExist = it.fileDoesNotExist
            // A present marker string inverts the flag
            if (marker != null) {
                fileDoesNotExist = !fileDoesNotExist
            }
            return fileDoesNotExist
        } catch (e: IllegalStateException) {
            // An IllegalStateException is not passed on as it is; it is rethrown as the result of
            // wrapException with the same key.
            throw wrapException(e, -5100996909844938081L, key)
        }
    }
}
