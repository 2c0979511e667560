/*
 * Function object that maps a snapshot list item to its snapshotType string, unchanged.
 */
package com.jetbrains.dotTrace

import com.jetbrains.rider.model.DotTraceSnapshotListItem

internal object RiderDotTraceSnapshotListPanelCompanionProfilingTypeClosure2 : (DotTraceSnapshotListItem) -> String {
    override fun invoke(it: DotTraceSnapshotListItem) = it.snapshotType
}
