/*
 * Suspends a coroutine until the next frame, by one of three strategies chosen by the constructor
 * and stored in kind. Kind 0 registers a callback with a Choreographer: either directly or through
 * a shared FrameHub that batches all its callbacks behind a single posted dispatch callback. Kind
 * 1 registers an awaiter with a ChannelRepository for a StateHolder, and kind 2 waits on a
 * LockState gate before delegating to another FrameClock. In every kind, cancelling the waiting
 * coroutine undoes its own registration. The class also serves as a coroutine context element.
 */
package unnamed

import android.view.Choreographer
import kotlinx.coroutines.suspendCancellableCoroutine

class FrameClock : ElementBase {
    /**
     * Holds the Choreographer for kind 0, the StateHolder for kind 1 and the wrapped FrameClock
     * for kind 2; each branch of await casts it on that assumption.
     */
    private val source: Any?
    private val kind: Byte
    /**
     * Holds the FrameHub for kind 0, the ChannelRepository for kind 1 and the LockState for kind
     * 2.
     */
    private val lock: Any?

    // Waits until the lock state is open, then delegates to the wrapped clock.
    constructor(clock: FrameClock) {
        this.kind = 2
        this.source = clock
        this.lock = LockState(4.toByte())
    }

    // Posts frame callbacks to the choreographer, batching through the hub when it drives the same one.
    constructor(choreographer: Choreographer, hub: FrameHub) {
        this.kind = 0
        this.source = choreographer
        this.lock = hub
    }

    // Registers frame awaiters with the repository for the given state holder.
    constructor(state: StateHolder) {
        this.kind = 1
        this.source = state
        this.lock = ChannelRepository(0.toByte())
    }

    /**
     * All three kinds report the same key.
     */
    override val key: ElementKey
        get() = CoroutineContextKeys.frameClock

    /**
     * Every kind takes the same path here, so the clock behaves as a single element however it was
     * built.
     */
    override fun <R> fold(initial: R, operation: (R, ElementBase) -> R): R = when (this.kind.toInt()) {
        0 -> operation(initial, this)
        1 -> operation(initial, this)
        else -> operation(initial, this)
    }

    override fun <E : ElementBase> get(key: ElementKey): E? = when (this.kind.toInt()) {
        0 -> RequestsKt.elementGet(this, key)
        1 -> RequestsKt.elementGet(this, key)
        else -> RequestsKt.elementGet(this, key)
    }

    override fun minusKey(key: ElementKey): ContextSet = when (this.kind.toInt()) {
        0 -> RequestsKt.elementMinusKey(this, key)
        1 -> RequestsKt.elementMinusKey(this, key)
        else -> RequestsKt.elementMinusKey(this, key)
    }

    override fun plus(context: ContextSet): ContextSet = when (this.kind.toInt()) {
        0 -> RequestsKt.elementPlus(this, context)
        1 -> RequestsKt.elementPlus(this, context)
        else -> RequestsKt.elementPlus(this, context)
    }

    suspend fun await(onFrame: Lambda1): Any? {
        when (this.kind.toInt()) {
            0 -> {
                val hub = this.lock as FrameHub
                return suspendCancellableCoroutine<Any?> { continuation ->
                    val callback = ContinuationFrameCallback(continuation, this, onFrame)
                    // Only when the hub drives this same choreographer do callbacks join the hub's
                    // batch; any other choreographer gets its own posted callback.
                    if (hub.choreographer == this.source as Choreographer) {
                        // The pending list and the scheduled flag are always read and written
                        // under hub.lock. While the flag is true, later awaiters only join the
                        // list and no second dispatch callback is posted.
                        synchronized(hub.lock) {
                            hub.pendingFrameCallbacks.add(callback)
                            if (!hub.frameScheduled) {
                                hub.frameScheduled = true
                                hub.choreographer.postFrameCallback(hub.dispatchCallback)
                            }
                        }
                        // Removing the callback under the same lock keeps a cancelled awaiter out
                        // of the hub's batch.
                        continuation.invokeOnCancellation {
                            synchronized(hub.lock) {
                                hub.pendingFrameCallbacks.remove(callback)
                            }
                        }
                    } else {
                        (this.source as Choreographer).postFrameCallback(callback)
                        // Without the hub, cancellation has to withdraw the callback from the
                        // choreographer itself.
                        continuation.invokeOnCancellation {
                            (this.source as Choreographer).removeFrameCallback(callback)
                        }
                    }
                }
            }

            1 -> {
                return suspendCancellableCoroutine<Any?> { continuation ->
                    val repository = this.lock as ChannelRepository
                    val awaiter = DownloadRequestHolder()
                    awaiter.continuation = continuation
                    awaiter.onFrame = onFrame
                    // The returned registration is kept only so that cancellation can dispose of
                    // it.
                    val registration = repository.register(awaiter, this.source as StateHolder)
                    continuation.invokeOnCancellation { registration.dispose() }
                }
            }

            else -> {
                val lockState = this.lock as LockState
                // The gate state is read under its lock; when it is already open, the coroutine
                // does not suspend at all.
                val open = synchronized(lockState.lock) {
                    lockState.isOpen
                }
                if (!open) {
                    suspendCancellableCoroutine<Unit> { continuation ->
                        synchronized(lockState.lock) {
                            // The continuation is queued under the same lock, and cancellation
                            // removes it again so that a cancelled waiter does not stay in the
                            // queue.
                            lockState.awaiters.add(continuation)
                        }
                        continuation.invokeOnCancellation {
                            synchronized(lockState.lock) {
                                lockState.awaiters.remove(continuation)
                            }
                        }
                    }
                }
                // The frame wait itself happens only after the gate check, using whichever kind
                // the wrapped clock has.
                return (this.source as FrameClock).await(onFrame)
            }
        }
    }
}
