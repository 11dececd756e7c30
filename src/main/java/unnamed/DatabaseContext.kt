package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending

/** The DAO of channel groups, their members and flags. */
class DatabaseContext(@JvmField val database: RoomDatabase) {
    /** The playlists' groups and the profile's custom ones; hidden ones too when asked. */
    suspend fun getGroups(profileId: Long, includeHidden: Boolean): List<GroupEntity> = performSuspending(database, true, false) {
        it.queryList("SELECT * FROM groups WHERE profileId IN (0, ?) AND (? OR hidden = 0) ORDER BY position, id", profileId, includeHidden) { s ->
            GroupEntity(
                s.long("id"), s.text("name"), s.bool("isCustom"), s.int("position"), s.longOrNull("playlistId"), s.long("profileId"),
                s.bool("hidden"),
            )
        }
    }

    suspend fun getProfileGroupSettings(): List<GroupFlag> = performSuspending(database, true, false) {
        it.queryList("SELECT * FROM group_flags") { s ->
            GroupFlag(s.long("profileId"), s.long("playlistId"), s.text("groupName"), s.bool("hidden"), s.bool("blocked"), s.int("position"))
        }
    }
}
