/*
 * Passes nested-scroll leftovers to a ScrollDriver while enabled is true. onPostScroll converts
 * the available delta to an axis value and runs it through reverseIfNeeded on both sides of the
 * state's dispatchDelta, unless the state is busy. It returns the outcome as an offset, or zero
 * otherwise. onPostFling starts a fling with the available velocity when none is running and
 * returns available minus the fling's result. It keeps available in a FlingContinuation across
 * suspension.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class TimeReader(val driver: ScrollDriver, var enabled: Boolean) : NestedScrollListener {
    override fun onPostScroll(source: Int, consumed: Long, available: Long): Long {
        if (enabled) {
            val driver = this.driver
            if (!driver.state.isBusy()) {
                return driver.toOffset(driver.reverseIfNeeded(driver.state.dispatchDelta(driver.reverseIfNeeded(driver.toAxisValue(available)))))
            }
        }
        return 0L
    }

    override fun onPostFling(consumed: Long, available: Long, completion: Continuation<Any?>): Any? {
        val continuation: FlingContinuation
        if (completion is FlingContinuation && (completion.label and Int.MIN_VALUE) != 0) {
            completion.label -= Int.MIN_VALUE
            continuation = completion
        } else {
            continuation = FlingContinuation(this, completion as Continuation<Any?>)
        }
        var result = continuation.result
        var remaining = available
        var velocity: Long
        when (continuation.label) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                // When disabled, the method returns zero. When enabled with a fling already
                // running, nothing is subtracted and all of available is returned.
                velocity = 0L
                if (enabled) {
                    val driver = this.driver
                    if (!driver.isFlinging) {
                        // available is saved first because the resumed call at label 1 needs it
                        // for the subtraction.
                        continuation.savedAvailable = remaining
                        continuation.label = 1
                        result = driver.fling(remaining, continuation)
                        if (result === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        velocity = (result as VelocityValue).packed
                    }
                    velocity = VelocityValue.minus(remaining, velocity)
                }
            }
            1 -> {
                remaining = continuation.savedAvailable
                ResultChecks.throwOnFailure(result)
                velocity = (result as VelocityValue).packed
                velocity = VelocityValue.minus(remaining, velocity)
            }
            else -> {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        return VelocityValue(velocity)
    }
}
