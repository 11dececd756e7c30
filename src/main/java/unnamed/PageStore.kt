package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

/** The DAO of the per-profile data: profiles, favourites, history, reminders, watch later. */
class PageStore(@JvmField val database: RoomDatabase) {
    private val profileUpdate = object : EntityDeleteOrUpdateAdapter<Profile>() {
        override fun createQuery() =
            "UPDATE OR ABORT `profiles` SET `id` = ?,`name` = ?,`color` = ?,`isKids` = ?,`pinHash` = ?,`pinSalt` = ?,`failedPinAttempts` = ?,`pinLockedUntilMs` = ?,`position` = ?,`lastChannelRef` = ?,`createdAt` = ? WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: Profile) = with(entity) {
            statement.bindAll(
                id, name, color, isKids, pinHash, pinSalt, failedPinAttempts, pinLockedUntilMs, position, lastChannelRef,
                createdAt, id,
            )
        }
    }

    suspend fun getAll(): List<Profile> =
        performSuspending(database, true, false) { it.queryList("SELECT * FROM profiles ORDER BY position, id", row = ::profile) }

    suspend fun findById(id: Long): Profile? =
        performSuspending(database, true, false) { it.queryList("SELECT * FROM profiles WHERE id = ?", id, row = ::profile).firstOrNull() }

    suspend fun update(profile: Profile) {
        performSuspending(database, false, true) { profileUpdate.handle(it, profile) }
    }

    private fun profile(s: SQLiteStatement) = Profile(
        s.long("id"), s.text("name"), s.text("color"), s.bool("isKids"), s.textOrNull("pinHash"), s.textOrNull("pinSalt"),
        s.int("failedPinAttempts"), s.long("pinLockedUntilMs"), s.int("position"), s.textOrNull("lastChannelRef"), s.long("createdAt"),
    )
}
