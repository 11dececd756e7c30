/*
 * Turns download records, live progress and rejection reasons into labels, detail lines, colors
 * and messages for the UI, and sends download actions into the application's coroutine scope.
 * initOnce, launchInApp, enqueueDownload and removeDownload do not wait for their work: it runs
 * against the container taken from the application. detailText picks its branch from
 * getDownloadState and joins the non-null pieces with a spaced middle dot. resolvePlaybackState
 * runs its checks in a fixed order (kids lock, missing storage, local file), then builds a VodItem
 * and hands it to the playback view model.
 */
package unnamed

import android.content.Context
import android.text.format.Formatter
import androidx.compose.ui.graphics.Color
import com.fenrevel.mobile.MobileApp
import com.fenrevel.mobile.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

object DownloadStrings {
    /**
     * Guards initOnce so the start is launched at most once per process, even with concurrent
     * callers; nothing here resets it.
     */
    val started = AtomicBoolean(false)

    // Amber tint for retrying downloads and downloads paused by network or drive loss
    val retryColor = Color(0xFFFBBF24)

    /**
     * Only the caller whose compareAndSet flips false to true goes on; every later call returns at
     * once. The start runs asynchronously in appScope, so this returns before downloads().start()
     * has run.
     */
    @JvmStatic fun initOnce(app: MobileApp) {
        if (!started.compareAndSet(false, true)) return
        app.appScope.launch {
            appContainer(app).downloads().start()
        }
    }

    /**
     * Casts applicationContext to MobileApp, so any other Application type throws here. The
     * block's result is discarded and the caller cannot await it.
     */
    fun <T> launchInApp(
        context: android.content.Context,
        block: suspend (AppContainer) -> T,
    ) {
        val app = context.applicationContext as MobileApp
        app.appScope.launch {
            block(appContainer(app))
        }
    }

    /**
     * Negative counts are clamped, so -5 bytes formats the same as 0.
     */
    fun formatSize(context: Context, bytes: Long): String =
        Formatter.formatShortFileSize(context, bytes.coerceAtLeast(0L))

    /**
     * Toasts must be shown on the main thread, so this switches to Main whatever dispatcher the
     * caller is on.
     */
    suspend fun showMessage(context: android.content.Context, message: String) {
        withContext(kotlinx.coroutines.Dispatchers.Main) {
            android.widget.Toast.makeText(
                context,
                message,
                android.widget.Toast.LENGTH_SHORT,
            ).show()
        }
    }

    /**
     * Error and Failed share one label, and unplugged only changes the Ready text; Downloading
     * shows a percentage only when progress is known.
     */
    fun stateLabel(
        context: Context,
        state: DownloadState,
        progress: Int?,
        unplugged: Boolean,
    ): String = when (state) {
        DownloadState.Error -> context.getString(R.string.dl_state_failed)
        DownloadState.Ready ->
            context.getString(
                if (unplugged) R.string.dl_state_unplugged else R.string.dl_state_ready
            )
        DownloadState.Downloading ->
            if (progress != null) {
                context.getString(R.string.dl_state_downloading, progress)
            } else {
                context.getString(R.string.dl_state_downloading_unknown)
            }
        DownloadState.Queued -> context.getString(R.string.dl_state_queued)
        DownloadState.WaitingPlayback ->
            context.getString(R.string.dl_state_waiting)
        DownloadState.Paused -> context.getString(R.string.dl_state_paused)
        DownloadState.Failed -> context.getString(R.string.dl_state_failed)
        DownloadState.Retrying -> context.getString(R.string.dl_state_retrying)
    }

    fun detailText(
        context: Context,
        item: DownloadItem,
        progress: DownloadProgress?,
        unplugged: Boolean,
        daysLeft: Int?,
        showUnplugged: Boolean,
    ): String {
        val status = item.state
        val itemId = item.id
        val reason = item.reason
        // The pair is read as (downloaded, total) through first and second.
        val sizes = downloadSizes(item, progress)
        val downloadedBytes = sizes.first
        val totalBytes = sizes.second
        // A known total gives "downloaded of total", otherwise a positive downloaded count alone;
        // with neither, bytesPart is null and drops out of every listOfNotNull below.
        val bytesPart = if (totalBytes > 0) {
            context.getString(
                R.string.dl_detail_progress,
                formatSize(context, downloadedBytes),
                formatSize(context, totalBytes),
            )
        } else if (downloadedBytes > 0) {
            context.getString(
                R.string.dl_detail_done_bytes,
                formatSize(context, downloadedBytes),
            )
        } else null
        // The branch follows the derived state, while speed and ETA are gated on the raw
        // item.state string.
        return when (getDownloadState(item, unplugged)) {
            DownloadState.Downloading -> {
                // Progress is used only when it belongs to this item and the raw state is
                // "DOWNLOADING"; a speed of zero or less becomes null.
                val speed = if (
                    progress != null &&
                    progress.id == itemId &&
                    status == "DOWNLOADING"
                ) {
                    progress.speed.takeIf { it > 0 }
                } else null
                val eta = if (progress != null && progress.id == itemId && status == "DOWNLOADING") progress.etaSeconds else null
                // Without a speed or a known total, falls back to bytesPart, or to the generic
                // downloading text when both sizes are zero.
                if (speed != null && totalBytes > 0) {
                    val line = context.getString(
                        R.string.dl_detail_speed,
                        formatSize(context, downloadedBytes),
                        formatSize(context, totalBytes),
                        formatSize(context, speed),
                    )
                    val tail = eta?.let {
                        // Worked example: 3725 s gives h=1, m=2, shown as "1 h 02 min"; 125 s
                        // gives "2 min"; 45 s stays "45 s"; a negative ETA becomes "0 s".
                        val secs = it.coerceAtLeast(0L)
                        val h = secs / 3600
                        val m = (secs % 3600) / 60
                        context.getString(
                            R.string.dl_detail_eta,
                            when {
                                h > 0 -> String.format("%d h %02d min", h, m)
                                m > 0 -> "$m min"
                                else -> "$secs s"
                            },
                        )
                    }
                    listOfNotNull(line, tail).joinToString("  \u00b7  ")
                } else {
                    bytesPart ?: context.getString(R.string.dl_downloading)
                }
            }
            // Queued and WaitingPlayback always show their fixed text, preceded by the byte part
            // when there is one.
            DownloadState.Queued -> listOfNotNull(
                bytesPart,
                context.getString(R.string.dl_detail_queued),
            ).joinToString("  \u00b7  ")
            DownloadState.WaitingPlayback -> listOfNotNull(
                bytesPart,
                context.getString(R.string.dl_detail_waiting_playback),
            ).joinToString("  \u00b7  ")
            DownloadState.Retrying -> {
                // Reason has the form "RETRY:<attempt>"
                val attempt = reason?.takeIf { it.startsWith("RETRY") }
                    ?.let { it.substringAfter(':', it).toIntOrNull() }
                listOfNotNull(
                    bytesPart,
                    context.getString(R.string.dl_detail_retrying, attempt ?: 1, 3),
                ).joinToString("  \u00b7  ")
            }
            DownloadState.Paused -> {
                // Only NETWORK and DRIVE add a reason; any other reason with no byte part yields
                // an empty string.
                val why = when (reason) {
                    "NETWORK" -> context.getString(R.string.dl_err_network)
                    "DRIVE" -> context.getString(R.string.dl_err_drive)
                    else -> null
                }
                listOfNotNull(bytesPart, why).joinToString("  \u00b7  ")
            }
            DownloadState.Error, DownloadState.Failed -> {
                // "SERVER:503" formats the server message with "503", and a bare "SERVER" passes
                // "SERVER" itself; unknown or null reasons add nothing.
                val reasonText = when (reason) {
                    "SPACE" -> context.getString(R.string.dl_err_space)
                    "KEYSTORE" -> context.getString(R.string.dl_err_keystore)
                    "HLS" -> context.getString(R.string.dl_err_hls)
                    "GONE" -> context.getString(R.string.dl_err_gone)
                    "NOT_VIDEO" -> context.getString(R.string.dl_err_not_video)
                    "DRIVE" -> context.getString(R.string.dl_err_drive)
                    "TOO_BIG" -> context.getString(R.string.dl_err_too_big)
                    "WRITE" -> context.getString(R.string.dl_err_write)
                    "NETWORK" -> context.getString(R.string.dl_err_network)
                    else -> reason?.takeIf { it.startsWith("SERVER") }
                        ?.let {
                            context.getString(
                                R.string.dl_err_server,
                                it.substringAfter(':', it),
                            )
                        }
                }
                listOfNotNull(bytesPart, reasonText).joinToString("  \u00b7  ")
            }
            DownloadState.Ready -> {
                // Days 0 and 1 use their own strings; every other value, negatives included, goes
                // through the plural resource, e.g. 5 is passed both as quantity and as format
                // argument.
                val expiry = when {
                    daysLeft == null -> null
                    daysLeft == 0 -> context.getString(R.string.dl_detail_expires_today)
                    daysLeft == 1 -> context.getString(R.string.dl_detail_expires_one)
                    else -> context.resources.getQuantityString(
                        R.plurals.dl_detail_expires, daysLeft, daysLeft
                    )
                }
                // Ready shows item.totalBytes directly and ignores bytesPart and live progress.
                listOfNotNull(
                    formatSize(context, item.totalBytes),
                    if (showUnplugged) context.getString(R.string.dl_place_unplugged) else null,
                    expiry,
                ).joinToString("  \u00b7  ")
            }
        }
    }

    fun enqueueDownload(context: android.content.Context, item: DownloadItem) {
        launchInApp(context) { container ->
            container.downloads().enqueue(item)
        }
    }

    /**
     * The item is read only for Paused, where a null item gives ColorMuted; Ready is dimmed when
     * the unplugged marker is shown.
     */
    fun stateColor(
        state: DownloadState,
        item: DownloadItem?,
        showUnplugged: Boolean,
    ): Color = when (state) {
        DownloadState.Error -> ColorMuted
        DownloadState.Queued -> ColorMuted
        DownloadState.WaitingPlayback -> ColorMuted
        DownloadState.Downloading -> ColorAccent
        DownloadState.Retrying -> retryColor
        DownloadState.Paused ->
            if (item?.reason == "NETWORK" || item?.reason == "DRIVE") retryColor
            else ColorMuted
        DownloadState.Failed -> ColorDanger
        DownloadState.Ready ->
            if (showUnplugged) ColorDim else ColorSuccess
    }

    /**
     * Stops the item by id through the app scope; the call returns before the stop has happened.
     */
    fun removeDownload(context: android.content.Context, item: DownloadItem) {
        launchInApp(context) { container -> container.downloads().stopIfActive(item.id) }
    }

    /**
     * When the drive label is blank, the literal "USB drive" is inserted into the message.
     */
    fun rejectMessage(
        context: Context,
        reason: RejectReason,
        unplugged: Boolean,
        settings: Settings,
    ): String = when (reason) {
        RejectReason.Already ->
            context.getString(R.string.dl_msg_already)
        RejectReason.NotDownloadable ->
            context.getString(R.string.dl_msg_not_downloadable)
        RejectReason.DriveMissing ->
            context.getString(
                R.string.dl_msg_drive_missing,
                settings.driveLabel.ifBlank { "USB drive" },
            )
        RejectReason.NoSpace -> {
            // A blank driveUri selects the internal-storage message with the reserve: 2048 becomes
            // "2 GB", while 1536 and 512 stay in MB because they are not whole multiples of 1024.
            if (settings.driveUri.isBlank()) {
                val reserveMb = settings.reserveMb
                context.getString(
                    R.string.dl_msg_no_space,
                    if (reserveMb >= 1024 && reserveMb % 1024 == 0) "${reserveMb / 1024} GB" else "$reserveMb MB",
                )
            } else {
                context.getString(
                    R.string.dl_msg_no_space_drive,
                    settings.driveLabel.ifBlank { "USB drive" },
                )
            }
        }
        RejectReason.Hls -> context.getString(R.string.dl_msg_hls)
        RejectReason.Keystore -> context.getString(R.string.dl_msg_keystore)
        RejectReason.Queued ->
            context.getString(
                if (unplugged) R.string.dl_msg_queued_waiting else R.string.dl_msg_queued
            )
    }

    /**
     * Episodes need a resolved series; all its seasons are loaded and searched for an episode
     * whose id equals streamId, giving null if none matches. Other kinds read the movie plot.
     * Exceptions propagate to the caller.
     */
    suspend fun findDescription(
        container: AppContainer,
        item: DownloadItem,
        series: Series?,
    ): String? = if (item.kind == "EPISODE") {
        if (series == null) null
        else {
            container.content.loadSeasons(series)
                .flatMap { it.episodes }
                .firstOrNull { it.id == item.streamId }
                ?.description
        }
    } else {
        EpisodeLookup.findMovie(container, item.streamId)?.plot
    }

    suspend fun resolvePlaybackState(
        context: Context,
        playback: PlaybackViewModel,
        item: DownloadItem,
    ) {
        val container = appContainer(context)
        val settings = container.content

        // Kids mode: check if locked before attempting to load
        val kidsLocked = withContext(Dispatchers.IO) {
            settings.isKidsLocked(
                item.seriesId,
                item.playlistId,
                if (item.kind != "EPISODE") item.streamId else null,
            )
        }
        // Each failed check shows a toast and returns without touching the playback model.
        if (kidsLocked) {
            showMessage(context, context.getString(R.string.dl_msg_kids_locked))
            return
        }

        if (container.downloads().isStorageMissing(item)) {
            showMessage(context, context.getString(R.string.dl_msg_play_unplugged))
            return
        }
        val downloads = container.downloads()
        // The local file lookup runs on IO; a missing file is reported with the same text as a
        // GONE error.
        val candidate = withContext(Dispatchers.IO) { downloads.findLocal(item.streamId) }
        if (candidate == null) {
            showMessage(context, context.getString(R.string.dl_err_gone))
            return
        }
        val isEpisode = item.kind == "EPISODE"
        // A failed series lookup leaves series null without aborting playback. History is recorded
        // only when the series resolves.
        val series = item.seriesId?.takeIf { isEpisode }?.let {
            runCatching {
                EpisodeLookup.findSeries(container, "${item.playlistId}:$it")
            }.getOrNull()
        }?.also {
            container.history.record("SERIES", "${it.playlistId}:${it.seriesId}", it.name)
        }
        // Any failure while finding the description is swallowed, and playback starts with an
        // empty description.
        val description = runCatching {
            findDescription(container, item, series)
        }.getOrNull()
        val descriptionText = description ?: ""
        val streamType = if (!isEpisode) "MOVIE" else "EPISODE"
        // The last argument repeats streamId for episodes and is null for movies.
        val info = VodItem(
            streamType,
            item.streamId,
            item.extension,
            item.title,
            item.playlistId,
            descriptionText,
            item.parentId,
            item.season,
            if (isEpisode) item.streamId else null,
        )
        // The retry count is reset so each new start begins from zero before playEpisode takes
        // over.
        playback.retryCount = 0
        playback.playEpisode(info)
    }
}
