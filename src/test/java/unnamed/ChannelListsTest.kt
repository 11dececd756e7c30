/*
 * Channel listing through channelRepository is checked on rows written with raw SQL into the
 * application's Room database. Before each test, one M3U playlist and four channels are inserted,
 * and each channel's position is its insertion index. names loads a target and keeps only the
 * channel names, and channel finds a row by name to get its id. The tests cover per-profile
 * favourites and hiding, the order of options and lists, the numbers shown, sorting by name,
 * reordering through PositionReindexer with its change counter, and now/next from the guide
 * generation in use.
 */
package unnamed

import com.fenrevel.mobile.MobileApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules the channel lists rest on: favourites and hidden channels, the lists' order and numbers, reordering. */
@RunWith(RobolectricTestRunner::class)
class ChannelListsTest {
    private val graph = (RuntimeEnvironment.getApplication() as MobileApp).getGraph()
    private val channels = graph.channelRepository
    private val db = graph.database.openHelper.writableDatabase

    /** Alpha 1 and Charlie 2 in News, Bravo 2 and Delta 3 in Sports, in that order. */
    @Before
    fun addChannels() {
        db.execSQL("INSERT INTO playlists (id, name, type, url, autoUpdate, updateInterval, sortOrder, hidden, enabled, catchupEnabled, timeShift) VALUES (1, 'P', 'M3U', 'http://127.0.0.1:9/p.m3u', 1, 0, 0, 0, 1, 0, 0)")
        // The second string holds the number in its first character and the group in the rest, so
        // "2Sports" gives number 2 in Sports. The key is the lowercased name, and position is the
        // index 0 to 3.
        listOf("Alpha" to "1News", "Bravo" to "2Sports", "Charlie" to "2News", "Delta" to "3Sports").forEachIndexed { i, (name, n) ->
            db.execSQL(
                "INSERT INTO channels (playlistId, `key`, name, number, groupName, url, catchupDays, position, hidden) VALUES (1, ?, ?, ?, ?, 'http://127.0.0.1:9/c.ts', 0, ?, 0)",
                arrayOf(name.lowercase(), name, n.take(1).toInt(), n.drop(1), i),
            )
        }
    }

    private fun names(target: SyncTarget) = runBlocking { channels.loadChannels(target).map { it.channel.name } }

    private fun channel(name: String) = runBlocking { graph.database.channelDao().all().first { it.name == name } }

    @Test
    fun favouritesAndHiddenChannelsFollowTheProfile() = runBlocking {
        graph.database.favouriteDao().toggleFavourite(1, "CHANNEL", "delta", "Delta")
        graph.database.favouriteDao().toggleFavourite(1, "CHANNEL", "alpha", "Alpha")
        // Numbered gives the two favourites in the order they were added, Delta then Alpha, not in
        // position order.
        assertEquals(listOf("Delta", "Alpha"), names(Numbered))
        // The flags follow position order (Alpha, Bravo, Charlie, Delta), so only the first and
        // last are true.
        assertEquals(listOf(true, false, false, true), channels.loadChannels(AllChannels).map { it.isFavourite })

        channels.hide(channel("Delta").toDomain())
        assertEquals(listOf("Alpha"), names(Numbered))
        assertEquals(listOf("Bravo"), names(GroupTarget(0, "Sports")))
        // A group_flags row for profile 1 hides News, so All channels also drops Alpha and
        // Charlie.
        db.execSQL("INSERT INTO group_flags (profileId, playlistId, groupName, hidden, blocked, position) VALUES (1, 1, 'News', 1, 0, 0)")
        assertEquals(listOf("Bravo"), names(AllChannels))
        // This channel_prefs row has no profile id, and Bravo stays hidden under profile 2 below,
        // while Delta and News reappear there.
        db.execSQL("INSERT INTO channel_prefs (playlistId, channelKey, hidden) VALUES (1, 'bravo', 1)")
        assertEquals(emptyList<String>(), names(AllChannels))

        // Writing 2 as the active profile shows that the favourites, hidden Delta and hidden News
        // belonged to profile 1.
        graph.profiles.settings.preferences.edit().putLong("active_profile_id", 2).commit()
        assertEquals(listOf("Alpha", "Charlie", "Delta"), names(AllChannels))
        assertEquals(emptyList<String>(), names(Numbered))
    }

    @Test
    fun listsKeepTheirOrderAndANumberShowsOnce() = runBlocking {
        val mine = graph.userLists.findOrCreate("Mine")
        graph.userLists.addChannel(mine, 1, "delta")
        graph.userLists.addChannel(mine, 1, "bravo")
        // The options come as the favourites label, the all-channels label, the groups, then the
        // user lists.
        assertEquals(listOf("Favourites", "All channels", "News", "Sports", "Mine"), channels.channelOptions("Favourites", "All channels").map { it.label })
        assertEquals(listOf("Alpha", "Charlie"), names(GroupTarget(0, "News")))
        // A user list keeps the order its channels were added, Delta before Bravo, not their
        // positions.
        assertEquals(listOf("Delta", "Bravo"), names(GroupTarget(mine, "Mine")))
        // Bravo and Charlie both have number 2. The number shows on Bravo, the first by position,
        // and Charlie gets null.
        assertEquals(listOf(1, 2, null, 3), channels.loadChannels(AllChannels).map { it.channel.number })

        // With NAME sort and no favourites group, renaming Alpha to Zulu moves it last. The user
        // list keeps its own order, and All channels becomes the first option.
        graph.settingsRepository.update { it.copy(sortOrder = "NAME", showFavouritesGroup = false) }
        syncByKey(graph, channel("Alpha").id, "Zulu")
        assertEquals(listOf("Bravo", "Charlie", "Delta", "Zulu"), names(AllChannels))
        assertEquals(listOf("Delta", "Bravo"), names(GroupTarget(mine, "Mine")))
        assertEquals("All channels", channels.channelOptions("Favourites", "All channels").first().label)
    }

    @Test
    fun aMovedChannelTakesItsPlaceAndEveryPositionIsItsIndex() = runBlocking {
        // The counter is read first, so only the reorders below are counted.
        val changes = LibraryEvents.changes.value
        // Delta moves from index 3 by -2 to index 1, and the other channels shift down.
        PositionReindexer(graph, channel("Delta").id, -2).run()
        assertEquals(listOf("Alpha", "Delta", "Bravo", "Charlie"), names(AllChannels))
        assertEquals(listOf(0, 1, 2, 3), graph.database.channelDao().all().map { it.position })
        assertEquals(changes + 1, LibraryEvents.changes.value)

        // Moving Alpha, now at index 0, by -5 and moving an id with no row both leave the counter
        // where it was.
        PositionReindexer(graph, channel("Alpha").id, -5).run()
        PositionReindexer(graph, 999, 1).run()
        assertEquals(changes + 1, LibraryEvents.changes.value)
        // A move of 10 from index 0 among four channels puts Alpha last.
        PositionReindexer(graph, channel("Alpha").id, 10).run()
        assertEquals(listOf("Delta", "Bravo", "Charlie", "Alpha"), names(AllChannels))
    }

    @Test
    fun nowAndNextComeFromTheGuideInUse() = runBlocking {
        val now = System.currentTimeMillis()
        // activeGeneration is 7 for source 1, so only generation 7 programmes make up its guide.
        db.execSQL("INSERT INTO epg_sources (id, name, url, enabled, priority, timeOffsetMinutes, fullScan, lastChannelCount, lastProgrammeCount, activeGeneration) VALUES (1, 'G', 'http://127.0.0.1:9/g.xml', 1, 0, 0, 0, 0, 0, 7)")
        // From and to, in hours from now; the old guide's programme is not the one in use.
        for ((title, hours, generation) in listOf(Triple("Before", -3..-2, 7), Triple("On air", -1..1, 7), Triple("Later", 2..3, 7), Triple("Old guide", 1..2, 6))) {
            db.execSQL(
                "INSERT INTO programmes (sourceId, epgId, startMs, endMs, title, generation) VALUES (1, 'e', ?, ?, ?, ?)",
                arrayOf(now + hours.first * 3_600_000L, now + hours.last * 3_600_000L, title, generation),
            )
        }
        // Only Alpha gets guide id e, so the schedule is looked up under e.
        db.execSQL("UPDATE channels SET epgId = 'e' WHERE `key` = 'alpha'")
        val list = ChannelListViewModel(RuntimeEnvironment.getApplication())
        list.fetchSchedules(channels.loadChannels(AllChannels))
        val (current, next) = list.uiState.value.programmes.getValue("e")
        // The Old guide programme starts before Later, at 1 hour, but belongs to generation 6. It
        // is skipped, so Later is next.
        assertEquals("On air" to "Later", current?.title to next?.title)
    }
}
