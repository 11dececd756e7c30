/*
 * Waits on a PendingWork owner as a resumable coroutine body whose behaviour a variant byte
 * selects. Variants 0 and 1 await the owner's task, and every other value awaits owner.awaitAll.
 * invoke copies this object through create and runs invokeSuspend on the copy. started is set
 * before the await, so a resume only rethrows a failed result and returns Unit, and the awaited
 * value is never passed on.
 */
@file:Suppress("ABSTRACT_CLASS_MEMBER_NOT_IMPLEMENTED", "ACCIDENTAL_OVERRIDE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

import kotlinx.coroutines.CoroutineScope


class ReminderCoroutine : SuspendLambdaBase, Function2<Any?, Any?, Any?> {
    var started: Boolean = false
    /**
     * Read unsigned, so a negative byte such as -1 counts as 255.
     */
    val variant: Byte
    val owner: PendingWork

    constructor(
        store: PendingWork,
        continuation: Continuation<Any?>,
        variant: Byte
    ) : super(2, continuation) {
        this.owner = store
        this.variant = variant
    }

    override fun invoke(
        scope: Any?,
        continuation: Any?
    ): Any? {
        val typedScope = scope as CoroutineScope
        val coro = this.create(continuation as Continuation<Any?>, typedScope) as ReminderCoroutine
        return coro.invokeSuspend(Unit)
    }

    override fun create(
        continuation: Continuation<Any?>,
        value: Any?
    ): Continuation<Any?> {
        // Any value other than 0 or 1 becomes 2 in the copy; for example, 7 or -1 (255) both give
        // variant 2. The scope passed in value is not kept.
        val coro = when (this.variant.toInt() and 0xFF) {
            0 -> {
                val coro = ReminderCoroutine(this.owner, continuation, 0.toByte())
                coro
            }
            1 -> {
                val coro = ReminderCoroutine(this.owner, continuation, 1.toByte())
                coro
            }
            else -> {
                val coro = ReminderCoroutine(this.owner, continuation, 2.toByte())
                coro
            }
        }
        return coro
    }

    override fun invokeSuspend(result: Any?): Any? {
        val owner = this.owner
        val boundary = COROUTINE_SUSPENDED
        // Stays Unit unless the await suspends, so a completed await returns Unit rather than the
        // task's value.
        var retval: Any? = Unit
        when (this.variant.toInt() and 0xFF) {
            0, 1 -> {
                val started = this.started
                if (started) {
                    if (started) {
                        SharedHelpers.throwIfFailed(result)
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        retval = null
                    }
                } else {
                    SharedHelpers.throwIfFailed(result)
                    val task = owner.task
                    // Set before the await so that the resume after this suspension goes to the
                    // first branch and skips the await.
                    this.started = true
                    if (task.await(this) === boundary) {
                        retval = boundary
                    }
                }
            }
            else -> {
                val started = this.started
                if (started) {
                    if (started) {
                        SharedHelpers.throwIfFailed(result)
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        retval = null
                    }
                } else {
                    SharedHelpers.throwIfFailed(result)
                    // Same ordering as the task branch: the flag is set first, and awaitAll
                    // receives this object as its continuation.
                    this.started = true
                    if (owner.awaitAll(this) === boundary) {
                        retval = boundary
                    }
                }
            }
        }
        return retval
    }
}
