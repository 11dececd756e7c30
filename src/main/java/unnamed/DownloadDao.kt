/*
 * Stores the app's downloads in the Room table `downloads` and reads them back as DownloadItem
 * rows. Reads run read-only through performSuspending and writes run in a transaction, while watch
 * gives a Flow that queries again whenever the table changes. insert gives a new item its wrapped
 * key and counter start before the row is written. Every query turns its rows into items through
 * item, and the queue order is queuePosition and then id.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

/** The DAO of the downloads database. */
class DownloadDao(@JvmField val database: RoomDatabase) {
    /**
     * INSERT OR ABORT fails on a conflicting row instead of replacing it. nullif(?, 0) turns an id
     * of 0 (the DownloadItem default) into NULL, so SQLite assigns the row a new id.
     */
    private val insertAdapter = object : EntityInsertAdapter<DownloadItem>() {
        override fun createQuery() =
            "INSERT OR ABORT INTO `downloads` (`id`,`kind`,`playlistId`,`uid`,`title`,`subtitle`,`sourceKey`,`seriesKey`,`season`,`episode`,`imageUrl`,`durationSec`,`container`,`fileName`,`storageDir`,`wrappedKey`,`iv`,`status`,`error`,`sizeBytes`,`bytesDone`,`createdAt`,`completedAt`,`expiresAt`,`queuePosition`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: DownloadItem) = with(entity) {
            // The arguments follow the column list, so some fields land in differently named
            // columns: parentId in uid, streamId in sourceKey, extension in container, storageUri
            // in storageDir, state in status, reason in error and totalBytes in sizeBytes.
            statement.bindAll(
                id, kind, playlistId, parentId, title, seriesName, streamId, seriesId, season, episode, coverUrl,
                durationSecs, extension, fileName, storageUri, wrappedKey, iv, state, reason, totalBytes, bytesDone,
                createdAt, completedAt, expiresAt, queuePosition,
            )
        }
    }

    /** Inserts [item]; one without a key of its own gets a new one, for its file on disk. */
    suspend fun insert(item: DownloadItem): Long {
        // Only the key is tested. An item with no wrappedKey gets both a new key and a new iv,
        // while an item that already has a key keeps the iv it carries.
        val keyed = if (item.wrappedKey.isEmpty()) item.copy(wrappedKey = Decryptor.newWrappedKey(), iv = Decryptor.newIv()) else item
        // Returns the id of the new row.
        return performSuspending(database, false, true) { insertAdapter.insertAndReturnId(it, keyed) }
    }

    suspend fun byId(id: Long): DownloadItem? =
        performSuspending(database, true, false) { it.queryList("SELECT * FROM downloads WHERE id = ?", id, row = ::item).firstOrNull() }

    /**
     * Emits null when the row is absent, including after delete removes it.
     */
    fun watch(id: Long): Flow<DownloadItem?> =
        createFlow(database, false, arrayOf("downloads")) { it.queryList("SELECT * FROM downloads WHERE id = ?", id, row = ::item).firstOrNull() }

    suspend fun all(): List<DownloadItem> =
        performSuspending(database, true, false) { it.queryList("SELECT * FROM downloads ORDER BY queuePosition, id", row = ::item) }

    /**
     * Equal queuePosition values are served smaller id first.
     */
    suspend fun nextQueued(): DownloadItem? = performSuspending(database, true, false) {
        it.queryList("SELECT * FROM downloads WHERE status = ? ORDER BY queuePosition, id LIMIT 1", "QUEUED", row = ::item).firstOrNull()
    }

    suspend fun countQueued(): Int = performSuspending(database, true, false) {
        // COUNT(*) always returns one row, so first() has a value even when nothing is queued.
        it.queryList("SELECT COUNT(*) FROM downloads WHERE status = ?", "QUEUED") { s -> s.getLong(0).toInt() }.first()
    }

    /** Completed downloads, whose expiry follows their completion time. */
    suspend fun expiryCandidates(): List<DownloadItem> = performSuspending(database, true, false) {
        // "DONE" is the status that markDone writes.
        it.queryList("SELECT * FROM downloads WHERE status = ? AND completedAt IS NOT NULL", "DONE", row = ::item)
    }

    suspend fun setExpiry(expiresAt: Long, id: Long) {
        performSuspending(database, false, true) { it.write("UPDATE downloads SET expiresAt = ? WHERE id = ?", expiresAt, id) }
    }

    suspend fun updateState(id: Long, state: String, reason: String?) {
        performSuspending(database, false, true) { it.write("UPDATE downloads SET status = ?, error = ? WHERE id = ?", state, reason, id) }
    }

    suspend fun updateStateAndBytes(id: Long, state: String, bytes: Long, reason: String?) {
        performSuspending(database, false, true) {
            it.write("UPDATE downloads SET status = ?, bytesDone = ?, error = ? WHERE id = ?", state, bytes, reason, id)
        }
    }

    /**
     * The order of the parameters follows the SQL placeholders: bytesDone, then sizeBytes, then
     * id.
     */
    suspend fun updateProgress(bytesDone: Long, totalBytes: Long, id: Long) {
        performSuspending(database, false, true) {
            it.write("UPDATE downloads SET bytesDone = ?, sizeBytes = ? WHERE id = ?", bytesDone, totalBytes, id)
        }
    }

    suspend fun markDone(bytes: Long, completedAt: Long, expiresAt: Long, id: Long) {
        // sizeBytes is set to the bytes actually written and error is cleared. For example, a
        // download reported as 900 bytes that finishes at 850 ends with both values at 850.
        performSuspending(database, false, true) {
            it.write(
                "UPDATE downloads SET status = ?, error = NULL, bytesDone = ?, sizeBytes = ?, completedAt = ?, expiresAt = ? WHERE id = ?",
                "DONE", bytes, bytes, completedAt, expiresAt, id,
            )
        }
    }

    suspend fun delete(id: Long) {
        performSuspending(database, false, true) { it.write("DELETE FROM downloads WHERE id = ?", id) }
    }

    /**
     * Columns are read by name. The columns that may hold NULL use the OrNull readers, matching
     * the nullable fields of DownloadItem.
     */
    private fun item(s: SQLiteStatement) = DownloadItem(
        s.long("id"), s.text("kind"), s.long("playlistId"), s.text("uid"), s.text("title"), s.textOrNull("subtitle"),
        s.text("sourceKey"), s.textOrNull("seriesKey"), s.intOrNull("season"), s.intOrNull("episode"), s.textOrNull("imageUrl"),
        s.intOrNull("durationSec"), s.text("container"), s.text("fileName"), s.textOrNull("storageDir"), s.text("wrappedKey"),
        s.text("iv"), s.text("status"), s.textOrNull("error"), s.long("sizeBytes"), s.long("bytesDone"), s.long("createdAt"),
        s.longOrNull("completedAt"), s.longOrNull("expiresAt"), s.long("queuePosition"),
    )
}
