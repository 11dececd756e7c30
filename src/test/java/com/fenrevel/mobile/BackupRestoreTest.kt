package com.fenrevel.mobile

import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.ContentScope
import unnamed.IptvProvider
import unnamed.PasswordCredentials
import unnamed.PlaylistFormat

/** A backup made on the backup page with a password, then restored there into an app without the playlist, as a user does it. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["androidx.work"]) // the restored playlist's update, as WorkManager runs it
class BackupRestoreTest {
    @Test
    fun aBackupRestoredWithItsPasswordBringsBackThePlaylistAndTheFavourite() {
        Screen.forgetEarlierApplication()
        Screen.online()
        Screen.startProviders()
        val provider = IptvProvider()
        try {
            val container = (RuntimeEnvironment.getApplication() as MobileApp).getGraph()
            val playlists = container.playlistRepository
            val id = runBlocking {
                playlists.createPlaylist("Demo", PlaylistFormat.XTREAM, provider.url, PasswordCredentials("demo", "demo123"), ContentScope.TV_ONLY)
                    .also { playlists.importPlaylist(it) {}.getOrThrow() }
            }
            runBlocking { container.database.profileDataDao().toggleFavourite(1, "CHANNEL", "101", "Harbor News") }
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
            val screen = activity.get().window.decorView
            val texts = { Screen.texts(screen) }
            val file = File("target/backup-test.json").apply { delete() }
            Screen.settle { "Harbor News" in texts() }
            Screen.click(screen, "Backup and restore")
            Screen.settle()
            Screen.click(screen, "Create a backup")
            Screen.settle()
            Screen.type(screen, "Password", "secret")
            Screen.click(screen, "Choose the file")
            Screen.settle()
            Screen.pick(activity.get(), file.path)
            Screen.settle { "Backup saved" in texts() }
            assertTrue(texts().toString(), "Logins and private addresses are in it, sealed with your password." in texts())
            Screen.click(screen, "OK")

            runBlocking { playlists.deletePlaylist(id); container.database.profileDataDao().toggleFavourite(1, "CHANNEL", "101", "Harbor News") }
            Screen.click(screen, "Restore a backup")
            Screen.settle()
            Screen.pick(activity.get(), file.path)
            Screen.settle { "Restore this backup?" in texts() }
            Screen.type(screen, "Password", "secret")
            Screen.click(screen, "Yes, restore")
            Screen.settle { "Backup restored" in texts() }
            assertTrue(texts().toString(), "1 playlists, 1 favourites and 0 history entries were restored." in texts())
            Screen.click(screen, "OK")
            activity.get().onBackPressedDispatcher.onBackPressed()
            Screen.settle { "\u2605" in texts() }
            assertEquals(listOf("1", "Harbor News", "\u2605"), texts().run { subList(indexOf("Harbor News") - 1, indexOf("Harbor News") + 2) })
            activity.pause().stop().destroy()
            Screen.settle()
        } finally {
            provider.stop()
        }
    }
}
