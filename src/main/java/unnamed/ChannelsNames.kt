package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn

/*
 * The library names the channel view models use: AndroidX lifecycle's AndroidViewModel and
 * viewModelScope, kotlinx.coroutines' state and shared flows, Room's table-observing flow, and
 * the stdlib's ranges, empty collections and collection functions.
 */

/** androidx.lifecycle.AndroidViewModel, with its application as a property. */
open class AndroidViewModelBase(app: Application) : AndroidViewModel(app) {
    @get:JvmName("application")
    val application: Application get() = getApplication()
}

/** MutableStateFlow<Any?> (imported as MutableStateHolder where that name means it). */
typealias ChannelsMutableStateFlow = MutableStateFlow<Any?>

/** StateFlow<Any?> (imported as StateHolder where that name means it). */
typealias ChannelsStateFlow = StateFlow<Any?>

/** MutableSharedFlow<Any?>. */
typealias EventFlow = MutableSharedFlow<Any?>

/** A read-only view of a shared flow (asSharedFlow). */
class EventStream(@JvmField val real: SharedFlow<Any?>) : SharedFlow<Any?> by real

/** SharingStarted.WhileSubscribed(stopTimeoutMillis, replayExpirationMillis). */
class SharingPolicy(stopTimeoutMillis: Long, replayExpirationMillis: Long) :
    SharingStarted by SharingStarted.WhileSubscribed(stopTimeoutMillis, replayExpirationMillis)

object AppHelpers {
    @JvmStatic fun appContainer(app: Application): AppContainer = AppContainer.from(app)

    /** MutableStateFlow(value). */
    @JvmStatic fun mutableStateFlow(value: Any?): MutableStateFlow<Any?> = MutableStateFlow(value)

    /** Launches the suspend [block] in the app's scope, so that it outlives the screen. */
    @JvmStatic fun runWithContext(context: android.content.Context, block: Any): kotlinx.coroutines.Job =
        CoroutineUtils.launchJob((context.applicationContext as com.fenrevel.mobile.MobileApp).appScope, null, null, block, 3)

    /** The separator of a text context menu (StateLambda case 7). */
    @JvmField val SPACER: Any = Any()
}

object AppFunctions {
    /** MutableSharedFlow(extraBufferCapacity = 4); [mask] 5 leaves replay and overflow at their defaults. */
    @JvmStatic fun sharedFlow(extraBufferCapacity: Int, @Suppress("UNUSED_PARAMETER") mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?): MutableSharedFlow<Any?> =
        MutableSharedFlow(extraBufferCapacity = extraBufferCapacity)
}

object FlowHelpers {
    @JvmStatic fun asStateFlow(flow: MutableStateFlow<Any?>): StateFlow<Any?> = flow.asStateFlow()

    @JvmStatic fun stateIn(flow: Flow<Any?>, scope: CoroutineScope, started: SharingStarted, initialValue: Any?): StateFlow<Any?> =
        flow.stateIn(scope, started, initialValue)
}

/** viewModelScope. */
object ViewModelScopes {
    @JvmStatic fun scope(model: ViewModel): CoroutineScope = model.viewModelScope
}

object DataHelpers {
    /** Room's flow that runs [block] again each time one of [tables] changes. */
    @JvmStatic fun <R> observeTables(database: RoomDatabase, tables: Array<String>, block: (SQLiteConnection) -> R): Flow<R> =
        createFlow(database, false, tables, block)
}

/** kotlin.ranges.IntRange; with a step it is an IntProgression. */
typealias IndexRange = IntRange

fun IndexRange(first: Int, last: Int, step: Int): IntProgression = IntProgression.fromClosedRange(first, last, step)

object MathHelpers {
    /** coerceIn. */
    @JvmStatic fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)
}

/** kotlin.collections.EmptyList. */
class EmptyItems private constructor() : AbstractList<Nothing>(), RandomAccess, java.io.Serializable {
    override val size: Int get() = 0

    override fun get(index: Int): Nothing = throw IndexOutOfBoundsException("Empty list doesn't contain element at index $index.")

    companion object {
        @JvmField val INSTANCE = EmptyItems()
    }
}

/** kotlin.collections.EmptySet. */
class EmptySetValue private constructor() {
    companion object {
        @JvmField val INSTANCE: Set<Nothing> = emptySet()
    }
}

/** kotlin.collections.EmptyMap. */
class EmptyMapValue private constructor() {
    companion object {
        @JvmField val INSTANCE: Map<Nothing, Nothing> = emptyMap()
    }
}

/** CollectionsKt: the list functions the code calls. */
object ListHelpers {
    @JvmStatic fun distinct(items: Iterable<Any?>): List<Any?> = items.distinct()

    @JvmStatic fun plus(items: Collection<Any?>, more: Iterable<Any?>): List<Any?> = items + more

    @JvmStatic fun sortedWith(items: Iterable<Any?>, comparator: Comparator<Any?>): List<Any?> = items.sortedWith(comparator)

    @JvmStatic fun lastOrNull(items: List<Any?>): Any? = items.lastOrNull()
}

/** compareBy(selector): orders by what [selector] gives. */
class ComparatorAdapter(private val selector: (Any?) -> Comparable<*>?, @Suppress("unused") private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = compareValuesBy(a, b, selector)
}
