package unnamed

import androidx.room.RoomDatabase

/** The DAO of programmes. */
class ProgrammeDao(@JvmField val database: RoomDatabase)
