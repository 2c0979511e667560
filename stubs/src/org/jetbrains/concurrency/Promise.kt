// Stand-in for the Rider host: IntelliJ promises, resolved, rejected or cancelled once, with their handlers run then.
package org.jetbrains.concurrency

import kotlinx.coroutines.future.await
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

interface Promise<T> {
    fun <R> then(done: (T) -> R): Promise<R>
    fun <R> thenAsync(done: (T) -> Promise<R>): Promise<R>
    fun blockingGet(timeout: Int, timeUnit: TimeUnit): T?
    val isCancelled: Boolean
}

open class AsyncPromise<T> : Promise<T> {
    internal val future = CompletableFuture<T>()

    fun setResult(result: T) {
        future.complete(result)
    }

    fun setError(error: Throwable) {
        future.completeExceptionally(error)
    }

    fun cancel() {
        future.cancel(false)
    }

    override val isCancelled: Boolean get() = future.isCancelled

    override fun <R> then(done: (T) -> R): Promise<R> = thenAsync { resolvedPromise(done(it)) }

    /**
     * Here done must return a promise made by AsyncPromise. Any other kind gives a
     * ClassCastException that rejects next, while IntelliJ's thenAsync accepts any Promise.
     */
    override fun <R> thenAsync(done: (T) -> Promise<R>): Promise<R> {
        val next = AsyncPromise<R>()
        future.whenComplete { value, error ->
            when {
                future.isCancelled -> next.cancel()
                error != null -> next.setError(error)
                else -> try {
                    (done(value) as AsyncPromise<R>).future.whenComplete { r, e -> if (e == null) next.setResult(r) else next.future.completeExceptionally(e) }
                } catch (e: Throwable) {
                    next.setError(e)
                }
            }
        }
        return next
    }

    override fun blockingGet(timeout: Int, timeUnit: TimeUnit): T? = future.get(timeout.toLong(), timeUnit)
}

fun <T> resolvedPromise(value: T): Promise<T> = AsyncPromise<T>().apply { setResult(value) }

fun <T> cancelledPromise(): Promise<T> = AsyncPromise<T>().apply { cancel() }

suspend fun <T> Promise<T>.await(): T = (this as AsyncPromise<T>).future.await()
