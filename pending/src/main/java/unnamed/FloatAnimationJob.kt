/*
 * Animates a float from the owner's current indicator value to the position of a target anchor, as
 * a four-argument suspend lambda. invoke builds a fresh job that holds the drag session, anchor
 * set and target. invokeSuspend reads the target position and starts Helpers.animate with a
 * callback that shares the start holder. On resumption it only checks the result and then finishes
 * with Unit.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class FloatAnimationJob(
    val owner: AnimationOwner,
    val threshold: Float,
    val animationSpec: AnimationSpecLike,
    completion: Continuation<Any?>?
) : SuspendLambdaBase(4, completion), ComposeLambda {
    var started = false
    var dragSession: DragSession? = null
    var anchors: AnchorSet? = null
    var targetAnchor: AnchorTarget? = null

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val session = p1 as DragSession
        val anchors = p2 as AnchorSet
        val target = p3 as AnchorTarget
        val completion = p4 as Continuation<Any?>
        val job = FloatAnimationJob(owner, threshold, animationSpec, completion)
        job.dragSession = session
        job.anchors = anchors
        job.targetAnchor = target
        return job.invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        if (started) {
            if (!started) {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultChecks.throwOnFailure(result)
        } else {
            ResultChecks.throwOnFailure(result)
            val session = dragSession
            // A NaN position means no animation runs, and Unit is returned at once.
            val target = anchors!!.positionOf(targetAnchor)
            if (!target.isNaN()) {
                val start = FloatHolder()
                val owner = this.owner
                // A NaN indicator value makes the animation start from 0.
                start.value = if (owner.dataSource.indicator.getValue().isNaN()) 0.0f else owner.dataSource.indicator.getValue()
                val from = start.value
                val callback = FloatCallback(session, start, 1.toByte())
                // The dragSession and anchors references are dropped before suspending. The session stays
                // reachable through the callback.
                dragSession = null
                anchors = null
                started = true
                if (Helpers.animate(from, target, threshold, animationSpec, callback, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
        }
        return Unit
    }
}
