// Stand-in for the Rider host: the rd protocol a model is bound to, its scheduler, and calls to the back end.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.adviseOnce
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.Executors

interface IProtocol {
    val scheduler: IScheduler
}

interface IRdDynamic {
    val protocol: IProtocol?
}

open class RdBindableBase : IRdDynamic {
    override var protocol: IProtocol? = null
}

val IRdDynamic.protocolOrThrow: IProtocol get() = protocol ?: throw IllegalStateException("$this is not bound to a protocol")

class Protocol(override val scheduler: IScheduler) : IProtocol

// Runs queued actions one after another on its own thread, as the protocol's thread does.
class SingleThreadScheduler(name: String) : IScheduler {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, name).apply { isDaemon = true } }
    override fun queue(action: () -> Unit) = executor.execute(action)
}

sealed class RdTaskResult<out T> {
    class Success<out T>(val value: T) : RdTaskResult<T>()
    class Cancelled : RdTaskResult<Nothing>()
    class Fault(val error: Throwable) : RdTaskResult<Nothing>()
}

interface IRdTask<T> {
    val result: IOptPropertyView<RdTaskResult<T>>
}

interface IRdCall<in TReq, TRes> {
    fun start(lifetime: Lifetime, request: TReq): IRdTask<TRes>
}

// The back end answers a call with the handler it set; a thrown exception comes back as a fault.
class RdCall<TReq, TRes> : IRdCall<TReq, TRes> {
    private var handler: ((TReq) -> TRes)? = null

    fun set(handler: (TReq) -> TRes) {
        this.handler = handler
    }

    /**
     * Runs the handler at once on the caller's thread, so the result is set before start returns;
     * a real rd call answers later.
     */
    override fun start(lifetime: Lifetime, request: TReq): IRdTask<TRes> {
        val result = OptProperty<RdTaskResult<TRes>>()
        if (lifetime.isAlive) result.set(try {
            RdTaskResult.Success((handler ?: throw IllegalStateException("No handler for the call"))(request))
        } catch (e: Exception) {
            RdTaskResult.Fault(e)
        })
        else result.set(RdTaskResult.Cancelled())
        return object : IRdTask<TRes> {
            override val result = result
        }
    }
}

suspend fun <TReq, TRes> IRdCall<TReq, TRes>.startSuspending(lifetime: Lifetime, request: TReq): TRes {
    val answer = CompletableDeferred<TRes>()
    start(lifetime, request).result.adviseOnce(lifetime) {
        when (it) {
            is RdTaskResult.Success -> answer.complete(it.value)
            is RdTaskResult.Fault -> answer.completeExceptionally(it.error)
            is RdTaskResult.Cancelled -> answer.cancel()
        }
    }
    return answer.await()
}
