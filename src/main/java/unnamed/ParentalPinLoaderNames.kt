@file:Suppress("UNCHECKED_CAST")

package unnamed

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*
 * What ParentalPinLoader, SyncChannelJob, PlaylistLoader and the other channel-list tasks call:
 * Room's queries run with their continuation, the channel rows and queries of the lists and
 * searches, the hidden channels and groups of a profile, and how a picked profile is opened.
 */

// ---- Library names ----

/** Starts [block] with [continuation]: its result, or COROUTINE_SUSPENDED and [continuation] is resumed with it. */
internal fun <T> runSuspending(continuation: Continuation<*>, block: suspend () -> T): Any? =
    block.startCoroutineUninterceptedOrReturn(continuation as Continuation<T>)

/** Room's performSuspending, run with [continuation]. */
fun CoroutineHelpers.performQuery(continuation: Continuation<*>, db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: Any): Any? =
    runSuspending(continuation) { performSuspending(db, isReadOnly, inTransaction, block as (SQLiteConnection) -> Any?) }

// ---- Searches ----

object QueryUtils {
    /** [query] without its outer blanks; null when nothing is left. */
    @JvmStatic fun trimOrNull(query: String): String? = query.trim().ifEmpty { null }
}

/** Found movies and series as the search screen lists them. */
object VodHits {
    fun movieHit(movie: MovieRecord) = VodHit(movie.id, movie.playlistId, movie.externalId, movie.name, movie.posterUrl)

    fun seriesHit(series: SeriesRecord) = VodHit(series.id, series.sourceId, series.externalId, series.name, series.coverUrl)
}

// ---- A channel's short guide from its playlist's server (PlaylistLoader, third mode) ----

/** A playlist as a client is opened on it, with the User-Agent it is asked with. */
class PlaylistConnection(@JvmField val playlist: PlaylistRecord, @JvmField val userAgent: String?)

/** A client of one playlist's server ([PortalClient]). */
interface PlaylistClient {
    /** Up to [limit] programmes of [channel], now and next, as its server lists them; none where it has no guide. */
    suspend fun shortGuide(channel: LiveChannel, limit: Int): List<ProgramSlot>
}

fun SourceFactory.open(playlist: PlaylistRecord?, userAgent: String?): PlaylistClient = create(PlaylistConnection(playlist!!, userAgent))

fun PlaylistClient.fetch(channel: LiveChannel, limit: Int, continuation: Continuation<*>): Any? = runSuspending(continuation) { shortGuide(channel, limit) }

fun UserAgentSource.load(@Suppress("UNUSED_PARAMETER") continuation: Continuation<*>): Any? = get()

fun PlaylistDao.findById(id: Long, continuation: Continuation<*>): Any? = runSuspending(continuation) { findById(id) }

fun PageStore.getByType(profileId: Long, continuation: Continuation<*>, type: String): Any? =
    runSuspending(continuation) { favoritesByType(profileId, type) }

// ---- Channel rows ----

/** The playlist the channel is in. */
val ChannelEntity.sourceId: Long get() = playlistId

/** The channel's id in its playlist: its key. */
val ChannelEntity.channelId: String get() = key

/** A row of the channel queries: the channel, with the name and number the user gave it (channel_prefs). */
class ChannelRow(@JvmField val channel: ChannelEntity, private val customName: String?, private val customNumber: Int?) {
    val name: String get() = customName ?: channel.name

    val number: Int? get() = customNumber ?: channel.number

    /** Whether it has a stream to play. */
    val playable: Boolean get() = channel.url.isNotBlank()

    /** What a list shows under its name: its group. */
    fun label(): String? = channel.groupName
}

/** The channel rows of [sql] (after the select of the shown playlists' channels with their prefs), with [args] bound. */
open class ChannelRowsQuery(private val sql: String, private vararg val args: Any?) : (SQLiteConnection) -> List<ChannelRow> {
    override fun invoke(connection: SQLiteConnection): List<ChannelRow> = connection.queryList(ROWS + sql, *args) { s ->
        ChannelRow(channelEntity(s), s.textOrNull("customName"), s.intOrNull("customNumber"))
    }

    companion object {
        const val ROWS = "SELECT c.*, p.customName AS customName, p.number AS customNumber FROM channels c " +
            "JOIN playlists pl ON pl.id = c.playlistId AND pl.enabled = 1 " +
            "LEFT JOIN channel_prefs p ON p.playlistId = c.playlistId AND p.channelKey = c.`key` "

        /** Neither the channel nor its prefs hide it. */
        const val SHOWN = "c.hidden = 0 AND IFNULL(p.hidden, 0) = 0"
    }
}

/** The active profile's favourite channels, in their order (kind 4). */
class FavouriteChannelsQuery(profileId: Long, @Suppress("UNUSED_PARAMETER") kind: Int) : ChannelRowsQuery(
    "JOIN favorites f ON f.channelKey = c.`key` AND f.type = 'CHANNEL' AND f.profileId = ? WHERE ${ChannelRowsQuery.SHOWN} " +
        "GROUP BY f.id ORDER BY f.position, f.id",
    profileId,
)

/** The channels the profile watched last, at most [limit]. */
class RecentChannelsQuery(limit: Int, profileId: Long) : ChannelRowsQuery(
    "JOIN history h ON h.`key` = c.`key` AND h.kind = 'CHANNEL' AND h.profileId = ? WHERE ${ChannelRowsQuery.SHOWN} " +
        "GROUP BY h.id ORDER BY h.lastWatchedAt DESC LIMIT ?",
    profileId, limit,
)

/** The channels whose name matches the profile's saved search [searchId] (kind 0). */
class SavedSearchChannelsQuery(@Suppress("UNUSED_PARAMETER") kind: Int, profileId: Long, searchId: Long) : ChannelRowsQuery(
    "JOIN channels_fts ON channels_fts.rowid = c.id WHERE ${ChannelRowsQuery.SHOWN} " +
        "AND channels_fts MATCH (SELECT query FROM search_history WHERE id = ? AND profileId = ?) ORDER BY c.position, c.id",
    searchId, profileId,
)

/** The channels whose name matches [query], in full-text query syntax (kind 1); the profile's hidden ones are left out after. */
class ChannelSearchQuery(@Suppress("UNUSED_PARAMETER") profileId: Long, query: String, @Suppress("UNUSED_PARAMETER") kind: Int) : ChannelRowsQuery(
    "JOIN channels_fts ON channels_fts.rowid = c.id WHERE ${ChannelRowsQuery.SHOWN} AND channels_fts MATCH ? ORDER BY c.position, c.id",
    query,
)

/**
 * At most [limit] shown channels: those of the profile's own list [groupId], else of the playlists'
 * group [groupName], else all; without [hiddenKeys] (channel keys and group names) and, with
 * [filter], without the channels and groups locked for the profile.
 */
suspend fun ChannelDao.channels(profileId: Long, groupId: Long, groupName: String?, limit: Int, filter: Boolean, hiddenKeys: List<String>): List<ChannelRow> {
    val marks = hiddenKeys.joinToString(",") { "?" }
    val sql = buildString {
        if (groupId != 0L) append("JOIN custom_group_members m ON m.channelId = c.id AND m.profileId = ? AND m.groupId = ? ")
        append("WHERE ").append(ChannelRowsQuery.SHOWN)
        if (groupId == 0L && groupName != null) append(" AND c.groupName = ?")
        if (filter) {
            append(" AND NOT EXISTS (SELECT 1 FROM channel_flags f WHERE f.profileId = ? AND f.playlistId = c.playlistId AND f.channelKey = c.`key` AND f.blocked = 1)")
            append(" AND NOT EXISTS (SELECT 1 FROM group_flags g WHERE g.profileId = ? AND g.playlistId = c.playlistId AND g.groupName = c.groupName AND g.blocked = 1)")
        }
        if (hiddenKeys.isNotEmpty()) append(" AND c.`key` NOT IN ($marks) AND IFNULL(c.groupName, '') NOT IN ($marks)")
        append(if (groupId != 0L) " ORDER BY m.position" else " ORDER BY c.position, c.id").append(" LIMIT ?")
    }
    val args = buildList<Any?> {
        if (groupId != 0L) addAll(listOf(profileId, groupId))
        if (groupId == 0L && groupName != null) add(groupName)
        if (filter) addAll(listOf(profileId, profileId))
        addAll(hiddenKeys)
        addAll(hiddenKeys)
        add(limit)
    }
    return performSuspending(database, true, false, ChannelRowsQuery(sql, *args.toTypedArray()))
}

/** The channel of id [id] (kind 15). */
class ChannelByIdQuery(private val id: Long, @Suppress("unused") private val kind: Byte) : (SQLiteConnection) -> ChannelEntity? {
    override fun invoke(connection: SQLiteConnection): ChannelEntity? =
        connection.queryList("SELECT * FROM channels WHERE id = ?", id, row = ::channelEntity).firstOrNull()
}

// ---- The channel repository's lists ----

/** The keys of the channels and the names of the groups the active profile hid. */
suspend fun ChannelRepository.hiddenKeys(): List<String> = performSuspending(database, true, false) {
    val profileId = profiles.currentProfileId()
    it.queryList(
        "SELECT channelKey FROM channel_flags WHERE profileId = ? AND hidden = 1 UNION SELECT groupName FROM group_flags WHERE profileId = ? AND hidden = 1",
        profileId, profileId,
    ) { s -> s.getText(0) }
}

/** Whether the active profile hid [key] (a channel's key or a group's name), run with [continuation]. */
fun ChannelRepository.isHidden(key: String?, continuation: Continuation<*>): Any? =
    runSuspending(continuation) { key != null && key in hiddenKeys() }

/** Whether all channels leave out those locked for the active profile: for a kids profile. */
val ChannelRepository.filterEnabled: Boolean get() = profiles.currentProfile?.isKids == true

/** How many channels the recently watched list holds. */
val ChannelRepository.queryLimit: Int get() = settings.settings.value.recentChannelsCount

/** Which row holds each channel number: the first of [rows] that has it, where zapping by number goes. */
fun ChannelRepository.variantsByNumber(rows: List<ChannelRow>): Map<Int, ChannelRow> =
    buildMap { rows.forEach { row -> row.number?.let { getOrPut(it) { row } } } }

/** The channel [row] shows: with the name and number the user gave it; a number an earlier row holds is left off. */
fun ChannelRepository.toChannel(row: ChannelRow, byNumber: Map<Int, ChannelRow>): LiveChannel =
    row.channel.toDomain().copy(name = row.name, number = row.number?.takeIf { byNumber[it] === row })

/** [variantsByNumber], as the search calls it with its continuation. */
fun ChannelRepository.rowsByNumber(rows: List<Any?>, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>): Any? =
    variantsByNumber(rows as List<ChannelRow>)

/** Tells the screens the channels changed, so their lists are read again. */
fun ChannelRepository.refresh() = LibraryEvents.notifyChanged()

/** Gives channel [channelId] the name [name], shown over its playlist's (channel_prefs). */
suspend fun ChannelRepository.update(channelId: Long, name: String) {
    val channel = database.channelDao().findById(channelId) ?: return
    performSuspending(database, false, true) {
        val sql = "UPDATE channel_prefs SET customName = ? WHERE playlistId = ? AND channelKey = ?"
        if (it.write(sql, name, channel.playlistId, channel.key) == 0) {
            it.write("INSERT INTO channel_prefs (playlistId, channelKey, customName, hidden) VALUES (?, ?, ?, 0)", channel.playlistId, channel.key, name)
        }
    }
    refresh()
}

/** A channel group: a playlists' group ([listId] 0) or a profile's own list. */
class GroupRow(val name: String, val listId: Long, val profileId: Long)

/** Reads the channel groups, of the shown channels (kind 2) or of all (1), then the profiles' own lists. */
class GroupRowsQuery(private val kind: Int) : (SQLiteConnection) -> List<GroupRow> {
    override fun invoke(connection: SQLiteConnection): List<GroupRow> = connection.queryList(
        "SELECT groupName FROM channels WHERE groupName IS NOT NULL AND (? OR hidden = 0) GROUP BY groupName ORDER BY MIN(position), MIN(id)", kind != 2,
    ) { s -> GroupRow(s.getText(0), 0L, 0L) } + connection.queryList("SELECT id, name, profileId FROM groups WHERE isCustom = 1 ORDER BY position, id") { s ->
        GroupRow(s.getText(1), s.getLong(0), s.getLong(2))
    }
}

/** The groups of [rows] the active profile picks from: the playlists' groups, then its own lists. */
fun ChannelRepository.profileGroups(rows: List<GroupRow>): List<ChannelGroupRow> {
    val profileId = profiles.currentProfileId()
    return rows.filter { it.listId == 0L || it.profileId == profileId }.map { ChannelGroupRow(it.name, false, it.listId, it.listId) }
}

/** ChannelRepository.load: the groups of the shown channels, read on the IO dispatcher; [CoroutineStateMachine] keeps its state. */
internal fun loadShownGroups(repository: ChannelRepository, continuation: Continuation<*>): Any? {
    val frame = if (continuation is CoroutineStateMachine && continuation.state and Int.MIN_VALUE != 0) {
        continuation.apply { state -= Int.MIN_VALUE }
    } else {
        CoroutineStateMachine(repository, continuation)
    }
    return when (frame.state) {
        0 -> {
            frame.state = 1
            runSuspending(frame) { withContext(Dispatchers.IO) { ChannelGroupsLoader(repository, 0).load() } }
        }
        1 -> frame.result.also { ContinuationBase.throwOnFailure(it) }
        else -> Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
    }
}

/** [HistoryRepository.record], with the time watched; the history keeps when a channel was watched, not for how long. */
suspend fun HistoryRepository.record(kind: String, key: String, title: String, position: Long, duration: Long, @Suppress("UNUSED_PARAMETER") watchedMs: Long) =
    record(kind, key, title, position, duration)

// ---- Opening a picked profile (ParentalPinLoader, third variant) ----

/** How the profile picker was opened: [skipPin] lets the active profile be picked again without its PIN. */
class ProfileOptions(@JvmField val skipPin: Boolean)

/** How a profile is opened from the active one. */
enum class ProfileKind {
    /** By its own PIN, if it has one. */
    PROFILE,

    /** Leaving a kids profile for a grown-up one, by the parental PIN (a grown-up profile holds a PIN). */
    PARENTS,

    /** Leaving a kids profile where no grown-up profile holds a PIN: a parent is asked. */
    KIDS,
}

/** What picking a profile does, in the order of ParentalPinLoader's branches. */
enum class ProfileAction {
    /** Runs the picker's callback. */
    CONTINUE,

    /** Asks for the profile's own PIN. */
    PROFILE_PIN,

    /** Hands the profile to the parental PIN dialog. */
    PARENTAL_PIN,

    /** Tells the user to ask the parent profile. */
    OPEN,
}

/** How [profileId] is opened from the active profile, run with [continuation]. */
fun ProfileStore.profileKind(profileId: Long, continuation: Continuation<*>): Any? = runSuspending(continuation) {
    val all = database.profileDao().getAll()
    val target = all.firstOrNull { it.id == profileId }
    when {
        !currentProfile().isKids || target == null || target.isKids -> ProfileKind.PROFILE
        all.any { !it.isKids && it.pinHash != null } -> ProfileKind.PARENTS
        else -> ProfileKind.KIDS
    }
}

/** The profile a kid asks: the first grown-up one, run with [continuation]. */
fun ProfileStore.parentProfile(continuation: Continuation<*>): Any? = runSuspending(continuation) {
    database.profileDao().getAll().let { all -> all.firstOrNull { !it.isKids } ?: all.first() }
}

/** A profile whose PIN is asked for, until the PIN dialog takes it. */
object ProfilePinRequest {
    @JvmField val profile = MutableStateFlow<Profile?>(null)
}

/** Opens [profile] and runs the callback [onOpen] holds: at once when it has no PIN, else once its PIN is given ([ProfilePinRequest]). */
suspend fun openWithPin(container: AppContainer, context: Context, onOpen: MutableState<Any?>, profile: Profile) {
    if (profile.pinHash != null) {
        ProfilePinRequest.profile.value = profile
        return
    }
    ProfileSwitcher.switchTo(container, container.profiles, context, mutableStateOf(true), profile)
    (onOpen.value as Callback).invoke()
}

fun requestProfilePin(
    container: AppContainer,
    @Suppress("UNUSED_PARAMETER") options: ProfileOptions,
    context: Context,
    onOpen: MutableState<Any?>,
    profile: Profile,
    continuation: Continuation<*>,
): Any? = runSuspending(continuation) { openWithPin(container, context, onOpen, profile) }

/** The action of the message that sends a kid to a parent (kind 7): asks for [profile]'s PIN and opens it. */
class ProfileSwitchAction(
    private val scope: CoroutineScope,
    private val profile: Profile,
    private val container: AppContainer,
    @Suppress("unused") private val options: ProfileOptions,
    private val context: Context,
    private val onOpen: MutableState<Any?>,
    @Suppress("unused") private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        scope.launch { openWithPin(container, context, onOpen, profile) }
    }
}
