// These are the minimal own types for the merged library-internals cases of ResumableBlock (14, 26 and the default case).
@file:Suppress("ClassName", "FunctionName", "unused", "UNUSED_PARAMETER")

package unnamed

import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkInfo
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection

// Case 14 (not identified for sure; no caller builds it): a cursor moved to a tag, as the Compose
// runtime's SlotWriter.seek(anchor) moves, and the ranges read from it.

class Tag

abstract class Cursor {
    @JvmField var anchor: Int = 0

    abstract fun move(amount: Int)

    abstract fun indexOf(tag: Tag): Int

    abstract fun rangesFrom(index: Int): List<Range>
}

interface Provider {
    fun fetch(key: Int?): List<Range>

    fun hasMore(): Boolean
}

class Range(@JvmField val start: Int, @JvmField val end: Any?, @JvmField val key: Int?)

class RangeResult(@JvmField val ranges: List<Range>, @JvmField val hasMore: Boolean)

// Case 26 (WorkManager's WorkProgressUpdater) and the default case (its WorkerUpdater).

/** androidx.work.impl.WorkDatabase as these cases call it. */
abstract class WorkDb {
    abstract fun beginTransaction()

    abstract fun setTransactionSuccessful()

    abstract fun endTransaction()

    abstract fun workSpecDao(): WorkSpecDao

    abstract fun workProgressDao(): WorkProgressDao

    abstract fun runInTransaction(body: CallFactorySupplier)
}

abstract class WorkProgressUpdater(@JvmField val workDatabase: WorkDb) {
    companion object {
        @JvmField val TAG: String = androidx.work.Logger.tagWithPrefix("WorkProgressUpdater")
    }
}

/** A work spec: its [id] and [state]; [isPeriodic]; [copy] is the data class's copy with a mask. */
abstract class WorkSpec(@JvmField val id: String, @JvmField val state: WorkInfo.State) {
    abstract fun isPeriodic(): Boolean

    companion object {
        @JvmStatic fun copy(
            spec: WorkSpec, id: String, a2: Any?, a3: Any?, a4: Any?, a5: Int, a6: Long, a7: Int, a8: Int, a9: Long, a10: Int, mask: Int,
        ): WorkSpec = throw UnsupportedOperationException()
    }
}

class WorkSpecIdAndState(@JvmField val id: String, @JvmField val state: WorkInfo.State)

interface WorkSpecDao {
    fun delete(id: String)

    fun getWorkSpec(id: String): WorkSpec?

    fun getWorkSpecIdAndStatesForName(name: String): List<WorkSpecIdAndState>
}

class WorkProgress(@JvmField val workSpecId: String, @JvmField val progress: Data)

class WorkProgressDao(@JvmField val database: RoomDatabase)

/** The progress DAO's insert of [progress]. */
class WorkProgressInsert(dao: WorkProgressDao, progress: WorkProgress, kind: Byte) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = throw UnsupportedOperationException()
}

open class WorkRequest(@JvmField val workSpec: WorkSpec, @JvmField val tags: LinkedHashSet<String>)

class PeriodicWorkRequest(workSpec: WorkSpec, tags: LinkedHashSet<String>) : WorkRequest(workSpec, tags)

class WorkContinuationImpl(workManager: WorkManagerImpl, name: String, policy: ExistingWorkPolicy, requests: List<Any?>, kind: Int)

object EnqueueRunnable {
    @JvmStatic fun enqueue(continuation: WorkContinuationImpl): Unit = throw UnsupportedOperationException()
}

abstract class Processor {
    @JvmField val lock: Any = Any()

    abstract fun getWorkerWrapper(workSpecId: String): Any?
}

interface Scheduler {
    fun cancel(workSpecId: String)
}

object Schedulers {
    @JvmStatic fun schedule(configuration: Configuration, database: WorkDb, schedulers: List<Scheduler>): Unit = throw UnsupportedOperationException()
}

abstract class WorkManagerImpl(
    @JvmField val configuration: Configuration, @JvmField val workDatabase: WorkDb, @JvmField val schedulers: List<Scheduler>, @JvmField val processor: Processor,
)

/** The update of a work spec, run in the database's transaction. */
class UpdateWorkBlock(
    database: WorkDb, workSpecId: String, oldSpec: WorkSpec, newSpec: WorkSpec, schedulers: List<Scheduler>, tags: Set<String>, enqueued: Boolean,
    workManager: WorkManagerImpl,
) : () -> Any? {
    override fun invoke(): Any? = throw UnsupportedOperationException()
}
