/*
 * Checks favourite exchange in both directions with a device started from `stubs/device-sync`. The
 * app keeps one local favourite, sync is turned on from its page, and `SyncSteps.found` makes the
 * device appear as a LAN discovery would. Tapping the device runs a sync that must bring in the
 * device's favourites. A raw socket on the app's `sync_port` must then serve ours.
 */
package com.fenrevel.mobile

import java.io.File
import java.net.Socket
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.IptvProvider

/** Sync turned on in its page finds the device-sync stand-in, trades favourites with it both ways. */
@RunWith(RobolectricTestRunner::class)
class DeviceSyncTest {
    @Test
    fun aDeviceFoundOnTheLanGivesItsFavouriteAndServesOurs() {
        Screen.forgetEarlierApplication()
        // The device is started on a fresh temporary copy of its data file.
        val data = Files.createTempDirectory("device-sync").toFile()
        File("stubs/device-sync/data/device.json").copyTo(File(data, "device.json"))
        val device = IptvProvider("device-sync", listOf("--data", data.path))
        try {
            val store = (RuntimeEnvironment.getApplication() as MobileApp).getGraph().database.profileDataDao()
            runBlocking { store.toggleFavourite(1, "CHANNEL", "field.sports", "Field Sports") }
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
            val screen = activity.get().window.decorView
            val texts = { Screen.texts(screen) }
            Screen.settle()
            Screen.click(screen, "Device sync")
            Screen.settle()
            Screen.click(screen, "Sync with other devices")
            Screen.settle { "No devices yet" in texts() }
            SyncSteps.found("Living room TV=" + device.url.removePrefix("http://"))
            Screen.settle { "Connected · Never synced" in texts() }
            Screen.click(screen, "Living room TV")
            Screen.settle { texts().any { it.startsWith("Connected · Synced ") } }
            // After the sync, the local "field.sports" and the device's "track.court" are both
            // favourites. The keys are sorted because their order is not fixed.
            assertEquals(listOf("field.sports", "track.court"), runBlocking { store.favoritesByType(1, "CHANNEL") }.map { it.channelKey }.sorted())
            assertEquals("Harbor News", runBlocking { store.findEntry(1, "CHANNEL", "harbor.news") }?.title)

            // Opens a plain TCP connection to the port in the `sync_port` system property and
            // reads the first line the app sends.
            val answer = Socket("127.0.0.1", System.getProperty("sync_port").toInt()).use { it.getInputStream().bufferedReader().readLine() }
            // The line must carry our profile's favourite, proving the exchange also runs from us
            // to the device.
            assertTrue(answer, answer.contains("{\"name\":\"Main\",\"link\":{\"href\":\"field.sports\",\"name\":\"CHANNEL\""))
            activity.pause().stop().destroy()
            Screen.settle()
        } finally {
            device.stop()
        }
    }
}
