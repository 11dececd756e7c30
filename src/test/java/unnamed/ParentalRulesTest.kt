/*
 * Drives the app's profile store, settings repository and session lock through the one object
 * graph taken from the Robolectric application, and checks PIN storage, what a kids profile is
 * shown and how long the lock stays open. All three tests read and write the database and
 * preferences through that graph and assert on what comes back. The kids test first writes
 * playlist, channel and group-flag rows with raw SQL, so they are in place before channels are
 * loaded.
 */
package unnamed

import androidx.compose.runtime.mutableStateOf
import com.fenrevel.mobile.MobileApp
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules of profiles and parental control: PINs, what a kids profile sees, how long an entered PIN keeps the lock open. */
@RunWith(RobolectricTestRunner::class)
class ParentalRulesTest {
    private val app = RuntimeEnvironment.getApplication() as MobileApp
    private val graph = app.getGraph()
    private val profiles = graph.profiles

    /**
     * Runs PinCheckBlock for profile 1 on the IO dispatcher and returns its result; the test takes
     * true as a match, and true also comes back for any entry once the profile has no PIN, as the
     * 0000 check below shows.
     */
    private suspend fun profilePinIs(pin: String) = withContext(Dispatchers.IO, PinCheckBlock(profiles, 1L, pin, null))

    @Test
    fun pinsAreKeptHashedWithTheirSaltAndChecked() = runBlocking {
        // The row is read again after setPin so that the next steps see the stored hash and not
        // the object from before the update.
        profiles.setPin(profiles.database.profileDao().findById(1L)!!, "1234")
        val main = profiles.database.profileDao().findById(1L)!!
        assertFalse(main.pinHash!!.contains("1234"))
        assertTrue(profilePinIs("1234"))
        assertFalse(profilePinIs("4321"))
        // Setting a profile PIN raises active_has_pin in preferences; the check after clearing it
        // reads with default true, so a missing key would fail that assertion too.
        assertTrue(profiles.settings.preferences.getBoolean("active_has_pin", false))
        profiles.setPin(main, null)
        assertTrue(profilePinIs("0000"))
        assertFalse(profiles.settings.preferences.getBoolean("active_has_pin", true))

        val lock = graph.sessionLock
        graph.settingsRepository.setParentalPin("0000")
        // Setting the same parental PIN a second time must give a different hash, while the lock
        // still accepts the PIN afterwards.
        val first = graph.settingsRepository.settings.value.parentalPinHash
        assertTrue(lock.check("0000"))
        assertFalse(lock.check("0001"))
        graph.settingsRepository.setParentalPin("0000")
        assertNotEquals(first, graph.settingsRepository.settings.value.parentalPinHash)
        assertTrue(lock.check("0000"))
        // With the parental PIN cleared, the lock is disabled and check rejects 0000, unlike a
        // profile without a PIN, which accepts any entry.
        graph.settingsRepository.setParentalPin(null)
        assertFalse(lock.isEnabled())
        assertFalse(lock.check("0000"))
    }

    @Test
    fun aKidsProfileDoesNotSeeWhatIsLockedForIt() = runBlocking {
        // Playlist 1 goes in by raw SQL, followed by four channels in the groups News, Sports,
        // Sports and Kids.
        val db = graph.database.openHelper.writableDatabase
        db.execSQL(
            "INSERT INTO playlists (id, name, type, url, autoUpdate, updateInterval, sortOrder, hidden, enabled, catchupEnabled, timeShift) " +
                "VALUES (1, 'P', 'M3U', 'http://127.0.0.1:9/p.m3u', 0, 0, 0, 0, 1, 0, 0)",
        )
        for ((key, group) in listOf("news" to "News", "sport" to "Sports", "film" to "Sports", "toons" to "Kids")) {
            db.execSQL("INSERT INTO channels (playlistId, `key`, name, groupName, url, catchupDays, position, hidden) VALUES (1, '$key', '$key', '$group', 'http://x/$key', 0, 0, 0)")
        }
        val channels = graph.channelRepository
        // shown lists the keys the current profile sees, open switches profile through
        // ProfileSwitcher, and kindOf suspends on the continuation that the callback-style
        // profileKind receives.
        suspend fun shown() = channels.loadChannels(AllChannels).map { it.key() }
        suspend fun open(profile: Profile) = ProfileSwitcher.switchTo(graph, profiles, app, mutableStateOf(true), profile)
        suspend fun kindOf(id: Long) = suspendCoroutineUninterceptedOrReturn<Any?> { profiles.profileKind(id, it) }
        val adult = profiles.currentProfile()
        // The third argument of add makes the new profile a kids profile.
        val kid = profiles.database.profileDao().findById(profiles.add("Kid", "green", true))!!

        // film is locked while the adult is current, sport after switching to the kid, and News is
        // blocked only in the kid's group flags; the kid then sees film and toons, so its own lock
        // and its blocked group hide channels while the adult's lock does not.
        graph.history.setChannelLocked(channels.database.channelDao().findByKey("film")!!.toDomain(), true)
        open(kid)
        graph.history.setChannelLocked(channels.database.channelDao().findByKey("sport")!!.toDomain(), true)
        db.execSQL("INSERT INTO group_flags (profileId, playlistId, groupName, hidden, blocked, position) VALUES (${kid.id}, 1, 'News', 0, 1, 0)")
        assertEquals(listOf("film", "toons"), shown())
        // With no PIN, profileKind reports KIDS for the adult profile; once it has a PIN, it
        // reports PARENTS.
        assertEquals(ProfileKind.KIDS, kindOf(adult.id))
        profiles.setPin(adult, "1234")
        assertEquals(ProfileKind.PARENTS, kindOf(adult.id))

        open(adult)
        // Back on the adult profile all four channels show, and film still reports locked, so a
        // lock can apply to a channel that is not hidden.
        assertEquals(listOf("news", "sport", "film", "toons"), shown())
        assertTrue(channels.isLocked(channels.database.channelDao().findByKey("film")!!.toDomain()))
    }

    @Test
    fun anEnteredPinKeepsTheLockOpenForTheUnlockDuration() = runBlocking {
        val lock = graph.sessionLock
        graph.settingsRepository.setParentalPin("0000")
        // Sets the duration, locks, unlocks, and reports whether the lock is open straight after
        // the unlock.
        suspend fun openAfterPin(duration: UnlockDuration): Boolean {
            graph.settingsRepository.update { it.copy(unlockDuration = duration) }
            lock.lock()
            lock.unlock()
            return lock.isOpen()
        }
        assertFalse(openAfterPin(UnlockDuration.ALWAYS_ASK))
        assertTrue(openAfterPin(UnlockDuration.MINUTES_15))
        // MINUTES_15 puts relockAt about 15 × 60,000 = 900,000 ms ahead, with 5 seconds allowed
        // for the test's own running time.
        assertEquals(15 * 60_000.0, (lock.relockAt - System.currentTimeMillis()).toDouble(), 5_000.0)
        // Setting relockAt one millisecond in the past closes the lock without waiting.
        lock.relockAt = System.currentTimeMillis() - 1
        assertFalse(lock.isOpen())
        // UNTIL_RESTART keeps the lock open until an explicit lock call.
        assertTrue(openAfterPin(UnlockDuration.UNTIL_RESTART))
        lock.lock()
        assertFalse(lock.isOpen())
    }
}
