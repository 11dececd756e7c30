/*
 * Checks the recording worker end to end against a real local HTTP server and an in-memory app
 * database: rows are inserted with raw SQL, the worker runs once through `work`, and the stored
 * recording row and its file are checked afterwards. One case records a stream that is served in
 * full. The other gives a programme whose end, padding included, has already passed, and expects a
 * failure with no file.
 */
package com.fenrevel.core.data.schedule

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.fenrevel.mobile.MobileApp
import com.google.common.util.concurrent.Futures
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs

/** A scheduled programme is recorded from its channel's stream into a file until its end. */
@RunWith(RobolectricTestRunner::class)
class RecordingWorkerTest {
    @Test
    fun recordsTheChannelUntilTheEnd() {
        // The stream is 188 × 40 = 7520 bytes. Bytes 0, 188, 376 and so on are 0x47 and every
        // other byte is 1, so any byte's place in the stream can be checked.
        val packets = ByteArray(188 * 40) { if (it % 188 == 0) 0x47 else 1 }
        // Port 0 lets the system pick a free port. The channel URL later reads it back from
        // `server.address`.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // The length is sent in the headers before the body is written, and the exchange is
            // closed, so the client sees a complete response of exactly 7520 bytes.
            createContext("/live/1.ts") { it.sendResponseHeaders(200, packets.size.toLong()); it.responseBody.write(packets); it.close() }
            start()
        }
        try {
            val app = RuntimeEnvironment.getApplication() as MobileApp
            // Registers 1,048,576 total, free and available blocks for the root path, so that
            // StatFs queries under it report space instead of Robolectric's empty stats.
            ShadowStatFs.registerStats("/", 1 shl 20, 1 shl 20, 1 shl 20)
            val db = app.getGraph().database.openHelper.writableDatabase
            // Channel 5 points at the local server. The recording row below refers to it by
            // `channelId`.
            db.execSQL(
                "INSERT INTO channels (id, playlistId, `key`, name, url, catchupDays, position, hidden) VALUES (5, 1, 'news', 'News', ?, 0, 0, 0)",
                arrayOf("http://127.0.0.1:${server.address.port}/live/1.ts"),
            )
            val now = System.currentTimeMillis()
            // The recording has no padding and spans from now to 1.5 s later, so the worker
            // records for about that long.
            db.execSQL(
                "INSERT INTO recordings (id, playlistId, channelId, channelName, title, startTime, endTime, paddingBeforeMinutes, paddingAfterMinutes, status, createdAt) VALUES (9, 1, 5, 'News', 'Evening', ?, ?, 0, 0, 'SCHEDULED', ?)",
                arrayOf(now, now + 1_500, now),
            )
            val result = work(app, 9)

            assertEquals(ListenableWorker.Result.success(), result)
            val record = runBlocking { app.getGraph().database.recordingDao().getById(9)!! }
            assertEquals("COMPLETED", record.status)
            val file = File(record.filePath!!)
            // `sizeBytes` stored on the row must match what actually reached the disk.
            assertEquals(record.sizeBytes, file.length())
            // Index 188 is the first byte of the second 188-byte block. It reads 0x47 only if the
            // served bytes were written in order from the start.
            assertEquals(0x47.toByte(), file.readBytes()[188])
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aProgrammeThatHasEndedIsNotRecorded() {
        val app = RuntimeEnvironment.getApplication() as MobileApp
        val now = System.currentTimeMillis()
        // The programme ended 61 s ago with 1 minute of padding after it, so padded recording
        // would have stopped 1 s ago and nothing is left to record.
        app.getGraph().database.openHelper.writableDatabase.execSQL(
            "INSERT INTO recordings (id, playlistId, channelId, channelName, title, startTime, endTime, paddingBeforeMinutes, paddingAfterMinutes, status, createdAt) VALUES (3, 1, 5, 'News', 'Noon', ?, ?, 0, 1, 'SCHEDULED', ?)",
            arrayOf(now - 3_600_000, now - 61_000, now),
        )
        assertEquals(ListenableWorker.Result.failure(), work(app, 3))
        val record = runBlocking { app.getGraph().database.recordingDao().getById(3)!! }
        // Status, message and file path are compared as one list, so a single failure shows all
        // three values.
        assertEquals(listOf("FAILED", "The programme already ended", null), listOf(record.status, record.errorMessage, record.filePath))
    }

    /**
     * Builds `WorkerParameters` by hand, with the recording id under `recording_id`, a
     * single-thread executor, and progress and foreground updaters that complete at once. `doWork`
     * is then called directly and blocks until the worker returns its result, with no WorkManager
     * scheduling involved.
     */
    private fun work(app: MobileApp, id: Long): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(
            UUID.randomUUID(), Data.Builder().putLong("recording_id", id).build(), emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), androidx.work.DefaultWorkerFactory,
            { _, _, _ -> Futures.immediateVoidFuture() }, { _, _, _ -> Futures.immediateVoidFuture() },
        )
        return runBlocking { RecordingWorker(app, params).doWork() }
    }
}
