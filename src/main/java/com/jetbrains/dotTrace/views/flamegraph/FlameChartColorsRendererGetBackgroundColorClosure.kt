/*
 * Looks up a background color in whichever flame chart color scheme it is given, always using the
 * ColorType captured at construction.
 */
package com.jetbrains.dotTrace.views.flamegraph

import com.intellij.profiler.ui.flamechart.ColorType
import com.intellij.profiler.ui.flamechart.FlameChartColorScheme
import java.awt.Color

class FlameChartColorsRendererGetBackgroundColorClosure(private val backgroundType: ColorType) : (FlameChartColorScheme) -> Color? {
    override fun invoke(it: FlameChartColorScheme): Color? {
        return it.color(backgroundType)
    }
}
