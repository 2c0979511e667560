// Stand-in for the Rider host: the flame chart's colour scheme and the renderer that colours its nodes.
package com.intellij.profiler.ui.flamechart

import java.awt.Color
import java.awt.Graphics2D
import java.awt.Rectangle

enum class ColorType { NODE_BACKGROUND, SEARCH_MATCH_BACKGROUND, NODE_TEXT, SEARCH_MATCH_TEXT, SEARCH_FOCUSED_BORDER }

class FlameChartColorScheme(private val colors: Map<ColorType, Color>) {
    fun color(type: ColorType): Color? = colors[type]
}

interface FlameChartRenderer<T> {
    fun getBackgroundColor(node: T, scheme: FlameChartColorScheme): Color?
    fun getBorderColor(node: T, scheme: FlameChartColorScheme): Color?
    fun paintText(g: Graphics2D, node: T, bounds: Rectangle, scheme: FlameChartColorScheme)
}
