/*
 * Reads and writes the playlists table through Room's performSuspending, reads as read-only and
 * each write inside a transaction. Rows become PlaylistRecord values through playlist(), and lists
 * come ordered by sortOrder, then id. setOption and move read and then write within one block, so
 * each read-modify-write runs in a single transaction.
 */
package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** The DAO of playlists and their EPG links. */
class PlaylistDao(@JvmField val database: RoomDatabase) {
    suspend fun getAll(): List<PlaylistRecord> =
        performSuspending(database, true, false) { it.queryList("SELECT * FROM playlists ORDER BY sortOrder, id", row = ::playlist) }

    suspend fun findById(id: Long): PlaylistRecord? =
        performSuspending(database, true, false) { it.queryList("SELECT * FROM playlists WHERE id = ?", id, row = ::playlist).firstOrNull() }

    /** Sets the playlist's time offset, in minutes. */
    suspend fun setTimeShift(id: Long, minutes: Int) {
        performSuspending(database, false, true) { it.write("UPDATE playlists SET timeShift = ? WHERE id = ?", minutes, id) }
    }

    /** Sets option [key] of the playlist's settings (JSON) to [value], or takes it out when null. */
    suspend fun setOption(id: Long, key: String, value: String?) {
        performSuspending(database, false, true) { c ->
            val old = c.queryList("SELECT settings FROM playlists WHERE id = ?", id) { it.textOrNull("settings") }.firstOrNull()
            // Null, unparsable or non-object settings start from an empty object, so any earlier
            // content of that column is replaced.
            val options = (runCatching { Json.parseToJsonElement(old!!) }.getOrNull() as? JsonObject ?: JsonObject(emptyMap())).toMutableMap()
            // Removing an absent key changes nothing; a value is always stored as a JSON string.
            if (value == null) options.remove(key) else options[key] = JsonPrimitive(value)
            c.write("UPDATE playlists SET settings = ? WHERE id = ?", JsonObject(options).toString(), id)
        }
    }

    suspend fun setEnabled(id: Long, enabled: Boolean) {
        performSuspending(database, false, true) { it.write("UPDATE playlists SET enabled = ? WHERE id = ?", enabled, id) }
    }

    /** Sets how often the playlist is updated, in hours. */
    suspend fun setUpdateInterval(id: Long, hours: Int) {
        performSuspending(database, false, true) { it.write("UPDATE playlists SET updateInterval = ? WHERE id = ?", hours, id) }
    }

    /** Sets the User-Agent the playlist is asked with; null: the default one. */
    suspend fun setUserAgent(id: Long, userAgent: String?) {
        performSuspending(database, false, true) { it.write("UPDATE playlists SET userAgent = ? WHERE id = ?", userAgent, id) }
    }

    suspend fun rename(id: Long, name: String) {
        performSuspending(database, false, true) { it.write("UPDATE playlists SET name = ? WHERE id = ?", name, id) }
    }

    /** Moves the playlist one place up ([up]) or down in the order of playlists. */
    suspend fun move(id: Long, up: Boolean) {
        performSuspending(database, false, true) { c ->
            val order = c.queryList("SELECT id FROM playlists ORDER BY sortOrder, id") { it.getLong(0) }.toMutableList()
            val from = order.indexOf(id)
            val to = if (up) from - 1 else from + 1
            // An unknown id, moving the first up or the last down leaves every row as it is.
            if (from < 0 || to !in order.indices) return@performSuspending
            // Moving 9 up in [4, 7, 9]: from is 2 and to is 1, giving [4, 9, 7].
            order.add(to, order.removeAt(from))
            // Every playlist is renumbered 0 to n−1, so gaps or ties in sortOrder are gone after
            // any move.
            order.forEachIndexed { position, playlistId -> c.write("UPDATE playlists SET sortOrder = ? WHERE id = ?", position, playlistId) }
        }
    }

    /**
     * Columns are read in the order of PlaylistRecord's constructor; the nullable ones use the
     * OrNull readers.
     */
    private fun playlist(s: SQLiteStatement) = PlaylistRecord(
        s.long("id"), s.text("name"), s.text("type"), s.text("url"), s.textOrNull("userAgent"), s.textOrNull("referrer"),
        s.textOrNull("credentialKey"), s.bool("autoUpdate"), s.int("updateInterval"), s.longOrNull("lastUpdated"), s.int("sortOrder"),
        s.bool("hidden"), s.bool("enabled"), s.bool("catchupEnabled"), s.int("timeShift"), s.textOrNull("color"), s.textOrNull("settings"),
    )
}
