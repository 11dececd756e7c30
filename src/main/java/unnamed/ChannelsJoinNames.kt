package unnamed

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import com.fenrevel.core.database.FenreVelDatabase
import java.util.Calendar
import java.util.TimeZone
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

/*
 * What the channels screen's jobs (WindowRefreshJob, GuideLoader) use, and the suspend lambdas by
 * which the view model starts them.
 */

/** The local midnight that begins the day of [timeMs] in [zone]. */
fun localMidnightMs(timeMs: Long, zone: TimeZone): Long {
    val calendar = Calendar.getInstance(zone)
    calendar.timeInMillis = timeMs
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.timeInMillis
}

/** The message flow's post: the screen shows [message] once. */
fun MutableSharedFlow<Any?>.show(message: String) {
    tryEmit(message)
}

/** The lists of the channels screen; kind 6 reads them again, and the programmes as they are loaded. */
class ChannelsCallback(private val model: ChannelsViewModel, @Suppress("unused") private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (model.channelIndex.data as KeyedStore).clear()
        model.refresh()
    }
}

/** Passes on to [downstream] each value unlike the one before it, kept in [previous] (kind 0). */
class ChainedCollector(
    private val previous: Ref.ObjectRef<Any?>,
    private val downstream: FlowCollector<Any?>,
    @Suppress("unused") private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (previous.element == value) return
        previous.element = value
        downstream.emit(value)
    }
}

/** A list to pick on the channels screen: a group ([groupId], 0 for a playlist's) or a saved search ([id]). */
data class ChannelGroupRow(val name: String, val isSearch: Boolean, val id: Long, val groupId: Long)

/** The playlists' groups of the shown channels, then the active profile's own lists. */
@Suppress("UNCHECKED_CAST")
suspend fun GroupListJob(repository: ChannelRepository, includeHidden: Boolean): List<ChannelGroupRow> =
    ChannelGroupsLoader(repository, (if (includeHidden) 1 else 0).toByte()).load() as List<ChannelGroupRow>

/**
 * The channels of [target] ([SyncChannelJob]): every channel is capped at [limit], as a full guide is
 * at 5000. All channels and a playlists' group come by name when the settings sort so.
 */
suspend fun ChannelRepository.loadChannels(target: SyncTarget, limit: Int = 5000): List<ChannelItem> {
    val items = SyncChannelJob(this, target, limit)
    val byName = settings.settings.value.sortOrder == "NAME" && (target == AllChannels || target is GroupTarget && target.id == 0L)
    return if (byName) items.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.channel.name }) else items
}

/** ChannelsViewModel's jobs 0-2: WindowRefreshJob's branches. */
class ChannelsTask(
    private val model: ChannelsViewModel,
    @Suppress("unused") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = model.windowRefreshJob(kind.toByte())
}

/** ChannelsViewModel's load of one list: GuideLoader. */
class LoadSourceBlock(
    private val force: Boolean,
    private val source: SyncTarget,
    private val model: ChannelsViewModel,
    @Suppress("unused") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = GuideLoader(force, source, model)()
}

// ---- The guide's programmes (EpgProgrammeGrouper) ----

fun ProgramSlot.withStart(startMs: Long): ProgramSlot = copy(startMs = startMs)

/** Orders programmes by their start. */
object ProgrammeOrder : Comparator<ProgramSlot> {
    override fun compare(a: ProgramSlot, b: ProgramSlot): Int = a.startMs.compareTo(b.startMs)
}

/** The database as a reading context: its Room database. */
class DatabaseReadContext(@JvmField val db: RoomDatabase)

fun FenreVelDatabase.openContext(): DatabaseReadContext = DatabaseReadContext(this)

/** A row of `programmes`: the programme and the guide generation it came with. */
data class ProgrammeRow(val slot: ProgramSlot, val generation: Long) {
    val epgId: String get() = slot.epgId
}

fun MovieMerger.toSpan(row: ProgrammeRow): ProgramSlot = row.slot

/** Runs [sql] with [ids] (the first [count]) and then [startMs] and [endMs] bound, reading programme rows. */
class ProgrammeQuery(
    private val sql: String,
    private val ids: List<String>,
    private val count: Int,
    private val startMs: Long,
    private val endMs: Long,
) : (SQLiteConnection) -> List<ProgrammeRow> {
    override fun invoke(connection: SQLiteConnection): List<ProgrammeRow> =
        connection.queryList(sql, *ids.take(count).toTypedArray(), startMs, endMs) { s ->
            ProgrammeRow(
                ProgramSlot(s.text("epgId"), s.long("startMs"), s.long("endMs"), s.text("title"), s.textOrNull("description")),
                s.long("generation"),
            )
        }
}
