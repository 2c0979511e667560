/*
 * Listens to a flame graph panel's model and, before each update, installs a new
 * FlameChartColorsRenderer built from the FlameGraphTree captured at construction.
 */
package com.jetbrains.dotTrace.views.flamegraph

import com.intellij.profiler.ui.flamegraph.FlameGraphModelListener
import com.intellij.profiler.ui.flamegraph.FlameGraphPanel
import com.jetbrains.rider.model.FlameGraphTree

class FlameGraphComponentModelListenerClosure2x1(private val tree: FlameGraphTree) : FlameGraphModelListener<FlameGraphViewNode> {
    override fun beforeModelUpdated(panel: FlameGraphPanel<FlameGraphViewNode>) {
        panel.renderer = FlameChartColorsRenderer(tree)
    }
}
