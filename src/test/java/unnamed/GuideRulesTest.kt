package unnamed

import com.fenrevel.mobile.MobileApp
import java.io.StringReader
import java.time.Instant
import java.util.concurrent.atomic.AtomicLong
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules the guide rests on: XMLTV times, a source's time offset, the past-days cut, which source a channel's guide comes from. */
@RunWith(RobolectricTestRunner::class)
class GuideRulesTest {
    private val app = RuntimeEnvironment.getApplication() as MobileApp
    private val graph = app.getGraph()

    private fun at(text: String) = Instant.parse(text).toEpochMilli()

    /** A time keeps its zone (none is UTC, missing digits are zeros); a programme without a stop waits for the next start (0). */
    @Test
    fun xmltvTimesKeepTheirZones() {
        val read = ArrayList<XmltvProgramme>()
        val xml = "<tv><programme start=\"20260301120000 +0200\" stop=\"20260301123000 -0130\" channel=\"a\"><title>A</title></programme>" +
            "<programme start=\"202603011400\" channel=\"a\"><title>B</title></programme></tv>"
        XmltvParser(XmltvOptions(26)).parse(StringReader(xml), {}, { read.add(it) })
        assertEquals(
            listOf(at("2026-03-01T10:00:00Z") to at("2026-03-01T14:00:00Z"), at("2026-03-01T14:00:00Z") to 0L),
            read.map { it.startMs to it.endMs },
        )
    }

    /**
     * The M3U's url-tvg becomes a source and is imported; programmes ended before the past days are
     * left out; a channel shows the first enabled source with its guide id, a later source's offset
     * moves its programmes.
     */
    @Test
    fun offsetPastDaysAndMatching() = runBlocking {
        val provider = IptvProvider()
        try {
            graph.settingsRepository.update { it.copy(pastDays = 1) }
            val playlist = graph.playlistRepository.createPlaylist("Guide", PlaylistFormat.M3U, "${provider.url}/playlist.m3u", null, ContentScope.TV_AND_VOD)
            val t0 = System.currentTimeMillis()
            graph.playlistRepository.importPlaylist(playlist) {}.getOrThrow()
            val first = graph.database.epgDao().findByUrl("${provider.url}/epg.xml")!!.id
            addGuideSource(graph, "${provider.url}/epg.xml?again", "Again", app)
            withTimeout(60_000) { while (graph.database.epgDao().getAll().any { it.lastUpdatedAt == null }) delay(50) }
            val t1 = System.currentTimeMillis()
            val second = graph.database.epgDao().findByUrl("${provider.url}/epg.xml?again")!!.id
            graph.database.epgDao().setTimeOffset(second, 90)
            graph.refreshGuide(second)

            val day = 86_400_000L
            suspend fun shown() = EpgProgrammeGrouper(listOf("harbor.news", "nobody"), graph.channelRepository, t0 - 3 * day, t0 + 2 * day).group()
            val own = shown()
            assertEquals(setOf("harbor.news"), own.keys)
            val ends = own.getValue("harbor.news").map { it.endMs }
            // The stand-in sends two days back; the first kept ends within a slot (30 min) after the cut.
            assertTrue(ends.min() >= t0 - day && ends.min() <= t1 - day + 1_800_000L)

            graph.database.epgDao().setEnabled(first, false)
            val moved = shown().getValue("harbor.news").map { it.startMs }
            assertTrue(moved.containsAll(own.getValue("harbor.news").map { it.startMs + 90 * 60_000L }))
        } finally {
            provider.stop()
        }
    }

    /** Two programmes of a channel that overlap: the later one keeps its part after the earlier one's end. */
    @Test
    fun overlapKeepsTheLaterPart() = runBlocking {
        graph.database.openHelper.writableDatabase.execSQL(
            "INSERT INTO epg_sources (id, name, url, enabled, priority, timeOffsetMinutes, fullScan, lastChannelCount, lastProgrammeCount, activeGeneration) VALUES (?, ?, ?, 1, 0, 0, 0, 0, 0, 0)",
            arrayOf<Any>(1L, "Guide", "http://guide"),
        )
        val dao = graph.database.programmeDao()
        dao.insertProgrammes(listOf(1_000L to 3_000L, 2_000L to 5_000L).map { (start, end) -> ProgrammeEntity(0L, 1L, "a", start, end, "P$start", null, null, null, null, null, 7L) })
        dao.activate(1L, 7L, 1, 2)
        val spans = EpgProgrammeGrouper(listOf("a"), graph.channelRepository, 0L, 10_000L).group().getValue("a")
        assertEquals(listOf(1_000L to 3_000L, 3_000L to 5_000L), spans.map { it.startMs to it.endMs })
    }

    /** An insert that fails while the parser waits on a full queue ends the import with an error. */
    @Test
    fun failedInsertEndsTheImport() {
        val db = graph.database.openHelper.writableDatabase
        db.execSQL("CREATE TRIGGER disk_full BEFORE INSERT ON programmes BEGIN SELECT RAISE(ABORT, 'database or disk is full'); END")
        val xml = (0 until 5000).joinToString("", "<tv>", "</tv>") {
            "<programme start=\"20260301120000\" stop=\"20260301130000\" channel=\"c$it\"><title>P</title></programme>"
        }
        val count = Ref.IntRef()
        var failure: Throwable? = null
        // The writer waits for the database while the parser fills the queue of two batches and waits on it.
        db.beginTransaction()
        val import = thread {
            failure = runCatching {
                runBlocking {
                    coroutineScope {
                        CacheImporter(
                            xml.byteInputStream(), HashMap(), graph.database.programmeDao(), AtomicLong(), ArrayList<EpgChannelEntity>(), 1L, 1L,
                            Ref.IntRef(), 0L, 0L, ArrayList(), true, count,
                        )(this)
                    }
                }
            }.exceptionOrNull()
        }
        val deadline = System.currentTimeMillis() + 30_000
        while (count.element < 4000 && System.currentTimeMillis() < deadline) Thread.sleep(10)
        Thread.sleep(300)
        db.endTransaction()
        import.join(30_000)
        assertFalse(import.isAlive)
        assertTrue(failure.toString(), failure.toString().contains("disk is full"))
    }
}
