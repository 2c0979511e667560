// Stand-in for the Rider host: rd lifetimes. A lifetime runs its terminations, newest first, when it ends.
package com.jetbrains.rd.util.lifetime

open class Lifetime internal constructor() {
    private val terminations = ArrayList<() -> Unit>()
    @Volatile
    var isAlive = true
        private set

    fun onTermination(action: () -> Unit) {
        synchronized(terminations) {
            if (isAlive) {
                terminations.add(action)
                return
            }
        }
        action()
    }

    fun createNested(): LifetimeDefinition = LifetimeDefinition().also { nested -> onTermination { nested.terminate() } }

    protected fun terminateAll() {
        val actions = synchronized(terminations) {
            if (!isAlive) return
            isAlive = false
            terminations.reversed().also { terminations.clear() }
        }
        actions.forEach { it() }
    }

    companion object {
        val Eternal: Lifetime = Lifetime()
    }
}

class LifetimeDefinition internal constructor() : Lifetime() {
    fun terminate() = terminateAll()
}
