package unnamed

import kotlin.coroutines.cancellation.CancellationException

/** Runs a sync; a failure is wrapped together with the count to report for it. */
class SyncAttempt(
    private val coordinator: SyncCoordinator,
    private val fallbackCount: Int,
) {
    suspend operator fun invoke(force: Boolean): SyncOutcome {
        val result = try {
            coordinator.sync(force)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Any other Throwable becomes a SyncFailure. With force, the count
            // is re-read from the count source; otherwise fallbackCount is reported.
            SyncFailure(e, if (force) coordinator.countSource().read() else fallbackCount)
        }
        return SyncOutcome(result, force)
    }
}

/** Reads the store and pairs the value with its hash and the count to report. */
class StoreSnapshotLoader(
    private val coordinator: SyncCoordinator,
    private val fallbackCount: Int,
) {
    suspend operator fun invoke(force: Boolean): StoreSnapshot {
        val value = coordinator.store.read(StoreQuery(3, null))
        val count = if (force) coordinator.countSource().read() else fallbackCount
        // A null value is recorded with hash 0.
        return StoreSnapshot(value?.hashCode() ?: 0, count, value)
    }
}
