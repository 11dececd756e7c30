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
 * Coroutine helpers the Java code calls (running a suspend block, launch, withContext,
 * throwOnFailure), the throw helpers, a start alignment and WorkManager's unfinished-work
 * constants; each hands the work to the real library.
 */

/** Runs a suspend block the code holds untyped. */
object SuspendBlocks {
    /** Runs [block] (a suspend function of one receiver). */
    suspend fun run(block: Any, receiver: Any?): Any? = suspendCoroutineUninterceptedOrReturn { c ->
        (block as Function2<Any?, Any?, Any?>).invoke(receiver, c)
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
    ) { SuspendBlocks.run(block, this) }

    /** withContext(context, block), run with [completion]; returns its result or COROUTINE_SUSPENDED. */
    @JvmStatic fun runWithContext(context: CoroutineContext, block: Any, completion: Continuation<*>): Any? =
        suspend { withContext(context) { SuspendBlocks.run(block, this) } }
            .startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)
}

/** WorkManager's unfinished-work check: its log tag and its longest back-off. */
object UnfinishedWork {
    @JvmField val TAG: String = androidx.work.Logger.tagWithPrefix("UnfinishedWorkListener")
    const val MAX_DELAY_MS: Long = 3_600_000L
}
