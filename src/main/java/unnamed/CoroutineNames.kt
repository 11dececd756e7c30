@file:Suppress("ClassName", "FunctionName")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/*
 * kotlinx.coroutines under the short names the sources call it by; each hands the work to the
 * real library.
 */

/** kotlinx.coroutines.CoroutineScope. */
interface hf0 : CoroutineScope

/** CoroutineScopeKt and other merged top-level functions. */
object tk5 {
    /** CoroutineScope(context) */
    @JvmStatic fun g(context: CoroutineContext): hf0 = object : hf0 {
        override val coroutineContext: CoroutineContext = context + (context[Job] ?: Job())
    }
}

/** SupervisorKt. */
object xg1 {
    /** SupervisorJob() */
    @JvmStatic fun g(): Job = SupervisorJob()
}

/** Dispatchers.Default. */
object et0 {
    @JvmField val a: CoroutineDispatcher = Dispatchers.Default
}

/** BuildersKt. */
object rv {
    /** launch(context, start, block); [mask] tells which of context and start the caller gave. */
    @JvmStatic fun A(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Any?,
        mask: Int,
    ): Job = scope.launch(
        if (mask and 1 != 0 || context == null) kotlin.coroutines.EmptyCoroutineContext else context,
        if (mask and 2 != 0 || start == null) CoroutineStart.DEFAULT else start,
    ) { block() }
}
