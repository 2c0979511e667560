package com.jetbrains.dotProfiler.actions.profile

import com.intellij.openapi.actionSystem.Presentation
import com.jetbrains.rider.model.ConfigurationView

// A button of the configurations editor that profiles with the configuration selected in it.
class ProfileButton(val presentation: Presentation, val onProfile: (ConfigurationView) -> Unit)
