package unnamed

import java.io.InputStream
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.Ref.IntRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.launch

/** Parses an XMLTV stream and hands its programmes in batches to a background writer. */
internal class CacheImporter(
    private val stream: InputStream,
    private val pending: HashMap<String, XmltvProgramme>,
    private val store: ProgrammeDao,
    private val inserted: AtomicLong,
    private val channels: ArrayList<*>,
    private val sourceId: Long,
    private val importedAt: Long,
    private val channelCount: IntRef,
    private val shift: Long,
    private val cutoff: Long,
    private val batch: ArrayList<ProgrammeEntity>,
    private val keepDescriptions: Boolean,
    private val programmeCount: IntRef,
) {
    suspend operator fun invoke(scope: CoroutineScope): ParseResult {
        val context = scope.coroutineContext
        // With capacity 2, the parser runs at most two batches ahead of the writer. Further sends
        // block the parsing thread.
        val batches = Channel<List<ProgrammeEntity>>(2)
        // Inserts run on Dispatchers.IO in the caller's scope. inserted grows only after each
        // insert returns. A failed insert cancels the channel, so a blocked send fails instead of
        // waiting for ever.
        val writer = scope.launch(Dispatchers.IO) {
            batches.consumeEach { rows ->
                store.insertProgrammes(rows)
                inserted.addAndGet(rows.size.toLong())
            }
        }
        try {
            // use closes the stream even when parsing throws.
            val result = stream.use { input ->
                XmltvParser(XmltvOptions(26)).parse(
                    InputStreamReader(wrapInput(input), Charsets.UTF_8),
                    ChannelHandler(context, channels, sourceId, importedAt, channelCount, store),
                    ProgrammeHandler(context, pending, shift, cutoff, batch, sourceId, keepDescriptions, importedAt, programmeCount, batches),
                )
            }
            // Programmes still held in the map get a one-hour end time.
            for (programme in pending.values) {
                // These are added only after parsing ends, and pass the same shift and cutoff
                // checks as every other programme.
                addToBatch(shift, cutoff, batch, sourceId, keepDescriptions, importedAt, programmeCount, batches, programme, programme.startMs + 3_600_000L)
            }
            // Sends the last partial batch; an empty batch is skipped.
            flushBatch(batch, batches)
            return result
        } finally {
            // Closing lets the writer drain the queued batches and stop. The join means no insert
            // is still running when this returns or throws.
            batches.close()
            writer.join()
        }
    }

    companion object {
        /** Queue a programme, shifted by [shift], when it ends at or after [cutoff]
         *  and after it starts; the batch is flushed once it holds 1000 rows. */
        fun addToBatch(
            shift: Long,
            cutoff: Long,
            batch: ArrayList<ProgrammeEntity>,
            sourceId: Long,
            keepDescriptions: Boolean,
            importedAt: Long,
            programmeCount: IntRef,
            batches: SendChannel<List<ProgrammeEntity>>,
            programme: XmltvProgramme,
            end: Long,
        ) {
            // Both ends are shifted before the checks. For example, start 1000, end 4000 and shift
            // 500 give 1500 and 4500, which are kept if cutoff is at most 4500.
            val start = programme.startMs + shift
            val stop = end + shift
            if (stop >= cutoff && stop > start) {
                batch.add(
                    ProgrammeEntity(
                        0L,
                        sourceId,
                        programme.channelId,
                        start,
                        stop,
                        programme.title,
                        if (keepDescriptions) programme.description else null,
                        programme.rating,
                        programme.category,
                        programme.iconUrl,
                        programme.episode,
                        importedAt,
                    )
                )
                // Only kept rows are counted, not every parsed programme.
                programmeCount.element++
                if (batch.size >= 1000) {
                    flushBatch(batch, batches)
                }
            }
        }

        /** Send a copy of [batch] to the writer, blocking while the channel is full,
         *  then clear it; a closed channel rethrows its cause. */
        fun flushBatch(batch: ArrayList<ProgrammeEntity>, batches: SendChannel<List<ProgrammeEntity>>) {
            // The writer never receives an empty list.
            if (batch.isEmpty()) return
            // Because a copy is sent, clearing batch afterwards leaves the rows the writer has yet
            // to insert untouched.
            batches.trySendBlocking(batch.toList()).getOrThrow()
            batch.clear()
        }
    }
}
