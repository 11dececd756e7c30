/*
 * Fetches the programmes of the given EPG ids that overlap a time window and groups them per id.
 * The ids are queried in chunks, and rows arrive ordered by source priority. Per id, only rows of
 * the first generation seen are kept. Each list is then sorted with ProgrammeOrder and its
 * overlaps are trimmed.
 */
package unnamed

import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending

internal class EpgProgrammeGrouper(
    private val epgIds: Collection<String>,
    private val source: ChannelRepository,
    private val startMs: Long,
    private val endMs: Long,
) {
    suspend fun group(): Map<String, List<ProgramSlot>> {
        if (epgIds.isEmpty()) {
            return emptyMap()
        }

        val grouped = hashMapOf<String, MutableList<ProgramSlot>>()
        val preferredGenerationByEpgId = hashMapOf<String, Long>()

        // With 900 ids plus the two time bounds, each statement binds at most 902 parameters.
        epgIds.toList().chunked(900).forEach { chunk ->
            val db = source.database.openContext()
            val sql = StringBuilder().apply {
                append("\n        SELECT p.* FROM programmes p\n        JOIN epg_sources s ON s.id = p.sourceId AND s.enabled = 1 AND p.generation = s.activeGeneration\n        WHERE p.epgId IN (")
                appendPlaceholders(this, chunk.size)
                // These two bounds select every programme that overlaps the window. For a window
                // of 100–200, a programme at 50–150 is kept and one at 200–300 is not.
                append(") AND p.endMs > ")
                append("?")
                append(" AND p.startMs < ")
                append("?")
                append("\n")
                append("        ORDER BY s.priority, p.epgId, p.startMs")
                append("\n")
                append("        ")
            }.toString()
            // Read-only query outside a transaction; the ids and the time window are bound as arguments.
            val rows = performSuspending(db.db, true, false, ProgrammeQuery(sql, chunk, chunk.size, startMs, endMs))

            rows.forEach { programme ->
                val expectedGeneration = preferredGenerationByEpgId.getOrPut(programme.epgId) { programme.generation }
                if (programme.generation == expectedGeneration) {
                    grouped.getOrPut(programme.epgId) { mutableListOf() }.add(MovieMerger.toSpan(programme))
                }
            }
        }

        return grouped.mapValuesTo(linkedMapOf<String, List<ProgramSlot>>()) { (_, spans) ->
            if (spans.size < 2) {
                spans
            } else {
                buildList(spans.size) {
                    spans.sortedWith(ProgrammeOrder).forEach { current ->
                        val previous = lastOrNull()
                        // This compares with the last slot added. If previous is 10–20, a slot at
                        // 15–30 is added through withStart(20) and a slot at 15–18 is dropped.
                        if (previous != null && current.startMs < previous.endMs) {
                            if (current.endMs > previous.endMs) {
                                add(current.withStart(previous.endMs))
                            }
                        } else {
                            add(current)
                        }
                    }
                }
            }
        }
    }
}
