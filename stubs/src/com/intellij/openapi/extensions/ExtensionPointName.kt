// Stand-in for the Rider host: an extension point lists what plug-ins registered for it.
package com.intellij.openapi.extensions

import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ExtensionPointName<T : Any>(val name: String) {
    @Suppress("UNCHECKED_CAST")
    private val registered get() = points.getOrPut(name) { CopyOnWriteArrayList() } as MutableList<T>

    val extensions: List<T> get() = registered.toList()

    fun registerExtension(extension: T, lifetime: Lifetime = Lifetime.Eternal) {
        registered.add(extension)
        lifetime.onTermination { registered.remove(extension) }
    }

    private companion object {
        val points = ConcurrentHashMap<String, MutableList<Any>>()
    }
}
