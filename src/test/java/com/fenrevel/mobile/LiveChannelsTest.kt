/*
 * Checks the home's live channel list for a playlist imported before the activity starts: the
 * group tabs, filtering by a group, marking a channel as a favourite from its long-press options,
 * the Favourites group, and the channel search. rows reads the screen's texts after the search
 * field, where each channel gives its number and then its name, with the guide's now/next lines
 * dropped.
 */
package com.fenrevel.mobile

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.ContentScope
import unnamed.IptvProvider
import unnamed.PlaylistFormat

/** The home's live channels from the IPTV provider stand-in: a group, a favourite made in a channel's options, the favourites, the search. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // the whole list in view, under the home's entries
class LiveChannelsTest {
    @Test
    fun aChannelFavouritedInItsOptionsShowsInTheFavourites() {
        Screen.forgetEarlierApplication()
        val provider = IptvProvider()
        try {
            val playlists = (RuntimeEnvironment.getApplication() as MobileApp).getGraph().playlistRepository
            // The playlist is created and imported straight through the repository, blocking until
            // done, so the channels are in the database when the home first draws.
            runBlocking { playlists.importPlaylist(playlists.createPlaylist("Demo", PlaylistFormat.M3U, "${provider.url}/playlist.m3u", null, ContentScope.TV_AND_VOD)) {} }
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
            val screen = activity.get().window.decorView
            val texts = { Screen.texts(screen) }
            // The playlist's guide comes in meanwhile: its now/next lines are left out.
            val rows = { texts().run { subList(indexOf("Search channels") + 1, size) }.filterNot { it.startsWith("Now: ") || it.startsWith("Next: ") } }
            Screen.settle { "Nature Kids" in texts() }
            // The five texts from Favourites on are the group tabs, in this order.
            assertEquals(listOf("Favourites", "All channels", "News", "Sports", "Kids"), texts().run { subList(indexOf("Favourites"), indexOf("Favourites") + 5) })

            Screen.click(screen, "Sports")
            // The wait ends once Harbor News, which is not in Sports, has left the list, so the
            // filter has been applied.
            Screen.settle { "Harbor News" !in texts() }
            assertEquals(listOf("3", "Field Sports", "4", "Track and Court"), rows())
            Screen.longClick(screen, "Field Sports")
            Screen.settle()
            Screen.click(screen, "Add to favourites")
            Screen.settle { "Remove from favourites" in texts() }
            activity.get().onBackPressedDispatcher.onBackPressed()
            // The rows gain this marker after Field Sports once its favourite state reaches the
            // list.
            Screen.settle { "\u2605" in texts() }
            assertEquals(listOf("3", "Field Sports", "\u2605", "4", "Track and Court"), rows())

            Screen.click(screen, "Favourites")
            Screen.settle { "Track and Court" !in texts() }
            assertEquals(listOf("3", "Field Sports", "\u2605"), rows())
            // The results hold channels that are not favourites, so the search here is not limited
            // to the chosen group.
            Screen.type(screen, "Search channels", "news")
            Screen.settle { "Harbor News 24" in texts() }
            assertEquals(listOf("1", "Harbor News", "2", "Harbor News 24"), rows())
            activity.pause().stop().destroy()
            Screen.settle()
        } finally {
            // The provider is stopped even when an assertion fails.
            provider.stop()
        }
    }
}
