package unnamed

import android.util.Xml
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.io.Reader
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.GZIPInputStream
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref.IntRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.xmlpull.v1.XmlPullParser

/*
 * The XMLTV import of a guide source (CacheImporter): the parser, its channel and programme
 * handlers, the rows it writes, and the refresh that runs it as a new generation of the source.
 */

/** A row of `programmes`; [generation] is the import it came with. */
data class ProgrammeEntity(
    val id: Long,
    val sourceId: Long,
    val epgId: String,
    val startMs: Long,
    val endMs: Long,
    val title: String,
    val description: String?,
    val rating: String?,
    val category: String?,
    val iconUrl: String?,
    val episodeNum: String?,
    val generation: Long,
)

/** A row of `epg_channels`. */
data class EpgChannelEntity(val sourceId: Long, val epgId: String, val displayName: String, val iconUrl: String?, val generation: Long)

/** How many channels and programmes a guide held. */
data class ParseResult(val channels: Int, val programmes: Int)

suspend fun ProgrammeDao.insertProgrammes(rows: List<ProgrammeEntity>) {
    performSuspending(database, false, true) { c ->
        for (p in rows) {
            c.write(
                "INSERT INTO programmes (sourceId, epgId, startMs, endMs, title, description, rating, category, iconUrl, episodeNum, generation) " +
                    "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                p.sourceId, p.epgId, p.startMs, p.endMs, p.title, p.description, p.rating, p.category, p.iconUrl, p.episodeNum, p.generation,
            )
        }
    }
}

/** Stores [channel]; blocking, on the parsing thread. */
fun ProgrammeDao.insertChannel(channel: EpgChannelEntity) {
    performBlocking(database, false, true) { c ->
        c.write(
            "INSERT OR REPLACE INTO epg_channels (sourceId, epgId, displayName, iconUrl, generation) VALUES (?, ?, ?, ?, ?)",
            channel.sourceId, channel.epgId, channel.displayName, channel.iconUrl, channel.generation,
        )
    }
}

/** Makes [generation] the guide of source [sourceId] and drops the older ones. */
suspend fun ProgrammeDao.activate(sourceId: Long, generation: Long, channels: Int, programmes: Int) {
    performSuspending(database, false, true) { c ->
        c.write(
            "UPDATE epg_sources SET activeGeneration = ?, lastUpdatedAt = ?, lastError = NULL, lastChannelCount = ?, lastProgrammeCount = ? WHERE id = ?",
            generation, System.currentTimeMillis(), channels, programmes, sourceId,
        )
        c.write("DELETE FROM programmes WHERE sourceId = ? AND generation <> ?", sourceId, generation)
        c.write("DELETE FROM epg_channels WHERE sourceId = ? AND generation <> ?", sourceId, generation)
    }
}

/** Which optional parts of a programme the parser reads besides title, description and icon. */
class XmltvOptions(@JvmField val flags: Int) {
    companion object {
        const val RATING = 2
        const val CATEGORY = 8
        const val EPISODE_NUM = 16
    }
}

/** Reads an XMLTV document, handing each `<channel>` and `<programme>` (with its stop, if any) on. */
class XmltvParser(private val options: XmltvOptions) {
    fun parse(reader: Reader, onChannel: (EpgChannelRead) -> Unit, onProgramme: (XmltvProgramme) -> Unit): ParseResult {
        val xml = Xml.newPullParser()
        xml.setInput(reader)
        var channels = 0
        var programmes = 0
        while (xml.next() != XmlPullParser.END_DOCUMENT) {
            if (xml.eventType != XmlPullParser.START_TAG) continue
            when (xml.name) {
                "channel" -> {
                    val id = xml.getAttributeValue(null, "id")
                    val parts = children(xml)
                    if (id != null) onChannel(EpgChannelRead(id, parts["display-name"] ?: id, parts["icon"])).also { channels++ }
                }
                "programme" -> {
                    val channel = xml.getAttributeValue(null, "channel")
                    val start = time(xml.getAttributeValue(null, "start"))
                    val stop = time(xml.getAttributeValue(null, "stop"))
                    val parts = children(xml)
                    if (channel != null && start != null) {
                        fun part(name: String, flag: Int) = if (options.flags and flag != 0) parts[name] else null
                        onProgramme(
                            XmltvProgramme(
                                channel, start, stop ?: 0L, parts["title"].orEmpty(), parts["desc"], part("category", XmltvOptions.CATEGORY),
                                part("episode-num", XmltvOptions.EPISODE_NUM), parts["icon"], part("rating", XmltvOptions.RATING),
                            ),
                        )
                        programmes++
                    }
                }
            }
        }
        return ParseResult(channels, programmes)
    }

    /** The text of each child element (an icon's src; the texts within, as a rating's value), up to the end of the current element. */
    private fun children(xml: XmlPullParser): Map<String, String> {
        val parts = HashMap<String, String>()
        val depth = xml.depth
        while (xml.next() != XmlPullParser.END_DOCUMENT && !(xml.eventType == XmlPullParser.END_TAG && xml.depth == depth)) {
            if (xml.eventType != XmlPullParser.START_TAG || xml.depth != depth + 1) continue
            val name = xml.name
            val value = if (name == "icon") xml.getAttributeValue(null, "src") else text(xml).trim()
            if (!value.isNullOrEmpty()) parts.putIfAbsent(name, value)
        }
        return parts
    }

    /** The texts within the current element, up to its end. */
    private fun text(xml: XmlPullParser): String = buildString {
        val depth = xml.depth
        while (xml.next() != XmlPullParser.END_DOCUMENT && !(xml.eventType == XmlPullParser.END_TAG && xml.depth == depth)) {
            if (xml.eventType == XmlPullParser.TEXT) append(xml.text)
        }
    }

    /** XMLTV's "yyyyMMddHHmmss +zzzz"; missing digits are zeros, a missing zone is UTC. */
    private fun time(text: String?): Long? {
        val value = text?.trim() ?: return null
        val digits = value.takeWhile(Char::isDigit)
        val zone = value.substring(digits.length).trim().ifEmpty { "+0000" }
        return runCatching { SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).parse(digits.padEnd(14, '0').take(14) + " " + zone)!!.time }.getOrNull()
    }
}

/** A `<channel>` as read. */
data class EpgChannelRead(val id: String, val displayName: String, val icon: String?)

/** The guide's stream, unpacked when it is gzip. */
fun wrapInput(input: InputStream): InputStream {
    val buffered = BufferedInputStream(input)
    buffered.mark(2)
    val gzip = buffered.read() == 0x1f && buffered.read() == 0x8b
    buffered.reset()
    return if (gzip) GZIPInputStream(buffered) else buffered
}

/** Stores each channel read as one of source [sourceId]'s, generation [importedAt]; [channels] keeps them. */
class ChannelHandler(
    private val context: CoroutineContext,
    private val channels: ArrayList<*>,
    private val sourceId: Long,
    private val importedAt: Long,
    private val channelCount: IntRef,
    private val store: ProgrammeDao,
) : (EpgChannelRead) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(channel: EpgChannelRead) {
        context.ensureActive()
        val row = EpgChannelEntity(sourceId, channel.id, channel.displayName, channel.icon, importedAt)
        store.insertChannel(row)
        (channels as ArrayList<EpgChannelEntity>).add(row)
        channelCount.element++
    }
}

/**
 * Queues each programme read. One without a stop waits in [pending] until the next programme of
 * its channel starts; that start ends any programme waiting there.
 */
class ProgrammeHandler(
    private val context: CoroutineContext,
    private val pending: HashMap<String, XmltvProgramme>,
    private val shift: Long,
    private val cutoff: Long,
    private val batch: ArrayList<ProgrammeEntity>,
    private val sourceId: Long,
    private val keepDescriptions: Boolean,
    private val importedAt: Long,
    private val programmeCount: IntRef,
    private val batches: SendChannel<List<ProgrammeEntity>>,
) : (XmltvProgramme) -> Unit {
    override fun invoke(programme: XmltvProgramme) {
        context.ensureActive()
        pending.remove(programme.channelId)?.let { add(it, programme.startMs) }
        if (programme.endMs != 0L) add(programme, programme.endMs) else pending[programme.channelId] = programme
    }

    private fun add(programme: XmltvProgramme, end: Long) =
        CacheImporter.addToBatch(shift, cutoff, batch, sourceId, keepDescriptions, importedAt, programmeCount, batches, programme, end)
}

/**
 * Downloads guide source [sourceId] and imports it as a new generation, which then takes the old
 * one's place; programmes that ended more than the guide's past days ago are left out. Tells the
 * library's screens (LibraryEvents) and gives the programmes stored.
 */
suspend fun AppContainer.refreshGuide(sourceId: Long) = withContext(Dispatchers.IO) {
    val source = database.epgDao().getAll().first { it.id == sourceId }
    val settings = settingsRepository.settings.value
    val generation = System.currentTimeMillis()
    val channelCount = IntRef()
    val programmeCount = IntRef()
    httpClient.newCall(Request.Builder().url(source.url).build()).execute().use { response ->
        if (!response.isSuccessful) throw IOException("HTTP ${response.code} for the guide")
        coroutineScope {
            CacheImporter(
                response.body.byteStream(), HashMap(), database.programmeDao(), AtomicLong(), ArrayList<EpgChannelEntity>(), sourceId, generation,
                channelCount, source.timeOffsetMinutes * 60_000L, generation - settings.pastDays * 86_400_000L, ArrayList(),
                settings.loadDescriptions, programmeCount,
            )(this)
        }
    }
    database.programmeDao().activate(sourceId, generation, channelCount.element, programmeCount.element)
    LibraryEvents.notifyChanged()
    programmeCount.element
}
