/*
 * Builds the list of processes offered for profiler attach and passes it to a popup builder on the
 * UI context. Invoking the closure reads the solution's attach configurations into a map keyed by
 * id, asks the owning action for attachable processes, and wraps each one in a ProcessEntry that
 * holds that map. When native processes are shown, the list is sorted and group headers are set on
 * the first native entry and the first managed entry. The companion holds a string table that is
 * unpacked once at class load and decoded lazily; it supplies the resource keys for those headers.
 */
package com.jetbrains.dotProfiler.actions.attach

import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.withUiContext
import com.intellij.openapi.ui.popup.ListSeparator
import com.intellij.ui.components.JBCheckBox
import com.jetbrains.dotTrace.DotTraceBundle
import com.jetbrains.rd.ui.bedsl.extensions.valueOrEmpty
import com.jetbrains.rider.model.dotProfilingConfigurationsHost
import com.jetbrains.rider.projectView.solution
import kotlinx.coroutines.CoroutineScope

/**
 * Implements a suspend function type, so an instance can be passed wherever a suspending block
 * taking a CoroutineScope is expected.
 */
internal class AttachProfileActionBaseShowPopupClosure(
    private val project: Project,
    private val owner: AttachProfileActionBase,
    private val showNative: Boolean,
    private val showNativeCheckbox: JBCheckBox,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // associateBy keeps the last configuration when two configurations share an id.
        val configurationsMap = project.solution.dotProfilingConfigurationsHost.allAttachConfigurations
            .valueOrEmpty()
            .associateBy { it.id }

        val allProcesses = owner.getProcessesForAttach(project, showNative).map {
            ProcessEntry(it, project, configurationsMap)
        }

        // When showNative is false, the owner's order is kept and no separators are set.
        val attachChoices = if (showNative) {
            val sorted = allProcesses.sortedWith(
                AttachProfileActionBaseShowPopupInvokeSuspendLambdaInlinedSortedByDescendingClosure1x6x1()
            )
            // indexOfFirst returns -1 when no entry matches, so the checks below skip a group that
            // is absent. With only managed processes, for example, only the managed header
            // appears.
            val firstNativeIndex = sorted.indexOfFirst { it.isNative() }
            val firstManagedIndex = sorted.indexOfFirst { !it.isNative() }
            if (firstNativeIndex >= 0) sorted[firstNativeIndex].separatorAbove =
                ListSeparator(DotTraceBundle.message(decryptString(1460906220 + 8787, -1460906220 - 2521, STRING_KEY.toInt())))
            if (firstManagedIndex >= 0) sorted[firstManagedIndex].separatorAbove =
                ListSeparator(DotTraceBundle.message(decryptString(1460906220 + 8786, -1460906220 - -2695, STRING_KEY.toInt())))
            sorted
        } else {
            allProcesses
        }

        // The entries are built outside the UI context, and only the popup step runs on it.
        withUiContext {
            AttachProfileActionBaseShowPopupClosure1x1(attachChoices, project, showNativeCheckbox).invoke(this)
        }
    }

    private companion object {
        private const val STRING_KEY = 9398849369992L
        private val chunkKeys = intArrayOf(80, 45, 33, 76, 45, 69, 73)
        /**
         * Both tables have three slots. init fills encryptedStrings, and decryptString fills
         * decryptedStrings the first time each slot is used.
         */
        private val encryptedStrings: Array<String?> = arrayOfNulls(3)
        private val decryptedStrings: Array<String?> = arrayOfNulls(3)

        // Unpacks the length-prefixed string table
        init {
            val packed = "u\u00041\u0093\u008f\u00a3oO\u0007\u00cb\u00b2\u00bf\u00ef\u00ac\u0014\"\u0018\u00a0\u0003\u00e5 b\u00dfA\u00cf\u0019\u00970\u0006\u00a6\u00e2\u0083\u00c4\u000dM.b\u00ba7(o\u009er\u00c0\u00e7\u00c9b\u0002\u00a6b\u0086\u008ai\u000a\u00c4\u00f6\u0002:@\u00b6H\u0008\u00d2\u000cn\u00b3\u00a3\u001c\u0088k:C\u0081\u0014mC\u00de\u008cf\u000a"
            var count = 0
            // The first chunk length comes from this literal. Every later length is read from the
            // char right after the previous chunk.
            var chunkLength = '\''.code
            // Starting at -1 lets the increment place the first chunk at 0, while on later passes
            // the same increment skips the length char. For example, the first chunk spans 0 until
            // 39, offset becomes 39, the char there gives the next length, and the next chunk
            // starts at 40.
            var offset = -1
            while (true) {
                offset++
                val chars = packed.substring(offset, offset + chunkLength).toCharArray()
                for (index in chars.indices) {
                    // Each char is XORed with 9 and with a key chosen by its position modulo 7, so
                    // position 0 uses 9 xor 80, which is 89.
                    chars[index] = (chars[index].code xor (9 xor chunkKeys[index % 7])).toChar()
                }
                encryptedStrings[count++] = String(chars).intern()
                offset += chunkLength
                // The loop ends once a chunk reaches the end of the packed text.
                if (offset >= packed.length) break
                chunkLength = packed[offset].code
            }
        }

        // Decrypts one entry of the string table and caches the result
        private fun decryptString(index: Int, seed: Int, key: Int): String {
            // The resulting slot must fall below 3, because the tables have three entries.
            val slot = (index xor key xor 0x3cb7) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The first stored char, masked to a byte, selects a shift from keyTable, and both
                // running keys are lowered by that shift.
                val shift = keyTable[chars[0].code and 0xff]
                val mixed = seed xor key
                // The low byte of seed xor key seeds the even positions and the next byte seeds
                // the odd ones. A negative difference wraps into 0..255, so 16 minus 32 gives 240.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) evenKey += 256
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) oddKey += 256
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        // Each key is rotated right by 3 within a byte and then mixed with the
                        // char just decoded, so 0x81 rotates to 0x30 before the XOR. Even and odd
                        // positions keep separate key chains.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // Caching the result here means later calls for the same slot skip the decoding.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }

        /**
         * A 256-entry table indexed by the low byte of the first char. It is declared after the
         * init block and is read only by decryptString.
         */
        private val keyTable = intArrayOf(
            0xc5, 0x7a, 0x3c, 0x7e, 0x8f, 0xe4, 0x5e, 0x67, 0x4f, 0xf9, 0x46, 0xa9, 0x85, 0x54, 0xf3, 0xba,
            0x2d, 0xfa, 0xe3, 0xb1, 0xb0, 0xcd, 0x43, 0x6d, 0x28, 0x42, 0x0f, 0xe9, 0x18, 0x39, 0xaf, 0x52,
            0xd1, 0x4c, 0xcf, 0x77, 0xf1, 0xad, 0x2b, 0xf5, 0x92, 0xa4, 0x17, 0x51, 0x6b, 0xe5, 0x3d, 0xb7,
            0x94, 0x9b, 0x32, 0xc4, 0x8b, 0xec, 0xc1, 0x38, 0xf6, 0x5d, 0x0e, 0x65, 0x9f, 0x61, 0xbe, 0x81,
            0x75, 0x0a, 0x86, 0xf0, 0x9e, 0xb5, 0xab, 0x90, 0x21, 0xd9, 0xf4, 0xd3, 0x24, 0x63, 0x2a, 0xd8,
            0xfd, 0x35, 0xb4, 0xda, 0xbb, 0xb6, 0x99, 0xed, 0x78, 0x47, 0x4b, 0xee, 0x7b, 0xea, 0xfb, 0xc7,
            0xa1, 0x40, 0xca, 0x4e, 0x8c, 0x41, 0x1d, 0x00, 0xe7, 0x0c, 0x1a, 0x34, 0x93, 0x13, 0x91, 0x49,
            0x60, 0x2c, 0x96, 0x68, 0x2e, 0xa0, 0x3b, 0x33, 0x27, 0xe1, 0xbc, 0xeb, 0x1f, 0xac, 0xfe, 0xdf,
            0x6c, 0x70, 0xcb, 0x55, 0xef, 0x3f, 0xc8, 0x12, 0x26, 0xa7, 0x04, 0xa8, 0x50, 0x8a, 0x56, 0xb2,
            0x87, 0x22, 0xdb, 0x4d, 0xd5, 0x66, 0xe0, 0x29, 0x58, 0xc0, 0x5b, 0x76, 0x2f, 0x07, 0x89, 0x06,
            0x57, 0x3a, 0x45, 0x03, 0xc6, 0xb8, 0xd7, 0x7d, 0xfc, 0xa5, 0x72, 0xc3, 0x6f, 0x7f, 0x16, 0x71,
            0x79, 0x9d, 0x48, 0x1b, 0x80, 0x08, 0x44, 0x9c, 0x6e, 0xe8, 0x23, 0x62, 0x09, 0x5c, 0x5f, 0xf7,
            0x98, 0xa3, 0x25, 0xd6, 0x15, 0x8d, 0x0d, 0xf2, 0x01, 0xc2, 0xde, 0x20, 0x0b, 0x9a, 0xd4, 0x73,
            0xd2, 0x19, 0x83, 0xa6, 0xae, 0x53, 0xd0, 0x4a, 0xbd, 0x1e, 0x64, 0x82, 0xb3, 0xf8, 0x59, 0x14,
            0x6a, 0xa2, 0x30, 0x37, 0xdd, 0x10, 0x36, 0xdc, 0x88, 0x31, 0xe2, 0xaa, 0x95, 0x84, 0x5a, 0x97,
            0x74, 0x02, 0x7c, 0xb9, 0xbf, 0xff, 0x1c, 0x8e, 0x3e, 0xcc, 0xe6, 0xce, 0x05, 0x11, 0xc9, 0x69
        )
    }
}
