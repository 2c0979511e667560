/*
 * Singleton function object that tests a snapshot list item, returning true exactly when its
 * fileDoesNotExist flag is false.
 */
package com.jetbrains.dotTrace

import com.jetbrains.rider.model.DotTraceSnapshotListItem

internal object RiderDotTraceSnapshotListPanelCompanionApplicationClosure : (DotTraceSnapshotListItem) -> Boolean {
  public override fun invoke(item: DotTraceSnapshotListItem): Boolean {
    return !item.fileDoesNotExist
  }
}
