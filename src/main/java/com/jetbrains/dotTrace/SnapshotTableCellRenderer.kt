/*
 * Renders one column of the snapshot table. It reads the row's snapshot from the same list the
 * table model uses, so the enabled and strikethrough state follow that snapshot rather than the
 * cell value.
 */
package com.jetbrains.dotTrace

import com.jetbrains.rider.model.DotTraceSnapshotListItem
import java.awt.Component
import java.awt.font.TextAttribute
import javax.swing.JTable
import javax.swing.table.DefaultTableCellRenderer

// Renders a cell of the snapshot list as its column says.
class SnapshotTableCellRenderer(
    private val snapshots: List<DotTraceSnapshotListItem>,
    private val column: RiderDotTraceSnapshotListPanel.Column
) : DefaultTableCellRenderer() {
    init {
        column.setUp(this)
    }

    override fun getTableCellRendererComponent(table: JTable?, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, col: Int): Component {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col)
        val snapshot = snapshots[row]
        // A Boolean shows trueText and trueIcon or nothing, replacing what super set from it;
        // other values keep super's text and icon.
        if (value is Boolean) {
            text = if (value) column.trueText else ""
            icon = if (value) column.trueIcon else null
        }
        isEnabled = column.isEnabled(snapshot)
        font = font.deriveFont(mapOf(TextAttribute.STRIKETHROUGH to column.isStruckOut(snapshot)))
        return this
    }
}
