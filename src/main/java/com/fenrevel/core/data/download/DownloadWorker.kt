package com.fenrevel.core.data.download

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import unnamed.AppContainer

/** Runs the download queue in the background until it is empty or stops. */
class DownloadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        AppContainer.from(applicationContext).downloads().runQueue { _, _, _ -> }
        return Result.success()
    }
}
