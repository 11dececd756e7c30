package com.fenrevel.mobile

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.IptvProvider
import unnamed.NowPlaying
import unnamed.ProgressSaveTask
import unnamed.contains

/**
 * Movies and series from the home, on the Xtream playlist of the IPTV provider stand-in: a
 * category, a movie's details, playing it, then resuming it from continue watching; a series, a
 * season, an episode, and following the series.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // a season's episodes in view under the series' details
class MoviesAndSeriesTest {
    @Test
    fun moviesAndSeriesFromTheHome() {
        Screen.forgetEarlierApplication()
        val provider = IptvProvider()
        Screen.startProviders()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val screen = activity.window.decorView
        fun tap(text: String, then: String) {
            Screen.click(screen, text)
            Screen.settle { Screen.texts(screen).contains(then) }
        }
        fun back(then: String) {
            activity.onBackPressedDispatcher.onBackPressed()
            Screen.settle { Screen.texts(screen).contains(then) }
        }
        try {
            Screen.settle()
            tap("Add a playlist", "Xtream login")
            tap("Xtream login", "Server")
            Screen.type(screen, "Server", provider.url)
            Screen.type(screen, "User name", "demo")
            Screen.type(screen, "Password", "demo123")
            tap("Add", "Done")
            tap("Done", "Movies and series")
            tap("Movies and series", "Recently added")
            tap("Drama", "The Quiet Harbor")
            assertFalse(Screen.texts(screen).contains("Lost Luggage"))
            tap("The Quiet Harbor", "A keeper and a storm.")
            val viewModel = activity.viewModel
            tap("Play", "Play")
            val movie = (viewModel.content.value as NowPlaying).episode!!
            assertEquals("${provider.url}/movie/demo/demo123/1001.ts", movie.url)

            // The player keeps where the movie was left, halfway: it shows in continue watching and resumes there.
            runBlocking { ProgressSaveTask(viewModel, movie, 2_850_000L, 5_700_000L, 0L, null).invoke(this) }
            back("A keeper and a storm.") // the player goes to the mini player, over the details
            back("All")
            tap("All", "Continue watching")
            tap("The Quiet Harbor", "Resume from 47:30")

            back("Series")
            tap("Series", "Lighthouse Files")
            tap("Lighthouse Files", "Season 2")
            tap("Season 2", "Lighthouse Files - S02E01 - Return")
            tap("Lighthouse Files - S02E01 - Return", "Follow")
            val episode = (viewModel.content.value as NowPlaying).episode!!
            assertEquals(listOf("EPISODE", "5003", "2001", 2), listOf(episode.type, episode.id, episode.seriesId, episode.season))
            tap("Follow", "Following")
            val graph = (activity.application as MobileApp).getGraph()
            assertEquals(true, runBlocking { graph.history.contains("SERIES", "${movie.playlistId}:2001") })
        } finally {
            controller.pause().stop().destroy()
            Screen.settle()
            provider.stop()
        }
    }
}
