@file:Suppress("ClassName", "FunctionName")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job

/*
 * kotlinx.coroutines' context, dispatcher and job under the names the code gives them
 * (SharedHelpers, AsyncActionBlock).
 */

/** kotlin.coroutines.CoroutineContext; [o] is plus. */
interface TaskContext : CoroutineContext {
    fun o(element: CoroutineContext): TaskContext = TaskContextBridge(this + element)
}

/** A library CoroutineContext as a [TaskContext]. */
class TaskContextBridge(@JvmField val real: CoroutineContext) : TaskContext, CoroutineContext by real

/** kotlinx.coroutines.CoroutineDispatcher; [U] is dispatch. */
abstract class TaskDispatcher : CoroutineDispatcher() {
    fun U(context: CoroutineContext, block: Runnable) = dispatch(context, block)
}

/** kotlinx.coroutines.Job: [g] is cancel, [E] is invokeOnCompletion. */
interface TaskJob : Job {
    fun g(cause: CancellationException?) = cancel(cause)

    fun E(handler: Function1<Any?, Any?>): DisposableHandle = invokeOnCompletion { handler.invoke(it) }
}

/** A library Job as a [TaskJob]. */
class TaskJobBridge(@JvmField val real: Job) : TaskJob, Job by real
