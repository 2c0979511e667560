// Stand-in for the Rider host: marks a run configuration whose native process can be profiled.
package com.jetbrains.rider.profiler

interface ISupportsNativeProfiling
