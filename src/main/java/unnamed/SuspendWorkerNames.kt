@file:Suppress("UNCHECKED_CAST")

package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/*
 * Kotlin stdlib, kotlinx.coroutines and Room under the names SuspendWorker, CategoryViewModel,
 * EpisodeRefreshJob and KidsLockAction call them by.
 */

/** The notification-permission request EpisodeRefreshJob launches (SettingsLambda there). */
typealias PermissionLauncher = androidx.activity.result.ActivityResultLauncher<String>

/** Function1, called with its argument. */
typealias SingleArgCallback = (Any?) -> Any?

/** Function0 run when a task is done. */
typealias CompletionCallback = () -> Any?

/** StringsKt. */
object StringExt {
    @JvmStatic fun isBlank(s: CharSequence): Boolean = s.isBlank()
}

/** CollectionsKt: plus and take. */
object ListExt {
    @JvmStatic fun plus(a: Collection<*>?, b: Iterable<*>): List<Any?> = (a as Collection<Any?>) + (b as Iterable<Any?>)

    @JvmStatic fun take(items: Iterable<*>, n: Int): List<Any?> = (items as Iterable<Any?>).take(n)
}

/** CollectionsKt.collectionSizeOrDefault. */
object IterableExt {
    @JvmStatic fun collectionSizeOrDefault(items: Iterable<*>, default: Int): Int = if (items is Collection<*>) items.size else default
}

/** CollectionsKt.listOfNotNull. */
object ArrayExt {
    @JvmStatic fun <T : Any> listOfNotNull(items: Array<out T?>): List<T> = items.filterNotNull()
}

/** CollectionsKt.addAll. */
object MutableCollectionExt {
    @JvmStatic fun addAll(target: MutableCollection<Any?>, items: Iterable<Any?>): Boolean = target.addAll(items)
}

/** Runs two callbacks, then kotlinx.coroutines' delay with a continuation. */
object AsyncUtils {
    @JvmStatic fun invokeBoth(first: () -> Any?, second: () -> Any?) {
        first()
        second()
    }

    @JvmStatic fun delay(ms: Long, continuation: Continuation<*>): Any? = runSuspending(continuation) { kotlinx.coroutines.delay(ms) }
}

/** withContext and Room's performSuspending, run with the caller's continuation. */
object SuspendCalls {
    @JvmStatic fun withContext(context: CoroutineContext, block: Any, continuation: Continuation<*>): Any? =
        CoroutineHelpers.runWithContext(context, block, continuation)

    @JvmStatic fun performSuspending(continuation: Continuation<*>, db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> Any?): Any? =
        runSuspending(continuation) { performSuspending(db, isReadOnly, inTransaction, block) }
}

/** kotlin.jvm.internal.Intrinsics.areEqual. */
object Equality {
    @JvmStatic fun areEqual(first: Any?, second: Any?): Boolean = first == second
}

/** Dispatchers.IO. */
class BackgroundDispatcher private constructor() {
    companion object {
        @JvmField val INSTANCE: CoroutineDispatcher = Dispatchers.IO
    }
}
