package com.jetbrains.dotTrace.controller

import com.jetbrains.rider.model.RdControllerProcessStatus

// A process of the profiling controller as its process list shows it.
data class ProcessModel(
    val name: String,
    val pid: Int,
    val rdStatus: RdControllerProcessStatus,
    val isProfiling: Boolean,
    val isAlive: Boolean,
    val critical: Boolean = false,
    val message: String = ""
)
