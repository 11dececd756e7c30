/*
 * Backup and restore are checked against a local Xtream server started by IptvProvider. One
 * playlist is imported and one favourite is set before BackupExporter writes the JSON with the
 * passphrase "secret". The password must not appear in that text, and a restore with a wrong
 * passphrase must report failure and change nothing. applyBackup with the right passphrase must
 * keep the same playlist, its channel count and its credentials, and bring the favourite back. The
 * finally block stops the server even when an assertion fails.
 */
package unnamed

import androidx.compose.runtime.mutableStateOf
import com.fenrevel.mobile.MobileApp
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules a backup and its restore rest on, with an Xtream playlist of the IPTV provider stand-in. */
@RunWith(RobolectricTestRunner::class)
class BackupRulesTest {
    @Test
    fun secretsAreSealedAWrongPasswordChangesNothingAndAnExistingPlaylistIsKept() = runBlocking {
        val provider = IptvProvider()
        try {
            val app = RuntimeEnvironment.getApplication() as MobileApp
            val container = app.getGraph()
            val playlists = container.playlistRepository
            val id = playlists.createPlaylist("Demo", PlaylistFormat.XTREAM, provider.url, PasswordCredentials("demo", "demo123"), ContentScope.TV_ONLY)
            // getOrThrow makes a failed import fail the test here, not later as an empty channel
            // table.
            playlists.importPlaylist(id) {}.getOrThrow()
            val favourites = container.database.profileDataDao()
            favourites.toggleFavourite(1, "CHANNEL", "101", "Harbor News")
            val file = ByteArrayOutputStream().also { BackupExporter(container, "secret", it).export() }.toString("UTF-8")
            assertFalse(file, file.contains("demo123"))
            val backup = container.json.decodeFromString(BackupData.serializer(), file)
            // Toggling the same key a second time clears the favourite, so the later restore has
            // something to put back.
            favourites.toggleFavourite(1, "CHANNEL", "101", "Harbor News")

            val told = mutableStateOf<Any?>(null)
            SettingsActionTask().restoreFromInput(app, app, container, backup, "wrong", mutableStateOf<Any?>(true), told)
            assertEquals(StatusMessage("Restore failed", "Wrong passphrase for the saved credentials"), told.value)
            assertEquals(0, favourites.getFavorites().size)

            // The count is taken before applyBackup, so the check below shows the restore reuses
            // the imported playlist without adding or dropping channels.
            val channels = container.database.channelDao().all().size
            applyBackup(backup, "secret", container)
            val kept = container.database.playlistDao().getAll().single()
            assertEquals(id, kept.id)
            assertEquals(channels, container.database.channelDao().all().size)
            assertEquals(PasswordCredentials("demo", "demo123"), container.credentialStore.find(kept.credentialKey))
            assertEquals(listOf("101"), favourites.getFavorites().map { it.channelKey })
        } finally {
            provider.stop()
        }
    }
}
