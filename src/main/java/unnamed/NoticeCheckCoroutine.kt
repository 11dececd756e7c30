package unnamed

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException

/**
 * Εκτελεί τον έλεγχο ειδοποιήσεων· σε αποτυχία καταγράφει το σφάλμα στο logcat και επιστρέφει false.
 */
internal suspend fun NoticeChecker.checkAndLog(force: Boolean): Boolean {
    // Any thrown exception but a cancellation yields false after its message is logged at info
    // level; a cancellation goes on to the caller.
    val outcome = runCatching { check(force) }
    (outcome.exceptionOrNull() as? CancellationException)?.let { throw it }
    outcome.exceptionOrNull()?.let { Log.i("IwNotices", "check failed: ${it.message}") }
    return outcome.getOrDefault(false)
}
