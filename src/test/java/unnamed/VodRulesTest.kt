package unnamed

import android.Manifest
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.ActivityOptionsCompat
import com.fenrevel.mobile.MobileApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rules the movies and series screens rest on: categories, continue watching, favourites, followed series. */
@RunWith(RobolectricTestRunner::class)
class VodRulesTest {
    private val app = RuntimeEnvironment.getApplication() as MobileApp
    private val graph = app.getGraph()

    /** Three movies: Alpha (Drama, added first), Bravo (Comedy, last), Charlie (Drama, with a poster). */
    private fun catalogue(): Long = runBlocking {
        // The catalogue is not imported from this URL; its movies are written by the routine
        // below.
        val id = graph.playlistRepository.createPlaylist("Vod", PlaylistFormat.M3U, "http://127.0.0.1:9/v.m3u", null, ContentScope.VOD_ONLY)
        // addedAt values 1, 3 and 2 make Alpha the oldest and Bravo the newest.
        val movies = listOf(Triple("a", "Alpha", "Drama"), Triple("b", "Bravo", "Comedy"), Triple("c", "Charlie", "Drama")).mapIndexed { i, (key, name, category) ->
            MovieRecord(playlistId = id, externalId = key, name = name, categoryName = category, posterUrl = if (key == "c") "http://127.0.0.1:9/c.png" else null, addedAt = listOf(1L, 3L, 2L)[i])
        }
        GenerationUpdateRoutine(movies, 1, graph.playlistRepository, id, 0).run()
        id
    }

    /**
     * Reads each item's display name, and a null list gives an empty one.
     */
    private fun names(items: List<*>?) = items.orEmpty().map { (it as VodSummary).displayName }

    /**
     * Idles the main looper every 20 ms until loading ends or 10 seconds pass, then returns the
     * state as it stands.
     */
    private fun CategoryViewModel.loaded(): CategoryUiState {
        val deadline = System.currentTimeMillis() + 10_000
        while (items.value.loading && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return items.value
    }

    @Test
    fun categoryFiltersTheTitles() {
        catalogue()
        val movies = CategoryViewModel(app, ContentType.MOVIE)
        assertEquals(listOf("Alpha", "Bravo", "Charlie"), names(movies.loaded().items))
        // The query Drama matches the category name, and reset reloads the list with the query
        // applied.
        movies.uiState.update { it.copy(query = "Drama") }
        movies.reset()
        assertEquals(listOf("Alpha", "Charlie"), names(movies.loaded().items))
        // Categories come back sorted, with each name listed once.
        assertEquals(listOf("Comedy", "Drama"), runBlocking { graph.content.categories(ContentType.MOVIE) })
    }

    /**
     * The shelves in their order; continue watching holds the movies begun, the last watched
     * first, with the part watched, and a long press (SuspendWorker case 7) takes one out.
     */
    @Test
    fun continueWatchingOrderAndShelves() = runBlocking {
        val id = catalogue()
        // Alpha is at 1200 of 4800 (0.25), Bravo at 0 of 6000, and Charlie at 600 of 6000 (0.1);
        // the 20 ms delays give the records distinct times, with c recorded last.
        for ((key, position) in listOf("a" to 1200L, "b" to 0L, "c" to 600L)) {
            graph.history.record("MOVIE", "$id:$key", key, position, if (key == "a") 4800L else 6000L)
            delay(20)
        }
        graph.database.favouriteDao().toggleFavourite(graph.profiles.currentProfileId(), "MOVIE", "$id:b", "Bravo")
        val movies = CategoryViewModel(app, ContentType.MOVIE)
        (SuspendWorker(movies, null) as suspend CoroutineScope.() -> Unit)(this)
        val shelves = movies.items.value.shelves
        assertEquals(listOf(ShelfType.CONTINUE, ShelfType.MY_LIST, ShelfType.RECENT), shelves.map { it.kind })
        // The continue shelf holds c and then a, the latest first, with progress equal to position
        // over duration; Bravo, at position 0, is left out.
        assertEquals(listOf("Charlie" to 0.1f, "Alpha" to 0.25f), shelves[0].titles.map { (it as VodSummary).run { displayName to progress } })
        assertEquals(listOf("Bravo"), names(shelves[1].titles))
        // The recent shelf follows the history times, latest first, and it includes Bravo.
        assertEquals(listOf("Charlie", "Bravo", "Alpha"), names(shelves[2].titles))

        (SuspendWorker(shelves[0].titles[0] as VodSummary, movies, { }, null) as suspend CoroutineScope.() -> Unit)(this)
        assertNull(graph.history.find("MOVIE", "$id:c"))
        assertEquals(listOf("Alpha"), names(movies.loadDetailedItems()))
    }

    /** The details' favourite button (ContentLambda kind 3) and watch-later mark (SuspendWorker case 5) each put the movie in, then take it out. */
    @Test
    fun favouriteAndWatchLaterToggle() = runBlocking {
        val id = catalogue()
        val movie = graph.database.catalogDao().findMovies(id, listOf("a")).single()
        val movies = CategoryViewModel(app, ContentType.MOVIE)
        // Both marks start false; the first pass of the loop turns them on and the second turns
        // them off.
        val favourite = mutableStateOf<Any?>(false)
        val marked = MutableStateFlow<Any?>(false)
        for (on in listOf(true, false)) {
            // Runs in a child scope, so its work has finished before the checks; loadAllItems
            // lists Alpha only while it is a favourite.
            coroutineScope { ContentLambda(this, movie, graph, "$id:a", favourite, 3).invoke() }
            assertEquals(on, favourite.value)
            assertEquals(if (on) listOf("Alpha") else emptyList(), names(movies.loadAllItems()))
            (SuspendWorker(movie, graph, "$id:a", marked, null) as suspend CoroutineScope.() -> Unit)(this)
            assertEquals(on, marked.value)
            assertEquals(on, graph.history.isMarked("MOVIE", "$id:a"))
        }
    }

    /**
     * A series' page: its seasons fetched from the server and the season of the episode watched
     * last chosen; following it asks for the notification permission, and a new episode of it
     * found by the check shows on the new-episodes shelf.
     */
    @Test
    fun followedSeriesShowsItsNewEpisodes() {
        val provider = IptvProvider()
        try {
            runBlocking {
                val id = graph.playlistRepository.createPlaylist("X", PlaylistFormat.XTREAM, provider.url, PasswordCredentials("demo", "demo123"), ContentScope.VOD_ONLY)
                graph.playlistRepository.importPlaylist(id) {}
                val series = EpisodeLookup.findSeries(graph, "$id:2001")!!
                // Records episode 5003 at 1000 of 2000; the expected result below is season 1 with
                // two episodes, season 2 with one, and a chosen value of 1.
                graph.history.record("EPISODE", "$id:2001#5003", "Return", 1000L, 2000L)
                val seasons = mutableStateOf(emptyList<Season>())
                val chosen = mutableIntStateOf(0)
                // This EpisodeRefreshJob form fills seasons and chosen from what the server
                // returns.
                EpisodeRefreshJob(graph, mutableStateOf(series), mutableStateOf(null), seasons, chosen).invoke(this)
                assertEquals(listOf(1 to 2, 2 to 1) to 1, seasons.value.map { it.number to it.episodes.size } to chosen.intValue)

                val asked = mutableListOf<String>()
                // A launcher that records each requested permission instead of showing a prompt.
                val launcher = object : ActivityResultLauncher<String>() {
                    override fun launch(input: String, options: ActivityOptionsCompat?) { asked += input }
                    override fun unregister() {}
                    override val contract get() = ActivityResultContracts.RequestPermission()
                }
                val following = mutableStateOf(false)
                // Following the series sets following to true and requests POST_NOTIFICATIONS
                // once.
                EpisodeRefreshJob(series, graph, app, launcher, following).invoke(this)
                assertEquals(true to listOf(Manifest.permission.POST_NOTIFICATIONS), following.value to asked)

                val catalog = graph.database.catalogDao()
                // Dropping the last stored episode makes it new to the check, which then lists it
                // as S02E01 among the season items.
                catalog.replaceEpisodes(id, "2001", catalog.episodes(id, "2001").dropLast(1))
                NewEpisodeNotifier.triggerRefresh(app)
                val shows = CategoryViewModel(app, ContentType.SERIES)
                // Polls every 50 ms for up to 10 seconds.
                withTimeout(10_000) { while (shows.loadSeasonItems().isEmpty()) delay(50) }
                assertEquals(listOf("Lighthouse Files" to "S02E01"), shows.loadSeasonItems().map { it.displayName to it.episodeLabel })
            }
        } finally {
            provider.stop()
        }
    }
}
