/*
 * Drives MainActivity under Robolectric against an IptvProvider that serves a playlist and a
 * guide. It checks recordings and reminders through the database, the shadowed alarm and
 * notification managers, and the player state. The first two tests go through openHarborNews,
 * which imports the playlist, runs MultiTaskContinuation on the guide, builds the activity and
 * long-presses Harbor News. start has to run first, so that the app is online, its clock is the
 * host's and WorkManager exists. stop tears down in reverse order: the activity if one was built,
 * then pending work, then the provider.
 */
package com.fenrevel.mobile

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.fenrevel.mobile.system.AlarmReceiver
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.AppServices
import unnamed.ContentScope
import unnamed.IptvProvider
import unnamed.MultiTaskContinuation
import unnamed.PlayerStatus
import unnamed.PlaylistFormat
import unnamed.Refreshes

/** Recording a programme on now from a channel's options, and reminders of the next one, on the IPTV provider stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp", instrumentedPackages = ["androidx.work", "com.fenrevel.core.data.schedule", "unnamed.HlsRecorder"]) // on the host's clock
class RecordingsTest {
    private val app = RuntimeEnvironment.getApplication() as MobileApp
    /**
     * With auto-scheduling turned on by Screen.hostClock, scheduledAlarms lists what the app has
     * set, and an alarm goes off once the looper clock passes its time.
     */
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val notices = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * Stays null until openHarborNews starts a provider, so stop only stops one that a test
     * actually made.
     */
    private var provider: IptvProvider? = null
    /**
     * The boot test never builds an activity, which is why stop checks isInitialized.
     */
    private lateinit var activity: ActivityController<MainActivity>
    /**
     * A getter, so it follows the new controller that the reminder test builds from the
     * notification.
     */
    private val screen get() = activity.get().window.decorView
    private fun texts() = Screen.texts(screen)

    @Before
    fun start() {
        Screen.forgetEarlierApplication()
        Screen.online()
        Screen.hostClock()
        Screen.startProviders()
    }

    @After
    fun stop() {
        if (::activity.isInitialized) activity.pause().stop().destroy()
        // Lets work left behind by the destroyed activity finish before the provider goes away.
        Screen.settle()
        provider?.stop()
    }

    /** The stand-in's playlist and guide, then the home; a long press on Harbor News opens its options. */
    private fun openHarborNews(): String {
        // Stored in the field at once, so stop still stops the provider if a later step fails.
        val provider = IptvProvider().also { provider = it }
        val graph = app.getGraph()
        runBlocking {
            graph.playlistRepository.run { importPlaylist(createPlaylist("Demo", PlaylistFormat.M3U, "${provider.url}/playlist.m3u", null, ContentScope.TV_AND_VOD)) {} }
            MultiTaskContinuation(graph as AppServices, "${provider.url}/epg.xml", "Guide", app, null).invoke(null)
        }
        // Waits, for at least 30 frames and at most 100, until Refreshes.guides is empty.
        Screen.settle { Refreshes.guides.value.isEmpty() }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        Screen.settle { texts().any { it.startsWith("Next: ") } }
        // Takes the first text that starts with "Next: " and strips the prefix, so "Next: Late
        // Report" gives "Late Report"; the reminder test expects this as the notification title.
        val next = texts().first { it.startsWith("Next: ") }.removePrefix("Next: ")
        options()
        return next
    }

    /**
     * By default it waits for "Remind me"; once a reminder is set, the options show "Remove the
     * reminder" instead, and the reminder test passes that.
     */
    private fun options(shows: String = "Remind me") {
        Screen.longClick(screen, "Harbor News")
        Screen.settle { shows in texts() }
    }

    @Test
    fun aProgrammeOnNowIsRecordedToAFileAndPlays() {
        openHarborNews()
        Screen.click(screen, "Record")
        val recordings = app.getGraph().database.recordingDao()
        Screen.settle { runBlocking { recordings.getById(1) }?.status == "RECORDING" }
        // Gives the recording real time to write data, since it runs off the main looper, before
        // the clock jumps.
        Thread.sleep(3000)
        // Moves the main looper's clock an hour on and runs whatever falls due in that hour, so
        // the recording can end.
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS)
        Screen.settle { runBlocking { recordings.getById(1) }?.status == "COMPLETED" }
        Screen.click(screen, "Recordings")
        Screen.settle { "COMPLETED" in texts() }
        Screen.click(screen, "COMPLETED")
        val holder = activity.get().viewModel.playerHolder
        // Waits for either end state, so a failed playback ends the wait and the next assert
        // reports ERROR.
        Screen.settle { holder.state.value.status in setOf(PlayerStatus.READY, PlayerStatus.ERROR) }
        assertEquals(PlayerStatus.READY, holder.state.value.status)

        val record = runBlocking { recordings.getById(1)!! }
        val played = activity.get().viewModel.content.value!!.episode!!
        assertEquals(listOf("RECORDING", record.filePath), listOf(played.type, played.url))
        assertEquals(0x47.toByte(), File(record.filePath!!).readBytes()[188])
        // single fails on zero notifications or on more than one, so the recording must post
        // exactly one.
        val told = notices.allNotifications.single()
        assertEquals(listOf("recordings", record.title), listOf(told.channelId, told.extras.getString(Notification.EXTRA_TITLE)))
    }

    @Test
    fun aReminderRaisesItsNotificationAtTheStartAndOpensTheChannelAndARemovedOneIsCancelled() {
        val next = openHarborNews()
        Screen.click(screen, "Remind me")
        Screen.settle { alarms.scheduledAlarms.isNotEmpty() }
        options("Remove the reminder")
        Screen.click(screen, "Remove the reminder")
        Screen.settle()
        // Removing the reminder has to cancel its alarm, not just swap the option, so the count
        // drops back to zero.
        assertEquals(0, alarms.scheduledAlarms.size)
        options()
        Screen.click(screen, "Remind me")
        Screen.settle { alarms.scheduledAlarms.isNotEmpty() }
        // An hour on the looper clock has to reach the next programme's start, where the alarm
        // goes off and posts the notification.
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS)
        Screen.settle { notices.allNotifications.isNotEmpty() }

        val told = notices.allNotifications.single()
        assertEquals(listOf("reminders", next), listOf(told.channelId, told.extras.getString(Notification.EXTRA_TITLE)))
        activity.pause().stop().destroy()
        // Rebuilds the activity from the notification's content intent, as a tap on the
        // notification would.
        activity = Robolectric.buildActivity(MainActivity::class.java, shadowOf(told.contentIntent).savedIntent).setup()
        Screen.settle { activity.get().viewModel.content.value?.channel != null }
        assertEquals("Harbor News", activity.get().viewModel.content.value!!.channel!!.channel.name)
    }

    @Test
    fun afterABootTheRemindersToComeAreSetAgainAndThoseOverAreDropped() {
        val now = System.currentTimeMillis()
        val db = app.getGraph().database.openHelper.writableDatabase
        // Each reminder lasts 3,000,000 ms, which is 50 minutes. "over" ran from 120 to 70 minutes
        // ago, "on" began 10 minutes ago and ends in 40, and "coming" starts in 60.
        for ((title, start) in listOf("over" to now - 7_200_000, "on" to now - 600_000, "coming" to now + 3_600_000)) {
            db.execSQL(
                "INSERT INTO reminders (profileId, channelKey, title, startTime, endTime, notifyBefore, createdAt, notified, scheduled) VALUES (1, 'news', ?, ?, ?, 0, 0, 0, 1)",
                arrayOf(title, start, start + 3_000_000),
            )
        }
        // Sent explicitly to AlarmReceiver, as the system does after a boot.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, AlarmReceiver::class.java))
        Screen.settle { alarms.scheduledAlarms.isNotEmpty() }

        // With notifyBefore at 0, the only alarm falls at the start of "coming"; "on" has already
        // begun, so no alarm is set for it.
        assertEquals(listOf(now + 3_600_000), alarms.scheduledAlarms.map { it.triggerAtMs })
        // "over" has ended and is removed, while "on" stays listed even though no alarm is set for
        // it.
        assertEquals(listOf("on", "coming"), runBlocking { app.getGraph().database.reminderDao().getReminders() }.map { it.title })
    }
}
