/*
 * Defines a unit test action whose target executes the CurrentNotEmptySession scope with the
 * DotTrace executor. The backend id passed to the base constructor is computed once, when the
 * companion object initializes.
 */
package com.jetbrains.dotTrace.actions

import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTarget
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetExecutor
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetOperation
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetScope

public class RiderUnitTestProfileCurrentSessionAction : RiderDotTraceUnitTestAnActionBase(Companion.backendId) {
  override fun getTarget(): RiderUnitTestTarget =
      RiderUnitTestTarget(RiderUnitTestTargetOperation.Execute, RiderUnitTestTargetExecutor.DotTrace, RiderUnitTestTargetScope.CurrentNotEmptySession)

  private companion object {
    private val backendId: String = Companion.decode()

    // Unscrambles the literal: each char is xored with the key 12 and a mask picked by position.
    private fun decode(): String {
      val chars: CharArray = "*}\u0001\u0012:\u000aE\u000b< (!\u001fr\u000ba\u0001h\u0018\u0019I\u0008{\u0019#\u000b\u001eT\u001cw\u001b2\u001b\u000eU\u001d{\u001a(".toCharArray()
      var index: Int = 0
      do {
        // Indexes 0, 7, 14 and so on share mask 98, while index 6 matches no listed case and gets
        // 42 from the else branch.
        val mask: Int = when (index % 7) {
          0 -> 98
          1 -> 30
          2 -> 121
          3 -> 74
          4 -> 68
          5 -> 103
          else -> 42
        }

        // Xoring a char twice with the same value restores it, so each result depends only on the
        // stored char, the key and the position.
        chars[index] = (chars[index].code xor (12 xor mask)).toChar()
        ++index
      } while (index < chars.size)

      return String(chars).intern()
    }
  }
}
