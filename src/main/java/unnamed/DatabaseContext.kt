package unnamed

import androidx.room.RoomDatabase

/** The DAO of channel groups, their members and flags. */
class DatabaseContext(@JvmField val database: RoomDatabase)
