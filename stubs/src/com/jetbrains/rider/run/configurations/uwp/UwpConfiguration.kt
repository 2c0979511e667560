// Stand-in for the Rider host: the run configuration of a Universal Windows Platform app.
package com.jetbrains.rider.run.configurations.uwp

import com.intellij.openapi.project.Project
import com.jetbrains.rider.run.configurations.RiderRunConfiguration

class UwpConfiguration(project: Project, name: String) : RiderRunConfiguration(project, name)
