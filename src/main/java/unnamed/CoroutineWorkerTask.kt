package unnamed

import androidx.work.CoroutineWorker

/** Runs one of [worker]'s calls, picked by [kind]. */
class CoroutineWorkerTask(
    val worker: CoroutineWorker,
    val kind: Byte,
) {
    suspend fun invokeSuspend(): Any? {
        // Only kind 0 runs doWork(), and every other kind asks getForegroundInfo().
        return when (kind.toInt()) {
            0 -> worker.doWork()
            else -> worker.getForegroundInfo()
        }
    }
}
