package unnamed

import androidx.room.RoomDatabase

/** The DAO of recordings, movies, series and episodes. */
class UpdateQueryExecutor(@JvmField val database: RoomDatabase)
