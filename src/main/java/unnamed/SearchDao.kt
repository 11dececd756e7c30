package unnamed

import androidx.room.RoomDatabase

/** The DAO of full-text search and the search history. */
class SearchDao(@JvmField val database: RoomDatabase)
