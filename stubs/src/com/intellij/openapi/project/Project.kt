// Stand-in for the Rider host: an open project. It makes and keeps one service per class and ends its lifetime when disposed.
package com.intellij.openapi.project

import com.jetbrains.rd.util.lifetime.Lifetime

open class Project(name: String, val isDefault: Boolean = false) {
    private val services = HashMap<Class<*>, Any>()
    internal val disposeLifetime = Lifetime.Eternal.createNested()

    val isDisposed: Boolean get() = !disposeLifetime.isAlive

    /**
     * Builds any class on demand; the platform serves only registered services.
     */
    fun <T : Any> getService(serviceClass: Class<T>): T = synchronized(services) {
        serviceClass.cast(services[serviceClass] ?: createService(serviceClass).also { services[serviceClass] = it })
    }

    private fun <T : Any> createService(serviceClass: Class<T>): T {
        val withProject = serviceClass.declaredConstructors.firstOrNull { it.parameterTypes.contentEquals(arrayOf(Project::class.java)) }
        val constructor = withProject ?: serviceClass.getDeclaredConstructor()
        constructor.isAccessible = true
        return serviceClass.cast(if (withProject != null) constructor.newInstance(this) else constructor.newInstance())
    }

    fun dispose() = disposeLifetime.terminate()
}
