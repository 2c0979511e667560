package com.jetbrains.dotProfiler

enum class IntegrationLevel { None, Full }

// The profilers run on x64 and arm64 builds of Windows, Linux and macOS; elsewhere Rider has no profiling integration.
object RiderDotProfilingService {
    /**
     * Read afresh on each access.
     */
    val availability: IntegrationLevel
        get() {
            val os = System.getProperty("os.name")
            val supportedOs = os.startsWith("Windows") || os.startsWith("Linux") || os.startsWith("Mac")
            // Accepts either name a JVM may report for x64 and for arm64.
            val supportedArch = System.getProperty("os.arch") in setOf("amd64", "x86_64", "aarch64", "arm64")
            return if (supportedOs && supportedArch) IntegrationLevel.Full else IntegrationLevel.None
        }
}
