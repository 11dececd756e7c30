package com.fenrevel.core.data.download

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import unnamed.AppContainer
import unnamed.DownloadItem
import unnamed.IntHolder
import unnamed.SettingsComposable

/** Runs the download queue in the background until it is empty or stops, with a progress notification (SettingsComposable kind 7). */
class DownloadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        @Suppress("UNCHECKED_CAST")
        val progress = SettingsComposable(IntHolder(Int.MIN_VALUE), this, 7.toByte()) as (DownloadItem, Long, Long) -> Unit
        AppContainer.from(applicationContext).downloads().runQueue(progress)
        return Result.success()
    }
}
