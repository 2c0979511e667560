package com.jetbrains.dotTrace.views.flamegraph

// A node of the flame graph as the panel shows it.
data class FlameGraphViewNode(val id: Int, val name: String, val value: Long)
