/*
 * Runs one scheduled recording as a foreground job. It loads the stored ProgramRecord, creates an
 * output target, copies the channel's stream into it until the padded end time, then checks the
 * first bytes written and stores the final status. The row is updated at each stage (RECORDING,
 * file path, final state), and finish is the one place that writes the final state and picks the
 * WorkManager result. A coroutine watcher keeps the local copy in step with the database while the
 * copy loop runs.
 */
package com.fenrevel.core.data.schedule

import android.content.ContentResolver
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.DocumentsContract
import androidx.core.app.NotificationCompat
import androidx.core.net.toUri
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import unnamed.AppContainer
import unnamed.DocumentRef
import unnamed.DocumentsUtils
import unnamed.ProgramRecord
import unnamed.RecordingStatus
import unnamed.RecordingTarget
import unnamed.Stats
import unnamed.UnsupportedStreamException

/**
 * Records one scheduled programme into a file until its end time.
 */
class RecordingWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    /**
     * Returns success only for a completed recording or an already cancelled row. A missing row
     * fails without any update, and every other exit goes through finish.
     */
    override suspend fun doWork(): Result {
        val container = AppContainer.getInstance(applicationContext)
        // A missing id becomes -1; if getById finds no row, the work fails at once.
        val id = inputData.getLong("recording_id", -1L)
        val record = container.database.recordingDao().getById(id) ?: return Result.failure()
        if (record.status == "CANCELLED") return Result.success()

        // Padding is added in milliseconds: a programme ending at T with 5 minutes of padding
        // records until T + 300,000 ms.
        val endAt = record.endTime + record.paddingAfterMinutes * 60_000L
        if (System.currentTimeMillis() >= endAt) {
            return finish(container, record, RecordingStatus.FAILED, "The programme already ended")
        }

        // Promotes the work to a foreground job with an ongoing notification before the long copy
        // starts.
        setForeground(foregroundInfo(record))

        var current = record.copy(status = "RECORDING")
        container.database.recordingDao().update(current)

        // Only the first emitted settings value is read; an empty folder URI selects app-specific
        // storage.
        val folderUri = container.settingsRepository.settings.first().recordingFolderUri
        val target = try {
            createRecordingFile(record, folderUri)
        } catch (e: Exception) {
            return finish(container, current, RecordingStatus.FAILED, "Cannot create the recording file: ${e.message}")
        }

        // Refuse to start with too little free space; -1 means the free space is unknown.
        val free = if (target.kind == 28) -1L
                   else StatFs((target.storage as File).absolutePath).availableBytes
        // With 150 MiB free, the check fails and the empty target is deleted; -1 (unknown) lies
        // outside the range and passes.
        if (free in 0 until MIN_FREE_BYTES) {
            target.delete()
            return finish(container, current, RecordingStatus.FAILED, "Not enough free storage")
        }

        // The path is stored before copying, so the row points at the file while recording runs.
        current = current.copy(filePath = target.path)
        container.database.recordingDao().update(current)

        // A deleted channel fails the recording but leaves the created file in place.
        val channel = container.channelRepository.getChannel(record.playlistId, record.channelId)
            ?: return finish(container, current, RecordingStatus.FAILED, "The channel no longer exists")

        var lastStats: Stats? = null
        var lastError: String? = null
        var attempts = 0
        // Follows the stored row while the recording runs.
        val watcher = CoroutineScope(coroutineContext).launch {
            // Each non-null emission replaces current, so changes made elsewhere to the row reach
            // the copy passed to finish.
            container.database.recordingDao().observeById(id).collect { stored ->
                if (stored != null) current = stored
            }
        }
        try {
            // One output stream is kept across reconnects, so every attempt appends to the same
            // file.
            target.openOutputStream().use { output ->
                // If the stream ends early, reconnect until the end time or the attempt limit.
                while (System.currentTimeMillis() < endAt && attempts < MAX_ATTEMPTS) {
                    try {
                        val source = container.streamResolver.resolve(channel)
                        // The stream is resolved again on each attempt, and the callback publishes
                        // the byte count as progress keyed by recording id.
                        lastStats = container.recorder.record(source.streamUrl, source.userAgent.orEmpty(), endAt, output) { bytesWritten: Long ->
                            setProgressAsync(workDataOf("recording_id" to current.id, "bytes_written" to bytesWritten))
                        }
                        // Ending within two seconds of the end time counts as a normal end.
                        if (System.currentTimeMillis() >= endAt - 2_000L) break
                        // A stream that ends early counts as an attempt but gets no delay before
                        // reconnecting.
                        attempts++
                    } catch (e: UnsupportedStreamException) {
                        // Reconnecting cannot help with a stream that is not supported.
                        lastError = e.message
                        break
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        attempts++
                        lastError = e.message ?: e::class.java.simpleName
                        // The backoff is linear: the first error waits 2 s and the sixth waits 12
                        // s, even though no attempt follows it.
                        delay(attempts * 2_000L)
                    }
                }
            }
        } finally {
            // Stops the row observer whether the copy returned or threw.
            watcher.cancel()
        }

        val size = if (target.kind == 28) {
            val document = target.file as DocumentRef
            DocumentsUtils.length(document.context, document.uri)
        } else {
            (target.file as File).length()
        }

        // An empty target skips the format check and goes to the failure path.
        if (size > 0) {
            // A missing file or a null stream yields an empty array, which fails both format
            // tests.
            val head = if (target.kind == 28) {
                (target.storage as ContentResolver).openInputStream((target.file as DocumentRef).uri)
                    ?.use { readHead(it) } ?: ByteArray(0)
            } else {
                val file = target.file as File
                if (file.exists()) FileInputStream(file).use { readHead(it) } else ByteArray(0)
            }
            // Accept data that starts like MPEG-TS (sync byte every 188 bytes) or with an MP4 box.
            val isTransportStream = head.size >= 189 && head[0] == 0x47.toByte() && head[188] == 0x47.toByte()
            // Bytes 4 to 7 are read as the type of the first MP4 box.
            val isMp4 = head.size >= 8 &&
                String(head, 4, 4) in setOf("ftyp", "styp", "moof", "moov", "sidx")
            if (isTransportStream || isMp4) {
                return finish(container, current.copy(sizeBytes = size), RecordingStatus.COMPLETED)
            }
        }

        // Only a zero-byte target is deleted; a non-empty file that fails the check is kept and
        // its size is stored.
        if (size == 0L) target.delete()
        val done = current.copy(sizeBytes = size)
        return finish(container, done, RecordingStatus.FAILED, lastError ?: "The stream produced no playable data")
    }

    /**
     * Writes the status name and message and notifies for COMPLETED and FAILED. When both messages
     * are given, error wins over fallbackError.
     */
    suspend fun finish(
        container: AppContainer,
        record: ProgramRecord,
        status: RecordingStatus,
        error: String? = null,
        fallbackError: String? = null,
    ): Result {
        val updated = record.copy(
            status = status.name,
            errorMessage = error ?: fallbackError,
        )
        container.database.recordingDao().update(updated)
        if (status == RecordingStatus.COMPLETED || status == RecordingStatus.FAILED) {
            container.recordingNotifier.notifyFinished(updated)
        }
        // Failures are reported, not retried.
        return if (status == RecordingStatus.COMPLETED) Result.success() else Result.failure()
    }

    /**
     * Creates the output file in the chosen SAF folder, or in the app's
     * Movies/Recordings folder when no folder is set.
     */
    fun createRecordingFile(record: ProgramRecord, folderUriString: String): RecordingTarget {
        // Channel "News 24" and title "Late: Report" give "News 24 - Late_ Report", cut to 80
        // characters before the stamp and the .ts suffix are added.
        val raw = "${record.channelName} - ${record.title}"
        val name = raw.replace(UNSAFE_FILENAME_CHARACTERS, "_").take(80)
        // The US locale keeps the digits ASCII whatever the device locale.
        val stamp = SimpleDateFormat("yyyy-MM-dd HHmm", Locale.US).format(Date(record.startTime))
        val fileName = "$name $stamp.ts"
        val context = applicationContext

        if (folderUriString.isNotEmpty()) {
            val treeUri = folderUriString.toUri()
            // If the URI already names a document, that document's id replaces the tree root id,
            // so the file is created in that folder.
            var documentId = DocumentsContract.getTreeDocumentId(treeUri)
            if (DocumentsContract.isDocumentUri(context, treeUri)) {
                documentId = DocumentsContract.getDocumentId(treeUri)
            }
            if (documentId == null) {
                throw IllegalArgumentException("Could not get document ID from Uri: $treeUri")
            }
            val documentTreeUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId)
                ?: throw NullPointerException("Failed to build documentUri from a tree: $treeUri")
            // Provider exceptions become null, so both failure kinds raise the same not-writable
            // error, which doWork reports as FAILED.
            val fileUri = try {
                DocumentsContract.createDocument(context.contentResolver, documentTreeUri, "video/mp2t", fileName)
            } catch (e: Exception) {
                null
            }
            if (fileUri == null) {
                error("Recording folder is not writable")
            }
            return RecordingTarget(DocumentRef(context, fileUri, 6.toByte()), context.contentResolver)
        }

        // Falls back to internal files when external storage is unavailable.
        val dir = File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: context.filesDir, "Recordings")
            .apply { mkdirs() }
        return RecordingTarget(File(dir, fileName), dir)
    }

    /** Reads up to the first 400 bytes of the stream. */
    private fun readHead(input: InputStream): ByteArray {
        val buffer = ByteArray(400)
        var count = 0
        // read may return fewer bytes than asked, so the loop continues until 400 bytes arrive or
        // the stream ends.
        while (count < 400) {
            val read = input.read(buffer, count, 400 - count)
            if (read < 0) break
            count += read
        }
        // Trims to the bytes actually read: a 100-byte file yields a 100-byte array.
        return buffer.copyOf(count)
    }

    private fun foregroundInfo(record: ProgramRecord): ForegroundInfo {
        val builder = NotificationCompat.Builder(applicationContext, "recordings")
            .setSmallIcon(android.R.drawable.presence_video_online)
            .setContentTitle(record.title)
            .setContentText(record.channelName)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            // Record 7 gets notification id 41007; the Long id is truncated by toInt.
            ForegroundInfo(record.id.toInt() + NOTIFICATION_BASE, builder,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        else ForegroundInfo(record.id.toInt() + NOTIFICATION_BASE, builder)
    }

    private companion object {
        const val MAX_ATTEMPTS = 6
        /**
         * 200 MiB, which is 209,715,200 bytes.
         */
        const val MIN_FREE_BYTES = 200L * 1024 * 1024
        const val NOTIFICATION_BASE = 41_000
        // Characters replaced in file names.
        val UNSAFE_FILENAME_CHARACTERS = Regex("[^\\p{L}\\p{N} ._-]")
    }
}
