package unnamed

import androidx.room.RoomDatabase

/** The DAO of channels, channel preferences and flags. */
class ChannelDao(@JvmField val database: RoomDatabase)
