/*
 * Singleton function object that ignores its snapshot list item and returns the same constant
 * string literal for every input.
 */
package com.jetbrains.dotTrace

import com.jetbrains.rider.model.DotTraceSnapshotListItem

internal object RiderDotTraceSnapshotListPanelCompanionFreeSpaceClosure : (DotTraceSnapshotListItem) -> Any {
  public override fun invoke(item: DotTraceSnapshotListItem): Any {
    return ""
  }
}
