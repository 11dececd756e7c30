package com.fenrevel.mobile

import android.view.View
import androidx.room.util.performSuspending
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.LibraryActionCoroutine
import unnamed.SearchUiState
import unnamed.SearchViewModel
import unnamed.write

/** The search: one query over channels, programmes, movies and series, as the full-text tables match it. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val app = RuntimeEnvironment.getApplication() as MobileApp
    private val graph = app.getGraph()

    /** Channels in list order (one hidden for the profile, one in a disabled playlist), movies (one of a hidden category), a series, a programme on now. */
    private fun seed() = runBlocking {
        val now = System.currentTimeMillis()
        performSuspending(graph.database, false, true) { c ->
            for ((id, enabled) in listOf(1 to 1, 2 to 0)) c.write(
                "INSERT INTO playlists (id, name, type, url, autoUpdate, updateInterval, sortOrder, hidden, enabled, catchupEnabled, timeShift) VALUES (?, 'P', 'M3U', '', 0, 0, 0, 0, ?, 0, 0)", id, enabled,
            )
            listOf("Sky News", "Harbor News", "Harbor News 24", "Hidden News", "Off News").forEachIndexed { i, name ->
                c.write(
                    "INSERT INTO channels (playlistId, `key`, name, groupName, url, epgId, catchupDays, position, hidden) VALUES (?, ?, ?, 'News', 'http://x/$i.ts', ?, 0, ?, 0)",
                    if (name == "Off News") 2 else 1, "k$i", name, "e$i", i,
                )
            }
            c.write("INSERT INTO channel_flags (profileId, playlistId, channelKey, hidden, blocked) VALUES (1, 1, 'k3', 1, 0)")
            c.write("INSERT INTO group_flags (profileId, playlistId, groupName, hidden, blocked, position) VALUES (1, 1, 'Late', 1, 0, 0)")
            c.write("INSERT INTO favorites (profileId, type, channelKey, name, position, addedAt) VALUES (1, 'CHANNEL', 'k1', 'Harbor News', 0, 0)")
            for ((name, category) in listOf("The Quiet Harbor" to "Drama", "Harbor Lights" to "Late")) {
                c.write("INSERT INTO movies (playlistId, sourceKey, name, categoryName, generation) VALUES (1, ?, ?, ?, 0)", name, name, category)
            }
            c.write("INSERT INTO series (playlistId, sourceKey, name, categoryName, generation) VALUES (1, 's1', 'Harbor Files', 'Mystery', 0)")
            c.write("INSERT INTO programmes (sourceId, epgId, startMs, endMs, title, generation) VALUES (1, 'e1', ?, ?, 'Harbor Report', 0)", now - 60_000, now + 3_600_000)
        }
    }

    private fun search(query: String): SearchUiState = runBlocking {
        val viewModel = SearchViewModel(app)
        LibraryActionCoroutine(viewModel, query, null).invoke(this)
        viewModel.uiState.value
    }

    private val SearchUiState.names
        get() = listOf(channels.map { it.channel.name }, programs.map { it.title }, movies.map { it.name }, series.map { it.name })

    /** From the home: the search finds channels and a movie, groups them, a channel opens in the player; a cleared query shows none. */
    @Test
    @Config(qualifiers = "h1000dp")
    fun searchFromTheHomeOpensAChannel() {
        seed()
        Screen.forgetEarlierApplication()
        Screen.startProviders()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        val screen: View = activity.get().window.decorView
        Screen.settle()
        Screen.click(screen, "Search")
        Screen.settle()
        Screen.type(screen, "Search", "harbor")
        Screen.settle { "Series" in Screen.texts(screen) }
        assertEquals(
            listOf("Search", "Channels", "Harbor News", "News", "Harbor News 24", "News", "Programmes", "Harbor Report"),
            Screen.texts(screen).take(8),
        )
        assertTrue(Screen.texts(screen).containsAll(listOf("Movies", "The Quiet Harbor", "Series", "Harbor Files")))
        Screen.click(screen, "Harbor News 24")
        Screen.settle()
        assertEquals("Harbor News 24", activity.get().viewModel.content.value!!.channel!!.channel.name)
        // Back makes the player the mini player, over the search.
        activity.get().onBackPressedDispatcher.onBackPressed()
        Screen.settle()
        Screen.type(screen, "Search", "")
        Screen.settle { "Channels" !in Screen.texts(screen) }
        assertEquals(listOf("Search"), Screen.texts(screen))
        activity.pause().stop().destroy()
        Screen.settle()
    }

    /**
     * Words match whole, or by prefix with *; channels come in list order (by name where the
     * settings sort them), the favourite marked; what the profile hides and disabled playlists stay out.
     */
    @Test
    fun fullTextMatchKeepsTheQueryOrder() {
        seed()
        val news = search("news")
        assertEquals(listOf(listOf("Sky News", "Harbor News", "Harbor News 24"), emptyList(), emptyList(), emptyList()), news.names)
        assertEquals(listOf(false, true, false), news.channels.map { it.isFavourite })
        assertEquals(listOf(emptyList<String>(), listOf("Harbor Report"), emptyList(), emptyList()), search("harb").names)
        assertEquals(listOf(listOf("Harbor News", "Harbor News 24"), emptyList(), listOf("The Quiet Harbor"), listOf("Harbor Files")), search("harb*").names)
        runBlocking { graph.settingsRepository.update { it.copy(sortSearchResults = true) } }
        assertEquals(listOf("Harbor News", "Harbor News 24", "Sky News"), search("news").channels.map { it.channel.name })
    }

    /** A phrase in quotes matches as one; a stray quote or bracket finds nothing and fails nothing; a blank query finds nothing. */
    @Test
    fun quotesAndSymbolsAreFullTextSyntax() {
        seed()
        assertEquals(listOf("Harbor News", "Harbor News 24"), search("\"harbor news\"").channels.map { it.channel.name })
        assertEquals(listOf("Sky News"), search("sky OR quiet").channels.map { it.channel.name })
        assertEquals(listOf("The Quiet Harbor"), search("sky OR quiet").movies.map { it.name })
        for (query in listOf("\"harbor", "news AND", "  ")) {
            val found = search(query)
            assertFalse(found.isLoading)
            assertEquals(query, listOf(emptyList<String>(), emptyList(), emptyList(), emptyList()), found.names)
        }
    }
}
