/*
 * compare(a, b) is compareValues(!b.isNative(), !a.isNative()). For a managed a and a native b
 * this is compareValues(false, true) = -1, so a comes first.
 */
package com.jetbrains.dotProfiler.actions.attach

// Managed processes go before native ones.
internal class AttachProfileActionBaseShowPopupInvokeSuspendLambdaInlinedSortedByDescendingClosure1x6x1 : Comparator<ProcessEntry> {
    override fun compare(a: ProcessEntry, b: ProcessEntry): Int = compareValues(!b.isNative(), !a.isNative())
}
