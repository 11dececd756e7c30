package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection

/** The DAO of EPG sources and their channels. */
class EpgDao(@JvmField val database: RoomDatabase) {
    suspend fun getAll(): List<EpgSource> = performSuspending(database, true, false, ::sourceRows)

    /** The source at [url] (QueryDispatcher 13), or null. */
    suspend fun findByUrl(url: String): EpgSource? =
        performSuspending(database, true, false) { QueryDispatcher(url, 13).apply(DatabaseBridge(it)) as EpgSource? }

    suspend fun setEnabled(id: Long, enabled: Boolean) {
        performSuspending(database, false, true) { it.write("UPDATE epg_sources SET enabled = ? WHERE id = ?", enabled, id) }
    }

    suspend fun setTimeOffset(id: Long, minutes: Int) {
        performSuspending(database, false, true) { it.write("UPDATE epg_sources SET timeOffsetMinutes = ? WHERE id = ?", minutes, id) }
    }

    suspend fun getLinkedEpgSourceIds(playlistId: Long): List<Long> = performSuspending(database, true, false) {
        it.queryList("SELECT epgSourceId FROM playlist_epg WHERE playlistId = ?", playlistId) { s -> s.getLong(0) }
    }

    /** Names guide source [epgSourceId] among those playlist [playlistId] uses ([linked]), or takes it out. */
    suspend fun setLinked(playlistId: Long, epgSourceId: Long, linked: Boolean) {
        performSuspending(database, false, true) {
            if (linked) it.write("INSERT OR IGNORE INTO playlist_epg (playlistId, epgSourceId) VALUES (?, ?)", playlistId, epgSourceId)
            else it.write("DELETE FROM playlist_epg WHERE playlistId = ? AND epgSourceId = ?", playlistId, epgSourceId)
        }
    }

    /** The guide sources each playlist names (a playlist that names none uses them all). */
    suspend fun links(): Map<Long, List<Long>> = performSuspending(database, true, false) {
        it.queryList("SELECT playlistId, epgSourceId FROM playlist_epg") { s -> s.getLong(0) to s.getLong(1) }
    }.groupBy({ it.first }, { it.second })
}

/** The guide sources, in order of priority. */
internal fun sourceRows(c: SQLiteConnection): List<EpgSource> =
    c.queryList("SELECT * FROM epg_sources ORDER BY priority, id") { s ->
        EpgSource(
            s.long("id"), s.text("name"), s.text("url"), s.bool("enabled"), s.int("priority"), s.int("timeOffsetMinutes"),
            s.bool("fullScan"), s.longOrNull("lastUpdatedAt"), s.textOrNull("lastError"), s.int("lastChannelCount"),
            s.int("lastProgrammeCount"), s.long("activeGeneration"),
        )
    }
