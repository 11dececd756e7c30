package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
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

    private fun recording(s: SQLiteStatement) = ProgramRecord(
        s.long("id"), s.long("playlistId"), s.long("channelId"), s.text("channelName"), s.text("title"), s.textOrNull("description"),
        s.long("startTime"), s.long("endTime"), s.int("paddingBeforeMinutes"), s.int("paddingAfterMinutes"), s.text("status"),
        s.textOrNull("filePath"), s.longOrNull("sizeBytes"), s.textOrNull("errorMessage"), s.long("createdAt"),
    )
}
