/*
 * Renders process-list entries as Swing cells: a ProcessModel at index 0 shows its name in bold,
 * later ProcessModel entries get a status icon, a name-and-pid label and strikeout once the
 * process is no longer alive, and any other value is shown as a String with a fixed icon. The one
 * component is refilled for every cell and then given the list colors for its selection and focus
 * state. The text between name and pid comes from decryptString, which reads a table built once in
 * the companion object and caches each result.
 */
package com.jetbrains.dotTrace.controller

import com.intellij.icons.AllIcons
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.model.RdControllerProcessStatus
import icons.ReSharperIcons
import java.awt.Component
import javax.swing.Icon
import javax.swing.JList
import javax.swing.ListCellRenderer

class ColoredProcessCellRenderer : SimpleColoredComponent(), ListCellRenderer<Any> {
  /**
   * Created once in init and shared by every cell this renderer paints.
   */
  private val terminatingIcon: Icon
  private val activeProcessIcon: Icon
  private val inactiveProcessIcon: Icon
  private val flushingIcon: Icon

  init {
    // Opaque so that the background chosen at the end of getListCellRendererComponent is actually
    // painted.
    isOpaque = true
    setIconOpaque(false)
    setTransparentIconBackground(true)

    terminatingIcon = AnimatedIcon.FS()

    activeProcessIcon = AnimatedIcon.Fading(1500, ReSharperIcons.DotProfiler.StartRecording)
    inactiveProcessIcon = ReSharperIcons.DotProfiler.InactiveProcess

    flushingIcon = AnimatedIcon.Fading(1500, AllIcons.Actions.MenuSaveall)
  }

  /**
   * Returns this same component for every cell, so each call must rebuild the text from scratch,
   * which is why clear() runs first.
   */
  override fun getListCellRendererComponent(list: JList<out Any>?, value: Any?, index: Int, isSelected: Boolean,
                                            hasFocus: Boolean): Component {
    val stringKey = 98672222389345L
    clear()

    if (value is ProcessModel) {
      if (index != 0) {
        // The checks run in a fixed order: an error status wins over flushing and terminating, and
        // any of those wins over isProfiling, so a profiling process that is flushing shows the
        // flushing icon.
        if (value.rdStatus == RdControllerProcessStatus.Errorneous) {
          icon = if (value.critical) AllIcons.General.Error else AllIcons.General.Warning
          // HtmlChunk.text escapes the message so it shows as literal text in the tooltip.
          toolTipText = HtmlChunk.text(value.message).toString()
        }
        else if (value.rdStatus == RdControllerProcessStatus.IsFlushing) {
          icon = flushingIcon
        }
        else if (value.rdStatus == RdControllerProcessStatus.IsTerminating) {
          icon = terminatingIcon
        }
        else if (value.isProfiling) {
          icon = activeProcessIcon
        }
        else {
          icon = inactiveProcessIcon
        }

        val text = value.name + decryptString(356248260 + 31033, 356248260 + 33728, stringKey.toInt()) + value.pid
        // Processes that are no longer alive are shown struck out
        var attributes = SimpleTextAttributes.REGULAR_ATTRIBUTES
        if (!value.isAlive) {
          attributes = SimpleTextAttributes(SimpleTextAttributes.STYLE_STRIKEOUT, null)
        }
        append(text, attributes)
      }
      else {
        append(value.name, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES)
      }
    }
    else {
      // Any value that is not a ProcessModel must be a String; null or another type makes this
      // cast throw.
      val process = value as String
      append(process, SimpleTextAttributes.REGULAR_ATTRIBUTES)
      icon = AllIcons.Nodes.Static
    }

    background = UIUtil.getListBackground(isSelected, hasFocus)
    foreground = UIUtil.getListForeground(isSelected, hasFocus)
    return this
  }

  companion object {
    private val CHUNK_KEY = intArrayOf(107, 42, 97, 66, 91, 116, 81)

    /**
     * Built while the companion object initializes, which needs CHUNK_KEY declared above it;
     * TABLE, declared below, is read only later, when decryptString runs.
     */
    private val encryptedStrings = buildStringTable("_\u001eUvo@e_\u001eUvo@e_\u0006|\u00ea\u00ec\u00a1b\u00de")
    private val decodedStrings = arrayOfNulls<String>(3)

    // Splits the packed data into length-prefixed chunks and unmasks each of them
    private fun buildStringTable(data: String): Array<String?> {
      // The table holds three slots, so the packed data may contain at most three chunks.
      val table = arrayOfNulls<String>(3)
      var count = 0
      // Only the first chunk has a fixed length of 15; each later length is the code of the
      // character right after the previous chunk, which the pos++ at the loop start then skips.
      var chunkLength = 15
      var pos = -1
      while (true) {
        pos++
        val chars = data.substring(pos, pos + chunkLength).toCharArray()
        var j = 0
        do {
          // Each character is XORed with 20 xor a CHUNK_KEY entry, cycling through the seven
          // entries by position.
          chars[j] = (chars[j].code xor (20 xor CHUNK_KEY[j % 7])).toChar()
          j++
        } while (j < chars.size)
        table[count++] = String(chars).intern()
        pos += chunkLength
        if (pos >= data.length) return table
        chunkLength = data[pos].code
      }
    }

    private fun decryptString(index: Int, ch1: Int, ch2: Int): String {
      // The arguments fold into a slot number, masked to 16 bits, that must fall in 0..2.
      val n = (index xor ch2 xor -0x5863) and 0xFFFF
      val str = decodedStrings[n]
      if (str != null) return str

      val encrypted = encryptedStrings[n]!!.toCharArray()
      // Masking to the low byte keeps the index inside TABLE's 256 entries.
      val shift = TABLE[encrypted[0].code and 0xFF]
      val mixed = ch1 xor ch2

      // Both keys subtract the same shift and wrap into 0..255; for example, a low byte of 10 with
      // shift 20 gives k1 = 246.
      var k1 = (mixed and 0xFF) - shift
      if (k1 < 0) k1 += 256

      var k2 = ((mixed and 0xFFFF) ushr 8) - shift
      if (k2 < 0) k2 += 256

      // Even positions use k1 and odd positions use k2, so each key changes only with the
      // characters of its own parity.
      for (i in encrypted.indices) {
        if (i % 2 == 0) {
          encrypted[i] = (encrypted[i].code xor k1).toChar()
          // Rotate the key and mix in the decoded character
          k1 = ((k1 ushr 3 or (k1 shl 5)) xor encrypted[i].code) and 0xFF
        }
        else {
          encrypted[i] = (encrypted[i].code xor k2).toChar()
          k2 = ((k2 ushr 3 or (k2 shl 5)) xor encrypted[i].code) and 0xFF
        }
      }
      val s = String(encrypted).intern()
      // Cached so that later calls with the same slot skip the decoding loop.
      decodedStrings[n] = s
      return s
    }

    private val TABLE = intArrayOf(208, 27, 136, 182, 247, 164, 8, 188, 114, 23, 107, 227, 22, 64, 82, 59, 146, 201, 149, 60, 10, 80, 142, 88, 244, 166, 75, 50, 31, 55, 4, 139, 204, 148, 28, 200, 69, 155, 74, 196, 11, 105, 207, 229, 119, 21, 7, 150, 141, 19, 56, 206, 211, 62, 183, 171, 39, 131, 20, 86, 106, 96, 1, 126, 177, 92, 0, 160, 61, 49, 25, 123, 254, 240, 12, 78, 121, 112, 135, 202, 58, 158, 156, 173, 190, 175, 24, 199, 245, 45, 192, 133, 101, 163, 170, 252, 235, 124, 198, 42, 186, 172, 165, 216, 68, 34, 169, 159, 230, 154, 70, 162, 248, 127, 217, 205, 187, 94, 128, 137, 97, 120, 98, 79, 40, 9, 225, 125, 157, 215, 212, 81, 253, 174, 46, 41, 147, 116, 83, 47, 102, 54, 179, 66, 228, 233, 236, 138, 57, 87, 85, 52, 76, 122, 111, 223, 191, 255, 251, 99, 222, 144, 132, 193, 100, 246, 109, 3, 151, 104, 91, 249, 33, 226, 214, 2, 161, 115, 243, 140, 13, 153, 203, 90, 38, 14, 143, 35, 71, 224, 117, 30, 130, 36, 72, 180, 234, 63, 73, 184, 231, 103, 77, 26, 113, 209, 181, 237, 220, 84, 178, 110, 210, 168, 232, 194, 197, 145, 239, 242, 37, 48, 241, 93, 108, 5, 167, 238, 15, 129, 65, 118, 43, 218, 67, 89, 176, 18, 16, 44, 6, 152, 213, 29, 51, 134, 53, 32, 17, 95, 195, 185, 250, 219, 189, 221)
  }
}
