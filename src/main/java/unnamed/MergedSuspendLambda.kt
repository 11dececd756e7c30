@file:Suppress("UNCHECKED_CAST")

package unnamed

import androidx.room.RoomDatabase
import androidx.room.immediateTransaction
import androidx.room.useWriterConnection
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Merged suspend lambdas; the kind selects the body. Kind 8 plays the channel of
 * key [second] on the player's view model [first]. Kind 14 is the body of RoomDatabase.performClear:
 * it empties the tables [second] of the database [first] in one transaction.
 */
class MergedSuspendLambda(private val first: Any?, private val second: Any?, continuation: Continuation<*>?, private val kind: Byte) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind.toInt()) {
        8 -> playChannelRef(first as PlaybackViewModel, second as String)
        14 -> {
            val db = first as RoomDatabase
            db.useWriterConnection { it.immediateTransaction { TableClearer(second as Array<String>)(this) } }
            db.invalidationTracker.refreshAsync()
        }
        else -> throw IllegalArgumentException("kind $kind")
    }
}
