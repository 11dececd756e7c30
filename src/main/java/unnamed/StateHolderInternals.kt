package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

/*
 * Minimal own types for StateHolder's library-internals cases: Media3's WebvttSubtitle (the cue
 * timeline), Compose's SnapshotThreadLocal (the per-thread value), lifecycle's
 * ServiceLifecycleDispatcher (the posted lifecycle events), navigation's NavControllerViewModel
 * set-up. The app uses the real libraries for that work; these only compile.
 */

/** Media3's Subtitle: the event times of a subtitle track and the cues at a time. */
interface CueTimeline {
    fun indexOfTime(timeUs: Long): Int
    fun getTimeAt(index: Int): Long
    fun getCuesAt(timeUs: Long): List<SubtitleCue>
    fun size(): Int
}

/** What StateHolder is to its registry-entry case (SaveableStateRegistry.Entry). */
interface HolderContract

/** Media3's Cue, with the fields WebvttSubtitle copies. */
class SubtitleCue(
    @JvmField val text: CharSequence?, @JvmField val textAlignment: Any?, @JvmField val multiRowAlignment: Any?, @JvmField val bitmap: Any?,
    @JvmField val line: Float, @JvmField val lineType: Int, @JvmField val lineAnchor: Int, @JvmField val position: Float,
    @JvmField val positionAnchor: Int, @JvmField val textSizeType: Int, @JvmField val textSize: Float, @JvmField val size: Float,
    @JvmField val bitmapHeight: Float, @JvmField val windowColorSet: Boolean, @JvmField val windowColor: Int, @JvmField val verticalType: Int,
    @JvmField val shearDegrees: Float, @JvmField val zIndex: Int,
)

/** Media3's WebvttCueInfo: a cue with its start and end (µs). */
class TimedCue(@JvmField val cue: SubtitleCue, @JvmField val startTime: Long, @JvmField val endTime: Long)

/** WebvttSubtitle's order of the cues without a line: by start time. */
class CueOrderComparator(@JvmField val kind: Byte) : Comparator<TimedCue> {
    override fun compare(a: TimedCue, b: TimedCue): Int = a.startTime.compareTo(b.startTime)
}

/** Compose's ThreadMap: the values of the threads that set one, by thread id. */
class ThreadValueMap(@JvmField val keys: LongArray, @JvmField val values: Array<Any?>) {
    fun find(threadId: Long): Int = keys.indexOf(threadId)

    fun newWith(threadId: Long, value: Any?): ThreadValueMap = ThreadValueMap(keys + threadId, values + value)
}

object ThreadMapDefaults { @JvmField val empty = ThreadValueMap(LongArray(0), arrayOf()) }

/** ServiceLifecycleDispatcher's registry of a service. */
class ForegroundServiceHelper(owner: LifecycleOwner, enforceMainThread: Boolean) { @JvmField val registry = LifecycleRegistry(owner) }

/** ServiceLifecycleDispatcher.DispatchRunnable: hands [event] to the registry. */
class ForegroundRequestRunnable(private val helper: ForegroundServiceHelper, private val event: Lifecycle.Event) : Runnable {
    override fun run() = helper.registry.handleLifecycleEvent(event)
}

typealias ViewModelInitializer = androidx.lifecycle.viewmodel.ViewModelInitializer<*>

/** The NavControllerViewModel provider of a ViewModelStore, made on first use. */
class HolderLambda(private val holder: StateHolder, @JvmField val kind: Byte) : () -> Any? {
    override fun invoke(): Any? = ViewModelProvider(holder.primary as ViewModelStore, ViewModelProvider.NewInstanceFactory())
}

/** lazy(factory). */
class LazyHolder(factory: () -> Any?) : Lazy<Any?> by lazy(factory)
