package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending

/** The DAO of EPG sources and their channels. */
class EpgDao(@JvmField val database: RoomDatabase) {
    suspend fun getAll(): List<ChannelPosition> = performSuspending(database, true, false) {
        it.queryList("SELECT * FROM epg_sources ORDER BY priority, id") { s ->
            ChannelPosition(
                s.long("id"), s.text("name"), s.text("url"), s.bool("enabled"), s.int("priority"), s.int("timeOffsetMinutes"),
                s.bool("fullScan"), s.longOrNull("lastUpdatedAt"), s.textOrNull("lastError"), s.int("lastChannelCount"),
                s.int("lastProgrammeCount"), s.long("activeGeneration"),
            )
        }
    }

    suspend fun getLinkedEpgSourceIds(playlistId: Long): List<Long> = performSuspending(database, true, false) {
        it.queryList("SELECT epgSourceId FROM playlist_epg WHERE playlistId = ?", playlistId) { s -> s.getLong(0) }
    }
}
