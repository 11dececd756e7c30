package unnamed

import androidx.room.PooledConnection as SqlSession
import androidx.room.execSQL

/** Empties the given tables with one `DELETE` statement per table. */
class TableClearer(private val tables: Array<String>) {
    suspend operator fun invoke(database: SqlSession) {
        for (name in tables) {
            // Table names are backquoted, not bound. An empty array runs nothing.
            database.execSQL("DELETE FROM `$name`")
        }
    }
}
