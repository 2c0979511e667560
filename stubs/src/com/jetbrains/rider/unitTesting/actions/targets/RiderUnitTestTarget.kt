// Stand-in for the Rider host: what a unit test action runs, with what, and on which tests.
package com.jetbrains.rider.unitTesting.actions.targets

enum class RiderUnitTestTargetOperation { Execute }

enum class RiderUnitTestTargetExecutor { DotTrace }

enum class RiderUnitTestTargetScope { SelectedElements, CurrentNotEmptySession }

data class RiderUnitTestTarget(val operation: RiderUnitTestTargetOperation, val executor: RiderUnitTestTargetExecutor, val scope: RiderUnitTestTargetScope)
