/*
 * Runs a persistent download queue from a WorkManager worker: enqueue calls insert rows and
 * schedule the worker, runQueue takes queued rows one at a time, runWithRetry retries network
 * failures with backoff, and transfer streams each body into an encrypted, append-only file.
 * Pause, delete and network-yield requests from other threads reach the running transfer through
 * activeId, activeCall and pendingAction. The caller sets pendingAction, then cancels the call,
 * and interrupted turns the resulting failure into the matching row state. The running and
 * rerunRequested flags, guarded by lock, make an enqueue during a run loop the queue again instead
 * of scheduling a second worker.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Base64
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.fenrevel.core.data.download.DownloadWorker
import com.fenrevel.core.database.DownloadsDatabase
import com.fenrevel.core.database.FenreVelDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Runs the download queue one item at a time: resolves each stream, resumes partial files
 * with Range requests, encrypts the bytes on their way to disk and keeps track of progress,
 * pauses, retries and expiry.
 */
class DownloadManager(
    private val context: Context,
    private val database: FenreVelDatabase,
    private val apiClient: ApiClient,
    private val settingsRepository: SettingsRepository,
    baseClient: HttpClient,
) {
    /**
     * Id of the download whose transfer is running; 0 stands for none. runWithRetry sets and
     * clears it around transfer, and pauseDownload, stopIfActive, pauseForNetwork and isActive
     * compare against it.
     */
    @Volatile private var activeId: Long = 0L

    /**
     * HTTP call of the running transfer, kept so other threads can cancel it. It is null until
     * transfer creates its call and is cleared again in runWithRetry's finally block.
     */
    @Volatile private var activeCall: HttpCall? = null

    /** Why the current transfer was cancelled, or null. @Volatile: written on the caller's
     *  thread, read on the IO worker. */
    @Volatile private var pendingAction: PendingAction? = null
    /**
     * True while runQueue is working through the queue; read and written only under lock.
     */
    private var running = false
    /**
     * Set by enqueueWorker while the queue is running; runQueue checks it when it finds no queued
     * row and loops once more instead of exiting.
     */
    private var rerunRequested = false
    var stopped = false

    /**
     * Lazy, so the downloads database opens on the first dao access.
     */
    private val downloadsDb by lazy { DownloadsDatabase.get(context) }

    private val fileStore = FileStore(context, 3.toByte())
    private val decryptor = Decryptor(2.toByte())

    /**
     * Derived from baseClient with retryOnFailure off, so a failed connection reaches transfer as
     * an IOException and is counted by runWithRetry's own retries instead of being retried inside
     * the client.
     */
    private val httpClient: HttpClient = run {
        val builder = baseClient.newBuilder()
        builder.connectTimeout = Durations.checked(30L)
        builder.readTimeout(0L)
        builder.retryOnFailure = false
        HttpClient(builder)
    }

    /**
     * SupervisorJob keeps a failing child from cancelling the scope; here it only hosts the
     * network watcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Holds max_wall_sec, the highest wall-clock second nowSeconds has seen.
     */
    private val prefs: SharedPreferences by lazy { context.getSharedPreferences("downloads", Context.MODE_PRIVATE) }
    /**
     * Latest progress of the running transfer, set at most once a second by transfer and reset to
     * null when runQueue ends.
     */
    private val progressFlow = MutableStateFlow<DownloadProgress?>(null)
    val progress: StateFlow<DownloadProgress?> = progressFlow.asStateFlow()
    /**
     * Written by the network callback in watchNetwork; it starts false, so the queue may run
     * before the first callback arrives.
     */
    private val offWifi = MutableStateFlow(false)

    /** While true, no worker is scheduled and the queue stops taking items. */
    val wifiOnlyFlow: StateFlow<Boolean> by lazy { offWifi.asStateFlow() }
    /**
     * Guards running and rerunRequested so enqueueWorker and runQueue agree on whether a worker is
     * still taking items.
     */
    val lock = Any()

    /**
     * Fetched from downloadsDb on every access.
     */
    val dao: DownloadDao get() = downloadsDb.downloadDao()

    /** Current time in seconds, never lower than the highest value seen before. */
    fun nowSeconds(): Long {
        // Example: if 1000 is stored and the clock reads 900 after being set back, 1000 is
        // returned and nothing is written; at 1100 the stored value becomes 1100. Expiry checks
        // therefore cannot be stretched by setting the clock back.
        val now = System.currentTimeMillis() / 1000L
        val highest = prefs.getLong("max_wall_sec", 0L)
        if (now > highest) prefs.edit().putLong("max_wall_sec", now).apply()
        return maxOf(now, highest)
    }

    suspend fun enqueueEpisode(
        series: Series,
        episode: Episode,
        showTitle: String,
        parentId: String,
    ): Long {
        // Uses the episode image unless it is null or blank, then the series backdrop, then the
        // series cover; the result may still be null.
        val cover = episode.imageUrl?.takeUnless { it.isBlank() } ?: series.backdropUrl ?: series.coverUrl
        return withContext(Dispatchers.IO) {
            // The row stores the current download folder setting, null when none is set, which
            // fileStore and isStorageMissing treat as the internal folder.
            val id = dao.insert(
                DownloadItem(
                    extension = episode.extension,
                    title = showTitle,
                    kind = "EPISODE",
                    playlistId = series.playlistId,
                    seriesName = series.name,
                    parentId = parentId,
                    streamId = episode.id,
                    seriesId = series.seriesId,
                    season = episode.season,
                    episode = episode.number,
                    coverUrl = cover,
                    durationSecs = episode.durationSecs,
                    storageUri = downloadDirectory(),
                )
            )
            // Scheduled after the insert so the worker finds the new row queued.
            enqueueWorker()
            id
        }
    }

    fun enqueueWorker() {
        synchronized(lock) {
            // A running queue only gets the rerun flag; runQueue reads it before it stops, so no
            // second worker is scheduled.
            if (running) {
                rerunRequested = true
                return
            }
        }
        // While wifiOnlyFlow is true nothing is scheduled; a later resume or requeue call has to
        // schedule again.
        if (!wifiOnlyFlow.value) {
            // The CONNECTED constraint makes WorkManager wait for any network; the Wi-Fi or
            // Ethernet rule is enforced by wifiOnlyFlow inside runQueue.
            val request = OneTimeWorkRequestBuilder<DownloadWorker>()
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            // Any exception from WorkManager is dropped. APPEND_OR_REPLACE chains the request
            // after an existing "downloads" chain, or replaces one that has failed or been
            // cancelled.
            runCatching {
                WorkManager.getInstance(context)
                    .enqueueUniqueWork("downloads", ExistingWorkPolicy.APPEND_OR_REPLACE, request)
            }
        }
    }

    /** Looks up the stream URL of a movie or an episode and resolves it through the api.
     *  Episodes missing from the catalog are fetched for their series first. */
    suspend fun resolveStreamUrl(item: DownloadItem): String? {
        val catalog = database.catalogDao()
        val playlistId = item.playlistId
        val url: String?
        if (item.kind == "MOVIE") {
            // The lookup by playlist and stream id yields a reference; the first one is used to
            // load the full movie row that holds the URL.
            val ref = catalog.findMovies(playlistId, listOf(item.streamId)).firstOrNull()
            url = ref?.let { catalog.movie(it.id) }?.streamUrl
        } else {
            // An episode without a series id yields null, which transfer records as GONE.
            val seriesId = item.seriesId ?: return null
            var episodes = catalog.episodes(playlistId, seriesId)
            // The catalog is refreshed through the api only when this episode is missing; if it is
            // still absent after the second read, the URL is null.
            if (episodes.none { it.streamId == item.streamId }) {
                val ref = catalog.findSeries(playlistId, listOf(seriesId)).firstOrNull()
                val row = ref?.let { catalog.series(it.id) }
                if (row != null) apiClient.fetchEpisodes(row.toDomain())
                episodes = catalog.episodes(playlistId, seriesId)
            }
            url = episodes.firstOrNull { it.streamId == item.streamId }?.url
        }
        if (url == null) return null
        // The catalog URL is resolved through the api on the IO dispatcher; a thrown exception
        // reaches transfer, which treats it as an interruption.
        return withContext(Dispatchers.IO) { apiClient.resolve(url, playlistId) }
    }

    /** True when the item is bound to a storage location that is not available now. */
    fun isStorageMissing(item: DownloadItem): Boolean {
        // A null storageUri means the internal folder, which never counts as missing.
        val uri = item.storageUri
        return uri != null && !FileStore.isAvailable(uri)
    }

    /** Bytes used by the download folder and by every known storage location. */
    fun totalBytesOnDisk(): Long {
        // Only files directly inside each directory are summed, because listFiles is not
        // recursive; mkdirs makes sure the internal folder exists.
        val root = File(fileStore.context.filesDir, "downloads")
        root.mkdirs()
        val locations = fileStore.locations().mapNotNull { location -> location.path?.let { File(it) } }
        var total = 0L
        for (dir in listOf(root) + locations) {
            // A directory that cannot be listed, or that throws, adds 0.
            total += runCatching { dir.listFiles()?.sumOf { it.length() } ?: 0L }.getOrDefault(0L)
        }
        return total
    }

    /** Sets every completed download to expire `days` days after it was completed. */
    suspend fun applyRetention(days: Int) {
        // Rows without completedAt are skipped. Example: days 7 and completedAt 1000 give an
        // expiry of 1000 + 604800 = 605800.
        for (item in dao.expiryCandidates()) {
            val completedAt = item.completedAt ?: continue
            dao.setExpiry(days * 86400L + completedAt, item.id)
        }
    }

    /** Whole days left before the item expires, rounded up, or null when it never expires. */
    fun daysLeft(item: DownloadItem): Int? {
        val expiresAt = item.expiresAt
        val now = nowSeconds()
        if (expiresAt == null) return null
        // Example: 90000 s left gives (90000 + 86399) / 86400 = 2; a time already past is clamped
        // to 0 and gives 0.
        return (((expiresAt - now).coerceAtLeast(0L) + 86399L) / 86400L).toInt()
    }

    suspend fun freeSpaceBytes(): Long = fileStore.freeBytes(downloadDirectory())

    /**
     * The reserve setting is in MiB; for example, 500 becomes 524288000 bytes.
     */
    suspend fun reserveBytes(): Long = settingsRepository.settings.first().reserveMb * 1048576L

    /** Pauses a download: an active transfer is cancelled, a queued row is parked. */
    suspend fun pauseDownload(id: Long) {
        // A missing row is ignored, and so are rows in any state other than DOWNLOADING or QUEUED.
        val item = dao.byId(id) ?: return
        when (item.state) {
            // A queued item may already be the active one, picked before its transfer set DOWNLOADING.
            "DOWNLOADING", "QUEUED" -> {
                if (activeId == id) {
                    // pendingAction is set before the cancel so that interrupted already sees
                    // PAUSE when the cancelled call throws in transfer.
                    pendingAction = PendingAction.PAUSE
                    activeCall?.cancel()
                } else {
                    // This is a queued item, or one waiting in runWithRetry's backoff. That wait
                    // watches for the state leaving DOWNLOADING and then returns.
                    dao.updateState(id, "PAUSED", null)
                }
            }
        }
    }

    suspend fun resumeDownload(id: Long) {
        val item = dao.byId(id) ?: return
        // Only PAUSED and FAILED rows go back to QUEUED with the reason cleared; the worker is
        // scheduled in every case.
        if (item.state == "PAUSED" || item.state == "FAILED") {
            dao.updateState(id, "QUEUED", null)
        }
        enqueueWorker()
    }

    /** Whether the transfer of download [id] is running now. */
    fun isActive(id: Long): Boolean = activeId == id

    /** Hands the active transfer back to the queue (YIELD), which then stops: the network is not to be used now. */
    fun pauseForNetwork() {
        // Does nothing without an active transfer.
        if (activeId == 0L) return
        // YIELD takes interrupted's else branch: the row goes back to QUEUED and runWithRetry
        // returns false, which ends runQueue.
        pendingAction = PendingAction.YIELD
        activeCall?.cancel()
    }

    /**
     * Downloads go over Wi-Fi (or Ethernet) only: on another network or none, [wifiOnlyFlow] holds
     * the queue, and [IdleRefresher] hands the transfer back and queues it again as it flips.
     */
    fun watchNetwork() {
        // offWifi becomes true when the default network has neither Wi-Fi nor Ethernet transport,
        // and false otherwise.
        context.getSystemService(ConnectivityManager::class.java)!!.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                offWifi.value = !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                    !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            }

            override fun onLost(network: Network) {
                // With no default network left, the queue is held.
                offWifi.value = true
            }
        })
        // The watcher runs in this manager's own scope, not in the caller's.
        scope.launch { IdleRefresher(this@DownloadManager).watchWifi() }
    }

    /** Cancels the transfer if this download is the active one, then removes its data. */
    suspend fun stopIfActive(id: Long) {
        // Without a row, nothing is cancelled and no file is removed.
        val item = dao.byId(id) ?: return
        if (activeId == id) {
            // DELETE makes interrupted return DELETED without writing the row, so the cancelled
            // transfer does not touch the row deleteFiles removes.
            pendingAction = PendingAction.DELETE
            activeCall?.cancel()
        }
        deleteFiles(item)
    }

    suspend fun deleteAll() {
        // Each row goes through stopIfActive, so the running transfer is cancelled before its data
        // is removed.
        for (item in dao.all()) {
            stopIfActive(item.id)
        }
    }

    /**
     * Runs on IO; the file is removed before the row, and any exception is caught and dropped, so
     * a throw before dao.delete leaves the row in place.
     */
    suspend fun deleteFiles(item: DownloadItem) = withContext(Dispatchers.IO) {
        runCatching {
            fileStore.fileFor(item).delete()
            dao.delete(item.id)
        }
    }

    /** Queues again the downloads that were parked because their drive went away. */
    suspend fun requeueDriveItems() {
        val parked = dao.all().filter {
            // Only rows parked with reason DRIVE whose storage location is available again are
            // queued.
            it.state == "PAUSED" && it.reason == "DRIVE" && FileStore.isAvailable(it.storageUri)
        }
        for (item in parked) {
            dao.updateState(item.id, "QUEUED", null)
        }
        // The worker is scheduled if any row is queued, not only those queued here.
        if (dao.countQueued() > 0) enqueueWorker()
    }

    /** Queues again the downloads that were parked after repeated network failures. */
    suspend fun requeueNetworkItems() {
        // Rows that runWithRetry parked after its fourth network failure.
        val parked = dao.all().filter { it.state == "PAUSED" && it.reason == "NETWORK" }
        for (item in parked) {
            dao.updateState(item.id, "QUEUED", null)
        }
        if (dao.countQueued() > 0) enqueueWorker()
    }

    /** Removes downloads whose expiry time has passed. */
    suspend fun purgeExpired() {
        withContext(Dispatchers.IO) {
            // An expiry equal to now is kept; only times strictly in the past are removed.
            val now = nowSeconds()
            for (item in dao.all()) {
                val expiresAt = item.expiresAt ?: continue
                if (expiresAt < now) deleteFiles(item)
            }
        }
    }

    suspend fun downloadDirectory(): String? {
        // A blank setting means no folder was chosen and becomes null, the internal folder.
        val directory = settingsRepository.settings.first().downloadDir
        return if (directory.isBlank()) null else directory
    }

    suspend fun fail(item: DownloadItem, bytes: Long, reason: String): DownloadResult {
        // Stores the bytes on disk and a reason code such as SPACE or SERVER:404; runWithRetry
        // moves on to the next item after FAILED.
        dao.updateStateAndBytes(item.id, "FAILED", bytes, reason)
        return DownloadResult.FAILED
    }

    suspend fun markCompleted(item: DownloadItem, bytes: Long, days: Int) {
        val now = nowSeconds()
        // Example: days 30 at now = 1000 give an expiry of 1000 + 2592000 = 2592000 + 1000.
        dao.markDone(bytes, now, days * 86400L + now, item.id)
    }

    /** Records where an interrupted transfer stopped, according to why it was cancelled. */
    suspend fun interrupted(item: DownloadItem, bytes: Long): DownloadResult =
        when (pendingAction) {
            // No action was requested, so the break came from the network or the server. The row
            // keeps DOWNLOADING with the bytes on disk, unless it was deleted meanwhile, and
            // NETWORK starts a retry.
            null -> {
                if (dao.byId(item.id) != null) {
                    dao.updateStateAndBytes(item.id, "DOWNLOADING", bytes, null)
                }
                DownloadResult.NETWORK
            }
            // The bytes are kept so that a resume can continue with a Range request.
            PendingAction.PAUSE -> {
                dao.updateStateAndBytes(item.id, "PAUSED", bytes, null)
                DownloadResult.PAUSED
            }
            // The row is left alone because stopIfActive deletes it.
            PendingAction.DELETE -> DownloadResult.DELETED
            else -> {
                // Only YIELD reaches this branch: the row is queued again with its bytes, and
                // runQueue stops.
                dao.updateStateAndBytes(item.id, "QUEUED", bytes, null)
                DownloadResult.YIELDED
            }
        }

    /** Worker entry point: takes queued downloads one by one until the queue is empty. */
    suspend fun runQueue(onProgress: (DownloadItem, Long, Long) -> Unit) {
        // Clearing rerunRequested here drops requests made before this run started, since this run
        // reads the queue anyway.
        synchronized(lock) {
            running = true
            rerunRequested = false
        }
        try {
            try {
                // Any failure of the expiry sweep is caught here.
                purgeExpired()
            } catch (e: Throwable) {
                // A failed sweep does not stop the queue.
            }
            // Settings are read once per run, so a changed retention or reserve applies from the
            // next run.
            val settings = settingsRepository.settings.first()
            // The loop also ends when wifiOnlyFlow turns true or the worker's coroutine is
            // cancelled; queued rows stay for the next run.
            while (currentCoroutineContext().isActive && !wifiOnlyFlow.value) {
                val next = dao.nextQueued()
                if (next == null) {
                    // Checking and clearing under one lock closes a gap: a rerun asked for after
                    // nextQueued returned null makes the queue loop again. Otherwise running
                    // becomes false here, so a later enqueueWorker schedules a new worker.
                    val done = synchronized(lock) {
                        if (rerunRequested) {
                            rerunRequested = false
                            false
                        } else {
                            running = false
                            true
                        }
                    }
                    // Leaves the loop only when the queue is empty and no rerun was requested.
                    if (done) break
                } else if (!runWithRetry(next, settings.retentionDays, settings.reserveMb * 1048576L, onProgress)) {
                    // runWithRetry asked the queue to stop, after a yield, a wifi hold or a
                    // give-up without internet.
                    break
                }
            }
        } finally {
            // Runs even on exception or cancellation, so enqueueWorker never waits on a queue that
            // has stopped.
            synchronized(lock) {
                running = false
            }
            progressFlow.value = null
        }
    }

    /** Runs one download, retrying network failures up to three times. Returns false when
     *  the queue should stop. */
    suspend fun runWithRetry(
        item: DownloadItem,
        retentionDays: Int,
        reserveBytes: Long,
        onProgress: (DownloadItem, Long, Long) -> Unit,
    ): Boolean {
        // Counts NETWORK results for this item only.
        var attempts = 0
        while (true) {
            // pendingAction is cleared and activeId set before each attempt, so an action meant
            // for an earlier transfer does not apply; the finally block unpublishes the call and
            // id even when transfer throws.
            val result = withContext(Dispatchers.IO) {
                pendingAction = null
                activeId = item.id
                try {
                    transfer(item, retentionDays, reserveBytes, onProgress)
                } finally {
                    activeCall = null
                    activeId = 0L
                }
            }
            when (result) {
                // These results end this item, and the queue moves on.
                DownloadResult.DONE, DownloadResult.FAILED, DownloadResult.PAUSED, DownloadResult.DELETED -> return true
                // A yield hands the item back and stops the queue.
                DownloadResult.YIELDED -> return false
                DownloadResult.NETWORK -> {
                    // On the fourth NETWORK result the row is parked with reason NETWORK, where
                    // requeueNetworkItems can pick it up.
                    attempts++
                    if (attempts > 3) {
                        dao.updateState(item.id, "PAUSED", "NETWORK")
                        break
                    }
                    // The reason RETRY:n records the attempt number while the row stays
                    // DOWNLOADING.
                    dao.updateState(item.id, "DOWNLOADING", "RETRY:$attempts")
                    // Back off 5 s, 15 s, then 45 s.
                    val backoffMs = listOf(1L, 3L, 9L)[(attempts - 1).coerceIn(0, 2)] * 5000L
                    // The wait ends early when the row leaves DOWNLOADING or disappears, since a
                    // null row has no DOWNLOADING state.
                    withTimeoutOrNull(backoffMs) {
                        dao.watch(item.id).first { it?.state != "DOWNLOADING" }
                    }
                    // A paused, deleted or requeued row, such as after a 416 restart, is left for
                    // the queue to handle.
                    val current = dao.byId(item.id)
                    if (current == null || current.state != "DOWNLOADING") return true
                    // On a held network the row is queued again and the queue stops instead of
                    // retrying.
                    if (wifiOnlyFlow.value) {
                        dao.updateState(item.id, "QUEUED", null)
                        return false
                    }
                }
            }
        }
        // After giving up on this item, keep the queue going only while there is internet access.
        return runCatching {
            // Returns true only when the active network has internet capability; if the check
            // throws, the queue goes on.
            val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
            val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork)
            capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }.getOrDefault(true)
    }

    /** Downloads one item from where its file ends, encrypting each chunk before it is written. */
    suspend fun transfer(
        item: DownloadItem,
        retentionDays: Int,
        reserve: Long,
        onProgress: (DownloadItem, Long, Long) -> Unit,
    ): DownloadResult {
        // A key that cannot be unwrapped fails the item with KEYSTORE before any request is made.
        val key = runCatching { decryptor.unwrapKey(item.wrappedKey) }
        if (key.exceptionOrNull() != null) return fail(item, 0L, "KEYSTORE")
        val keyBytes = key.getOrThrow()
        val iv = Base64.decode(item.iv, Base64.NO_WRAP)
        // A missing storage location parks the item with reason DRIVE instead of failing it.
        if (!FileStore.isAvailable(item.storageUri)) {
            dao.updateState(item.id, "PAUSED", "DRIVE")
            return DownloadResult.PAUSED
        }
        val file = fileStore.fileFor(item)
        // Items on a storage location keep a fixed 32 MiB margin instead of the configured reserve.
        val reserveBytes = if (item.storageUri == null) reserve else 33554432L
        // The file length is the resume offset: it is used for the Range header, the cipher
        // position and progress.
        var downloaded = if (file.exists()) file.length() else 0L
        if (!DownloadChecks.hasRoom(fileStore.freeBytes(item.storageUri), item.totalBytes, downloaded, reserveBytes)) {
            return fail(item, downloaded, "SPACE")
        }
        // The row is marked DOWNLOADING before the slow URL lookup, so pauseDownload cancels it
        // instead of parking a queued row.
        dao.updateStateAndBytes(item.id, "DOWNLOADING", downloaded, null)

        val streamUrl = try {
            resolveStreamUrl(item)
        } catch (e: Exception) {
            Log.w(TAG, "could not resolve the stream: " + e.javaClass.simpleName)
            // A failed lookup is handled like a broken connection, so it is retried unless an
            // action is pending.
            return interrupted(item, downloaded)
        }
        if (streamUrl == null) return fail(item, downloaded, "GONE")
        if (DownloadChecks.isHls(streamUrl)) return fail(item, downloaded, "HLS")

        val request = try {
            val builder = okhttp3.Request.Builder()
            builder.url(streamUrl)
            val userAgent = settingsRepository.settings.first().userAgent
            // A blank user agent setting falls back to a fixed default.
            builder.header("User-Agent", if (userAgent.isBlank()) "TVAPP/1.0 (Linux; Android TV)" else userAgent)
            // An open-ended range; with 1048576 bytes on disk the header is bytes=1048576-.
            if (downloaded > 0L) builder.header("Range", "bytes=$downloaded-")
            builder.build()
        } catch (e: IllegalArgumentException) {
            // A URL that the request builder rejects fails the item with NOT_VIDEO.
            return fail(item, downloaded, "NOT_VIDEO")
        }

        val call = HttpCall(httpClient, request)
        activeCall = call
        // A pause or delete that arrived after pendingAction was cleared but before activeCall was
        // set found no call to cancel, so it is cancelled here.
        if (pendingAction != null) call.cancel()
        var total = item.totalBytes

        try {
            call.execute().use { response ->
                if (response.code == 416) {
                    if (total > 0L && downloaded >= total) {
                        markCompleted(item, downloaded, retentionDays)
                        return DownloadResult.DONE
                    }
                    file.delete()
                    downloaded = 0L
                    dao.updateStateAndBytes(item.id, "QUEUED", 0L, null)
                    return DownloadResult.NETWORK
                }
                // Any other non-2xx status fails with its code, for example SERVER:404.
                if (!response.isSuccessful) return fail(item, downloaded, "SERVER:" + response.code)
                val body = response.body
                // A 200 answer to a Range request carries the whole file, so the partial file is
                // truncated.
                if (downloaded > 0L && response.code == 200) {
                    // The server ignored the Range header: start the file over.
                    FileOutputStream(file, false).close()
                    downloaded = 0L
                }
                val contentType = response.header("Content-Type")
                // An HTML page is rejected only at the start of the file, before any bytes were
                // written.
                if (downloaded == 0L && contentType != null && contentType.lowercase().startsWith("text/html")) {
                    return fail(item, 0L, "NOT_VIDEO")
                }
                // Without 206, the total is Content-Length, or 0 when unknown. With 206 it is the
                // size after the slash, for example bytes 1000-4999/5000 gives 5000; without that
                // it is the body length plus the offset, and otherwise the stored total.
                val length = if (response.code != 206) {
                    if (body.contentLength() > 0L) body.contentLength() else 0L
                } else {
                    response.header("Content-Range")?.substringAfterLast('/')?.trim()?.toLongOrNull()
                        ?: body.contentLength().takeIf { it > 0L }?.let { it + downloaded }
                        ?: total
                }
                total = length
                // The second space check runs only when a length is known.
                if (length > 0L &&
                    !DownloadChecks.hasRoom(fileStore.freeBytes(item.storageUri), total, downloaded, reserveBytes)
                ) {
                    return fail(item, downloaded, "SPACE")
                }
                dao.updateProgress(downloaded, total, item.id)

                // The cipher starts at the resume offset, so appended bytes continue the existing
                // encrypted stream.
                val cipher = Crypto.cipherAt(keyBytes, iv, downloaded)
                val buffer = ByteArray(65536)
                val encrypted = ByteArray(65536)
                // Playlist detection runs only when the download starts from zero.
                var firstChunk = downloaded == 0L
                var lastReportAt = System.currentTimeMillis()
                var rateWindowStart = lastReportAt
                var windowBytes = 0L
                var bytesPerSecond = 0L
                // Offset of the last free-space check, used below to re-check every 64 MiB.
                var lastSpaceCheckAt = downloaded
                // An open failure is wrapped so the handler below treats it as a disk error, not
                // as a network interruption.
                val output = try {
                    FileOutputStream(file, true)
                } catch (e: IOException) {
                    throw WriteFailedException(e)
                }
                output.use {
                    body.byteStream().use { input ->
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            // A zero-length read carries no data and is skipped.
                            if (read == 0) continue
                            if (firstChunk) {
                                firstChunk = false
                                // A playlist body is deleted and the item fails with HLS, since
                                // the file held only this first chunk.
                                if (DownloadChecks.looksLikePlaylist(contentType, buffer, read)) {
                                    output.close()
                                    file.delete()
                                    return fail(item, 0L, "HLS")
                                }
                            }
                            // Only the bytes the cipher produced are written.
                            val count = cipher.update(buffer, 0, read, encrypted, 0)
                            try {
                                output.write(encrypted, 0, count)
                            } catch (e: IOException) {
                                throw WriteFailedException(e)
                            }
                            // downloaded counts plaintext bytes received, matching the Range
                            // offset.
                            downloaded += read
                            windowBytes += read
                            val now = System.currentTimeMillis()
                            val elapsed = now - rateWindowStart
                            // The rate is recomputed after each window of at least 2 s; for
                            // example, 6000000 bytes in 2000 ms give 3000000 B/s.
                            if (elapsed >= 2000L) {
                                bytesPerSecond = windowBytes * 1000L / elapsed
                                rateWindowStart = now
                                windowBytes = 0L
                            }
                            // Progress, the database update and the space check run at most once a
                            // second.
                            if (now - lastReportAt < 1000L) continue
                            lastReportAt = now
                            // Example: total 100000000, downloaded 40000000 at 3000000 B/s give 20
                            // s; the value is null while the rate or total is unknown.
                            val eta = if (bytesPerSecond > 0L && total > 0L) (total - downloaded) / bytesPerSecond else null
                            progressFlow.value = DownloadProgress(item.id, downloaded, total, bytesPerSecond, eta)
                            dao.updateProgress(downloaded, total, item.id)
                            onProgress(item, downloaded, total)
                            // Free space is checked again every 64 MiB.
                            if (downloaded - lastSpaceCheckAt >= 67108864L) {
                                // The check offset moves forward even when space is fine, so the
                                // next check comes 64 MiB later.
                                lastSpaceCheckAt = downloaded
                                if (!DownloadChecks.hasRoom(
                                        fileStore.freeBytes(item.storageUri), total, downloaded, reserveBytes
                                    )
                                ) {
                                    // Flushed so the file length matches the recorded bytes.
                                    output.flush()
                                    return fail(item, downloaded, "SPACE")
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: WriteFailedException) {
            // The byte count comes from the file itself, falling back to downloaded.
            Log.w(TAG, "write failed: " + e.cause?.javaClass?.simpleName)
            val onDisk = runCatching { if (file.exists()) file.length() else downloaded }.getOrDefault(downloaded)
            // A storage location that went away parks the item with reason DRIVE so
            // requeueDriveItems can resume it.
            if (!FileStore.isAvailable(item.storageUri)) {
                dao.updateStateAndBytes(item.id, "PAUSED", onDisk, "DRIVE")
                return DownloadResult.PAUSED
            }
            val location = item.storageUri
            // Files on a storage location are limited to 4 GiB.
            if (location != null && onDisk + 65536L > 4294967295L) return fail(item, onDisk, "TOO_BIG")
            // Less than 128 KiB free is reported as SPACE; any other write error is reported as
            // WRITE.
            if (fileStore.freeBytes(location) < 131072L) return fail(item, onDisk, "SPACE")
            return fail(item, onDisk, "WRITE")
        } catch (e: IOException) {
            // Includes the failure caused by cancelling activeCall, so pendingAction decides the
            // outcome in interrupted.
            Log.w(TAG, "transfer interrupted: " + e.javaClass.simpleName)
            return interrupted(item, if (file.exists()) file.length() else downloaded)
        }

        // The stream ended while an action was pending, so interrupted records it.
        if (pendingAction != null) return interrupted(item, downloaded)
        // A body shorter than the known total is retried from its end as a network failure.
        if (total > 0L && downloaded < total) {
            dao.updateStateAndBytes(item.id, "DOWNLOADING", downloaded, null)
            return DownloadResult.NETWORK
        }
        // With no bytes and no known total there was no content to store.
        if (downloaded == 0L) return fail(item, 0L, "NOT_VIDEO")
        markCompleted(item, downloaded, retentionDays)
        return DownloadResult.DONE
    }

    companion object {
        /**
         * Log tag for the warnings in transfer.
         */
        private const val TAG = "TVAPP-Downloads"
    }
}
