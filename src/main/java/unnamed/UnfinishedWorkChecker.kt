package unnamed

import androidx.work.Logger
import kotlin.math.min
import kotlinx.coroutines.delay

/** Logs the failed check, backs off by the attempt count, and reports work as present. */
class UnfinishedWorkChecker(
    private val cause: Throwable,
    private val attempt: Long,
) {
    suspend operator fun invoke(): Boolean {
        Logger.get().error(UnfinishedWork.TAG, "Cannot check for unfinished work", cause)
        // The wait grows by 30 seconds per attempt, capped at UnfinishedWork.MAX_DELAY_MS. For example, attempt 3 waits
        // 90000 ms.
        delay(min(attempt * 30000L, UnfinishedWork.MAX_DELAY_MS))
        return true
    }
}
