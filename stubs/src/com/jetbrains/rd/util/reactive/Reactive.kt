// Stand-in for the Rider host: rd reactive primitives. Signals fire to their advisers, properties notify on change.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CopyOnWriteArrayList

interface ISource<T> {
    fun advise(lifetime: Lifetime, handler: (T) -> Unit)
}

interface IScheduler {
    fun queue(action: () -> Unit)
}

open class Signal<T> : ISource<T> {
    private val handlers = CopyOnWriteArrayList<(T) -> Unit>()

    override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
        if (!lifetime.isAlive) return
        handlers.add(handler)
        lifetime.onTermination { handlers.remove(handler) }
    }

    fun fire(value: T) = handlers.forEach { it(value) }
}

interface IOptPropertyView<T : Any> : ISource<T> {
    val valueOrNull: T?
}

interface IPropertyView<T> : ISource<T> {
    val change: ISource<T>
}

interface IProperty<T> : IPropertyView<T>

// Advising a property calls the handler with the current value at once, then on every change.
class Property<T>(initial: T) : IProperty<T> {
    override val change = Signal<T>()
    @Volatile
    var value: T = initial
        set(newValue) {
            if (field == newValue) return
            field = newValue
            change.fire(newValue)
        }

    fun set(newValue: T) {
        value = newValue
    }

    override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
        change.advise(lifetime, handler)
        if (lifetime.isAlive) handler(value)
    }
}

// A property that may have no value yet: advisers hear of it once it has one.
class OptProperty<T : Any> : IOptPropertyView<T> {
    val change = Signal<T>()
    @Volatile
    override var valueOrNull: T? = null
        private set

    fun set(newValue: T) {
        if (valueOrNull == newValue) return
        valueOrNull = newValue
        change.fire(newValue)
    }

    override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
        change.advise(lifetime, handler)
        valueOrNull?.let { if (lifetime.isAlive) handler(it) }
    }
}

val IOptPropertyView<Boolean>.hasTrueValue: Boolean get() = valueOrNull == true

fun <T> ISource<T>.adviseUntil(lifetime: Lifetime, handler: (T) -> Boolean) {
    val nested = lifetime.createNested()
    advise(nested) { if (nested.isAlive && handler(it)) nested.terminate() }
}

fun <T> ISource<T>.adviseOnce(lifetime: Lifetime, handler: (T) -> Unit) = adviseUntil(lifetime) { handler(it); true }
