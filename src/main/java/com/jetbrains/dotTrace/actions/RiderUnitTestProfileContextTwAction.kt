/*
 * Defines the tool window variant of the selected-elements action. Its base shows the action only
 * when profiling integration is Full, and its target executes the selected elements with DotTrace.
 * The backend id is computed once in the companion object.
 */
package com.jetbrains.dotTrace.actions

import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTarget
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetExecutor
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetOperation
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetScope

public class RiderUnitTestProfileContextTwAction : RiderDotTraceUnitTestTwActionBase(Companion.backendId) {
  override fun getTarget(): RiderUnitTestTarget =
      RiderUnitTestTarget(RiderUnitTestTargetOperation.Execute, RiderUnitTestTargetExecutor.DotTrace, RiderUnitTestTargetScope.SelectedElements)

  private companion object {
    private val backendId: String = Companion.decode()

    // Unscrambles the literal: each char is xored with the key 15 and a mask picked by position.
    private fun decode(): String {
      val chars: CharArray = "=//.\u00158n\u001cn\u000e\u0014\u000e-Y\u001c3/)\u0002*~\u0010/5T7+b\u001f)7\u001f\$6c\u000d%#\u000e".toCharArray()
      var index: Int = 0
      do {
        // Index 12 gives 12 % 7 = 5, so the char at that index is xored with 15 xor 86.
        val mask: Int = when (index % 7) {
          0 -> 118
          1 -> 79
          2 -> 84
          3 -> 117
          4 -> 104
          5 -> 86
          else -> 2
        }

        chars[index] = (chars[index].code xor (15 xor mask)).toChar()
        ++index
      } while (index < chars.size)

      // Interning returns the pooled instance for this text, so equal results share one object.
      return String(chars).intern()
    }
  }
}
