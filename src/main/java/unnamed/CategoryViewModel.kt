/*
 * Backs a movie or series category screen with a single state flow, filled by several independent
 * coroutines. The main list is paged: reset zeroes the page counter and starts a load, startLoad
 * fetches one page and appends it, and loadIfIdle starts further pages only while nothing is
 * loading, the end is not reached and there is no error. Other coroutines fill the favorites,
 * continue-watching and, for series only, recent-episode rows. The companion object converts movie
 * and series records into the shared summary shape.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CategoryViewModel(application: Application, val type: ContentType) : AndroidViewModel(application) {

    val database = appContainer(application)
    /**
     * This string is the type filter passed to every query and history lookup below.
     */
    val typeName = if (type == ContentType.MOVIE) "MOVIE" else "SERIES"

    val uiState = MutableStateFlow(
        CategoryUiState(emptyList(), null, emptyList(), true, false, null, emptyList(), null, null, false, null)
    )
    /**
     * Read-only view of uiState; all writes go through update on the mutable flow.
     */
    val items = uiState.asStateFlow()

    /**
     * Holds the next page to request: reset sets it to 0, and it advances only after a page has
     * arrived.
     */
    private var page = 0
    private var loadJob: Job? = null
    private var detailJob: Job? = null
    private var moreJob: Job? = null
    private var retryJob: Job? = null
    private var loading = false

    init {
        viewModelScope.launch { loadIfIdle() }

        // Runs synchronously in init, so it cancels whatever loadJob exists at that moment and
        // always requests page 0.
        reset()

        viewModelScope.launch {
            val result = loadDetailedItems()
            uiState.update { c -> c.copy(continueWatching = result) }
        }

        if (type == ContentType.SERIES) {
            viewModelScope.launch {
                val result = loadSeasonItems()
                uiState.update { c -> c.copy(recentEpisodes = result) }
            }
        }
    }

    fun loadIfIdle() {
        val current = uiState.value
        // The guard keeps a second load from starting while one is running, after an empty page or
        // after an error.
        if (!current.loading && !current.endReached && current.error == null) {
            uiState.update { c -> c.copy(loading = true) }
            startLoad()
        }
    }

    // Loads the current page for the current query; the page number is read before launching.
    fun startLoad() {
        val query = uiState.value.query
        val page = this.page

        loadJob = viewModelScope.launch {
            val result = database.content.queryPage(typeName, query, page)
            // Advances from the captured page, so page 0 becomes 1 once its results are back.
            this@CategoryViewModel.page = page + 1

            // An empty page sets endReached, which makes loadIfIdle refuse all later calls until
            // reset clears it.
            uiState.update { current ->
                current.copy(
                    items = current.items + result,
                    endReached = result.isEmpty(),
                    loading = false,
                )
            }
        }
    }

    suspend fun loadAllItems(): List<VodSummary> {
        val repo = database.content
        // Favorites are read for the current profile and type. A key that no longer resolves to a
        // movie or series record is skipped.
        val source = repo.database.reminderDao().favoritesByType(repo.profiles.currentProfileId(), typeName)

        val items = mutableListOf<VodSummary>()
        for (item in source) {
            val addedItem: VodSummary? = if (type == ContentType.MOVIE) {
                ContentLookup.queryMovie(database, item.channelKey)?.let { movie ->
                    movieSummary(movie)
                }
            } else {
                ContentLookup.queryEpisode(database, item.channelKey)?.let { episode ->
                    seriesSummary(episode)
                }
            }
            addedItem?.let { items.add(it) }
        }

        // The first entry per id wins, and at most 100 are kept.
        val unique = items.distinctBy { summary -> summary.id }
        return unique.take(100)
    }

    suspend fun loadSeasonItems(): List<VodSummary> {
        val allEntries = EpisodeProgressStore.recentEpisodes(getApplication<Application>())
        val result = mutableListOf<VodSummary>()
        for (episode in allEntries) {
            val found = ContentLookup.queryEpisode(database, episode.seriesId) ?: continue
            val base = CategoryViewModel.seriesSummary(found)
            // Season 2 episode 5 gives "S02E05"; when both are 0 the label is empty and is stored
            // as null.
            val seasonLabel = if (episode.season > 0 || episode.episode > 0) {
                "S%02dE%02d".format(episode.season, episode.episode)
            } else {
                ""
            }
            val suffix = seasonLabel.ifEmpty { null }
            result.add(base.copy(episodeLabel = suffix))
        }
        // The first entry per series id wins, so each series shows only its first listed episode.
        return result.distinctBy { summary -> summary.id }
    }

    suspend fun loadDetailedItems(): List<VodSummary> {
        // At most 40 history entries are read, and at most 30 summaries survive after duplicate
        // ids are removed.
        val source = database.history.recent(listOf(typeName), 40)

        val items = mutableListOf<VodSummary>()
        for (pi in source) {
            if (type == ContentType.MOVIE) {
                // Movies need a positive position and duration; progress is position over
                // duration, so 1200 of 6000 gives 0.2. Series entries carry no progress.
                if (pi.position <= 0L || pi.duration <= 0L) continue
                val movie = ContentLookup.queryMovie(database, pi.key) ?: continue
                items.add(movieSummary(movie).copy(progress = pi.position.toFloat() / pi.duration))
            } else {
                val episode = ContentLookup.queryEpisode(database, pi.key) ?: continue
                items.add(seriesSummary(episode))
            }
        }

        val unique = items.distinctBy { summary -> summary.id }
        return unique.take(30)
    }

    fun retry() {
        // Cancelling the earlier favorites load keeps a stale result from overwriting the new one.
        retryJob?.cancel()

        loading = false

        uiState.update { c -> c.copy(favoritesError = null) }

        retryJob = viewModelScope.launch {
            val result = loadAllItems()
            uiState.update { c -> c.copy(favorites = result) }
        }
    }

    fun loadMore() {
        // Reloads only the continue-watching row; the paged list is untouched.
        moreJob?.cancel()

        moreJob = viewModelScope.launch {
            val result = loadDetailedItems()
            uiState.update { c -> c.copy(continueWatching = result) }
        }
    }

    fun reset() {
        loadJob?.cancel()

        page = 0

        // Setting loading to true makes loadIfIdle decline until the new first page arrives.
        uiState.update { c -> c.copy(items = emptyList(), loading = true, endReached = false, error = null) }

        startLoad()
    }

    // Checks the stored key first, then the numeric id.
    suspend fun isSaved(summary: VodSummary): Boolean {
        if (database.history.contains(typeName, summary.titleKey)) return true
        return database.history.contains(typeName, summary.id.toString())
    }

    companion object {
        /**
         * titleKey joins playlistId and externalId with a colon, so playlist 7 and external id
         * "42" give "7:42"; isSaved looks this key up first.
         */
        @JvmStatic
        fun movieSummary(entry: MovieRecord): VodSummary = VodSummary(
            id = entry.id,
            displayName = entry.name,
            imageUrl = entry.posterUrl,
            subtitle = buildSubtitle(entry.releaseYear, entry.genre),
            titleKey = "${entry.playlistId}:${entry.externalId}",
        )

        /**
         * Series summaries build titleKey from sourceId instead of playlistId.
         */
        @JvmStatic
        fun seriesSummary(episode: SeriesRecord): VodSummary = VodSummary(
            id = episode.id,
            displayName = episode.name,
            imageUrl = episode.coverUrl,
            subtitle = buildSubtitle(episode.releaseYear, episode.genre),
            titleKey = "${episode.sourceId}:${episode.externalId}",
        )

        // Joins the number (values up to 1800 are dropped) and the first genre entry.
        @JvmStatic
        fun buildSubtitle(year: Int?, genre: String?): String? {
            val yearText = year?.let { if (year > 1800) year else null }?.let { "$it" }

            // Year 2019 with genre "Drama / Crime" gives "2019 · Drama". When neither part
            // survives, the empty join becomes null.
            return listOfNotNull(
                yearText,
                genre?.split(',', '/')?.firstOrNull()?.trim()?.takeIf { it.isNotEmpty() },
            ).joinToString(separator = " \u00B7 ")
                .takeIf { it.isNotEmpty() }
        }
    }
}
