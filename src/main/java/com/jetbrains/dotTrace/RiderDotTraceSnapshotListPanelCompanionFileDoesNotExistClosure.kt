/*
 * Singleton function object returning a snapshot list item's fileDoesNotExist flag, typed as Any,
 * so callers get a boxed Boolean.
 */
package com.jetbrains.dotTrace

import com.jetbrains.rider.model.DotTraceSnapshotListItem

internal object RiderDotTraceSnapshotListPanelCompanionFileDoesNotExistClosure : (DotTraceSnapshotListItem) -> Any {
  public override fun invoke(item: DotTraceSnapshotListItem): Any {
    return item.fileDoesNotExist
  }
}
