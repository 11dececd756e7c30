/*
 * Runs one of two suspending pointer-input routines, chosen by kind, as a resumable state machine.
 * Kind 0 awaits a touch-slop result from DragDetection.awaitSlop and classifies the gesture as
 * Drag, Up or Cancel. Kind 1 keeps awaiting changes until one arrives at or after a deadline taken
 * from the down event's uptime. invoke uses create to copy the constructor arguments into a fresh
 * instance bound to the receiver scope, then runs invokeSuspend. The started flag, scope and
 * delayMillis are saved before each suspension, so a resumed call continues from the awaited
 * result instead of starting over.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class DragGestureCoroutine : RestrictedSuspendBlock, Function2<Any?, Any?, Any?> {
    var started = false
    var scope: Any? = null
    /**
     * kind selects the branch in create and invokeSuspend: the offset constructor sets 0 and the
     * down-change constructor sets 1.
     */
    val kind: Byte
    /**
     * Kind 0 passes this value to awaitSlop; kind 1 overwrites it with the deadline so that a
     * resumption compares against the same value.
     */
    var delayMillis: Long = 0L
    val source: Any?

    constructor(delayMillis: Long, offset: LongHolder, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 0
        this.delayMillis = delayMillis
        source = offset
    }

    constructor(down: PointerChange, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 1
        source = down
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val receiver = p1 as ContextHolder
        val completion = p2 as Continuation<Any?>
        // create returns a new instance bound to the receiver, so each invocation starts with
        // started false and its own saved state.
        return (create(completion, receiver) as DragGestureCoroutine).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        return when (kind.toInt()) {
            0 -> {
                val coroutine = DragGestureCoroutine(delayMillis, source as LongHolder, completion)
                coroutine.scope = value
                coroutine
            }
            else -> {
                val coroutine = DragGestureCoroutine(source as PointerChange, completion)
                coroutine.scope = value
                coroutine
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        var outcome: Any? = null
        when (kind.toInt()) {
            0 -> {
                val offset = source as LongHolder
                var value = result
                val receiver: ContextHolder
                // On a resumed call the awaited change arrives as result, and the receiver is
                // restored from scope.
                if (started) {
                    if (!started) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    receiver = scope as ContextHolder
                    ResultChecks.throwOnFailure(value)
                } else {
                    ResultChecks.throwOnFailure(value)
                    receiver = scope as ContextHolder
                    val millis = delayMillis
                    val onSlop = SelectorLambda(offset, 25.toByte())
                    scope = receiver
                    started = true
                    val awaited = DragDetection.awaitSlop(receiver, millis, onSlop, this)
                    if (awaited === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    value = awaited
                }
                // A drag needs a change and a specified offset; otherwise the first change decides Up or Cancel
                if ((value as PointerChange?) != null && (offset.value and 0x7fffffff7fffffffL) != 9205357640488583168L) {
                    outcome = DragOutcome.Drag
                } else {
                    // Only the first change of the current event is examined: an up change is
                    // consumed and reported as Up, and anything else is reported as Cancel.
                    val change = receiver.node.currentEvent.changes.first() as PointerChange
                    if (PointerChecks.changedToUp(change)) {
                        change.consume()
                        outcome = DragOutcome.Up
                    } else {
                        outcome = DragOutcome.Cancel
                    }
                }
                return outcome
            }
            else -> {
                var deadline: Long
                val receiver: ContextHolder
                var change: PointerChange
                if (started) {
                    if (!started) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    deadline = delayMillis
                    receiver = scope as ContextHolder
                    ResultChecks.throwOnFailure(result)
                    change = result as PointerChange
                    // A resumed change that already reaches the deadline is returned without
                    // awaiting again.
                    if (change.uptime >= deadline) {
                        return change
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    receiver = scope as ContextHolder
                    val downTime = (source as PointerChange).uptime
                    receiver.viewConfiguration()
                    // Wait for a change at least 40 ms after the down event
                    deadline = 40L + downTime
                }
                // Changes before the deadline are skipped. For example, a down at uptime 1000
                // gives a deadline of 1040, so a change at 1030 is passed over and one at 1045 is
                // returned.
                do {
                    scope = receiver
                    delayMillis = deadline
                    started = true
                    val awaited = DownDetection.awaitChange(receiver, this, 3)
                    if (awaited === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    change = awaited as PointerChange
                } while (change.uptime < deadline)
                outcome = change
                return outcome
            }
        }
    }
}
