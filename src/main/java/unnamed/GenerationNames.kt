package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import com.fenrevel.core.database.FenreVelDatabase

/** What holds the main database, for the work that reaches it through its holder. */
interface DatabaseHolder {
    val database: FenreVelDatabase

    /** Opens clients of the playlists' servers. */
    val sourceFactory: SourceFactory

    /** The User-Agent the servers are asked with. */
    val tokenSource: UserAgentSource
}

/** Room's helpers for the DAOs' suspending writes. */
object RoomCalls {
    /** Room's performSuspending: runs [block] on a connection, in a transaction when asked. */
    suspend fun <R> perform(db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> R): R =
        performSuspending(db, isReadOnly, inTransaction, block)
}

object SqlPlaceholders {
    /** Room's appendPlaceholders: [count] comma-separated `?` on [builder]. */
    @JvmStatic
    fun append(count: Int, builder: StringBuilder) = appendPlaceholders(builder, count)

    /** LazyColumn(modifier, content); the call leaves the rest at their defaults. */
    @JvmStatic
    fun lazyColumn(
        modifier: androidx.compose.ui.Modifier, state: Any?, contentPadding: Any?, reverseLayout: Any?, arrangement: Any?, alignment: Any?,
        userScrollEnabled: Boolean, flingBehavior: Any?, content: Continuable, composer: Composer, changed: Int, defaults: Int,
    ) = composeIn(composer) { androidx.compose.foundation.lazy.LazyColumn(modifier.real()) { content.invoke(this) } }

    /** LazyVerticalGrid with [columns] and [spacing] between rows and columns; [content] fills it. */
    @JvmStatic
    fun LazyGrid(
        modifier: Any?, state: Any?, columns: androidx.compose.foundation.lazy.grid.GridCells, spacing: SpacedBy, padding: Any?,
        fling: Any?, reverse: Boolean, overscroll: Any?, content: Continuable, composer: Composer, changed: Int, defaults: Int,
    ) = GridLayouts.lazyGrid(columns, null, spacing, content, composer)
}

/**
 * One statement that binds a value and then a list of row ids, e.g. the generation and the ids
 * of the unchanged movies (kind 5) or series (kind 6).
 */
class IdListUpdateBlock(private val sql: String, private val value: Long, private val ids: List<Long>, private val kind: Byte) :
    (SQLiteConnection) -> Any {
    override fun invoke(connection: SQLiteConnection): Any = connection.prepare(sql).use { statement ->
        statement.bindLong(1, value)
        ids.forEachIndexed { i, id -> statement.bindLong(i + 2, id) }
        statement.step()
        Unit
    }
}

/** Writes whole rows through the DAO: kind 0 updates movies, 1 inserts movies, 2 updates series, 3 inserts series. */
class RecordWriteBlock(private val dao: UpdateQueryExecutor, private val rows: List<*>, private val kind: Byte) : (SQLiteConnection) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(connection: SQLiteConnection): Any {
        when (kind.toInt()) {
            0 -> dao.movieUpdate.handleMultiple(connection, rows as List<MovieRecord>)
            1 -> dao.movieInsert.insert(connection, rows as List<MovieRecord>)
            2 -> dao.seriesUpdate.handleMultiple(connection, rows as List<SeriesRecord>)
            else -> dao.seriesInsert.insert(connection, rows as List<SeriesRecord>)
        }
        return Unit
    }
}

