@file:Suppress("ClassName", "FunctionName")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job

/*
 * kotlinx.coroutines' context, dispatcher and job under the names the code gives them
 * (SharedHelpers, AsyncActionBlock).
 */

/** kotlin.coroutines.CoroutineContext. */
interface TaskContext : CoroutineContext

/** kotlinx.coroutines.CoroutineDispatcher. */
abstract class TaskDispatcher : CoroutineDispatcher()

/** kotlinx.coroutines.Job; [onCompletion] is invokeOnCompletion with a handler of the code's function type. */
interface TaskJob : Job {
    fun onCompletion(handler: Function1<Any?, Any?>): DisposableHandle = invokeOnCompletion { handler.invoke(it) }
}

/** A library Job as a [TaskJob]. */
class TaskJobBridge(@JvmField val real: Job) : TaskJob, Job by real
