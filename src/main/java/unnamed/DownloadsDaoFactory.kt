package unnamed

import androidx.room.RoomDatabase

/** The DAO factory of the downloads database, `lazy { DownloadDao(this) }` (an R8-merged lambda; kind 18). */
class DownloadsDaoFactory(private val database: Any?, private val kind: Byte) : () -> Any? {
    override fun invoke(): Any? = when (kind.toInt()) {
        18 -> DownloadDao(database as RoomDatabase)
        else -> throw IllegalArgumentException("kind $kind")
    }
}
