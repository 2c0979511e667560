/*
 * Function object that sets a SnapshotTableCellRenderer's horizontal alignment to right and
 * returns nothing.
 */
package com.jetbrains.dotTrace

import javax.swing.SwingConstants

internal object RiderDotTraceSnapshotListPanelCompanionSizeClosure : (SnapshotTableCellRenderer) -> Unit {
    override fun invoke(it: SnapshotTableCellRenderer) {
        it.horizontalAlignment = SwingConstants.RIGHT
    }
}
