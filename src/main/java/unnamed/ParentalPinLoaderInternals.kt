package unnamed

import androidx.compose.foundation.MutatePriority
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex

/*
 * Minimal own types for the library-internals cases: ParentalPinLoader's variant 1 and
 * SuspendWorker's case 3 (Compose foundation's MutatorMutex.mutate). The app uses the real library for that work; these cases just compile.
 */

/** kotlinx.coroutines.sync.Mutex, locked with a continuation. */
class LockHandle(private val real: Mutex = Mutex()) {
    fun lock(continuation: Continuation<*>): Any? = runSuspending(continuation) { real.lock() }

    fun unlock(owner: Any?) = real.unlock(owner)
}

/** A mutation of a [MutationLock]: its priority and its job. */
class MutatorEntry(@JvmField val priority: MutatePriority, @JvmField val job: Job) {
    constructor(job: Job) : this(MutatePriority.Default, job)
}

/** MutatorMutex: the running mutation and the mutex mutations take turns on. */
class MutationLock {
    @JvmField val current = AtomicReference<MutatorEntry?>(null)

    /** [current], as SuspendWorker reads it. */
    val currentMutator get() = current

    @JvmField val mutex = LockHandle()

    /** Puts [mutator] in place of the running mutation and cancels that one, unless it has the higher priority. */
    fun tryMutate(mutator: MutatorEntry) {
        while (true) {
            val old = current.get()
            if (old != null && mutator.priority < old.priority) throw kotlinx.coroutines.CancellationException("Current mutation had a higher priority")
            if (current.compareAndSet(old, mutator)) {
                old?.job?.cancel(kotlinx.coroutines.CancellationException("Mutation interrupted"))
                return
            }
        }
    }
}
