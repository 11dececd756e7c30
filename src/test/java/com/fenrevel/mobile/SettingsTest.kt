/*
 * Drives MainActivity under Robolectric from a playlist and a channel written straight into the
 * database. It then checks each change on the settings pages where it lands: the settings
 * repository and settings.json for the accent, the playlist DAO for the rename, and the channel
 * and playlist DAOs for the delete.
 */
package com.fenrevel.mobile

import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The settings as a user meets them: the accent colour picked, a playlist renamed (not to a blank name) and deleted. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * A getter, so it reads the graph of the current test's application.
     */
    private val graph get() = (RuntimeEnvironment.getApplication() as MobileApp).getGraph()

    @Before
    fun start() {
        Screen.forgetEarlierApplication()
        // In touch mode no sheet handle gets focus, so none shows a tooltip that would keep asking
        // for frames and stop settle from ending early.
        Screen.touchScreen()
    }

    @Test
    fun theAccentAndAPlaylistAreChangedOnTheirPages() {
        val db = graph.database.openHelper.writableDatabase
        db.execSQL("INSERT INTO playlists (id, name, type, url, autoUpdate, updateInterval, sortOrder, hidden, enabled, catchupEnabled, timeShift) VALUES (1, 'Den', 'M3U', 'http://127.0.0.1:9/p.m3u', 1, 0, 0, 0, 1, 0, 0)")
        // One channel, so the home shows Alpha and settle has a text to wait for.
        db.execSQL("INSERT INTO channels (playlistId, `key`, name, url, catchupDays, position, hidden) VALUES (1, 'a', 'Alpha', 'http://127.0.0.1:9/a.ts', 0, 0, 0)")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = activity.window.decorView
        Screen.settle { "Alpha" in Screen.texts(screen) }
        Screen.click(screen, "Settings")
        Screen.settle { "Accent colour" in Screen.texts(screen) }
        Screen.click(screen, "Accent colour")
        Screen.settle { "Green" in Screen.texts(screen) }
        Screen.click(screen, "Green")
        Screen.settle { graph.settingsRepository.settings.value.accent == "GREEN" }
        // The choice must reach settings.json in filesDir, not only the settings held in memory.
        assertTrue(File(activity.filesDir, "settings.json").readText().contains("GREEN"))

        // Playlists lies below the first screen of settings.
        Screen.scrollDown(screen)
        Screen.settle()
        Screen.click(screen, "Playlists")
        Screen.settle { "Den" in Screen.texts(screen) }
        Screen.click(screen, "Den")
        Screen.settle { "Name" in Screen.texts(screen) }
        Screen.click(screen, "Name")
        Screen.settle()
        // A blank name brings up the "Enter a name" error; "Kitchen" then replaces the space.
        Screen.type(screen, "Name", " ")
        Screen.settle { "Enter a name" in Screen.texts(screen) }
        Screen.type(screen, "Name", "Kitchen")
        Screen.click(screen, "OK")
        Screen.settle { runBlocking { graph.database.playlistDao().findById(1)!!.name } == "Kitchen" }
        assertEquals("Kitchen", runBlocking { graph.database.playlistDao().findById(1)!!.name })

        // Keeps scrolling until the button is laid out, since it can sit more than one scroll
        // down.
        while ("Delete playlist" !in Screen.texts(screen)) {
            Screen.scrollDown(screen)
            Screen.settle()
        }
        Screen.click(screen, "Delete playlist")
        Screen.settle { "Yes, delete" in Screen.texts(screen) }
        Screen.click(screen, "Yes, delete")
        // Deleting the playlist takes its channels with it, and the wait ends once none are left.
        Screen.settle { runBlocking { graph.database.channelDao().all() }.isEmpty() }
        assertNull(runBlocking { graph.database.playlistDao().findById(1) })
    }
}
