package unnamed

import android.content.Context
import androidx.compose.ui.graphics.Color

/** How a download shows in the list. */
enum class DownloadState { Error, Queued, WaitingPlayback, Downloading, Retrying, Paused, Failed, Ready }

/** Why a download request was turned down, or that it was queued. */
enum class RejectReason { Already, NotDownloadable, DriveMissing, NoSpace, Hls, Keystore, Queued }

/** The app's palette for download states. */
val ColorMuted = Color(0xFF9CA3AF)
val ColorAccent = Color(0xFF3B82F6)
val ColorDanger = Color(0xFFEF4444)
val ColorDim = Color(0xFF6B7280)
val ColorSuccess = Color(0xFF22C55E)

/** The app's service graph from any context. */
fun appContainer(context: Context): AppContainer = AppContainer.from(context)

/** How [item] shows: its stored state, with retries and finished items told apart. */
fun getDownloadState(item: DownloadItem, @Suppress("UNUSED_PARAMETER") unplugged: Boolean): DownloadState = when (item.state) {
    "QUEUED" -> DownloadState.Queued
    "WAITING" -> DownloadState.WaitingPlayback
    "DOWNLOADING" -> if (item.reason?.startsWith("RETRY") == true) DownloadState.Retrying else DownloadState.Downloading
    "PAUSED" -> DownloadState.Paused
    "FAILED" -> DownloadState.Failed
    "DONE" -> DownloadState.Ready
    else -> DownloadState.Error
}

/** Bytes done and in all: the live progress where it is this item's, else what is stored. */
fun downloadSizes(item: DownloadItem, progress: DownloadProgress?): Pair<Long, Long> =
    if (progress != null && progress.id == item.id) progress.bytesDone to progress.totalBytes
    else item.bytesDone to item.totalBytes

/** Starts the downloads at app start: expired ones go, parked ones whose drive is back return; the network is watched. */
suspend fun DownloadManager.start() {
    watchNetwork()
    purgeExpired()
    requeueDriveItems()
    if (dao.countQueued() > 0) enqueueWorker()
}

/** Queues [item] and starts the queue. */
suspend fun DownloadManager.enqueue(item: DownloadItem) {
    dao.insert(item)
    enqueueWorker()
}

/** The finished download of stream [streamId], if this device holds one. */
suspend fun DownloadManager.findLocal(streamId: String): DownloadItem? =
    dao.all().firstOrNull { it.streamId == streamId && it.state == "DONE" }
