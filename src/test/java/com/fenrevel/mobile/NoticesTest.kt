/*
 * Starts the app against a local notices service that offers one notice and one release. It checks
 * the notice sheet, the update's download, refusal and install, the rules of the notice check, and
 * the version check. The service reads a temporary copy of its data, which a test may rewrite, and
 * serves a small text file as the release. Before waits until both the notice and the update offer
 * show; After clears both and ends the activity before stopping the service.
 */
package com.fenrevel.mobile

import android.content.pm.PackageInfo
import android.view.View
import java.io.File
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication
import unnamed.IptvProvider
import unnamed.NoticeEvents

/** The notice and the update the app finds at its start, against the notices service stand-in. */
@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class NoticesTest {
    /**
     * A temporary file per test instance, so rewriting it changes only this test's copy.
     */
    private val data = File.createTempFile("service", ".json")
    private lateinit var service: IptvProvider
    private lateinit var activity: ActivityController<MainActivity>
    private lateinit var screen: View
    /**
     * Read through the activity, so it only works once startWithTheServiceSet has built it.
     */
    private val app get() = activity.get().application as MobileApp

    @Before
    fun startWithTheServiceSet() {
        // overwrite is needed because createTempFile already made the file, and copyTo throws on
        // an existing target otherwise.
        File("stubs/notices-service/data/service.json").copyTo(data, overwrite = true)
        val release = File.createTempFile("release", ".apk").apply { writeText("a release") }
        service = IptvProvider("notices-service", listOf("--data", data.path, "--apk", release.path))
        Screen.forgetEarlierApplication()
        // The saved settings point the app's notices address at this service before the activity
        // starts.
        Screen.saveSettings("""{"noticesUrl":"${service.url}"}""")
        Screen.startProviders()
        Screen.touchScreen()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        screen = activity.get().window.decorView
        Screen.settle { Screen.texts(screen).containsAll(listOf("New channels this week", "Version 1.1.0")) }
    }

    @After
    fun stop() {
        // The sheets close before the app goes. The notice is kept in a static, which outlives
        // the app here, not in a new process.
        NoticeEvents.pending.value = null
        // Clearing the offer closes the update sheet, like the notice above, before the activity
        // goes.
        app.updateManager.offer.value = null
        Screen.settle()
        activity.pause().stop().destroy()
        Screen.settle()
        service.stop()
    }

    @Test
    fun theNoticeShowsUntilOpenedAndTheUpdateIsDownloadedCheckedAndInstalled() {
        assertTrue(Screen.texts(screen).contains("Sports and news channels were added to the demo playlist."))
        Screen.click(screen, "Open")
        Screen.settle { "New channels this week" !in Screen.texts(screen) }
        assertEquals("https://example.org/notes", shadowOf(app).nextStartedActivity.dataString)
        // Opening the notice records it in the notices preferences.
        assertEquals(3, app.getSharedPreferences("notices", 0).getInt("seen_notice", 0))

        // The download is not a package of this app, so it is refused; once it is one, it installs.
        val packages = shadowOf(app.packageManager)
        // Installs are allowed from the start, so the first failure below comes from the
        // downloaded file itself.
        packages.setCanRequestPackageInstalls(true)
        Screen.click(screen, "Update")
        Screen.settle { "The update could not be installed." in Screen.texts(screen) }
        // The 3 in the file's name matches the release's versionCode 3 in the service data.
        val download = File(app.cacheDir, "updates/update-3.apk")
        assertEquals("a release", download.readText())
        // Registering the file as an archive of this package at version 3 lets the second attempt
        // get past the check.
        packages.setPackageArchiveInfo(download.path, PackageInfo().apply { packageName = app.packageName; longVersionCode = 3 })
        Screen.click(screen, "Update")
        Screen.settle { "Install" in Screen.texts(screen) }
        Screen.click(screen, "Install")
        val install = shadowOf(app).nextStartedActivity
        // Two trailing path segments are cut, leaving the content URI's scheme and authority.
        assertEquals("content://com.fenrevel.mobile.updates", install.dataString!!.substringBeforeLast('/').substringBeforeLast('/'))
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    /** Runs [block] off the main thread, which runs on meanwhile, and gives its result. */
    private fun <T> await(block: suspend () -> T): T {
        // GlobalScope with Dispatchers.IO runs block off the main thread. settle drives the main
        // looper until the result completes, and getCompleted, which needs the experimental
        // opt-in, then returns the result or rethrows its failure.
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        Screen.settle { result.isCompleted }
        return result.getCompleted()
    }

    @Test
    fun aSeenNoticeReturnsOnlyWhenAskedForAndNoneWhileNoticesAreOff() {
        val notices = app.getNotices()
        // The notice shown at start counts as seen, so a check that does not ask for seen notices
        // finds none, while check(true) finds it again.
        assertFalse(await { notices.check(false) })
        assertTrue(await { notices.check(true) })
        // With alerts turned off in the settings, even check(true) finds nothing.
        await { app.getGraph().settingsRepository.update { it.copy(alertsEnabled = false) } }
        assertFalse(await { notices.check(true) })
    }

    @Test
    fun onlyANewerReleaseIsOffered() {
        // The release's versionCode in the service data drops from 3 to 2, and the offer made at
        // start is cleared, so a null offer after check means the lower release was not offered.
        data.writeText(data.readText().replace("\"versionCode\": 3", "\"versionCode\": 2"))
        app.updateManager.offer.value = null
        await { app.updateManager.check() }
        assertNull(app.updateManager.offer.value)
    }
}
