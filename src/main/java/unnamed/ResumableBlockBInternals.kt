// These are the minimal own types for the merged library-internals cases of ResumableBlock (14, 22, 26 and the default case).
@file:Suppress("ClassName", "FunctionName", "unused", "UNUSED_PARAMETER")

package unnamed

import android.content.Context
import android.view.View
import androidx.compose.ui.platform.AbstractComposeView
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

// Case 22: Compose UI's ViewCompositionStrategy and the pooling-container listeners of a view.

abstract class i0(context: Context) : AbstractComposeView(context)

abstract class qb : View.OnAttachStateChangeListener

class PoolingListenerHolder {
    @JvmField val a: ArrayList<Any?> = ArrayList()
}

// Case 26 (WorkManager's WorkProgressUpdater) and the default case (its WorkerUpdater).

/** androidx.work.impl.WorkDatabase as these cases call it. */
abstract class WorkDb {
    abstract fun c()

    abstract fun r()

    abstract fun n()

    abstract fun y(): mi5

    abstract fun x(): ci5

    abstract fun q(body: CallFactorySupplier)
}

abstract class di5(@JvmField val a: WorkDb) {
    companion object {
        @JvmField val c: String = androidx.work.Logger.tagWithPrefix("WorkProgressUpdater")
    }
}

/** androidx.work.Data. */
class xi0

enum class vh5 {
    ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED;

    fun a(): Boolean = this == SUCCEEDED || this == FAILED || this == CANCELLED
}

abstract class ii5(@JvmField val a: String, @JvmField val b: vh5) {
    abstract fun c(): Boolean

    companion object {
        @JvmStatic fun b(
            spec: ii5, id: String, a2: Any?, a3: Any?, a4: Any?, a5: Int, a6: Long, a7: Int, a8: Int, a9: Long, a10: Int, mask: Int,
        ): ii5 = throw UnsupportedOperationException()
    }
}

class hi5(@JvmField val a: String, @JvmField val b: vh5)

interface mi5 {
    fun a(id: String)

    fun c(id: String): ii5?

    fun d(name: String): List<hi5>
}

class bi5(@JvmField val a: String, @JvmField val b: xi0)

class ci5(@JvmField val a: RoomDatabase)

class mg5(dao: ci5, progress: bi5, kind: Byte) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = throw UnsupportedOperationException()
}

open class gi5(@JvmField val b: ii5, @JvmField val c: LinkedHashSet<String>)

class jc3(b: ii5, c: LinkedHashSet<String>) : gi5(b, c)

enum class z71 { REPLACE, KEEP, APPEND, APPEND_OR_REPLACE }

class mh5(workManager: wh5, name: String, policy: z71, requests: List<Any?>, kind: Int)

object f41 {
    @JvmStatic fun a(continuation: mh5): Unit = throw UnsupportedOperationException()
}

abstract class co3 {
    @JvmField val k: Any = Any()

    abstract fun c(workSpecId: String): Any?
}

interface v34 {
    fun a(workSpecId: String)
}

object x34 {
    @JvmStatic fun b(configuration: ImageLoaderBuilder, database: WorkDb, schedulers: List<v34>): Unit = throw UnsupportedOperationException()
}

abstract class wh5(@JvmField val b: ImageLoaderBuilder, @JvmField val c: WorkDb, @JvmField val e: List<v34>, @JvmField val f: co3)

class at(
    database: WorkDb, workSpecId: String, oldSpec: ii5, newSpec: ii5, schedulers: List<v34>, tags: Set<String>, enqueued: Boolean, workManager: wh5,
) : () -> Any? {
    override fun invoke(): Any? = throw UnsupportedOperationException()
}
