@file:Suppress("ClassName", "FunctionName", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*
 * kotlinx.coroutines under the short names the sources call it by; each hands the work to the
 * real library.
 */

/** kotlin.coroutines.Continuation, under the names the code casts it to. */
interface if0 : Continuation<Any?>
interface CoroutineContinuation : Continuation<Any?>
interface ContinuationFrame : Continuation<Any?>
interface WeakCache : Continuation<Any?>
interface ContinuationRef : Continuation<Any?>
interface ContinuationImplBase : Continuation<Any?>

/** Every name of a continuation: the bridge and the continuation bases implement it. */
interface AnyContinuation : if0, CoroutineContinuation, ContinuationFrame, WeakCache, ContinuationRef, ContinuationImplBase

/** A library Continuation under every name of a continuation. */
class ContinuationBridge(@JvmField val real: Continuation<Any?>) : AnyContinuation, Continuation<Any?> by real

/** The function type of a suspend block (receiver, continuation), implemented as invoke. */
interface BinaryFunction : Function2<Any?, Any?, Any?>
interface CoroutineBlock : Function2<Any?, Any?, Any?>

/**
 * Wraps the continuation the library hands to a suspend block in its bridge, so the decompiled
 * code can cast it to its names.
 */
object CoroutineBridge {
    @JvmStatic fun continuation(c: Any?): Any? =
        if (c is Continuation<*> && c !is AnyContinuation) ContinuationBridge(c as Continuation<Any?>) else c

    /** Runs [block] (a suspend function of one receiver) with its continuation wrapped. */
    suspend fun enter(block: Any, receiver: Any?): Any? = suspendCoroutineUninterceptedOrReturn { c ->
        (block as Function2<Any?, Any?, Any?>).invoke(receiver, continuation(c))
    }
}

/** ResultKt.throwOnFailure, which Kotlin outside the standard library can't call (Java calls it itself). */
object ResultChecks { @JvmStatic fun throwOnFailure(result: Any?) = ContinuationBase.throwOnFailure(result) }

/** The throwing helpers: an IllegalStateException or an IllegalArgumentException with [message]. */
object Failures {
    @JvmStatic fun illegalState(message: String): Nothing = throw IllegalStateException(message)
    @JvmStatic fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
}

/** The start alignment of a spacedBy arrangement (an instance of kind 6). */
class StartAlignment(@Suppress("unused") private val kind: Byte) : Function2<Int, androidx.compose.ui.unit.LayoutDirection, Int> {
    override fun invoke(size: Int, direction: androidx.compose.ui.unit.LayoutDirection): Int = androidx.compose.ui.Alignment.Start.align(0, size, direction)
}

/** BuildersKt: launch, and withContext for code that passes its continuation itself. */
object CoroutineHelpers {
    /** launch(context, start, block); [mask] tells which of context and start the caller gave. */
    @JvmStatic fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: Any,
        mask: Int,
    ): Job = scope.launch(
        if (mask and 1 != 0 || context == null) kotlin.coroutines.EmptyCoroutineContext else context,
        if (mask and 2 != 0 || start == null) CoroutineStart.DEFAULT else start,
    ) { CoroutineBridge.enter(block, this) }

    /** withContext(context, block), run with [completion]; returns its result or COROUTINE_SUSPENDED. */
    @JvmStatic fun runWithContext(context: CoroutineContext, block: Any, completion: Continuation<*>): Any? =
        suspend { withContext(context) { CoroutineBridge.enter(block, this) } }
            .startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)
}

/** WorkManager's unfinished-work check: its log tag and its longest back-off. */
object UnfinishedWork {
    @JvmField val TAG: String = androidx.work.Logger.tagWithPrefix("UnfinishedWorkListener")
    const val MAX_DELAY_MS: Long = 3_600_000L
}
