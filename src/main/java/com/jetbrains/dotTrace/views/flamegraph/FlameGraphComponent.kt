package com.jetbrains.dotTrace.views.flamegraph

import com.intellij.profiler.ui.flamechart.FlameChartColorScheme
import com.intellij.profiler.ui.flamegraph.FlameGraphPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.FlameGraphTree
import java.awt.BorderLayout
import javax.swing.JPanel

// Shows the back end's flame graph tree; each update of its nodes reaches the panel as a new model.
class FlameGraphComponent(lifetime: Lifetime, tree: FlameGraphTree, colorScheme: FlameChartColorScheme) : JPanel(BorderLayout()) {
    val panel = FlameGraphPanel<FlameGraphViewNode>(colorScheme)

    init {
        panel.addModelListener(FlameGraphComponentModelListenerClosure2x1(tree))
        // Every change of nodes replaces the whole model. Ids are kept, so the renderer's id
        // checks against searchMatches and focusedNodeId still match the tree.
        tree.nodes.advise(lifetime) { nodes -> panel.updateModel(nodes.map { FlameGraphViewNode(it.id, it.name, it.value) }) }
        add(panel)
    }
}
