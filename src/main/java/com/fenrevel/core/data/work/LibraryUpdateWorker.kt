package com.fenrevel.core.data.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import unnamed.AppContainer

/** Reloads the playlists that update automatically, each once its update interval (hours) has passed. */
class LibraryUpdateWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val graph = AppContainer.from(applicationContext)
        val now = System.currentTimeMillis()
        for (playlist in graph.database.playlistDao().getAll()) {
            val due = (playlist.lastUpdated ?: 0L) + TimeUnit.HOURS.toMillis(playlist.updateInterval.toLong()) <= now
            if (playlist.enabled && playlist.autoUpdate && due) graph.playlistRepository.importPlaylist(playlist.id) {}
        }
        return Result.success()
    }

    companion object {
        const val NAME = "library-update"

        /** Schedules the periodic update once; a schedule already there is kept. */
        @JvmStatic
        fun schedule(context: Context) {
            val request = PeriodicWorkRequestBuilder<LibraryUpdateWorker>(6, TimeUnit.HOURS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            // Any failure to schedule (no WorkManager, as under tests) is ignored.
            runCatching { WorkManager.getInstance(context).enqueueUniquePeriodicWork(NAME, ExistingPeriodicWorkPolicy.KEEP, request) }
        }
    }
}
