package unnamed

import androidx.room.PooledConnection
import androidx.room.execSQL

/** Empties the given tables with one `DELETE` statement per table. */
class TableClearer(private val tables: Array<String>) {
    suspend operator fun invoke(database: PooledConnection) {
        for (name in tables) {
            // Table names are backquoted, not bound. An empty array runs nothing.
            database.execSQL("DELETE FROM `$name`")
        }
    }
}
