// Stand-in for the Rider host: the solution model of an open project.
package com.jetbrains.rider.projectView

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.Solution

val Project.solution: Solution get() = getService(Solution::class.java)
