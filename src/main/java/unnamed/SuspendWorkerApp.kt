@file:Suppress("UNCHECKED_CAST")

package unnamed

import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/*
 * The app pieces SuspendWorker, CategoryViewModel, EpisodeRefreshJob and KidsLockAction work
 * with: the category screens' state, the catalogue's pages and search, the profile's history
 * (watched, followed, locked), the parental lock, and a series' seasons from its server.
 */

// ---- The category screens ----

/** Which catalogue a category screen shows. */
enum class ContentType { MOVIE, SERIES }

/**
 * What a category screen shows: the paged [items] for [query] and
 * their load state, the [shelves], and the continue-watching, recent-episodes and favourites rows.
 */
data class CategoryUiState(
    val items: List<VodSummary>,
    val query: String?,
    val continueWatching: List<VodSummary>,
    val loading: Boolean,
    val endReached: Boolean,
    val error: String?,
    val shelves: List<Shelf>,
    val recentEpisodes: List<VodSummary>?,
    val favorites: List<VodSummary>?,
    val favoritesLoading: Boolean,
    val favoritesError: String?,
) {
    companion object {
        /** copy's default form: a set bit of [mask] keeps that field (by position) of [state]. */
        @JvmStatic fun copyWith(
            state: CategoryUiState, items: List<VodSummary>?, query: String?, continueWatching: List<VodSummary>?, loading: Boolean,
            endReached: Boolean, error: String?, shelves: List<Shelf>?, recentEpisodes: List<VodSummary>?, favorites: List<VodSummary>?,
            favoritesLoading: Boolean, favoritesError: String?, mask: Int,
        ): CategoryUiState {
            fun kept(bit: Int) = mask and (1 shl bit) != 0
            return CategoryUiState(
                if (kept(0)) state.items else items!!, if (kept(1)) state.query else query,
                if (kept(2)) state.continueWatching else continueWatching!!, if (kept(3)) state.loading else loading,
                if (kept(4)) state.endReached else endReached, if (kept(5)) state.error else error, if (kept(6)) state.shelves else shelves!!,
                if (kept(7)) state.recentEpisodes else recentEpisodes, if (kept(8)) state.favorites else favorites,
                if (kept(9)) state.favoritesLoading else favoritesLoading, if (kept(10)) state.favoritesError else favoritesError,
            )
        }
    }
}

/** Loads the shelves again ([SuspendWorker]'s home case): new episodes, continue watching, my list and the recently added. */
fun CategoryViewModel.refresh() {
    viewModelScope.launch(block = SuspendWorker(this, null) as suspend CoroutineScope.() -> Unit)
}

/** CategoryViewModel's loads, run with a continuation. */
fun CategoryViewModel.loadSeasonItems(continuation: Continuation<*>): Any? = runSuspending(continuation) { loadSeasonItems() }

fun CategoryViewModel.loadDetailedItems(continuation: Continuation<*>): Any? = runSuspending(continuation) { loadDetailedItems() }

fun CategoryViewModel.loadAllItems(continuation: Continuation<*>): Any? = runSuspending(continuation) { loadAllItems() }

/** Movies and series by the key their favourites and history keep: "playlistId:sourceKey". */
object ContentLookup {
    suspend fun queryMovie(container: AppContainer, key: String): MovieRecord? {
        val playlistId = key.substringBefore(':').toLongOrNull() ?: return null
        return container.database.catalogDao().findMovies(playlistId, listOf(key.substringAfter(':'))).firstOrNull()
    }

    suspend fun queryEpisode(container: AppContainer, key: String): SeriesRecord? {
        val playlistId = key.substringBefore(':').toLongOrNull() ?: return null
        return container.database.catalogDao().findSeries(playlistId, listOf(key.substringAfter(':'))).firstOrNull()
    }
}

/** A new episode of a series: the series' key ("playlistId:sourceKey"), season and number. */
data class RecentEpisode(val seriesId: String, val season: Int, val episode: Int)

/** The new episodes the new-episode check found (update_log, keys "playlistId:seriesKey#streamId"). */
object EpisodeProgressStore {
    /** The new episodes of the series the active profile follows, the last found first. */
    suspend fun recentEpisodes(context: Context): List<RecentEpisode> {
        val graph = AppContainer.from(context)
        return performSuspending(graph.database, true, false) {
            it.queryList(
                "SELECT u.itemKey, e.season, e.number FROM update_log u JOIN episodes e ON u.itemKey = e.playlistId || ':' || e.seriesKey || '#' || e.streamId " +
                    "JOIN history h ON h.`key` = e.playlistId || ':' || e.seriesKey WHERE u.kind = 'EPISODE' AND h.kind = 'SERIES' AND h.profileId = ? " +
                    "ORDER BY u.createdAt DESC, u.id DESC",
                graph.profiles.currentProfileId(),
            ) { s -> RecentEpisode(s.getText(0).substringBefore('#'), s.getLong(1).toInt(), s.getLong(2).toInt()) }
        }
    }

    /** Logs the episodes [added] to the series [key]. */
    suspend fun log(context: Context, key: String, added: List<EpisodeEntity>) {
        performSuspending(AppContainer.from(context).database, false, true) { c ->
            for (e in added) {
                c.write("INSERT INTO update_log (playlistId, kind, itemKey, title, createdAt) VALUES (?, 'EPISODE', ?, ?, ?)", e.playlistId, "$key#${e.streamId}", e.title, System.currentTimeMillis())
            }
        }
    }
}

/** The history key of what plays: "playlistId:id"; for an episode of a known series "playlistId:seriesId#id". */
fun VodItem.historyKey(): String = if (type == "EPISODE" && seriesId != null) "$playlistId:$seriesId#$id" else "$playlistId:$id"

// ---- The catalogue: pages, the home's recent shelf, the search ----

private const val PAGE_SIZE = 60

/** Page [page] of the movies or series ([type] "MOVIE" or "SERIES"), by name, of the category [query] where given. */
suspend fun VodRepository.queryPage(type: String, query: String?, page: Int): List<VodSummary> {
    val dao = database.catalogDao()
    return if (type == "MOVIE") {
        dao.movies(query, null, false, PAGE_SIZE, page * PAGE_SIZE).map { CategoryViewModel.movieSummary(it) }
    } else {
        dao.series(query, null, false, PAGE_SIZE, page * PAGE_SIZE).map { CategoryViewModel.seriesSummary(it) }
    }
}

/** The categories of the movies or the series, by name. */
suspend fun VodRepository.categories(type: ContentType): List<String> = performSuspending(database, true, false) { c ->
    c.queryList("SELECT DISTINCT categoryName FROM ${if (type == ContentType.MOVIE) "movies" else "series"} WHERE categoryName IS NOT NULL ORDER BY categoryName") { it.getText(0) }
}

/** Up to [limit] movies (kind 0) or series (kind 1) from [offset], as [UpdateQueryExecutor.movies] picks them; "DATE_ADDED" [sort]s the newest first. */
class RecentQuery(
    private val vod: VodRepository,
    private val category: String?,
    private val sort: String,
    private val limit: Int,
    private val offset: Int,
    private val query: String?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> List<Any> {
    override suspend fun invoke(scope: CoroutineScope): List<Any> {
        val dao = vod.database.catalogDao()
        val newest = sort == "DATE_ADDED"
        return if (kind.toInt() == 0) dao.movies(category, query, newest, limit, offset) else dao.series(category, query, newest, limit, offset)
    }
}

/** A movie or series the search found; [key] tells it from the others. */
data class CatalogEntry(val kind: ContentType, val hit: VodHit) {
    fun key(): String = "$kind:${hit.playlistId}:${hit.sourceKey}"
}

/** What the search shows before anything is typed: the movies, then the series. */
sealed class CatalogSection(@JvmField val kind: ContentType)

class PrimarySection private constructor() : CatalogSection(ContentType.MOVIE) {
    companion object {
        @JvmField val INSTANCE = PrimarySection()
    }
}

class SecondarySection private constructor() : CatalogSection(ContentType.SERIES) {
    companion object {
        @JvmField val INSTANCE = SecondarySection()
    }
}

/** The catalogue as the search reads it, run with a continuation. */
object ContentCatalog {
    /** The first [limit] titles of [section] by name; [mask] is that of the default form. */
    @JvmStatic fun loadSection(vod: VodRepository, section: CatalogSection, limit: Int, continuation: Continuation<*>, @Suppress("UNUSED_PARAMETER") mask: Int): Any? =
        runSuspending(continuation) { find(vod, "", limit, section.kind) }

    /** The movies, then the series, whose name holds [query]. */
    @JvmStatic fun search(vod: VodRepository, query: String, continuation: Continuation<*>): Any? =
        runSuspending(continuation) { find(vod, query, 40, ContentType.MOVIE) + find(vod, query, 40, ContentType.SERIES) }

    private suspend fun find(vod: VodRepository, query: String, limit: Int, kind: ContentType): List<CatalogEntry> =
        coroutineScope { VodSearchBlock(query, vod, limit, null, kind.ordinal).invoke(this) }.map { CatalogEntry(kind, it) }
}

// ---- History: watched, followed ("SERIES") and locked ("LOCKED") titles ----

/** The active profile's history of [kinds], the last first, at most [limit]. */
suspend fun HistoryRepository.recent(kinds: List<String>, limit: Int): List<HistoryEntry> =
    suspendCoroutineUninterceptedOrReturn<Any?> { queryHistory(kinds, limit, it) } as List<HistoryEntry>

suspend fun HistoryRepository.contains(kind: String, key: String): Boolean = find(kind, key) != null

/** Adds [key] of [kind] to the history, or takes it out; true when it is in now. */
suspend fun HistoryRepository.toggle(kind: String, key: String): Boolean {
    val had = contains(kind, key)
    if (had) delete(kind, key) else record(kind, key, key)
    return !had
}

/** Locks or unlocks the title [key] ("playlistId:sourceKey") of [type] for the active profile. */
suspend fun HistoryRepository.setLocked(key: String, type: String, locked: Boolean) {
    if (locked) record(VodRepository.LOCKED, key, type) else delete(VodRepository.LOCKED, key)
}

/** Whether [key] of [kind] is on the active profile's watch-later list. */
suspend fun HistoryRepository.isMarked(kind: String, key: String): Boolean = performSuspending(database, true, false) { c ->
    c.queryList("SELECT 1 FROM watch_later WHERE profileId = ? AND kind = ? AND `key` = ?", profiles.currentProfileId(), kind, key) { true }.isNotEmpty()
}

/** Puts [key] of [kind] on the watch-later list, or takes it off; true when it is on now. */
suspend fun HistoryRepository.toggleMarked(kind: String, key: String): Boolean = performSuspending(database, false, true) { c ->
    val profileId = profiles.currentProfileId()
    val removed = c.write("DELETE FROM watch_later WHERE profileId = ? AND kind = ? AND `key` = ?", profileId, kind, key)
    if (removed == 0) {
        c.write("INSERT INTO watch_later (profileId, kind, `key`, title, addedAt) VALUES (?, ?, ?, ?, ?)", profileId, kind, key, key, System.currentTimeMillis())
    }
    removed == 0
}

private suspend fun HistoryRepository.delete(kind: String, key: String) {
    database.historyDao().deleteHistory(profiles.currentProfileId(), kind, key)
}

@JvmName("recentWith")
fun HistoryRepository.recent(kinds: List<String>, limit: Int, continuation: Continuation<*>): Any? = runSuspending(continuation) { recent(kinds, limit) }

@JvmName("containsWith")
fun HistoryRepository.contains(kind: String, key: String, continuation: Continuation<*>): Any? = runSuspending(continuation) { contains(kind, key) }

@JvmName("toggleWith")
fun HistoryRepository.toggle(kind: String, key: String, continuation: Continuation<*>): Any? = runSuspending(continuation) { toggle(kind, key) }

@JvmName("isMarkedWith")
fun HistoryRepository.isMarked(kind: String, key: String, continuation: Continuation<*>): Any? = runSuspending(continuation) { isMarked(kind, key) }

@JvmName("toggleMarkedWith")
fun HistoryRepository.toggleMarked(kind: String, key: String, continuation: Continuation<*>): Any? = runSuspending(continuation) { toggleMarked(kind, key) }

@JvmName("setLockedWith")
fun HistoryRepository.setLocked(key: String, type: String, locked: Boolean, continuation: Continuation<*>): Any? =
    runSuspending(continuation) { setLocked(key, type, locked) }

/** Deletes the profile's history entry of [kind] and [key] (kind 1). */
class DeleteHistoryQuery(
    private val profileId: Long,
    private val kind: String,
    private val key: String,
    @Suppress("unused") private val variant: Byte,
) : (SQLiteConnection) -> Unit {
    override fun invoke(c: SQLiteConnection) {
        c.write("DELETE FROM history WHERE profileId = ? AND kind = ? AND `key` = ?", profileId, kind, key)
    }
}

// ---- Parental lock ----

/** A title the lock actions lock: its key ("playlistId:sourceKey") and type ("MOVIE", "SERIES"). */
data class ContentItem(val id: String, val type: String)

/** The parental lock, as SuspendWorker (pinLock) and the kids-lock switch (parental) ask it. */
val AppContainer.pinLock: SessionLock get() = sessionLock

val AppContainer.parental: SessionLock get() = sessionLock

/** Kids mode: on while the active profile is a kids profile. */
class KidsMode(private val profiles: ProfileStore) {
    suspend fun isActive(): Boolean = profiles.currentProfile().isKids
}

val AppContainer.kidsMode: KidsMode get() = KidsMode(profiles)

/** Run once the parental PIN is given (kind 3): unlocks [item] in [scope], then runs [onDone]. */
class PinPromptAction(
    private val scope: CoroutineScope,
    private val services: AppServices,
    private val item: ContentItem,
    private val onDone: Callback,
    @Suppress("unused") private val kind: Byte,
) : Callback {
    override fun invoke(): Any? {
        scope.launch {
            services.history.setLocked(item.id, item.type, false)
            onDone()
        }
        return Unit
    }
}

/** The PIN dialogs a screen shows for the parental lock. */
interface PinDialogs {
    /** Asks for the PIN, telling why with [message]; [onDone] runs once it is given. */
    fun promptSetPin(message: String, onDone: () -> Unit)

    /** Asks for the PIN; [onDone] runs once it is given. */
    fun requestPin(onDone: () -> Unit)
}

/** Where the kids-lock switch shows: its context and the PIN dialogs it asks through. */
class KidsLockHost(@JvmField val context: Context, @JvmField val dialogs: PinDialogs)

/** What opening the kids settings takes, in the order KidsLockAction's branches take them. */
enum class KidsLockMode { OPEN, PARENTAL_ALWAYS, PARENTAL_UNLESS_UNLOCKED }

// ---- A series' seasons from its server (SuspendWorker, kind 8) ----

/** Loads the seasons of [series] from its playlist's server and stores them: [SuspendWorker]'s series case ([kind] 8). */
@Suppress("FunctionName")
fun SeasonFetchTask(repository: VodRepository, series: Series, completion: Continuation<Any?>?, kind: Int): suspend CoroutineScope.() -> List<Season>? =
    SuspendWorker(repository, series, completion, kind.toByte()) as suspend CoroutineScope.() -> List<Season>?

/** The stored seasons of [series]; none where its episodes were never loaded. */
suspend fun VodRepository.seasons(series: Series): List<Season> = database.catalogDao().episodes(series.playlistId, series.seriesId).toSeasons()

/** An M3U series' seasons: those stored with its playlist. */
fun VodRepository.loadM3uEpisodes(series: Series, continuation: Continuation<*>): Any? = runSuspending(continuation) { seasons(series) }

/** The playlist that holds the series of row id [seriesId]. */
fun PlaylistDao.findBySeries(seriesId: Long, continuation: Continuation<*>): Any? = runSuspending(continuation) {
    performSuspending(database, true, false) { c -> c.queryList("SELECT playlistId FROM series WHERE id = ?", seriesId) { it.getLong(0) }.firstOrNull() }
        ?.let { findById(it) }
}

/** The User-Agent, as the series fetch asks for it; known at once. */
fun UserAgentSource.get(@Suppress("UNUSED_PARAMETER") continuation: Continuation<*>): Any? = get()

fun PortalClient.fetchSeasons(seriesKey: String, continuation: Continuation<*>): Any? = runSuspending(continuation) { fetchSeasons(seriesKey) }

/** An episode of the series of row id [seriesId], before it is stored. */
class SeriesEpisode(@JvmField val seriesId: Long, @JvmField val episode: Episode)

object EpisodeMapper {
    @JvmStatic fun toEntity(episode: Episode, seriesId: Long): SeriesEpisode = SeriesEpisode(seriesId, episode)
}

/** Stores [rows] ([SeriesEpisode]s) under their series' playlist and key. */
fun UpdateQueryExecutor.insertAll(rows: List<Any?>, continuation: Continuation<*>): Any? = runSuspending(continuation) {
    performSuspending(database, false, true) { c ->
        for (row in rows) {
            val e = (row as SeriesEpisode).episode
            c.write(
                "INSERT INTO episodes (playlistId, seriesKey, streamId, season, number, title, plot, imageUrl, durationSec, extension, url) " +
                    "SELECT playlistId, sourceKey, ?, ?, ?, ?, ?, ?, ?, ?, ? FROM series WHERE id = ?",
                e.id, e.season, e.number, e.title, e.description, e.imageUrl, e.durationSecs, e.extension, e.url.orEmpty(), row.seriesId,
            )
        }
    }
}
