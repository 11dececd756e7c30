package unnamed

import com.fenrevel.mobile.MobileApp
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Playlists imported through the repository from the IPTV provider stand-in (stubs/iptv-provider). */
@RunWith(RobolectricTestRunner::class)
class PlaylistImportTest {
    private val graph = (RuntimeEnvironment.getApplication() as MobileApp).getGraph()
    private val port = ServerSocket(0).use { it.localPort }
    private val server = "http://127.0.0.1:$port"
    private lateinit var provider: Process

    @Before
    fun startProvider() {
        provider = ProcessBuilder("python3", "stubs/iptv-provider/server.py", "--port", "$port")
            .redirectErrorStream(true).redirectOutput(File("target/iptv-provider.log")).start()
        val deadline = System.currentTimeMillis() + 10_000
        while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
            check(System.currentTimeMillis() < deadline && provider.isAlive) { "The stand-in did not start" }
            Thread.sleep(100)
        }
    }

    @After
    fun stopProvider() {
        provider.destroy()
        provider.waitFor()
    }

    private fun import(format: PlaylistFormat, url: String, login: Credentials?) = runBlocking {
        val repository = graph.playlistRepository
        val id = repository.createPlaylist("Test", format, url, login, ContentScope.TV_AND_VOD)
        id to repository.importPlaylist(id) {}
    }

    @Test
    fun xtreamLoginImportsChannelsMoviesAndSeries() = runBlocking {
        val (id, result) = import(PlaylistFormat.XTREAM, server, PasswordCredentials("demo", "demo123"))
        assertEquals(ImportSummary(6, 3, 2), result.getOrThrow())
        val channels = graph.database.channelDao().all()
        assertEquals(6, channels.count { it.playlistId == id })
        val news = channels.first { it.name == "Harbor News" }
        assertEquals("$server/live/demo/demo123/101.ts", news.url)
        assertEquals("harbor.news" to 2, news.epgId to news.catchupDays)
        assertEquals("News", news.groupName)
        assertEquals("Lighthouse Files", graph.database.catalogDao().findSeries(id, listOf("2001")).single().name)

        // A second import keeps the rows (same ids), stores no duplicates.
        val movieId = graph.database.catalogDao().findMovies(id, listOf("1001")).single().id
        assertEquals(ImportSummary(6, 3, 2), graph.playlistRepository.importPlaylist(id) {}.getOrThrow())
        assertEquals(movieId, graph.database.catalogDao().findMovies(id, listOf("1001")).single().id)
        assertEquals(6, graph.database.channelDao().all().count { it.playlistId == id })
    }

    @Test
    fun m3uLinkImportsChannelsMoviesAndEpisodes() = runBlocking {
        val (id, result) = import(PlaylistFormat.M3U, "$server/get.php?username=demo&password=demo123&type=m3u_plus&output=ts", null)
        assertEquals(ImportSummary(6, 3, 2), result.getOrThrow())
        val channels = graph.database.channelDao().all().filter { it.playlistId == id }
        assertEquals(listOf(1, 2, 3, 4, 5, 6), channels.map { it.number })
        assertEquals(2, channels.first { it.name == "Harbor News" }.catchupDays)
        val episodes = graph.database.catalogDao().episodes(id, "Lighthouse Files")
        assertEquals(listOf(1 to 1, 1 to 2, 2 to 1), episodes.map { it.season to it.number })

        graph.playlistRepository.deletePlaylist(id)
        assertTrue(graph.database.channelDao().all().none { it.playlistId == id })
        assertEquals(null, graph.database.playlistDao().findById(id))
    }

    @Test
    fun wrongLoginIsRefused() {
        val (_, result) = import(PlaylistFormat.XTREAM, server, PasswordCredentials("demo", "wrong"))
        assertTrue(result.exceptionOrNull().toString(), result.exceptionOrNull() is ServerAuthException)
    }
}
