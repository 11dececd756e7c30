/*
 * Checks the profile PIN and the parental PIN as the screens ask for them. The first test adds a
 * profile with a PIN, tries a wrong PIN and then the right one on the picker, and reads the
 * current profile after each. The second test locks a channel, sets the parental PIN and selects
 * the channel through the view model, which must wait for the PIN before anything plays. Each test
 * starts from a fresh Application, which the graph getter reads again on every use.
 */
package com.fenrevel.mobile

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ChannelItem
import unnamed.NowPlaying
import unnamed.add
import unnamed.setChannelLocked
import unnamed.setParentalPin
import unnamed.setPin
import unnamed.toDomain

/** Profiles and parental control as a user meets them: a profile's PIN at start, a locked channel's parental PIN. */
@RunWith(RobolectricTestRunner::class)
class ParentalControlTest {
    private val graph get() = (RuntimeEnvironment.getApplication() as MobileApp).getGraph()

    @Before
    fun forgetEarlierApplication() = Screen.forgetEarlierApplication()

    @Test
    fun aProfileWithAPinIsPickedOnlyWithIt() {
        val profiles = graph.profiles
        // add returns the new profile's id, which is looked up to get the profile row before
        // setPin gives it the PIN 1234.
        val kid = runBlocking { profiles.database.profileDao().findById(profiles.add("Kid", "green", false))!!.also { profiles.setPin(it, "1234") } }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = activity.window.decorView
        Screen.settle { "Kid" in Screen.texts(screen) }
        Screen.click(screen, "Kid")
        Screen.settle { "Enter the PIN of Kid" in Screen.texts(screen) }
        Screen.type(screen, "PIN", "0000")
        Screen.click(screen, "OK")
        Screen.settle { "Wrong PIN" in Screen.texts(screen) }
        // A wrong PIN keeps profile 1 current, the one in use before the pick.
        assertEquals(1L, profiles.currentProfileId())

        Screen.type(screen, "PIN", "1234")
        Screen.click(screen, "OK")
        // The right PIN closes the picker and makes the added profile current.
        Screen.settle { activity.profileSelectionNeeded.value == false }
        assertEquals(kid.id, profiles.currentProfileId())
    }

    @Test
    fun aLockedChannelPlaysOnlyOnceTheParentalPinIsGiven() {
        graph.database.openHelper.writableDatabase.execSQL(
            "INSERT INTO channels (playlistId, `key`, name, url, catchupDays, position, hidden) VALUES (1, 'sports-1', 'Sports', 'http://127.0.0.1:9/s.ts', 0, 0, 0)",
        )
        val channel = runBlocking {
            graph.settingsRepository.setParentalPin("4321")
            graph.database.channelDao().findByKey("sports-1")!!.toDomain().also { graph.history.setChannelLocked(it, true) }
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val screen = activity.window.decorView
        val player = activity.viewModel
        // The locked channel is selected as the only item of a one-item list, at index 0.
        player.selectItem(listOf(ChannelItem(channel)), 0, true)
        Screen.settle { "Enter the parental PIN" in Screen.texts(screen) }
        // Nothing plays while the parental PIN is being asked for.
        assertNull(player.content.value)

        Screen.type(screen, "PIN", "4321")
        Screen.click(screen, "OK")
        Screen.settle { player.content.value != null }
        assertEquals("sports-1", (player.content.value as NowPlaying).channel!!.key())
        controller.pause().stop().destroy()
        Screen.settle()
    }
}
