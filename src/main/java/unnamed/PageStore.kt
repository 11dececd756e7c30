/*
 * Reads and writes the per-profile tables through Room's performSuspending. Every read runs
 * read-only and outside a transaction (true, false), and every write runs in a write transaction
 * (false, true). The profile update goes through an entity adapter; the other writes are raw SQL.
 * Favourites and history each try one statement first and fall back to an insert, inside that same
 * transaction. The private mappers and the top-level historyRow and reminderRow turn each result
 * row into its entity by column name.
 */
package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

/** The DAO of the per-profile data: profiles, favourites, history, reminders, watch later. */
class PageStore(@JvmField val database: RoomDatabase) {
    /**
     * The placeholders are bound in the query's order, and the entity's id fills both the new `id`
     * and the one in the WHERE clause.
     */
    private val profileUpdate = object : EntityDeleteOrUpdateAdapter<Profile>() {
        override fun createQuery() =
            "UPDATE OR ABORT `profiles` SET `id` = ?,`name` = ?,`color` = ?,`isKids` = ?,`pinHash` = ?,`pinSalt` = ?,`failedPinAttempts` = ?,`pinLockedUntilMs` = ?,`position` = ?,`lastChannelRef` = ?,`createdAt` = ? WHERE `id` = ?"

        // Twelve values, the SET list then WHERE: avatar lands in `color` and lastChannelKey in
        // `lastChannelRef`, so changing the Profile fields or the columns means changing this list
        // to match.
        override fun bind(statement: SQLiteStatement, entity: Profile) = with(entity) {
            statement.bindAll(
                id, name, avatar, isKids, pinHash, pinSalt, failedPinAttempts, pinLockedUntilMs, position, lastChannelKey,
                createdAt, id,
            )
        }
    }

    /**
     * Rows sort by position, with id breaking ties.
     */
    suspend fun getAll(): List<Profile> =
        performSuspending(database, true, false) { it.queryList("SELECT * FROM profiles ORDER BY position, id", row = ::profile) }

    suspend fun findById(id: Long): Profile? =
        performSuspending(database, true, false) { it.queryList("SELECT * FROM profiles WHERE id = ?", id, row = ::profile).firstOrNull() }

    suspend fun update(profile: Profile) {
        performSuspending(database, false, true) { profileUpdate.handle(it, profile) }
    }

    suspend fun favoritesByType(profileId: Long, type: String): List<FavouriteEntity> = performSuspending(database, true, false) {
        // Every new favourite gets position 0, so among those rows addedAt decides the order,
        // oldest first.
        it.queryList("SELECT * FROM favorites WHERE profileId = ? AND type = ? ORDER BY position, addedAt", profileId, type, row = ::favourite)
    }

    /** Adds [key] of [type] to the profile's favourites, or takes it out; true when it is in now. */
    suspend fun toggleFavourite(profileId: Long, type: String, key: String, name: String): Boolean =
        performSuspending(database, false, true) {
            // The delete decides the toggle. If the key was absent, removed is 0, so a row is
            // added at position 0 with the current time and true is returned. If it was present,
            // removed is 1, nothing is inserted and false is returned.
            val removed = it.write("DELETE FROM favorites WHERE profileId = ? AND type = ? AND channelKey = ?", profileId, type, key)
            if (removed == 0) {
                it.write(
                    "INSERT INTO favorites (profileId, type, channelKey, name, position, addedAt) VALUES (?, ?, ?, ?, 0, ?)",
                    profileId, type, key, name, System.currentTimeMillis(),
                )
            }
            removed == 0
        }

    suspend fun getFavorites(): List<FavouriteEntity> =
        performSuspending(database, true, false) { it.queryList("SELECT * FROM favorites", row = ::favourite) }

    suspend fun findEntry(profileId: Long, kind: String, key: String): HistoryEntry? = performSuspending(database, true, false) {
        // With LIMIT 1 and firstOrNull, a missing entry gives null.
        it.queryList("SELECT * FROM history WHERE profileId = ? AND kind = ? AND key = ? LIMIT 1", profileId, kind, key, row = ::historyRow).firstOrNull()
    }

    /** Saves [entry] as the history of its profile, kind and key, replacing the one before. */
    suspend fun recordHistory(entry: HistoryEntry) {
        performSuspending(database, false, true) {
            with(entry) {
                // The update matches on profileId, kind and key, and the insert runs only when no
                // row matched, so at most one history row exists per key.
                val updated = it.write(
                    "UPDATE history SET title = ?, url = ?, position = ?, duration = ?, lastWatchedAt = ? WHERE profileId = ? AND kind = ? AND key = ?",
                    title, url, position, duration, lastWatchedAt, profileId, kind, key,
                )
                if (updated == 0) {
                    it.write(
                        "INSERT INTO history (profileId, kind, key, title, url, position, duration, lastWatchedAt) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                        profileId, kind, key, title, url, position, duration, lastWatchedAt,
                    )
                }
            }
        }
    }

    suspend fun getWatchHistory(): List<HistoryEntry> =
        performSuspending(database, true, false) { it.queryList("SELECT * FROM history", row = ::historyRow) }

    suspend fun getReminders(): List<Reminder> = performSuspending(database, true, false) {
        it.queryList("SELECT * FROM reminders", row = ::reminderRow)
    }

    /**
     * Columns are read by name, so the mappers do not depend on the order of columns in SELECT *;
     * nullable columns go through textOrNull.
     */
    private fun favourite(s: SQLiteStatement) = FavouriteEntity(
        s.long("id"), s.long("profileId"), s.text("type"), s.text("channelKey"), s.text("name"), s.int("position"), s.long("addedAt"),
    )

    private fun profile(s: SQLiteStatement) = Profile(
        s.long("id"), s.text("name"), s.text("color"), s.bool("isKids"), s.textOrNull("pinHash"), s.textOrNull("pinSalt"),
        s.int("failedPinAttempts"), s.long("pinLockedUntilMs"), s.int("position"), s.textOrNull("lastChannelRef"), s.long("createdAt"),
    )
}

/**
 * url is the only column of a history row read as nullable; the others must hold a value.
 */
internal fun historyRow(s: SQLiteStatement) = HistoryEntry(
    s.long("id"), s.long("profileId"), s.text("kind"), s.text("key"), s.text("title"), s.textOrNull("url"), s.long("position"),
    s.long("duration"), s.long("lastWatchedAt"),
)

internal fun reminderRow(s: SQLiteStatement) = Reminder(
    s.long("id"), s.long("profileId"), s.text("channelKey"), s.text("title"), s.textOrNull("description"), s.long("startTime"),
    s.long("endTime"), s.int("notifyBefore"), s.long("createdAt"), s.bool("notified"), s.bool("scheduled"),
)
