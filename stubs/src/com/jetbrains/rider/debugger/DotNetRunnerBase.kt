// Stand-in for the Rider host: marks a runner of .NET processes.
package com.jetbrains.rider.debugger

interface DotNetRunnerBase
