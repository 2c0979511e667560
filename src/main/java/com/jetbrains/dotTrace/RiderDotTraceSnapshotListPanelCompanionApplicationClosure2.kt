/*
 * Singleton function object mapping a snapshot list item to its application string, returned
 * unchanged from the item's property.
 */
package com.jetbrains.dotTrace

import com.jetbrains.rider.model.DotTraceSnapshotListItem

internal object RiderDotTraceSnapshotListPanelCompanionApplicationClosure2 : (DotTraceSnapshotListItem) -> String {
  public override fun invoke(item: DotTraceSnapshotListItem): String {
    return item.application
  }
}
