package com.fenrevel.core.data.work

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.fenrevel.mobile.MobileApp
import com.fenrevel.mobile.R
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import unnamed.AppContainer
import unnamed.EpgSource
import unnamed.LibraryEvents
import unnamed.LibraryUpdateContinuation
import unnamed.PlaylistRecord
import unnamed.ResultChecks
import unnamed.refreshGuide
import unnamed.runSuspending

/**
 * Updates the library: the playlists that update automatically, each once its update interval
 * (hours) has passed, and the guide sources once the guide's interval has. It tells on
 * "library_updates" what it updated, and asks to run again when an update failed.
 */
class LibraryUpdateWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = suspendCoroutineUninterceptedOrReturn { runWork(it) }

    /**
     * doWork's state machine, [LibraryUpdateContinuation] its frame. Label 1 gets the playlists,
     * 2 the guide sources, 3 takes the next due one, 4 gets whether its update went through.
     */
    @Suppress("UNCHECKED_CAST")
    fun runWork(continuation: Continuation<*>): Any? {
        val frame: LibraryUpdateContinuation
        // A frame whose label has the top bit set is being resumed: the bit goes and the frame is
        // reused. Any other continuation gets a new frame that wraps it.
        if (continuation is LibraryUpdateContinuation && (continuation.continuationFlags and Int.MIN_VALUE) != 0) {
            continuation.continuationFlags -= Int.MIN_VALUE
            frame = continuation
        } else {
            frame = LibraryUpdateContinuation(this, continuation)
        }
        var outcome = frame.input
        while (true) {
            when (frame.continuationFlags) {
                0 -> {
                    ResultChecks.throwOnFailure(outcome)
                    val graph = (applicationContext as MobileApp).getGraph()
                    frame.state = graph
                    frame.source = graph.settingsRepository.settings.value
                    frame.startTime = System.currentTimeMillis()
                    frame.continuationFlags = 1
                    outcome = runSuspending(frame) { graph.database.playlistDao().getAll() }
                }
                1 -> {
                    ResultChecks.throwOnFailure(outcome)
                    val now = frame.startTime
                    frame.pending = (outcome as List<PlaylistRecord>).filter {
                        it.enabled && it.autoUpdate && isDue(it.lastUpdated, it.updateInterval, now)
                    }
                    val graph = frame.state
                    frame.continuationFlags = 2
                    outcome = runSuspending(frame) { graph.database.epgDao().getAll() }
                }
                2 -> {
                    ResultChecks.throwOnFailure(outcome)
                    val hours = frame.source.updateIntervalHours
                    val now = frame.startTime
                    // The due playlists first, then the due guide sources.
                    frame.pending = frame.pending + (outcome as List<EpgSource>).filter {
                        it.enabled && isDue(it.lastUpdatedAt, hours, now)
                    }
                    frame.total = frame.pending.size
                    frame.count = 0
                    frame.index = 0
                    frame.items = ArrayList<Any?>()
                    frame.retry = false
                    frame.iterator = frame.pending.iterator()
                    frame.continuationFlags = 3
                    continue
                }
                3 -> {
                    val iterator = frame.iterator
                    if (!iterator.hasNext()) return finish(frame)
                    val next = iterator.next()
                    frame.lastResult = next
                    frame.index++
                    val graph = frame.state
                    frame.continuationFlags = 4
                    outcome = if (next is PlaylistRecord) {
                        runSuspending(frame) { graph.playlistRepository.importPlaylist(next.id) {}.onSuccess { graph.reloadPlaylists() }.isSuccess }
                    } else {
                        runSuspending(frame) { refreshGuideSource(graph, next as EpgSource) }
                    }
                }
                4 -> {
                    ResultChecks.throwOnFailure(outcome)
                    // Updated: counted and named; failed: the work runs again later; null: not run.
                    when (outcome as Boolean?) {
                        true -> {
                            frame.count++
                            val source = frame.lastResult
                            frame.items.add(if (source is PlaylistRecord) source.name else (source as EpgSource).name)
                        }
                        false -> frame.retry = true
                        null -> {}
                    }
                    frame.continuationFlags = 3
                    continue
                }
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
    }

    /** The library's screens reload; tells what was updated, when anything was and the settings want notifications; then the work's result. */
    private fun finish(frame: LibraryUpdateContinuation): Result {
        if (frame.count > 0) LibraryEvents.notifyChanged()
        if (frame.count > 0 && frame.source.notificationsEnabled) {
            val notifications = NotificationManagerCompat.from(applicationContext)
            if (notifications.areNotificationsEnabled()) {
                val notification = NotificationCompat.Builder(applicationContext, "library_updates")
                    .setSmallIcon(android.R.drawable.stat_notify_sync)
                    .setContentTitle(applicationContext.getString(R.string.library_updated))
                    .setContentText(
                        applicationContext.getString(R.string.library_updated_text, frame.count, frame.total, frame.items.joinToString(", ")),
                    )
                    .setAutoCancel(true)
                    .build()
                @SuppressLint("MissingPermission")
                notifications.notify(NAME.hashCode(), notification)
            }
        }
        return if (frame.retry) Result.retry() else Result.success()
    }

    /** The XMLTV import of guide source [source] (AppContainer.refreshGuide): true when it went through, false when it failed. */
    private suspend fun refreshGuideSource(graph: AppContainer, source: EpgSource): Boolean? =
        runCatching { graph.refreshGuide(source.id) }.onFailure { if (it is CancellationException) throw it }.isSuccess

    companion object {
        const val NAME = "library-update"

        /** Whether [hours] have passed at [now] since [last] (never: at once). */
        private fun isDue(last: Long?, hours: Int, now: Long): Boolean = (last ?: 0L) + TimeUnit.HOURS.toMillis(hours.toLong()) <= now

        /** Schedules the periodic update once; a schedule already there is kept. */
        @JvmStatic
        fun schedule(context: Context) {
            val request = PeriodicWorkRequestBuilder<LibraryUpdateWorker>(6, TimeUnit.HOURS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(NAME, ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }
}
