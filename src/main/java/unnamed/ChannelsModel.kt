package unnamed

import androidx.room.coroutines.createFlow
import android.content.Context
import androidx.sqlite.SQLiteConnection
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/*
 * What the live-channel screens hold: the lists a user picks from (all channels, favourites,
 * the playlists' groups and the profile's own lists), the channels of the picked list with
 * their programmes, and the guide's time slots and programme cache.
 */

/** Which channels a channel list holds. */
sealed interface SyncTarget

/** Every shown channel. */
object AllChannels : SyncTarget

/** The channels the active profile watched last, as many as the settings keep. */
object Favourites : SyncTarget

/** The active profile's favourite channels, in their order (the list labelled as the favourites). */
object Numbered : SyncTarget

/** A group: a playlist's group by [name] ([id] 0), or the profile's own list [id]. */
data class GroupTarget(val id: Long, val name: String) : SyncTarget

/** A saved search [id]: the channels that match its [name]. */
data class SearchTarget(val id: Long, val name: String) : SyncTarget

/** A list the user can pick, under its [label]. */
data class TargetOption(val label: String, val target: SyncTarget)

/**
 * The channels screen's state: the lists to pick from ([items], [selectedIndex]), the channels
 * of the picked one, whether they are loading, a [revision] that moves when a new list replaces
 * them, and the guide's [days] (its [timeline]).
 */
data class UiState(
    @JvmField val items: List<TargetOption>,
    @JvmField val selectedIndex: Int,
    @JvmField val channels: List<*>,
    @JvmField val loading: Boolean,
    @JvmField val revision: Int,
    @JvmField val days: ChannelIndex?,
) {
    val timeline: ChannelIndex? get() = days

    companion object {
        /** copy, where bit i of [mask] keeps field i as it is. */
        @JvmStatic fun copy(
            state: UiState,
            items: List<TargetOption>?,
            selectedIndex: Int,
            channels: List<*>?,
            loading: Boolean,
            revision: Int,
            days: ChannelIndex?,
            mask: Int,
        ): UiState = UiState(
            if (mask and 1 != 0) state.items else items!!,
            if (mask and 2 != 0) state.selectedIndex else selectedIndex,
            if (mask and 4 != 0) state.channels else channels!!,
            if (mask and 8 != 0) state.loading else loading,
            if (mask and 16 != 0) state.revision else revision,
            if (mask and 32 != 0) state.days else days,
        )
    }
}

/**
 * The channel list's state: the lists to pick from, the channels of the picked one
 * ([channels]) and whether they are loading ([loading]), the programme now and next by EPG
 * id, the last error, and the search with its results.
 */
data class ChannelListState(
    val targets: List<TargetOption>,
    val selectedIndex: Int,
    val channels: List<ChannelItem>,
    val loading: Boolean,
    val programmes: Map<String, Pair<ProgramSlot?, ProgramSlot?>>,
    val error: String?,
    val results: List<ChannelItem>,
    val query: String?,
)

/** The guide's programme cache: EPG id -> [EpgEntry]. */
typealias KeyedStore = HashMap<String, Any?>

/**
 * An index of the guide: made from a capacity it is the programme cache ([data] a
 * [KeyedStore]); made from days it is the guide's time slots, a day each ([data]
 * their local midnights; each slot ends where the next begins).
 */
class ChannelIndex private constructor(@JvmField val data: Any) {
    constructor(capacity: Int) : this(KeyedStore(capacity) as Any)

    constructor(days: LongArray, @Suppress("UNUSED_PARAMETER") flags: Int) : this(days as Any)

    /** The number of time slots: every day but the last, which only ends the one before. */
    fun size(): Int = (data as LongArray).size - 1

    fun startAt(slot: Int): Long = (data as LongArray)[slot]

    /** The slot that holds [time]: the last one starting at or before it, within the slots. */
    fun indexOf(time: Long): Int = (data as LongArray).indexOfLast { it <= time }.coerceAtMost(size() - 1).coerceAtLeast(0)
}

/** The cached programmes of one EPG id and the time slots already loaded for it. */
class EpgEntry(@JvmField val loadedSlots: MutableSet<Any?>) {
    @JvmField var programmes: List<Any?> = emptyList()
}

/** What the channels screen remembers; nothing of it is read yet. */
class ChannelPreferences(@Suppress("UNUSED_PARAMETER") context: Context)

/** The scheduled recordings, as "channelId@startTime" -> status rows, each time they change. */
class RecordingStatusSource(database: com.fenrevel.core.database.FenreVelDatabase) {
    @JvmField val flow: FlowSource = FlowSourceBridge(
        createFlow(database, false, arrayOf("recordings")) { c ->
            c.queryList("SELECT channelId, startTime, status FROM recordings") { s ->
                "${s.getLong(0)}@${s.getLong(1)}" to s.getText(2)
            }
        },
    )
}

val AppContainer.syncStatus: RecordingStatusSource get() = RecordingStatusSource(database)

/** A library flow as a [FlowSource]. */
class FlowSourceBridge(@JvmField val real: Flow<Any?>) : FlowSource, Flow<Any?> by real

/**
 * A flow of the guide mapped by [kind]: 1 the reminder keys to a set, 2 the recording rows to a
 * map of their status.
 */
class MappedFlow(source: Flow<*>, kind: Int) : Flow<Any?> by source.map({ value ->
    when (kind) {
        1 -> (value as List<*>).toSet()
        else -> (value as List<*>).associate { it as Pair<*, *> }
    }
})

/** A query the guide observes; 13: the reminders as "channelKey@startTime" keys. */
class QueryCallable(@Suppress("unused") private val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? =
        connection.queryList("SELECT channelKey, startTime FROM reminders") { s -> "${s.getText(0)}@${s.getLong(1)}" }
}

/** A selector of the guide; 18: a programme's start. */
class SelectorFunctions(@Suppress("unused") private val kind: Int) : (Any?) -> Comparable<*>? {
    override fun invoke(value: Any?): Comparable<*>? = (value as ProgramSlot).startMs
}

// ---- Channels and programmes from the database ----

/** The guide's repository of programmes (the channel repository). */
/** The lists to pick from: favourites and all channels (as the settings show them), then the groups. */
@Suppress("UNCHECKED_CAST")
suspend fun ChannelRepository.channelOptions(favouritesLabel: String, allChannelsLabel: String): List<TargetOption> {
    val settings = settings.settings.value
    val groups = suspendCoroutineUninterceptedOrReturn<Any?> { load(it) } as List<ChannelGroupRow>
    return buildList {
        if (settings.showFavouritesGroup) add(TargetOption(favouritesLabel, Numbered))
        if (settings.showAllGroup) add(TargetOption(allChannelsLabel, AllChannels))
        groups.forEach { add(TargetOption(it.name, GroupTarget(it.groupId, it.name))) }
    }
}

/** The programmes of [ids] between [start] and [end], by EPG id, each in order of start. */
suspend fun ChannelRepository.programmes(ids: List<String>, start: Long, end: Long): Map<String, List<ProgramSlot>> =
    EpgProgrammeGrouper(ids, this, start, end).group()

/** [programmes], run with [continuation]: returns them, or COROUTINE_SUSPENDED and resumes it with them. */
@Suppress("UNCHECKED_CAST")
fun ChannelRepository.loadProgrammes(ids: List<*>, start: Long, end: Long, continuation: Continuation<*>): Any? =
    suspend { programmes(ids.map { it as String }, start, end) }
        .startCoroutineUninterceptedOrReturn(continuation as Continuation<Map<String, List<ProgramSlot>>>)
