@file:Suppress("UNCHECKED_CAST")

package unnamed

import androidx.room.RoomDatabase
import androidx.room.immediateTransaction
import androidx.room.useWriterConnection
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Merged suspend lambdas; the kind selects the body. Kind 8 plays the channel of
 * key [b] on the player's view model [a]. Kind 14 is the body of RoomDatabase.performClear: it
 * empties the tables [b] of the database [a] in one transaction.
 */
class MergedSuspendLambda(private val a: Any?, private val b: Any?, continuation: Continuation<*>?, private val kind: Byte) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind.toInt()) {
        8 -> playChannelRef(a as PlaybackViewModel, b as String)
        14 -> {
            val db = a as RoomDatabase
            db.useWriterConnection { it.immediateTransaction { TableClearer(b as Array<String>)(this) } }
            db.invalidationTracker.refreshAsync()
        }
        else -> throw IllegalArgumentException("kind $kind")
    }
}
