package unnamed

import kotlinx.coroutines.delay

/** Watches the status of one download row in the local store. */
internal class DownloadStatusPoller(
    private val repository: DownloadManager,
    private val download: DownloadItem,
) {
    /**
     * Puts the row back to `QUEUED` when it is still `DOWNLOADING` without a transfer running it.
     * Returns null when the row is missing or nothing had to change.
     */
    suspend fun requeueIfStale(): Unit? {
        val current = repository.dao.byId(download.id) ?: return null
        // A row is treated as stale only when it is still DOWNLOADING and no transfer runs it.
        if (current.state != "DOWNLOADING" || repository.isActive(current.id)) {
            return null
        }
        repository.dao.updateState(current.id, "QUEUED", null)
        // Unit means the row was requeued, and null means no change was made.
        return Unit
    }

    /** Re-reads the row every 500 ms while it stays `DOWNLOADING` and the flag is off. */
    suspend fun pollUntilSettled() {
        delay(500)
        var current = repository.dao.byId(download.id)
        // There is no timeout: the loop ends only when the row is gone, its status changes, or
        // wifiOnly turns on.
        while (current != null &&
            current.state == "DOWNLOADING" &&
            !repository.wifiOnlyFlow.value
        ) {
            delay(500)
            current = repository.dao.byId(download.id)
        }
    }
}
