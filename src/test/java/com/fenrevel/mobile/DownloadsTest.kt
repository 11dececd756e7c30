/*
 * Downloads a movie through the UI and plays it with the provider stopped. Storage space is
 * registered first and an Xtream playlist including VOD is imported through the repository. The
 * test then walks Movies and series, Drama and the movie page to "Download". The downloads page
 * must list exactly the expected texts, and after "Play" the player source must carry the
 * download.
 */
package com.fenrevel.mobile

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs
import unnamed.ContentScope
import unnamed.IptvProvider
import unnamed.PasswordCredentials
import unnamed.PlaylistFormat

/** A movie downloads from its page, shows in the downloads list and plays from its file with the provider gone. */
@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    @Test
    fun aMovieDownloadsAndPlaysOffline() {
        val provider = IptvProvider()
        // Registers 1,048,576 blocks of each kind for the root path, so StatFs reports space for
        // the download.
        ShadowStatFs.registerStats("/", 1 shl 20, 1 shl 20, 1 shl 20)
        Screen.forgetEarlierApplication()
        Screen.online()
        Screen.startProviders()
        val repository = (RuntimeEnvironment.getApplication() as MobileApp).getGraph().playlistRepository
        // `TV_AND_VOD` is needed here, since the movie list comes from the VOD part of the import.
        runBlocking { repository.importPlaylist(repository.createPlaylist("Demo", PlaylistFormat.XTREAM, provider.url, PasswordCredentials("demo", "demo123"), ContentScope.TV_AND_VOD)) {} }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val screen = activity.window.decorView
        Screen.settle()
        Screen.click(screen, "Movies and series")
        Screen.settle()
        Screen.click(screen, "Drama")
        Screen.settle { "The Quiet Harbor" in Screen.texts(screen) }
        Screen.click(screen, "The Quiet Harbor")
        Screen.settle { "Download" in Screen.texts(screen) }
        Screen.click(screen, "Download")
        Screen.settle { "Downloaded" in Screen.texts(screen) }
        Screen.click(screen, "Open downloads")
        Screen.settle { "Downloaded" in Screen.texts(screen) }
        // The whole text list is compared, so any extra or missing text on the downloads page
        // fails the test.
        assertEquals(listOf("Downloads", "Storage", "The Quiet Harbor", "1.9 MB  ·  Expires in 30 days", "Downloaded", "Play", "Delete download"), Screen.texts(screen))
        // The provider is stopped before "Play", so the content can only come from the downloaded
        // file.
        provider.stop()
        Screen.click(screen, "Play")
        Screen.settle { activity.viewModel.content.value != null }
        assertEquals("The Quiet Harbor", activity.viewModel.content.value!!.episode!!.title)
        // A non-null `download` on the current source shows that playback was set up from the
        // download.
        assertNotNull(activity.viewModel.playerHolder.currentSource!!.download)
        controller.pause().stop().destroy()
        Screen.settle()
    }
}
