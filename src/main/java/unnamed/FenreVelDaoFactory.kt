package unnamed

import androidx.room.RoomDatabase

/** The DAO factories of the main database, `lazy { XDao_Impl(this) }`; the kind tells which DAO. */
class FenreVelDaoFactory(private val db: RoomDatabase, private val kind: Byte) : () -> Any {
    override fun invoke(): Any = when (kind.toInt()) {
        0 -> PlaylistDao(db)
        1 -> ChannelDao(db)
        2 -> EpgDao(db)
        3 -> DatabaseContext(db)
        4 -> UpdateQueryExecutor(db)
        5 -> PageStore(db)
        6 -> ProgrammeDao(db)
        else -> SearchDao(db)
    }
}
