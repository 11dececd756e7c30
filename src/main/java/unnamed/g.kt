@file:Suppress("ClassName")

package unnamed

import androidx.room.RoomDatabase

/** Merged `Function0` lambdas; kind 18 is the DAO factory of the downloads database. */
class g(private val a: Any?, private val kind: Byte) : () -> Any? {
    override fun invoke(): Any? = when (kind.toInt()) {
        18 -> DownloadDao(a as RoomDatabase)
        else -> throw IllegalArgumentException("kind $kind")
    }
}
