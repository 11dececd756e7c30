package unnamed

import android.util.Log

/**
 * Εκτελεί τον έλεγχο ειδοποιήσεων· σε αποτυχία καταγράφει το σφάλμα στο logcat και επιστρέφει false.
 */
internal suspend fun NoticeChecker.checkAndLog(force: Boolean): Boolean {
    // Any thrown exception yields false after its message is logged at info level.
    val outcome = runCatching { check(force) }
    outcome.exceptionOrNull()?.let { Log.i("IwNotices", "check failed: ${it.message}") }
    return outcome.getOrDefault(false)
}
