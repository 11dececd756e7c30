package unnamed

import kotlin.math.min
import kotlinx.coroutines.delay

/** Logs the failed check, backs off by the attempt count, and reports work as present. */
class UnfinishedWorkChecker(
    private val cause: Throwable,
    private val attempt: Long,
) {
    suspend operator fun invoke(): Boolean {
        bh2.c().b(k45.a, "Cannot check for unfinished work", cause)
        // The wait grows by 30 seconds per attempt, capped at k45.b. For example, attempt 3 waits
        // 90000 ms.
        delay(min(attempt * 30000L, k45.b))
        return true
    }
}
