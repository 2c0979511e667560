/*
 * Holds two call sites, one for each helper below. Each site is bound on first use by
 * DynamicCallLinker.bootstrap and reused afterwards, and the helpers invoke the site's target with
 * exact method types.
 */
package com.jetbrains.dotTrace

import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType
import java.util.concurrent.atomic.AtomicReferenceArray

// The linked call sites of the snapshot list closures, bound through DynamicCallLinker.bootstrap on first use.
private val sites = AtomicReferenceArray<CallSite>(2)

private fun site(cell: Int, name: String, type: MethodType): MethodHandle = (sites[cell] ?: run {
    // Racing first calls may each bootstrap a site, but compareAndSet keeps only the first, and
    // every caller reads back the stored one.
    sites.compareAndSet(cell, null, DynamicCallLinker.bootstrap(MethodHandles.lookup(), name, type))
    sites[cell]
}).target

@Suppress("UNCHECKED_CAST")
internal fun <T> decryptString(p0: Long, p1: Long): T? =
    site(0, "\u00c3", MethodType.methodType(String::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)).invokeExact(p0, p1) as String? as T?

internal fun wrapException(p0: Any?, p1: Long, p2: Long): IllegalStateException =
    site(1, "\u00c3", MethodType.methodType(IllegalStateException::class.java, Any::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType))
        .invokeExact(p0, p1, p2) as IllegalStateException
