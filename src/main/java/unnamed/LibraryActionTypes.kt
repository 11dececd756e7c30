package unnamed

import android.app.Application
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.util.getLastInsertedRowId
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.fenrevel.mobile.R
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/* What LibraryActionCoroutine's bodies reach in the service graph: the profile's own lists. */

val AppContainer.userLists: UserListRepository get() = UserListRepository(database, profiles)

// ---- Playlists ----

/** Stores a new playlist and loads it; a playlist whose load fails is deleted again. */
class PlaylistImportBlock(
    private val request: ImportRequest,
    private val name: String,
    private val importer: PlaylistRepository,
    @Suppress("unused") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> ImportSummary {
    override suspend fun invoke(scope: CoroutineScope): ImportSummary {
        val id = importer.createPlaylist(name, request.format, request.url, request.credentials, ContentScope.TV_AND_VOD)
        return importer.importPlaylist(id) {}.onFailure { importer.deletePlaylist(id) }.getOrThrow()
    }
}

/** Tells the screens that the library (playlists, channels, catalogue) changed. */
object LibraryEvents {
    /** Counts the changes; screens reload when it moves. */
    val changes = MutableStateFlow(0L)

    fun notifyChanged() {
        changes.value++
    }
}

/**
 * History and watch-later entries are kept by playlist and key, which a new import keeps, so after
 * an import there is nothing to link again.
 */
@Suppress("RedundantSuspendModifier")
suspend fun HistoryRepository.sync() {}

// ---- Custom channel lists ----

/** The custom groups of the active profile (table groups, isCustom) with their channels. */
class UserListRepository(@JvmField val database: com.fenrevel.core.database.FenreVelDatabase, private val profiles: ProfileStore) {
    /** The id of the profile's custom group [name], made at the end of the groups if there is none. */
    suspend fun findOrCreate(name: String): Long = performSuspending(database, false, true) { c ->
        val profileId = profiles.currentProfileId()
        c.queryList("SELECT id FROM groups WHERE isCustom = 1 AND profileId = ? AND name = ? LIMIT 1", profileId, name) { it.getLong(0) }
            .firstOrNull()
            ?: run {
                c.write(
                    "INSERT INTO groups (name, isCustom, position, playlistId, profileId, hidden) " +
                        "VALUES (?, 1, (SELECT COALESCE(MAX(position) + 1, 0) FROM groups), NULL, ?, 0)",
                    name, profileId,
                )
                getLastInsertedRowId(c)
            }
    }

    /** Puts channel [key] of playlist [playlistId] at the end of group [groupId]; a member stays where it is. */
    suspend fun addChannel(groupId: Long, playlistId: Long, key: String) {
        performSuspending(database, false, true) { c ->
            c.write(
                "INSERT OR IGNORE INTO custom_group_members (profileId, groupId, channelId, position) " +
                    "SELECT ?, ?, id, (SELECT COALESCE(MAX(position) + 1, 0) FROM custom_group_members WHERE profileId = ? AND groupId = ?) " +
                    "FROM channels WHERE playlistId = ? AND `key` = ?",
                profiles.currentProfileId(), groupId, profiles.currentProfileId(), groupId, playlistId, key,
            )
        }
    }
}

/** Adds a channel to a custom group, in the transaction it is run in. */
class AddToListBlock(
    private val lists: UserListRepository,
    private val listId: Long,
    private val playlistId: Long,
    private val key: String,
    @Suppress("unused") completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() = lists.addChannel(listId, playlistId, key)
}

fun invokeCallbacks(first: () -> Unit, second: () -> Unit) {
    first()
    second()
}

// ---- Profiles ----

/** The active profile, read again from the database. */
suspend fun ProfileStore.currentProfile(): Profile =
    (database.profileDao().findById(currentProfileId()) ?: database.profileDao().getAll().first()).also { currentProfile = it }

/** The key of the channel the active profile watched last, or null before any. */
suspend fun ProfileStore.lastChannelKey(): String? = currentProfile().lastChannelKey ?: performSuspending(database, true, false) {
    it.queryList(
        "SELECT `key` FROM history WHERE profileId = ? AND kind = 'CHANNEL' ORDER BY lastWatchedAt DESC LIMIT 1", currentProfileId(),
    ) { s -> s.getText(0) }.firstOrNull()
}

/** Checks [pin] against the PIN of profile [profileId]; true when it matches or the profile has none. */
class PinCheckBlock(
    private val profiles: ProfileStore,
    private val profileId: Long,
    private val pin: String,
    @Suppress("unused") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val profile = profiles.database.profileDao().findById(profileId) ?: return false
        val hash = profile.pinHash ?: return true
        return pinDigest(profile.pinSalt.orEmpty(), pin).equals(hash, ignoreCase = true)
    }
}

/** A profile's PIN as stored: SHA-256 of its salt then the PIN (UTF-8), in hex. */
internal fun pinDigest(salt: String, pin: String): String =
    MessageDigest.getInstance("SHA-256").digest((salt + pin).toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

sealed interface PinOutcome

object PinAccepted : PinOutcome

object PinRejected : PinOutcome

object PinOutcomes {
    fun from(matches: Boolean): PinOutcome = if (matches) PinAccepted else PinRejected
}

object PinMessages {
    @Suppress("UNUSED_PARAMETER")
    fun describe(context: Context, outcome: PinOutcome): String = context.getString(R.string.profile_pin_wrong)
}

object ProfileSwitcher {
    /** Makes [profile] the active one of [session]; [switching] is cleared once it is. */
    @Suppress("UNUSED_PARAMETER")
    fun switchTo(container: AppContainer, session: ProfileStore, context: Context, switching: MutableState<Boolean>, profile: Profile) {
        session.settings.preferences.edit()
            .putLong("active_profile_id", profile.id)
            .putBoolean("active_has_pin", profile.pinHash != null)
            .apply()
        session.currentProfile = profile
        switching.value = false
    }
}

// ---- Live channels and the guide ----

/** Which channels a list holds. */
sealed interface ChannelListFilter

/** The channels the active profile watched, the last first. */
object RecentChannelsFilter : ChannelListFilter

/** The active profile's favourite channels, in their order. */
object FavoriteChannelsFilter : ChannelListFilter

/** The programme on air, if the guide has one. */
class ProgramNow(val current: ProgramSlot?)

private fun programme(s: SQLiteStatement) =
    ProgramSlot(s.text("epgId"), s.long("startMs"), s.long("endMs"), s.text("title"), s.textOrNull("description"))

/** The channel under [key], as the home shows the last watched one. */
suspend fun ChannelRepository.findHistoryEntry(key: String): ChannelItem? =
    database.channelDao().findByKey(key)?.toDomain()?.let { ChannelItem(it) }

suspend fun ChannelRepository.currentProgram(now: Long, epgId: String): ProgramNow = ProgramNow(
    performSuspending(database, true, false) {
        it.queryList(
            "SELECT * FROM programmes WHERE epgId = ? AND startMs <= ? AND endMs > ? ORDER BY generation DESC LIMIT 1", epgId, now, now, row = ::programme,
        ).firstOrNull()
    }
)

/** Up to [limit] channels of [filter]; channels no longer in a playlist are left out. */
suspend fun ChannelRepository.listChannels(filter: ChannelListFilter, limit: Int): List<LiveChannel> {
    val profileId = profiles.currentProfileId()
    val keys = when (filter) {
        RecentChannelsFilter -> performSuspending(database, true, false) {
            it.queryList(
                "SELECT `key` FROM history WHERE profileId = ? AND kind = 'CHANNEL' ORDER BY lastWatchedAt DESC LIMIT ?", profileId, limit,
            ) { s -> s.getText(0) }
        }
        FavoriteChannelsFilter -> database.favouriteDao().favoritesByType(profileId, "CHANNEL").map { it.channelKey }.take(limit)
    }
    val dao = database.channelDao()
    return keys.mapNotNull { dao.findByKey(it)?.toDomain() }
}

/** The shown channels that the full-text [query] finds, favourites marked: [ParentalPinLoader]'s search. */
suspend fun ChannelRepository.search(query: String): List<ChannelItem> =
    suspendCoroutineUninterceptedOrReturn { ParentalPinLoader(query, this, it).invokeSuspend(Unit) } as List<ChannelItem>

/** Orders search results; kind 8 is by channel name. */
class ItemComparator(@Suppress("unused") private val kind: Int) : Comparator<ChannelItem> {
    override fun compare(a: ChannelItem, b: ChannelItem): Int = String.CASE_INSENSITIVE_ORDER.compare(a.channel.name, b.channel.name)
}

/** Programmes of the guide whose title (and, if [withDescriptions], description) holds the query. */
class ProgramSearchBlock(
    private val query: String,
    private val withDescriptions: Boolean,
    private val channels: ChannelRepository,
    @Suppress("unused") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> List<ProgramSlot> {
    override suspend fun invoke(scope: CoroutineScope): List<ProgramSlot> = if (query.isBlank()) emptyList() else performSuspending(channels.database, true, false) {
        val pattern = "%$query%"
        it.queryList(
            "SELECT * FROM programmes WHERE endMs > ? AND (title LIKE ? OR (? AND description LIKE ?)) ORDER BY startMs LIMIT 100",
            System.currentTimeMillis(), pattern, withDescriptions, pattern, row = ::programme,
        )
    }
}

/** The User-Agent set for all streams (blank for the player's own). */
class UserAgentSource(private val settings: SettingsRepository) {
    fun get(): String = settings.settings.value.defaultUserAgent
}

/** One string setting. */
interface StringPreference {
    fun get(): String?
}

/** The settings as a flow; as a [StringPreference] it is the UDP proxy of live streams. */
class LivePreferences(private val settings: SettingsRepository) : Flow<Settings> by settings.settings, StringPreference {
    override fun get(): String = settings.settings.value.defaultUdpProxy
}

val ChannelRepository.sourceDao: PlaylistDao get() = database.playlistDao()
val ChannelRepository.userAgentSource: UserAgentSource get() = UserAgentSource(settings)
val ChannelRepository.stalkerClients: PortalClients get() = PortalClients(null)
val ChannelRepository.preferences: LivePreferences get() = LivePreferences(settings)

// ---- Movies and series ----

/** A movie or series found by a search. */
data class VodHit(val id: Long, val playlistId: Long, val sourceKey: String, val name: String, val posterUrl: String?)

/** Up to [limit] movies (kind 0) or series (kind 1) that the full-text query finds: [PlaylistLoader]'s modes 0 and 1. */
class VodSearchBlock(
    private val query: String,
    private val vod: VodRepository,
    private val limit: Int,
    @Suppress("unused") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> List<VodHit> {
    override suspend fun invoke(scope: CoroutineScope): List<VodHit> = suspendCoroutineUninterceptedOrReturn {
        PlaylistLoader(query, ChannelRepository(vod.database, vod.settings, vod.profiles), limit, it, kind.toByte()).invokeSuspend(Unit)
    } as List<VodHit>
}

/** Movies and episodes the active profile stopped part-way ([kind] null: both), the last first, from [offset]. */
suspend fun VodRepository.listRecent(kind: String?, offset: Int): List<HistoryEntry> {
    val profileId = profiles.currentProfileId()
    return database.historyDao().getWatchHistory()
        .filter { it.profileId == profileId && (kind ?: it.kind) == it.kind && (it.kind == "MOVIE" || it.kind == "EPISODE") && it.position > 0 }
        .sortedByDescending { it.lastWatchedAt }
        .drop(offset)
        .take(20)
}

val VodRepository.sourceDao: PlaylistDao get() = database.playlistDao()
val VodRepository.userAgentSource: UserAgentSource get() = UserAgentSource(settings)
val VodRepository.stalkerClients: PortalClients get() = PortalClients(api)

/** Clients of the playlists' servers; [api] is null where only addresses are resolved. */
class PortalClients(private val api: ApiClient?) {
    fun create(source: PlaylistRecord, userAgent: String?) = PortalClient(api, source, userAgent)
}

/** The server of one playlist, asked with [userAgent] (blank or null: the client's own). */
class PortalClient(private val api: ApiClient?, private val source: PlaylistRecord, private val userAgent: String?) : PlaylistClient {
    /** The short guide of [channel] from an Xtream server (get_short_epg, titles in Base64); other playlists have none. */
    override suspend fun shortGuide(channel: LiveChannel, limit: Int): List<ProgramSlot> {
        val api = api ?: return emptyList()
        if (source.type != PlaylistFormat.XTREAM.name) return emptyList()
        val login = api.credentials.find(source.credentialKey) as? PasswordCredentials ?: return emptyList()
        val listings = api.ask(source, login, "get_short_epg", "stream_id" to channel.key, userAgent)?.get("epg_listings") as? JsonArray ?: return emptyList()
        fun JsonObject.text(name: String) = (this[name] as? JsonPrimitive)?.contentOrNull
        fun decoded(text: String?) = text?.let { runCatching { String(java.util.Base64.getDecoder().decode(it)) }.getOrDefault(it) }
        return listings.filterIsInstance<JsonObject>().take(limit).mapNotNull { o ->
            val start = o.text("start_timestamp")?.toLongOrNull() ?: return@mapNotNull null
            val end = o.text("stop_timestamp")?.toLongOrNull() ?: return@mapNotNull null
            ProgramSlot(channel.epgId ?: channel.key, start * 1000, end * 1000, decoded(o.text("title")).orEmpty(), decoded(o.text("description")))
        }
    }

    /**
     * No playlist this app imports is a portal, so no stored address carries the "stalker-"
     * prefix; one that does is played as written after it.
     */
    @Suppress("UNUSED_PARAMETER")
    fun resolveStreamUrl(url: String, refresh: Boolean): String = url.removePrefix("stalker-")

    /** The seasons of series [seriesKey] as its Xtream server gives them (get_series_info); other playlists have none. */
    suspend fun fetchSeasons(seriesKey: String): List<Season> = api?.loadEpisodes(source, seriesKey, userAgent).orEmpty().toSeasons()

    /** [item] with the plot, cast and the other details its Xtream server gives (get_vod_info); other playlists have none. */
    suspend fun loadDetails(item: MovieRecord): MovieRecord {
        val api = api ?: return item
        if (source.type != PlaylistFormat.XTREAM.name) return item
        val login = api.credentials.find(source.credentialKey) as? PasswordCredentials ?: return item
        val info = api.ask(source, login, "get_vod_info", "vod_id" to item.externalId, userAgent)?.get("info") as? JsonObject ?: return item
        fun text(name: String) = (info[name] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotBlank() }
        return item.copy(
            plot = text("plot") ?: item.plot,
            cast = text("cast") ?: item.cast,
            director = text("director") ?: item.director,
            genre = text("genre") ?: item.genre,
            releaseYear = text("releasedate")?.take(4)?.toIntOrNull() ?: item.releaseYear,
            durationSeconds = text("duration_secs")?.toIntOrNull() ?: item.durationSeconds,
            backdropUrl = ((info["backdrop_path"] as? JsonArray)?.firstOrNull() as? JsonPrimitive)?.contentOrNull ?: item.backdropUrl,
            trailerUrl = text("youtube_trailer") ?: item.trailerUrl,
        )
    }
}

/** Writes a movie row in place of the one with its id. */
class DaoWriteBlock(
    private val dao: UpdateQueryExecutor,
    private val entity: MovieRecord,
    @Suppress("unused") private val kind: Int,
) : (SQLiteConnection) -> Unit {
    override fun invoke(c: SQLiteConnection) {
        dao.movieUpdate.handle(c, entity)
    }
}

// ---- Home and search ----

/** What the home shows: greeting, last channel with its programme, recent and favourite channels, movies to go on with. */
data class HomeUiState(
    val greetingName: String?,
    val profile: Profile,
    val lastWatched: ChannelItem?,
    val currentProgram: ProgramSlot?,
    val recent: List<LiveChannel>,
    val favorites: List<LiveChannel>,
    val continueWatching: List<HistoryEntry>,
    val loaded: Boolean,
)

/** The home's data; loaded once when made. */
class HomeViewModel(app: Application) : AndroidViewModel(app) {
    val container: AppContainer = AppContainer.from(app)

    /** Null until the first load ends. */
    val uiState = MutableStateFlow<HomeUiState?>(null)

    init {
        viewModelScope.launch { LibraryActionCoroutine(this@HomeViewModel, null).invoke(this) }
    }
}

data class SearchUiState(
    val isLoading: Boolean = false,
    val channels: List<ChannelItem> = emptyList(),
    val programs: List<ProgramSlot> = emptyList(),
    val movies: List<VodHit> = emptyList(),
    val series: List<VodHit> = emptyList(),
)

/** Searches channels, the guide, movies and series as the query is typed. */
class SearchViewModel(app: Application) : AndroidViewModel(app) {
    val container: AppContainer = AppContainer.from(app)

    val uiState = MutableStateFlow(SearchUiState())

    private var searching: Job? = null

    /** Searches for [query] once typing pauses; a newer query cancels the one before. */
    fun search(query: String) {
        searching?.cancel()
        searching = viewModelScope.launch { LibraryActionCoroutine(this@SearchViewModel, query, null).invoke(this) }
    }
}
