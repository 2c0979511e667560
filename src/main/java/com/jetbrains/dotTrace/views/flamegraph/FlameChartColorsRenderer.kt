/*
 * Picks flame chart colours from the given scheme by ColorType. It reads the tree's search matches
 * and focused node at each call, so nothing is cached here.
 */
package com.jetbrains.dotTrace.views.flamegraph

import com.intellij.profiler.ui.flamechart.ColorType
import com.intellij.profiler.ui.flamechart.FlameChartColorScheme
import com.intellij.profiler.ui.flamechart.FlameChartRenderer
import com.jetbrains.rider.model.FlameGraphTree
import java.awt.Color
import java.awt.Graphics2D
import java.awt.Rectangle

// Colours the nodes of the tree from the scheme: search matches stand out, the focused node gets a border.
class FlameChartColorsRenderer(private val tree: FlameGraphTree) : FlameChartRenderer<FlameGraphViewNode> {
    override fun getBackgroundColor(node: FlameGraphViewNode, scheme: FlameChartColorScheme): Color? {
        // Membership in searchMatches selects the type here, and the same test in paintText keeps
        // a matched node's text colour paired with its background.
        val backgroundType = if (node.id in tree.searchMatches.value) ColorType.SEARCH_MATCH_BACKGROUND else ColorType.NODE_BACKGROUND
        return FlameChartColorsRendererGetBackgroundColorClosure(backgroundType)(scheme)
    }

    override fun getBorderColor(node: FlameGraphViewNode, scheme: FlameChartColorScheme): Color? =
        if (node.id == tree.focusedNodeId.value) FlameChartColorsRendererGetBorderColorClosure(scheme) else null

    override fun paintText(g: Graphics2D, node: FlameGraphViewNode, bounds: Rectangle, scheme: FlameChartColorScheme) {
        val foregroundType = if (node.id in tree.searchMatches.value) ColorType.SEARCH_MATCH_TEXT else ColorType.NODE_TEXT
        g.color = FlameChartColorsRendererPaintTextClosure(foregroundType)(scheme)
        // The label starts 2 pixels in and sits 4 pixels above the bottom edge. For example, a
        // 0,0,100,20 rectangle puts the baseline at (2, 16).
        g.drawString(node.name, bounds.x + 2, bounds.y + bounds.height - 4)
    }
}
