package unnamed

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs the notices check; on a failure it logs the error to logcat and returns false.
 */
internal suspend fun NoticeManager.checkAndLog(force: Boolean): Boolean {
    // Any thrown exception but a cancellation yields false after its message is logged at info
    // level; a cancellation goes on to the caller.
    val outcome = runCatching { check(force) }
    (outcome.exceptionOrNull() as? CancellationException)?.let { throw it }
    outcome.exceptionOrNull()?.let { Log.i("IwNotices", "check failed: ${it.message}") }
    return outcome.getOrDefault(false)
}
