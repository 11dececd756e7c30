// The minimal own types for the merged library-internals cases of LibraryActionCoroutine: Compose
// foundation's MutatorMutex (two copies) and the animator-scale ContentObserver of Compose UI.
package unnamed

import android.database.ContentObserver
import android.os.Handler
import androidx.compose.foundation.MutatePriority
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex

class PriorityMutator(@JvmField val priority: MutatePriority, @JvmField val job: Job)

class PriorityMutex {
    @JvmField val currentMutator = AtomicReference<PriorityMutator?>(null)
    @JvmField val mutex = Mutex()
}

class InterruptibleMutator(@JvmField val priority: MutatePriority, @JvmField val job: Job)

class InterruptibleMutex {
    @JvmField val currentMutator = AtomicReference<InterruptibleMutator?>(null)
    @JvmField val mutex = Mutex()

    fun tryMutateOrCancel(mutator: InterruptibleMutator) {
        currentMutator.getAndSet(mutator)?.job?.cancel(null)
    }
}

open class AnimationScaleObserver(handler: Handler?) : ContentObserver(handler)
