/*
 * Wraps a Swing component so it appears only after a license check passes. licensedContentWrapper
 * starts the check and returns a panel at once, then subscribes to the licensed flag under a
 * nested lifetime. While the flag is null it shows a loading view, and when it is false it shows a
 * no-license view. When it is true it shows the real content and ends the subscription. setContent
 * swaps the panel's single child, using a layout constraint that StringPool builds lazily and
 * caches.
 */
package com.jetbrains.dotTrace

import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.components.panels.NonOpaquePanel
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.dotProfiler.license.CheckLicense
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component
import javax.swing.JComponent

fun licensedContentWrapper(lifetime: Lifetime, content: JComponent): JComponent {
    val panel = NonOpaquePanel()
    // Ending this nested lifetime stops the subscription without ending the caller's lifetime, and
    // ending the caller's lifetime also ends it.
    val checkingForLicenseLifetime = lifetime.createNested()
    CheckLicense.getLicenseCheckerInstance().startLicenseCheck()
    CheckLicense.getLicenseCheckerInstance().isLicensedFlag.advise(checkingForLicenseLifetime) { isLicensed ->
            when {
                isLicensed == null -> {
                    setContent(panel, createLicenseLoadingView())
                }

                !isLicensed -> {
                    setContent(panel, createNoLicenseView())
                }

                else -> {
                    setContent(panel, content)
                    // After this point no later flag change can replace the content, so a granted
                    // license keeps the content shown.
                    checkingForLicenseLifetime.terminate()
                }
            }
        }
    return panel
}

private fun createLicenseLoadingView(): DialogPanel = panel(LicenseContentWrapperCreateLicenseLoadingViewClosure)

internal fun Panel.learnMoreRow(): Row {
    return row(init = LicenseContentWrapperLearnMoreRowClosure)
}

private fun createNoLicenseView(): DialogPanel = panel(LicenseContentWrapperCreateNoLicenseViewClosure)

private fun setContent(panel: NonOpaquePanel, newContent: Component) {
    panel.removeAll()
    // The constraint string comes from stringDecrypt, which computes it on the first call and
    // returns the cached string after that.
    panel.add(newContent, stringDecrypt(124778640 - 5932, -124778640 - 356, 88072724141707L.toInt()))
    // rootPane is null until the panel is placed in a window, so layout is requested only then,
    // while repaint always runs.
    panel.rootPane?.revalidate()
    panel.repaint()
}

private object StringPool {

    private val encrypted: Array<String?>
    private val decrypted: Array<String?>
    /**
     * Lookups mask the index to the low byte, so indexes run from 0 to 255.
     */
    private val keyTable = intArrayOf(204, 192, 252, 135, 105, 155, 244, 13, 216, 20, 201, 54, 117, 227, 144, 91, 52, 163, 161, 224, 147, 202, 40, 230, 8, 217, 46, 233, 33, 203, 86, 25, 5, 169, 19, 208, 9, 183, 195, 241, 249, 232, 83, 178, 205, 140, 108, 21, 130, 152, 30, 97, 88, 162, 36, 17, 121, 231, 60, 65, 240, 39, 66, 254, 149, 113, 253, 194, 4, 37, 58, 251, 16, 173, 68, 143, 96, 77, 158, 150, 93, 82, 53, 170, 243, 84, 247, 115, 126, 48, 92, 133, 75, 159, 246, 228, 43, 198, 134, 165, 31, 215, 18, 141, 106, 164, 64, 63, 62, 154, 207, 28, 142, 148, 234, 12, 1, 185, 199, 47, 129, 107, 229, 209, 245, 225, 237, 59, 50, 27, 166, 139, 10, 71, 15, 57, 223, 23, 127, 146, 85, 221, 191, 70, 6, 160, 218, 72, 242, 35, 210, 94, 110, 112, 125, 55, 38, 188, 22, 34, 73, 3, 131, 2, 156, 109, 119, 76, 226, 181, 238, 179, 175, 122, 212, 120, 89, 90, 145, 81, 14, 111, 174, 101, 171, 61, 184, 26, 123, 157, 182, 116, 42, 99, 214, 197, 255, 69, 78, 118, 49, 196, 186, 74, 124, 248, 56, 128, 102, 168, 151, 190, 44, 172, 213, 41, 32, 200, 176, 180, 222, 79, 114, 104, 138, 87, 67, 103, 206, 177, 189, 137, 236, 132, 219, 193, 239, 136, 45, 24, 211, 187, 7, 80, 250, 235, 0, 100, 98, 51, 95, 11, 29, 220, 153, 167)

    init {
        // Packed entries; the first is 8 chars long, each later one is preceded by a char holding its length
        val packed = "\u001bj(p\u001d^9\u001b\u0001\u001b\u0006+\u00b3O\u00d2\u0013\u00a6"
        val entries = arrayOfNulls<String>(3)
        var idx = 0
        var chunkLength = 8
        // Starting at -1 lets the increment at the top of each pass also skip the length char
        // before every later chunk.
        var offset = -1
        while (true) {
            offset += 1
            val chars = packed.substring(offset, offset + chunkLength).toCharArray()
            var pos = 0
            do {
                chars[pos] = (chars[pos].code xor (105 xor when (pos % 7) {
                    0 -> 82
                    1 -> 35
                    2 -> 97
                    3 -> 57
                    4 -> 84
                    5 -> 23
                    else -> 112
                })).toChar()
                pos += 1
            } while (pos < chars.size)
            entries[idx++] = String(chars).intern()
            offset += chunkLength
            if (offset >= packed.length) {
                break
            }
            // The next chunk's length is read here, and the next pass skips this char.
            chunkLength = packed[offset].code
        }
        encrypted = entries
        decrypted = arrayOfNulls(3)
    }

    fun decrypt(offset: Int, low: Int, high: Int): String {
        // Only arguments whose index falls in 0..2 are valid, because the arrays have three slots.
        val idx = (offset xor high xor 0x37ED) and 0xFFFF
        if (decrypted[idx] == null) {
            val chars = encrypted[idx]!!.toCharArray()
            val keyByte = keyTable[chars[0].code and 0xFF]
            val decKey = low xor high
            // Subtracting keyByte is wrapped into 0..255; for example, a low byte of 10 with
            // keyByte 30 gives 236.
            var key1 = (decKey and 0xFF) - keyByte
            if (key1 < 0) key1 += 256
            var key2 = ((decKey and 0xFFFF) ushr 8) - keyByte
            if (key2 < 0) key2 += 256
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor key1).toChar()
                    // Each key is rotated right by 3 within 8 bits and then mixed with the char
                    // just produced, so every char depends on all earlier chars at its parity.
                    key1 = (((key1 ushr 3) or (key1 shl 5)) xor chars[i].code) and 0xFF
                } else {
                    chars[i] = (chars[i].code xor key2).toChar()
                    key2 = (((key2 ushr 3) or (key2 shl 5)) xor chars[i].code) and 0xFF
                }
            }
            decrypted[idx] = String(chars).intern()
        }
        return decrypted[idx]!!
    }
}

/**
 * The arguments pass in order, so low becomes decrypt's offset, high becomes its low, and seed
 * becomes its high.
 */
private fun stringDecrypt(low: Int, high: Int, seed: Int): String = StringPool.decrypt(low, high, seed)
