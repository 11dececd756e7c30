package unnamed

import androidx.room.RoomDatabase

/** The DAO of playlists and their EPG links. */
class PlaylistDao(@JvmField val database: RoomDatabase)
