package unnamed

import androidx.sqlite.SQLiteConnection
import com.fenrevel.core.database.FenreVelDatabase

/** What holds the main database, for the work that reaches it through its holder. */
interface DatabaseHolder {
    val database: FenreVelDatabase

    /** Opens clients of the playlists' servers. */
    val sourceFactory: SourceFactory

    /** The User-Agent the servers are asked with. */
    val userAgentSource: UserAgentSource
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

