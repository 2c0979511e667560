// Stand-in for the Rider host: the flame graph panel. Its model listeners hear of each model update before it is applied.
package com.intellij.profiler.ui.flamegraph

import com.intellij.profiler.ui.flamechart.FlameChartColorScheme
import com.intellij.profiler.ui.flamechart.FlameChartRenderer
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JPanel

interface FlameGraphModelListener<T> {
    fun beforeModelUpdated(panel: FlameGraphPanel<T>)
}

class FlameGraphPanel<T>(colorScheme: FlameChartColorScheme) : JPanel() {
    private val listeners = CopyOnWriteArrayList<FlameGraphModelListener<T>>()
    var renderer: FlameChartRenderer<T>? = null
    var nodes: List<T> = emptyList()
        private set

    fun addModelListener(listener: FlameGraphModelListener<T>) {
        listeners.add(listener)
    }

    fun updateModel(nodes: List<T>) {
        listeners.forEach { it.beforeModelUpdated(this) }
        this.nodes = nodes
        repaint()
    }
}
