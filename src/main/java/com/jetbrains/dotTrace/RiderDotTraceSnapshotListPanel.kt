/*
 * Shows a list of snapshots as a scrollable table whose whole shape comes from the shared columns
 * list. The table model takes each header and cell value from a Column, and each column gets its
 * own SnapshotTableCellRenderer bound to the same snapshot list. The columns live in the
 * companion, so every panel uses the same definitions with its own snapshots.
 */
package com.jetbrains.dotTrace

import com.jetbrains.rider.model.DotTraceSnapshotListItem
import icons.ReSharperIcons
import java.awt.BorderLayout
import javax.swing.Icon
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTable
import javax.swing.table.AbstractTableModel

// dotTrace's snapshots as a table, one column per Column below.
class RiderDotTraceSnapshotListPanel(snapshots: List<DotTraceSnapshotListItem>) : JPanel(BorderLayout()) {
    /**
     * A cell's value is columns[column].value(snapshots[row]). The model fires no change events,
     * so each cell shows the list as it is when that cell is asked for.
     */
    val table = JTable(object : AbstractTableModel() {
        override fun getRowCount() = snapshots.size
        override fun getColumnCount() = columns.size
        override fun getColumnName(column: Int) = columns[column].name
        override fun getValueAt(row: Int, column: Int) = columns[column].value(snapshots[row])
    })

    init {
        // Renderers are assigned by index, which relies on JTable having created one TableColumn
        // per model column, in the same order as columns.
        columns.forEachIndexed { index, column -> table.columnModel.getColumn(index).cellRenderer = SnapshotTableCellRenderer(snapshots, column) }
        add(JScrollPane(table))
    }

    // A column: its values, when they show enabled or struck out, what a true value shows, and how its renderer is set up.
    class Column(
        val name: String,
        val value: (DotTraceSnapshotListItem) -> Any,
        val isEnabled: (DotTraceSnapshotListItem) -> Boolean = { true },
        val isStruckOut: (DotTraceSnapshotListItem) -> Boolean = { false },
        val trueText: String = "",
        val trueIcon: Icon? = null,
        val setUp: (SnapshotTableCellRenderer) -> Unit = {}
    )

    /**
     * A column shows its trueText or trueIcon only when its value is a Boolean, which the renderer
     * checks. The columns with empty names have no header text.
     */
    companion object {
        val columns = listOf(
            Column("", RiderDotTraceSnapshotListPanelCompanionIconClosure, trueIcon = ReSharperIcons.DotProfiler.TemporarySnapshot),
            Column(DotTraceBundle.message("snapshot.column.application"), RiderDotTraceSnapshotListPanelCompanionApplicationClosure2,
                isEnabled = RiderDotTraceSnapshotListPanelCompanionApplicationClosure),
            Column(DotTraceBundle.message("snapshot.column.profiling.type"), RiderDotTraceSnapshotListPanelCompanionProfilingTypeClosure2,
                isStruckOut = RiderDotTraceSnapshotListPanelCompanionProfilingTypeClosure),
            Column(DotTraceBundle.message("snapshot.column.last.opened"), RiderDotTraceSnapshotListPanelCompanionLastOpenedClosure2,
                isStruckOut = RiderDotTraceSnapshotListPanelCompanionLastOpenedClosure),
            Column(DotTraceBundle.message("snapshot.column.size"), { it.size }, setUp = RiderDotTraceSnapshotListPanelCompanionSizeClosure),
            Column("", RiderDotTraceSnapshotListPanelCompanionFileDoesNotExistClosure, trueText = DotTraceBundle.message("snapshot.file.missing")),
            Column("", RiderDotTraceSnapshotListPanelCompanionFreeSpaceClosure)
        )
    }
}
