package unnamed

import androidx.room.RoomDatabase

/** The DAO of EPG sources and their channels. */
class EpgDao(@JvmField val database: RoomDatabase)
