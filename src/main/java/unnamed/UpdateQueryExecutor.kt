package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

/** The DAO of recordings, movies, series and episodes. */
class UpdateQueryExecutor(@JvmField val database: RoomDatabase) {
    val db: RoomDatabase get() = database

    private val recordingUpdate = object : EntityDeleteOrUpdateAdapter<ProgramRecord>() {
        override fun createQuery() =
            "UPDATE OR ABORT `recordings` SET `id` = ?,`playlistId` = ?,`channelId` = ?,`channelName` = ?,`title` = ?,`description` = ?,`startTime` = ?,`endTime` = ?,`paddingBeforeMinutes` = ?,`paddingAfterMinutes` = ?,`status` = ?,`filePath` = ?,`sizeBytes` = ?,`errorMessage` = ?,`createdAt` = ? WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: ProgramRecord) = with(entity) {
            statement.bindAll(
                id, playlistId, channelId, channelName, title, description, startTime, endTime, paddingBeforeMinutes,
                paddingAfterMinutes, status, filePath, sizeBytes, errorMessage, createdAt, id,
            )
        }
    }

    suspend fun getById(id: Long): ProgramRecord? =
        performSuspending(database, true, false) { it.queryList("SELECT * FROM recordings WHERE id = ?", id, row = ::recording).firstOrNull() }

    fun observeById(id: Long): Flow<ProgramRecord?> = createFlow(database, false, arrayOf("recordings")) {
        it.queryList("SELECT * FROM recordings WHERE id = ?", id, row = ::recording).firstOrNull()
    }

    suspend fun update(recording: ProgramRecord) {
        performSuspending(database, false, true) { recordingUpdate.handle(it, recording) }
    }

    /** The playlist's movies with the given source keys. */
    suspend fun findMovies(playlistId: Long, sourceKeys: List<String>): List<MovieRecord> = performSuspending(database, true, false) {
        it.queryList(inList("SELECT * FROM movies WHERE playlistId = ? AND sourceKey IN (", sourceKeys.size), playlistId, *sourceKeys.toTypedArray()) { s ->
            MovieRecord(
                s.long("id"), s.long("playlistId"), s.text("sourceKey"), s.text("name"), s.textOrNull("categoryName"),
                s.textOrNull("posterUrl"), s.textOrNull("backdropUrl"), s.textOrNull("streamUrl"), s.textOrNull("containerExtension"),
                s.textOrNull("plot"), s.textOrNull("cast"), s.textOrNull("director"), s.textOrNull("genre"), s.intOrNull("releaseYear"),
                s.intOrNull("durationSec"), s.doubleOrNull("rating"), s.textOrNull("trailerUrl"), s.longOrNull("addedAt"), s.long("generation"),
            )
        }
    }

    /** The playlist's series with the given source keys. */
    suspend fun findSeries(playlistId: Long, sourceKeys: List<String>): List<SeriesRecord> = performSuspending(database, true, false) {
        it.queryList(inList("SELECT * FROM series WHERE playlistId = ? AND sourceKey IN (", sourceKeys.size), playlistId, *sourceKeys.toTypedArray()) { s ->
            SeriesRecord(
                s.long("id"), s.long("playlistId"), s.text("sourceKey"), s.text("name"), s.textOrNull("categoryName"),
                s.textOrNull("posterUrl"), s.textOrNull("backdropUrl"), s.textOrNull("plot"), s.textOrNull("cast"), s.textOrNull("director"),
                s.textOrNull("genre"), s.intOrNull("releaseYear"), s.doubleOrNull("rating"), s.textOrNull("trailerUrl"),
                s.longOrNull("addedAt"), s.long("generation"),
            )
        }
    }

    private fun inList(head: String, count: Int) = StringBuilder(head).also { appendPlaceholders(it, count) }.append(")").toString()

    private fun recording(s: SQLiteStatement) = ProgramRecord(
        s.long("id"), s.long("playlistId"), s.long("channelId"), s.text("channelName"), s.text("title"), s.textOrNull("description"),
        s.long("startTime"), s.long("endTime"), s.int("paddingBeforeMinutes"), s.int("paddingAfterMinutes"), s.text("status"),
        s.textOrNull("filePath"), s.longOrNull("sizeBytes"), s.textOrNull("errorMessage"), s.long("createdAt"),
    )
}
