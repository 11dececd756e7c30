package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

/** The DAO of playlists and their EPG links. */
class PlaylistDao(@JvmField val database: RoomDatabase) {
    suspend fun getAll(): List<PlaylistRecord> =
        performSuspending(database, true, false) { it.queryList("SELECT * FROM playlists ORDER BY sortOrder, id", row = ::playlist) }

    suspend fun findById(id: Long): PlaylistRecord? =
        performSuspending(database, true, false) { it.queryList("SELECT * FROM playlists WHERE id = ?", id, row = ::playlist).firstOrNull() }

    private fun playlist(s: SQLiteStatement) = PlaylistRecord(
        s.long("id"), s.text("name"), s.text("type"), s.text("url"), s.textOrNull("userAgent"), s.textOrNull("referrer"),
        s.textOrNull("credentialKey"), s.bool("autoUpdate"), s.int("updateInterval"), s.longOrNull("lastUpdated"), s.int("sortOrder"),
        s.bool("hidden"), s.bool("enabled"), s.bool("catchupEnabled"), s.int("timeShift"), s.textOrNull("color"), s.textOrNull("settings"),
    )
}
