/*
 * UnityArgument holds a process id, a path, an argument string and a version, and its toString
 * joins those values with four label strings produced at run time. The companion's init unpacks
 * two packed literals into a six-entry encoded table. Each decryptString call maps its first and
 * third arguments to a table index, decodes that entry with two rolling XOR keys, and caches the
 * interned text. The companion also keeps a nullable static string with a setter and a getter.
 */
package com.jetbrains.dotTrace.run.configurations.unityAttach

data class UnityArgument(
  val pid: Int?,
  val heuristicPath: String?,
  val arguments: String,
  val version: String?
) {
  override fun toString(): String {
      // Only the low 32 bits of this Long reach decryptString, through toInt, and the same value
      // is passed as the third argument to every call.
      val key = 133701145366533L
      // Null fields still concatenate, appearing as "null", because String plus Any? accepts null.
      return decryptString(-1186576710 - -16583, 1186576710 - (-30331).toChar().code, key.toInt()) + pid +
        decryptString(-1186576710 - -16582, 1186576710 - (-24603).toChar().code, key.toInt()) + heuristicPath +
        decryptString(-1186576710 - -16589, 1186576710 - (-20546).toChar().code, key.toInt()) + arguments +
        decryptString(-1186576710 - -16588, -1186576710 - -16560, key.toInt()) + version + ")"
    }


  companion object {
    @JvmStatic
    fun setCipherKey(key: String?) {
      cipherKey = key
    }

    @JvmStatic
    fun getCipherKey(): String? {
      return cipherKey
    }

    private fun passThrough(e: IllegalStateException?): IllegalStateException? {
      return e
    }

    private var cipherKey: String? = null
    /**
     * Cache parallel to encodedStrings and indexed the same way; a null slot means that entry has
     * not been decoded yet.
     */
    private val decodedStrings: Array<String?>
    private val encodedStrings: Array<String?>
    /**
     * The table has 256 entries, so indexing it with any value masked by 0xff stays in range.
     */
    private val decryptionTable = intArrayOf(
      105, 219, 164, 117, 243, 43, 40, 14, 21, 225,
      55, 30, 177, 25, 205, 210, 169, 109, 187, 79,
      146, 27, 129, 57, 222, 89, 100, 94, 170, 3,
      230, 33, 128, 232, 132, 238, 78, 0, 80, 215,
      183, 211, 127, 239, 114, 206, 137, 59, 32, 171,
      96, 70, 76, 185, 23, 87, 198, 13, 145, 189,
      176, 110, 84, 140, 249, 120, 221, 65, 5, 35,
      153, 193, 126, 1, 246, 42, 220, 160, 2, 156,
      199, 144, 62, 68, 240, 8, 16, 118, 92, 71,
      58, 134, 175, 73, 113, 155, 61, 254, 135, 77,
      237, 37, 22, 250, 7, 131, 197, 31, 102, 191,
      66, 242, 6, 139, 101, 174, 17, 173, 168, 186,
      38, 44, 64, 69, 253, 203, 104, 142, 202, 234,
      15, 97, 245, 207, 218, 143, 45, 138, 213, 235,
      157, 212, 103, 180, 93, 72, 115, 95, 167, 148,
      51, 106, 81, 108, 147, 204, 91, 11, 125, 166,
      39, 229, 75, 4, 82, 124, 12, 28, 158, 150,
      248, 9, 53, 63, 136, 46, 107, 228, 10, 83,
      223, 119, 112, 48, 133, 20, 162, 181, 152, 195,
      236, 41, 67, 141, 233, 226, 149, 194, 217, 34,
      29, 88, 178, 122, 182, 179, 208, 49, 209, 151,
      123, 85, 231, 52, 121, 244, 130, 241, 247, 98,
      56, 184, 216, 60, 154, 192, 116, 227, 201, 18,
      224, 90, 19, 24, 251, 86, 74, 190, 111, 252,
      163, 255, 47, 188, 161, 50, 36, 26, 99, 200,
      165, 172, 159, 196, 54, 214
    )

    // Decodes an entry of the string table once and caches the result.
    private fun decryptString(indexPart: Int, keyPart: Int, shared: Int): String {
      // The result is masked to 16 bits but must still fall in 0..5, the size of both tables, or
      // the array access throws.
      val index = (indexPart xor shared xor 0x1786) and 0xffff
      if (decodedStrings[index] == null) {
        // The first encoded character picks the seed through its low byte, and the rest of the
        // work runs on a copy of the stored characters.
        val cs = encodedStrings[index]!!.toCharArray()
        val seed = decryptionTable[cs[0].code and 0xff]
        val mixed = keyPart xor shared
        // Even and odd positions use separate keys taken from the low and high bytes of mixed
        // minus the seed, wrapped into 0..255; for example, 10 minus 30 gives -20, which becomes
        // 236.
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in cs.indices) {
          if (position % 2 == 0) {
            cs[position] = (cs[position].code xor evenKey).toChar()
            // The next key rotates the old key right by 3 within 8 bits (0x01 becomes 0x20) and
            // then XORs in the just-decoded character, so every position depends on all earlier
            // ones.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor cs[position].code) and 0xff
          } else {
            cs[position] = (cs[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor cs[position].code) and 0xff
          }
        }
        // Later calls with the same index return this cached string without decoding again.
        decodedStrings[index] = String(cs).intern()
      }
      return decodedStrings[index]!!
    }

    init {
      // Unpacks the two length-prefixed blocks into the encoded string table.
      val unpacked = arrayOfNulls<String>(6)
      var count = 0
      // In each block the character before every chunk gives that chunk's length, and the first
      // chunk's length is set in chunkLength below; offset starts at -1 so the first increment
      // lands on the chunk's first character.
      var packed = " r{\u001e\u000e\u0005\u0007 r\u0001 \u0012\u0016\u0002\u000f\u00e3\u0099%\u00f5\u000eA|\u00e2d\u0003\u00e5NN\u0088\u00c4\u00104O\u001c\u00dc\u00d6\u00c2\u008a\u00b3\u00d7Y\u0017zn\u0083L\u0001"
      var packedLength = packed.length
      var chunkLength = '\t'.code
      var xorKey = 16
      var offset = -1
      var lastBlock = false
      while (true) {
        offset++
        val chunk = packed.substring(offset, offset + chunkLength).toCharArray()
        for (position in chunk.indices) {
          val mask = when (position % 7) {
            0 -> 16
            1 -> 66
            2 -> 75
            3 -> 46
            4 -> 62
            5 -> 53
            else -> 55
          }
          // Each character is XORed with the block's key combined with a mask that repeats every
          // seven positions.
          chunk[position] = (chunk[position].code xor (xorKey xor mask)).toChar()
        }
        unpacked[count++] = String(chunk).intern()
        offset += chunkLength
        if (offset < packedLength) {
          chunkLength = packed[offset].code
          continue
        }
        // When the first block runs out, the loop switches once to the second block with its own
        // first length and key, then stops; the two blocks together must fill no more than six
        // slots.
        if (lastBlock) {
          break
        }
        packed = "\u00a6\u00ec\u00e8\u0010\u00dd\u0006\u0010u\u00b5\u00e7\u00bd\u00d1\u000a\u00bbM\\3\u00ab\u0091mK\u009e\""
        packedLength = packed.length
        chunkLength = '\u000C'.code
        offset = -1
        xorKey = 87
        lastBlock = true
      }
      this.encodedStrings = unpacked
      this.decodedStrings = arrayOfNulls<String>(6)
    }
  }
}
