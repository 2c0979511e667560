/*
 * Function object that maps a snapshot list item to its dateString text, unchanged.
 */
package com.jetbrains.dotTrace

import com.jetbrains.rider.model.DotTraceSnapshotListItem

internal object RiderDotTraceSnapshotListPanelCompanionLastOpenedClosure2 : (DotTraceSnapshotListItem) -> String {
    override fun invoke(it: DotTraceSnapshotListItem) = it.dateString
}
