/*
 * Defines a unit test action whose target executes the selected elements with the DotTrace
 * executor. Its backend id is built once, when the companion object initializes, and is passed to
 * the base constructor.
 */
package com.jetbrains.dotTrace.actions

import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTarget
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetExecutor
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetOperation
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetScope

public class RiderUnitTestProfileContextAction : RiderDotTraceUnitTestAnActionBase(Companion.backendId) {
  override fun getTarget(): RiderUnitTestTarget =
      RiderUnitTestTarget(RiderUnitTestTargetOperation.Execute, RiderUnitTestTargetExecutor.DotTrace, RiderUnitTestTargetScope.SelectedElements)

  private companion object {
    private val backendId: String = Companion.decode()

    // Unscrambles the literal: each char is xored with the key 40 and a mask picked by position.
    private fun decode(): String {
      val chars: CharArray = "\u0006}\u0004#h\u0009\u0012'<%\u0019s\u001c%'a\u0004YJ\u001a\u001e\${\u001c\u0012Y\u0007\u001f6w\u0008\u0003".toCharArray()
      var index: Int = 0
      do {
        // The mask repeats every seven chars, so index 9 gives 9 % 7 = 2 and uses mask 88.
        val mask: Int = when (index % 7) {
          0 -> 106
          1 -> 58
          2 -> 88
          3 -> 95
          4 -> 50
          5 -> 64
          else -> 89
        }

        // Each char is overwritten in place, so the array holds the whole result when the loop
        // ends.
        chars[index] = (chars[index].code xor (40 xor mask)).toChar()
        ++index
      } while (index < chars.size)

      return String(chars).intern()
    }
  }
}
