package unnamed

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.fenrevel.core.data.work.LibraryUpdateWorker
import com.fenrevel.mobile.MobileApp
import java.util.UUID
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Playlists imported through the repository, and reloaded by [LibraryUpdateWorker], from the IPTV
 * provider stand-in (stubs/iptv-provider).
 */
@RunWith(RobolectricTestRunner::class)
class PlaylistImportTest {
    private val graph = (RuntimeEnvironment.getApplication() as MobileApp).getGraph()
    private lateinit var provider: IptvProvider
    /**
     * A getter, so it always reads the provider that was started for the current test.
     */
    private val server get() = provider.url

    @Before
    fun startProvider() {
        provider = IptvProvider()
    }

    @After
    fun stopProvider() = provider.stop()

    /**
     * Returns the new playlist id paired with the import Result; the empty trailing lambda ignores
     * whatever importPlaylist passes to it.
     */
    private fun import(format: PlaylistFormat, url: String, login: Credentials?) = runBlocking {
        val repository = graph.playlistRepository
        val id = repository.createPlaylist("Test", format, url, login, ContentScope.TV_AND_VOD)
        id to repository.importPlaylist(id) {}
    }

    @Test
    fun xtreamLoginImportsChannelsMoviesAndSeries() = runBlocking {
        val (id, result) = import(PlaylistFormat.XTREAM, server, PasswordCredentials("demo", "demo123"))
        // The Xtream login gives a summary of 6, 3 and 2, the same counts as the M3U link import
        // further down.
        assertEquals(ImportSummary(6, 3, 2), result.getOrThrow())
        val channels = graph.database.channelDao().all()
        assertEquals(6, channels.count { it.playlistId == id })
        val news = channels.first { it.name == "Harbor News" }
        // Live stream URLs are built as server/live/user/password/streamId.ts.
        assertEquals("$server/live/demo/demo123/101.ts", news.url)
        assertEquals("harbor.news" to 2, news.epgId to news.catchupDays)
        assertEquals("News", news.groupName)
        assertEquals("Lighthouse Files", graph.database.catalogDao().findSeries(id, listOf("2001")).single().name)
        // The login is kept in the credential store under the playlist's credentialKey, and
        // deleting the playlist removes it.
        val key = graph.database.playlistDao().findById(id)!!.credentialKey
        assertEquals(PasswordCredentials("demo", "demo123"), graph.credentialStore.find(key))

        // A second import keeps the rows (same ids), stores no duplicates.
        val movieId = graph.database.catalogDao().findMovies(id, listOf("1001")).single().id
        // Importing again returns the same summary, keeps movie 1001's row id and still leaves six
        // channels, so rows are merged and not appended.
        assertEquals(ImportSummary(6, 3, 2), graph.playlistRepository.importPlaylist(id) {}.getOrThrow())
        assertEquals(movieId, graph.database.catalogDao().findMovies(id, listOf("1001")).single().id)
        assertEquals(6, graph.database.channelDao().all().count { it.playlistId == id })
        graph.playlistRepository.deletePlaylist(id)
        assertEquals(null, graph.credentialStore.find(key))
    }

    @Test
    fun aFollowedSeriesWithAnEpisodeNotSeenBeforeIsToldOf() = runBlocking {
        // The series' episodes are fetched, the first stored one is dropped and the series is
        // recorded in history; the refresh should then report exactly one episode it had not
        // stored.
        val (id, _) = import(PlaylistFormat.XTREAM, server, PasswordCredentials("demo", "demo123"))
        val catalog = graph.database.catalogDao()
        val series = EpisodeLookup.findSeries(graph, "$id:2001")!!
        graph.apiClient.fetchEpisodes(series)
        catalog.replaceEpisodes(id, "2001", catalog.episodes(id, "2001").drop(1))
        graph.history.record("SERIES", "$id:2001", series.name)

        val app = RuntimeEnvironment.getApplication()
        NewEpisodeNotifier.triggerRefresh(app)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The refresh runs in the background, so the test polls the shadowed NotificationManager
        // every 50 ms for up to 10 seconds.
        withTimeout(10_000) { while (notifications.allNotifications.isEmpty()) delay(50) }
        val told = notifications.allNotifications.single()
        assertEquals("library_updates", told.channelId)
        assertEquals("1 new episode", told.extras.getString(Notification.EXTRA_TEXT))
        // The notification's tap intent carries the reference playlistId:2001 as series_ref.
        assertEquals("$id:2001", shadowOf(told.contentIntent).savedIntent.getStringExtra("series_ref"))
    }

    @Test
    fun m3uLinkImportsChannelsMoviesAndEpisodes() = runBlocking {
        val (id, result) = import(PlaylistFormat.M3U, "$server/get.php?username=demo&password=demo123&type=m3u_plus&output=ts", null)
        assertEquals(ImportSummary(6, 3, 2), result.getOrThrow())
        val channels = graph.database.channelDao().all().filter { it.playlistId == id }
        // Channels are numbered 1 to 6 in playlist order.
        assertEquals(listOf(1, 2, 3, 4, 5, 6), channels.map { it.number })
        assertEquals(2, channels.first { it.name == "Harbor News" }.catchupDays)
        // For this playlist, episodes are looked up by series name and come back ordered by
        // season, then number: S1E1, S1E2, S2E1.
        val episodes = graph.database.catalogDao().episodes(id, "Lighthouse Files")
        assertEquals(listOf(1 to 1, 1 to 2, 2 to 1), episodes.map { it.season to it.number })

        // Deleting the playlist removes its channels, its episodes and its own row.
        graph.playlistRepository.deletePlaylist(id)
        assertTrue(graph.database.channelDao().all().none { it.playlistId == id })
        assertTrue(graph.database.catalogDao().episodes(id, "Lighthouse Files").isEmpty())
        assertEquals(null, graph.database.playlistDao().findById(id))
    }

    /** The generation merge: an unchanged row keeps its id and only takes the new generation; a changed field is written, a missing one keeps the stored value. */
    @Test
    fun generationMergeKeepsRowsAndStoredDetails() = runBlocking {
        val repository = graph.playlistRepository
        val id = repository.createPlaylist("Merge", PlaylistFormat.M3U, "$server/playlist.m3u", null, ContentScope.VOD_ONLY)
        val a = MovieRecord(playlistId = id, externalId = "a", name = "A", plot = "Plot A")
        val b = MovieRecord(playlistId = id, externalId = "b", name = "B", plot = "Plot B")
        // The record lists are written as generation 1 and then generation 2; the trailing 0 stays
        // the same in both calls.
        GenerationUpdateRoutine(listOf(a, b), 1, repository, id, 0).run()
        val before = graph.database.catalogDao().findMovies(id, listOf("a", "b")).associateBy { it.externalId }
        // On the second pass a is unchanged and b is renamed to B2 with plot null; the expected
        // row for b copies only the name and generation, so it keeps Plot B.
        GenerationUpdateRoutine(listOf(a, b.copy(name = "B2", plot = null)), 2, repository, id, 0).run()
        val after = graph.database.catalogDao().findMovies(id, listOf("a", "b")).associateBy { it.externalId }
        assertEquals(before.getValue("a").copy(generation = 2), after.getValue("a"))
        assertEquals(before.getValue("b").copy(name = "B2", generation = 2), after.getValue("b"))
        repository.deletePlaylist(id)
    }

    @Test
    fun m3uFileImportsItsChannels() {
        // A one-channel file whose quoted group-title holds a comma; the asserts check that tvg-id
        // becomes the key, the text after the attributes becomes the name and the group keeps its
        // comma.
        val file = File.createTempFile("playlist", ".m3u").apply {
            writeText("#EXTM3U\n#EXTINF:-1 tvg-id=\"a.b\" group-title=\"News, World\",Channel A\nhttp://127.0.0.1:9/a.ts\n")
        }
        val (id, result) = import(PlaylistFormat.M3U, android.net.Uri.fromFile(file).toString(), null)
        assertEquals(ImportSummary(1, 0, 0), result.getOrThrow())
        val channel = runBlocking { graph.database.channelDao().all() }.single { it.playlistId == id }
        assertEquals(listOf("a.b", "Channel A", "News, World"), listOf(channel.key, channel.name, channel.groupName))
    }

    /** The errors that let the add-playlist form fall back from the Xtream API to the M3U link. */
    @Test
    fun wrongLoginAndMissingApiFailAsServerErrors() = runBlocking {
        // A wrong password fails as ServerAuthException both in an import and in loadPlaylist,
        // while a path with no API behind it fails as ServerApiException.
        val (_, result) = import(PlaylistFormat.XTREAM, server, PasswordCredentials("demo", "wrong"))
        assertTrue(result.exceptionOrNull().toString(), result.exceptionOrNull() is ServerAuthException)
        val check = graph.playlistRepository.loadPlaylist(ImportRequest(PlaylistFormat.XTREAM, server, PasswordCredentials("x", "y"), null))
        assertTrue(check.exceptionOrNull() is ServerAuthException)
        val noApi = graph.playlistRepository.loadPlaylist(ImportRequest(PlaylistFormat.XTREAM, "$server/none", PasswordCredentials("demo", "demo123"), null))
        assertTrue(noApi.exceptionOrNull() is ServerApiException)
    }

    /**
     * The library update's due rule: a playlist that updates itself once its own interval has passed
     * (never updated: at once), a guide source once the settings' interval (24 hours) has; one that
     * fails asks for a retry and is not counted.
     */
    @Test
    fun libraryUpdateTakesWhatIsDue() {
        val app = RuntimeEnvironment.getApplication()
        // now is taken before any playlist is created, so a row stamped at or after it was updated
        // by the worker run.
        val (now, hour) = System.currentTimeMillis() to 3_600_000L
        val db = graph.database.openHelper.writableDatabase
        // Creates an M3U playlist through the repository, then overwrites its interval,
        // lastUpdated, autoUpdate and enabled columns directly.
        fun playlist(name: String, interval: Int, last: Long?, auto: Int = 1, on: Int = 1, url: String = "$server/playlist.m3u") {
            val id = runBlocking { graph.playlistRepository.createPlaylist(name, PlaylistFormat.M3U, url, null, ContentScope.TV_ONLY) }
            db.execSQL("UPDATE playlists SET updateInterval = ?, lastUpdated = ?, autoUpdate = ?, enabled = ? WHERE id = ?", arrayOf(interval, last, auto, on, id))
        }
        // Due has a 2 h interval and was updated 3 h ago, so it is due; Never has never been
        // updated, so it is due at once; Fresh has 4 h and 3 h, so it is not; Manual has
        // autoUpdate 0, Off is disabled, and Gone's URL is expected to fail.
        playlist("Due", 2, now - 3 * hour)
        playlist("Never", 24, null)
        playlist("Fresh", 4, now - 3 * hour)
        playlist("Manual", 0, null, auto = 0)
        playlist("Off", 0, null, on = 0)
        playlist("Gone", 0, null, url = "http://127.0.0.1:9/playlist.m3u")
        // Guide sources follow the 24-hour settings interval: Old guide, 25 h ago, is due, and New
        // guide, 1 h ago, is not.
        for ((name, last) in listOf("Old guide" to now - 25 * hour, "New guide" to now - hour)) db.execSQL(
            "INSERT INTO epg_sources (name, url, enabled, priority, timeOffsetMinutes, fullScan, lastUpdatedAt, lastChannelCount, lastProgrammeCount, activeGeneration) " +
                "VALUES (?, ?, 1, 0, 0, 0, ?, 0, 0, 0)", arrayOf(name, "$server/epg.xml", last),
        )
        // The direct executor runs each task on the calling thread; the factory returns no worker,
        // and the progress and foreground callbacks throw if they are ever called.
        val direct = Executor { it.run() }
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, direct, Dispatchers.Default,
            WorkManagerTaskExecutor(direct), object : WorkerFactory() { override fun createWorker(c: Context, n: String, p: WorkerParameters) = null },
            { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") },
        )
        // Gone's failure turns the whole run into a retry, while the other updates are still
        // stored.
        assertEquals(ListenableWorker.Result.retry(), runBlocking { LibraryUpdateWorker(app, params).doWork() })
        val playlists = runBlocking { graph.database.playlistDao().getAll() }.filter { (it.lastUpdated ?: 0) >= now }
        // Both inserted guide rows have a lastUpdatedAt, so the non-null assertion holds.
        val guides = runBlocking { graph.database.epgDao().getAll() }.filter { it.lastUpdatedAt!! >= now }
        assertEquals(listOf("Due", "Never", "Old guide"), playlists.map { it.name } + guides.map { it.name })
        val told = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // Four attempts (Due, Never, Gone and Old guide), three of them successful, and the failed
        // one is not named in the text.
        assertEquals("3 of 4 updated: Due, Never, Old guide", told.extras.getString(Notification.EXTRA_TEXT))
    }
}
