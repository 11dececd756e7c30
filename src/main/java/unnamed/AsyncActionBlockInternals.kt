// These are the minimal own types for the merged library-internals cases (0, 1, 4, 5, 10) of AsyncActionBlock.
@file:Suppress("unused")
@file:OptIn(InternalCoroutinesApi::class, DelicateCoroutinesApi::class)

package unnamed

import androidx.lifecycle.LifecycleObserver
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import sun.misc.Unsafe

/** Case 0: the slot that holds the last launched job. */
class JobHolder { @JvmField val jobRef = AtomicReference<Any?>() }

/** Case 0: a launched Job. */
interface LaunchedJob : Job

/** Case 0: the block launched after [previous], for [holder]. */
class ChainedJobBlock(
    @JvmField val previous: TaskJob?,
    @JvmField val holder: JobHolder,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @JvmField val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}

/** Case 1: a held value. */
abstract class ValueSource

/** Case 1: a held value with its version. */
class VersionedValue(@JvmField val version: Int) : ValueSource()

/** Case 4: the blocking call. */
fun interface BlockingCall { fun call(): Any? }

/** Case 4: the state of the thread running a blocking call, read through [UnsafeAccess]. */
class InterruptibleState : (Throwable?) -> Unit {
    @Volatile @JvmField var state: Int = 0
    @JvmField var cancelHandle: DisposableHandle? = null

    override fun invoke(cause: Throwable?) {}

    fun clearInterrupt() {}

    companion object {
        @JvmField val STATE_OFFSET: Long =
            UnsafeAccess.UNSAFE.objectFieldOffset(InterruptibleState::class.java.getDeclaredField("state"))

        @JvmStatic fun invalidState(state: Int): Nothing = throw IllegalStateException("Illegal state $state")
    }
}

/** Case 4: sun.misc.Unsafe. */
object UnsafeAccess {
    @JvmField val UNSAFE: Unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").let {
        it.isAccessible = true
        it.get(null) as Unsafe
    }
}

/** Cases 4 and 5: Job functions. */
object Jobs {
    @JvmStatic fun requireJob(context: CoroutineContext): Job = context.job

    @JvmStatic fun invokeOnCompletion(job: Job, onCancelling: Boolean, handler: (Throwable?) -> Unit): DisposableHandle =
        job.invokeOnCompletion(onCancelling, true, handler)

    @JvmStatic fun cancel(context: CoroutineContext, cause: java.util.concurrent.CancellationException?) = context.cancel(cause)
}

/** Case 5: a lifecycle's states, in order. */
enum class LifecycleState { DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED }

/** Case 5: a lifecycle. */
abstract class ObservedLifecycle {
    @JvmField var currentState: LifecycleState = LifecycleState.INITIALIZED

    abstract fun addObserver(observer: LifecycleObserver)
}

/** Case 5: a scope bound to [lifecycle]. */
abstract class LifecycleBoundScope(@JvmField val lifecycle: ObservedLifecycle) : LifecycleObserver

/** Case 10: a context element. */
interface ContextElement : CoroutineContext.Element

/** Case 10: the context key of the continuation interceptor. */
object SharedConstants {
    @Suppress("UNCHECKED_CAST")
    @JvmField val INTERCEPTOR_KEY: CoroutineContext.Key<ContextElement> =
        ContinuationInterceptor.Key as CoroutineContext.Key<ContextElement>

    /** Alignment.CenterHorizontally, and ComposeUiNode's setters (NavItemContent). */
    @JvmField val CENTER_HORIZONTALLY = AlignmentValue(androidx.compose.ui.Alignment.CenterHorizontally)
    @JvmField val SET_MEASURE_POLICY = LayoutKeys.SetMeasurePolicy
    @JvmField val SET_LOCALS = LayoutKeys.SetResolvedCompositionLocals
    @JvmField val SET_KEY_HASH = LayoutKeys.SetCompositeKeyHash
    @JvmField val SET_MODIFIER = LayoutKeys.SetModifier
}

/** Case 10: a job with a result; [getState] is its state. */
open class ResultJob { open fun getState(): Any? = null }

/** Case 10: a job state not completed yet. */
interface PendingState

/** Case 10: the state of a failed job. */
class FailedState(@JvmField val cause: Throwable)

/** Case 10: completes [job] with the result of [block]. */
class CompleteWithBlock(
    @JvmField val job: ResultJob,
    @JvmField val block: Function2<Any?, Any?, Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @JvmField val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}

/** Case 10: awaits [job]. */
class JobAwaitBlock(
    @JvmField val job: ResultJob,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @JvmField val kind: Byte,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = null
}

/** Case 10: the finished state's value. */
object JobStates { @JvmStatic fun unbox(state: Any?): Any? = state }

/** Case 10: GlobalScope. */
object GlobalTaskScope { @JvmField val INSTANCE: CoroutineScope = GlobalScope }

/** Case 10: CoroutineStart. */
object StartMode { @JvmField val UNDISPATCHED: CoroutineStart = CoroutineStart.UNDISPATCHED }

/** Case 10: runBlocking. */
object Blocking {
    @JvmStatic fun runOn(context: CoroutineContext, block: Any): Any? =
        runBlocking(context) { SuspendBlocks.run(block, this) }
}

/** Cases 0 and 10: launch, start and the job with a result. */
object Coroutines {
    @JvmStatic fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: Any, mask: Int): LaunchedJob =
        object : LaunchedJob, Job by CoroutineHelpers.launch(scope, context, start, block, mask) {}

    @JvmStatic fun start(scope: CoroutineScope, context: CoroutineContext, start: CoroutineStart, block: Any): Job =
        CoroutineHelpers.launch(scope, context, start, block, 0)

    @JvmStatic fun newResultJob(): ResultJob = ResultJob()
}
