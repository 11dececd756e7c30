package unnamed

import com.fenrevel.mobile.MobileApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules the settings pages rest on: the playlists' order, the channel names' clean-up, the history reset. */
@RunWith(RobolectricTestRunner::class)
class SettingsRulesTest {
    private val graph = (RuntimeEnvironment.getApplication() as MobileApp).getGraph()
    private val db = graph.database.openHelper.writableDatabase

    private fun order() = runBlocking { graph.database.playlistDao().getAll().map { it.name } }

    @Test
    fun aPlaylistMovesOnePlaceWithinTheList() = runBlocking {
        // All three playlists are written with sortOrder 0.
        for ((id, name) in listOf(1 to "A", 2 to "B", 3 to "C")) {
            db.execSQL("INSERT INTO playlists (id, name, type, url, autoUpdate, updateInterval, sortOrder, hidden, enabled, catchupEnabled, timeShift) VALUES (?, ?, 'M3U', 'u', 1, 0, 0, 0, 1, 0, 0)", arrayOf(id, name))
        }
        val dao = graph.database.playlistDao()
        // A is already first, so moving it up leaves A, B, C.
        dao.move(1, true)
        assertEquals(listOf("A", "B", "C"), order())
        // Moving C up swaps it with B, giving A, C, B.
        dao.move(3, true)
        assertEquals(listOf("A", "C", "B"), order())
        // A moves down from first place to C, A, B, then to C, B, A; the third move leaves it
        // last.
        dao.move(1, false)
        dao.move(1, false)
        dao.move(1, false)
        assertEquals(listOf("C", "B", "A"), order())
    }

    @Test
    fun channelNamesAreCleanedAsTheyAreStored() = runBlocking {
        val provider = IptvProvider()
        try {
            // The prefix and suffix lists are comma-separated, with a space after a comma and
            // mixed case; the import applies them before names are stored, and the asserted list
            // shows the stored names in position order.
            graph.settingsRepository.update { it.copy(playlistNamePrefixes = "harbor, Field", playlistNameSuffixes = "24,kids") }
            val repository = graph.playlistRepository
            val id = repository.createPlaylist("P", PlaylistFormat.M3U, "${provider.url}/playlist.m3u", null, ContentScope.TV_ONLY)
            repository.importPlaylist(id) {}.getOrThrow()
            assertEquals(
                listOf("News", "News", "Sports", "Track and Court", "Little Stars", "Nature"),
                graph.database.channelDao().all().sortedBy { it.position }.map { it.name },
            )
        } finally {
            provider.stop()
        }
    }

    @Test
    fun resetHistoryForgetsOnlyTheProfileInUse() = runBlocking {
        // One row each for profiles 1 and 2; only profile 1's row is removed, so profile 1 is the
        // one in use.
        for (profile in 1..2) db.execSQL("INSERT INTO history (profileId, kind, `key`, title, position, duration, lastWatchedAt) VALUES (?, 'CHANNEL', 'a', 'A', 0, 0, 1)", arrayOf(profile))
        resetWatchHistory(graph)
        // Collects every remaining profileId, moving the cursor on until moveToNext returns false.
        val left = db.query("SELECT profileId FROM history").use { c -> generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toList() }
        assertEquals(listOf(2L), left)
    }
}
