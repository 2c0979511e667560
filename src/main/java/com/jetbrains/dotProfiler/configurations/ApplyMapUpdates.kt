/*
 * Applies a batch of run-configuration changes to a service's map, running as a suspend function
 * on a coroutine scope. Around those map steps it calls private top-level helpers that each link a
 * call site once through DynamicCallLinker.bootstrap. Each helper caches either the linked call
 * site or the linkage error in one slot of a shared nine-slot array, and later calls invoke the
 * cached target directly. Slot 1 holds the bootstrap handle, which every other slot needs before
 * it can link. When a map step throws IllegalStateException, a helper builds the exception that is
 * actually thrown.
 */
package com.jetbrains.dotProfiler.configurations

import com.intellij.execution.configurations.RunConfiguration
import com.jetbrains.dotTrace.DynamicCallLinker
import com.jetbrains.rider.model.OsAndRuntime
import kotlinx.coroutines.CoroutineScope
import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType
import java.lang.invoke.WrongMethodTypeException
import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.Pair

/**
 * Holds the pending additions, the keys to remove and the target service; the suspend-lambda
 * supertype lets an instance be passed wherever a coroutine block is expected.
 */
class ApplyMapUpdates(private val mapUpdates: List<Pair<RunConfiguration, OsAndRuntime>>,
                      private val keysToRemove: Set<RunConfiguration>,
                      private val service: RunConfigurationToOsAndRuntimeCacheService) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope is ignored, and applyUpdates runs synchronously inside the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) = applyUpdates()

    // Puts the new entries into the service map, then drops the removed keys.
    fun applyUpdates() {
        // This same value is the last argument of every helper call in this method.
        val key = 133682256532417L
        // The returned String is discarded, but the call links slot 0 on first use, so a cached
        // linkage error is thrown here before the map changes.
        decryptString(-3198022281488550378L, key)
        // Additions run before removals, so a configuration in both mapUpdates and keysToRemove
        // ends up absent; with duplicate keys in mapUpdates, the later pair wins.
        mapUpdates.forEach {
            try {
                service.map[it.first] = it.second
            } catch (exception: IllegalStateException) {
                // The helper returns the exception rather than throwing it, hence the throw;
                // entries already written stay in the map.
                throw wrapMapFailure(exception, -3224183048590559587L, key)
            }
        }

        keysToRemove.forEach {
            try {
                service.map.remove(it)
            } catch (exception: IllegalStateException) {
                throw wrapRemoveFailure(exception, -3224183048590559587L, key)
            }
        }
        try {
            val probe = probeFlag(-3199544492453499624L, key)
            // Only a result of exactly 0 leads to recordProbe, called with an empty string; any
            // other value skips it.
            if (probe == 0) {
                recordProbe("", -3197841770324843548L, key)
            }
        } catch (exception: IllegalStateException) {
            throw wrapFinalFailure(exception, -3224183048590559587L, key)
        }
    }
}

// Cached result of linking a dynamic call site.
 private class LinkageCell(private val value: Any?, private val error: LinkageError?) {
    /**
     * A stored error is rethrown on every call, so a slot whose linking failed is never linked
     * again.
     */
    fun get(): Any? = if (error != null) throw error else value

     companion object {
         /**
          * Slot 1 holds the bootstrap handle; slot 0 belongs to decryptString and slots 2 to 8 to
          * the helpers below, in the order they appear.
          */
         val cells = AtomicReferenceArray<LinkageCell>(9)
         /**
          * arguments[2] is the expected MethodType. The bootstrap result must be a CallSite whose
          * target has exactly that type. Errors pass through unchanged, and any other throwable is
          * wrapped in BootstrapMethodError.
          */
         fun site(bootstrap: MethodHandle, vararg arguments: Any): Any? =
             try {
                 val produced = bootstrap.invokeWithArguments(*arguments)
                 (produced as? CallSite ?: throw ClassCastException())
                     .also {
                         if (it.target.type() != arguments[2]) throw WrongMethodTypeException()
                     }
             } catch (error: Error) {
                 throw error
             } catch (thrown: Throwable) {
                 throw BootstrapMethodError(thrown)
             }

         fun constant(bootstrap: MethodHandle, vararg arguments: Any?): Any? = try {
             // The bootstrap is accepted only if it has at least two parameters and the first is a
             // Lookup; the identity handle for the class in arguments[2] then casts the result to
             // that class.
             if (bootstrap.type().parameterCount() >= 2 &&
                 bootstrap.type().parameterType(0) == MethodHandles.Lookup::class.java)
                 MethodHandles.identity(arguments[2] as Class<*>)
                     .invoke(bootstrap.invokeWithArguments(*arguments))
             else throw BootstrapMethodError()
         } catch (error: Error) {
             throw error
         } catch (thrown: Throwable) {
             throw BootstrapMethodError(thrown)
         }

         /**
          * A LinkageError cause is reused as it stands. Otherwise IllegalAccessException maps to
          * IllegalAccessError, NoSuchMethodException to NoSuchMethodError, NoSuchFieldException to
          * NoSuchFieldError and anything else to IncompatibleClassChangeError.
          */
         fun failure(thrown: ReflectiveOperationException) = (thrown.cause as? LinkageError)
             ?: (IncompatibleClassChangeError(thrown.message) as LinkageError).let {
                 when(thrown) {
                     is IllegalAccessException -> IllegalAccessError(thrown.message)
                     is NoSuchMethodException -> NoSuchMethodError(thrown.message)
                     is NoSuchFieldException -> NoSuchFieldError(thrown.message)
                     else -> it
                 }
             }
              .also {
                 it.initCause (thrown.cause ?: thrown)
             }

         /**
          * compareAndSet stores only into an empty slot, so when two threads race, both get back
          * the first cell stored.
          */
         fun keep(i: Int, value: Any?, error: LinkageError?) =
             cells.compareAndSet(i, null, LinkageCell(value, error)).run { cells[i] }
     }
 }

internal fun unwrap(e: IllegalStateException) = e

// Looks up the bootstrap method once and caches it.
private fun bootstrapHandle(): MethodHandle = LinkageCell.cells[1].let { it ?: try {
    // The static method is looked up with the (Lookup, String, MethodType) to CallSite shape from
    // bootstrapType.
    LinkageCell.keep(1, MethodHandles.lookup().findStatic(DynamicCallLinker::class.java, "bootstrap", bootstrapType()), null)
} catch (error: ReflectiveOperationException) {
    LinkageCell.keep(1, null, LinkageCell.failure(error))
} catch (error: LinkageError) {
    LinkageCell.keep(1, null, error)
} }!!.get() as MethodHandle

/**
 * Every helper below follows this pattern: read the slot, link it through site if it is empty,
 * keep the call site or the error, then call invokeExact on the target. invokeExact needs the
 * exact (long, long) to String type.
 */
private fun decryptString(p0: Long, p1: Long): String = LinkageCell.cells[0].let { current ->
    current ?: try {
        LinkageCell.keep(0, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "\u00c3", stringType()), null)
    } catch (error: LinkageError) {
        LinkageCell.keep(0, null, error)
    }
}!!.get().let { (it as CallSite).target }.invokeExact(p0, p1) as String

/**
 * Links against failureType, so the target takes (Object, long, long) and returns
 * IllegalStateException.
 */
private fun wrapInitFailure(p0: Any?, p1: Long, p2: Long): IllegalStateException = LinkageCell.cells[2].let { it ?: try {
    LinkageCell.keep(2, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "\u00c3", failureType()), null)
} catch (error: LinkageError) {
    LinkageCell.keep(2, null, error)
} }!!.get().let { (it as CallSite).target }.invokeExact(p0, p1, p2) as IllegalStateException

private fun rethrowFailure(p0: Any?, p1: Long, p2: Long): IllegalStateException = LinkageCell.cells[3].let { it ?: try {
    LinkageCell.keep(3, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "\u00c3", failureType()), null)
} catch (error: LinkageError) {
    LinkageCell.keep(3, null, error)
} }!!.get().let { (it as CallSite).target }.invokeExact(p0, p1, p2) as IllegalStateException

private fun wrapMapFailure(p0: Any?, p1: Long, p2: Long): IllegalStateException = LinkageCell.cells[4].let { it ?: try {
    LinkageCell.keep(4,
        LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "\u00c3", failureType()), null)
} catch (error: LinkageError) {
    LinkageCell.keep(4, null, error)
} }!!.get().let { (it as CallSite).target }.invokeExact(p0, p1, p2) as IllegalStateException

private fun wrapRemoveFailure(p0: Any?, p1: Long, p2: Long): IllegalStateException = LinkageCell.cells[5].let { it ?: try {
    LinkageCell.keep(5, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "\u00c3", failureType()), null)
} catch (error: LinkageError) {
    LinkageCell.keep(5, null, error)
} }!!.get().let { (it as CallSite).target }.invokeExact(p0, p1, p2) as IllegalStateException

/**
 * Unlike the other helpers, this one passes a different name string and links against intType.
 */
private fun probeFlag(p0: Long, p1: Long): Int = LinkageCell.cells[6].let { it ?: try {
    LinkageCell.keep(6, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "\u00e6", intType()), null)
} catch (error: LinkageError) {
    LinkageCell.keep(6, null, error)
} }!!.get().let { (it as CallSite).target }.invokeExact(p0, p1) as Int


/**
 * The target returns void, so nothing is cast or returned.
 */
private fun recordProbe(p0: Any?, p1: Long, p2: Long) {
    LinkageCell.cells[7].let { it ?: try {
        LinkageCell.keep(7, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "\u00c3", voidType()), null)
    } catch (error: LinkageError) {
        LinkageCell.keep(7, null, error)
    } }!!.get().let { (it as CallSite).target }.invokeExact(p0, p1, p2)
}

private fun wrapFinalFailure(p0: Any?, p1: Long, p2: Long): IllegalStateException = LinkageCell.cells[8].let { it ?:  try {
    LinkageCell.keep(8, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "\u00c3", failureType()), null)
} catch (error: LinkageError) {
    LinkageCell.keep(8, null, error)
} }!!.get().let { (it as CallSite).target }.invokeExact(p0, p1, p2) as IllegalStateException

/**
 * This is the usual invokedynamic bootstrap shape: lookup, name and type in, CallSite out.
 */
private fun bootstrapType(): MethodType =
    MethodType.methodType(CallSite::class.java,
        arrayOf(MethodHandles.Lookup::class.java, String::class.java, MethodType::class.java))

private fun stringType(): MethodType =
    MethodType.methodType(String::class.java, arrayOf(Long::class.javaPrimitiveType, Long::class.javaPrimitiveType))

/**
 * The helpers' parameters must match this type exactly, or invokeExact throws
 * WrongMethodTypeException.
 */
private fun failureType(): MethodType =
    MethodType.methodType(IllegalStateException::class.java,
        arrayOf<Class<*>?>(
            Any::class.java,
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType))

private fun intType(): MethodType =
    MethodType.methodType(Int::class.javaPrimitiveType, arrayOf(Long::class.javaPrimitiveType, Long::class.javaPrimitiveType))

/**
 * Void.TYPE is the primitive void return type, which matches recordProbe's Unit result.
 */
private fun voidType(): MethodType =
    MethodType.methodType(Void.TYPE,
        arrayOf<Class<*>?>(
            Any::class.java,
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType))
