/*
 * Runs one transition step as a coroutine body that can be resumed. invoke copies this object
 * through create with the given scope and runs invokeSuspend on the copy. On its first pass,
 * invokeSuspend sets up the TransitionStateHolder and TransitionDriver, then waits on the holder's
 * animation. The started flag splits the body in two: setup happens only while it is false, and
 * after a resume the body only rethrows a failed result and calls finishAnimation.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

import kotlinx.coroutines.CoroutineScope

class RefreshCoroutine : SuspendLambdaBase, Function2<Any?, Any?, Any?> {
    var started: Boolean = false
    /**
     * Set by create to the value invoke passes. The first pass casts it to CoroutineScope and
     * launches TransitionLambda in it.
     */
    var scope: Any? = null
    val oldValue: Any?
    val newValue: Any?
    val viewModel: TransitionStateHolder
    val animatable: TransitionDriver
    val threshold: Float

    constructor(
        oldValue: Any?,
        newValue: Any?,
        viewModel: TransitionStateHolder,
        animatable: TransitionDriver,
        threshold: Float,
        continuation: Continuation<Any?>
    ) : super(2, continuation) {
        this.oldValue = oldValue
        this.newValue = newValue
        this.viewModel = viewModel
        this.animatable = animatable
        this.threshold = threshold
    }

    override fun invoke(
        scope: Any?,
        continuation: Any?
    ): Any? {
        val typedScope = scope as CoroutineScope
        val coroutine = this.create(continuation as Continuation<Any?>, typedScope) as RefreshCoroutine
        return coroutine.invokeSuspend(Unit)
    }

    override fun create(
        continuation: Continuation<Any?>,
        value: Any?
    ): Continuation<Any?> {
        val coroutine = RefreshCoroutine(
            this.oldValue,
            this.newValue,
            this.viewModel,
            this.animatable,
            this.threshold,
            continuation
        )
        coroutine.scope = value
        return coroutine
    }

    override fun invokeSuspend(result: Any?): Any? {
        val started = this.started
        val unit = Unit
        val holder = this.viewModel
        if (started) {
            if (!started) {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            SharedHelpers.throwIfFailure(result)
        } else {
            SharedHelpers.throwIfFailure(result)
            val scope = this.scope as CoroutineScope
            val node = this.oldValue
            val target = this.newValue
            // Different values cancel the running animation. Equal values clear pendingTarget and
            // return Unit at once when currentState already holds that value, without setting a
            // fraction or waiting. Example: both values X and currentState X returns immediately.
            // Both values X and currentState Y skips the driver setup below but still sets the
            // fraction and waits.
            if (node != target) {
                holder.cancelAnimation()
            } else {
                holder.pendingTarget = null
                if (holder.currentState.value == node) {
                    return unit
                }
            }
            val unchanged = node == target
            val fraction = this.threshold
            // This runs only when the values differ. The driver's target and the holder's
            // targetState both become oldValue, the play time is reset to 0, and then the driver
            // seeks to threshold.
            if (!unchanged) {
                val driver = this.animatable
                driver.setTargetValue(node)
                driver.setPlayTimeNanos(0L)
                holder.targetState.value = node
                driver.seekFraction(fraction)
            }
            holder.setFraction(fraction)
            // An inactive tracker gets a new TransitionLambda launched in the saved scope;
            // otherwise only startTimeNanos is set to Long.MIN_VALUE.
            if (holder.stateTracker.isInactive()) {
                CoroutineHelpers.launch(scope, null, null, TransitionLambda(holder, null, 16.toByte()), 3)
            } else {
                holder.startTimeNanos = Long.MIN_VALUE
            }
            // Set before awaiting so that a resume of this object takes the first branch and goes
            // straight to finishAnimation.
            this.started = true
            // awaitAnimation gets this object as its continuation. When it does not suspend,
            // execution falls through to finishAnimation at once.
            val awaited = holder.awaitAnimation(this)
            val boundary = COROUTINE_SUSPENDED
            if (awaited === boundary) {
                return boundary
            }
        }
        holder.finishAnimation()
        return unit
    }

}
