/*
 * Defines the tool window variant of the current-session action. Its base shows the action only
 * when profiling integration is Full, and its target executes the CurrentNotEmptySession scope
 * with DotTrace. The backend id is computed once in the companion object.
 */
package com.jetbrains.dotTrace.actions

import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTarget
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetExecutor
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetOperation
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetScope

public class RiderUnitTestProfileCurrentSessionTwAction : RiderDotTraceUnitTestTwActionBase(Companion.backendId) {
  override fun getTarget(): RiderUnitTestTarget =
      RiderUnitTestTarget(RiderUnitTestTargetOperation.Execute, RiderUnitTestTargetExecutor.DotTrace, RiderUnitTestTargetScope.CurrentNotEmptySession)

  private companion object {
    private val backendId: String = Companion.decode()

    // Unscrambles the literal: each char is xored with the key 81 and a mask picked by position.
    private fun decode(): String {
      val chars: CharArray = "PFU\u001cU\u0009@q\u0007t&N\u001cwqZU\u001bB\u001bP}FOfw\u001aLr@M-d\u001dQfLO<t\u000dPg@N&".toCharArray()
      var index: Int = 0
      do {
        // Index 20 gives 20 % 7 = 6, which no listed case matches, so the else branch supplies
        // 114.
        val mask: Int = when (index % 7) {
          0 -> 69
          1 -> 120
          2 -> 112
          3 -> 25
          4 -> 118
          5 -> 57
          else -> 114
        }

        chars[index] = (chars[index].code xor (81 xor mask)).toChar()
        ++index
      } while (index < chars.size)

      // The loop rewrites the chars in place, so the string is built from the finished array and
      // interned.
      return String(chars).intern()
    }
  }
}
