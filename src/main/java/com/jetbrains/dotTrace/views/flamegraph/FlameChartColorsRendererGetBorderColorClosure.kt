/*
 * Returns the search-focused border color from any flame chart color scheme passed in; being an
 * object, it holds no state.
 */
package com.jetbrains.dotTrace.views.flamegraph

import com.intellij.profiler.ui.flamechart.ColorType
import com.intellij.profiler.ui.flamechart.FlameChartColorScheme
import java.awt.Color

object FlameChartColorsRendererGetBorderColorClosure : (FlameChartColorScheme) -> Color? {
    override fun invoke(it: FlameChartColorScheme): Color? {
        return it.color(ColorType.SEARCH_FOCUSED_BORDER)
    }
}
