// Stand-in for the Rider host: the Mono runtime.
package com.jetbrains.rider.runtime.mono

import com.jetbrains.rider.runtime.DotNetRuntimeType

object MonoRuntimeType : DotNetRuntimeType()
