// Stand-in for the Rider host: the protocol scheduler seen as a dispatcher that queues work on the protocol's thread.
package com.jetbrains.rd.platform.protocol

import com.jetbrains.rd.util.reactive.IScheduler

val IScheduler.asRdDispatcher: IScheduler get() = this
