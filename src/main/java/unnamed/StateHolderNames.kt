@file:Suppress("UNCHECKED_CAST")

package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.room.withTransaction
import androidx.sqlite.SQLiteConnection
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest

/*
 * kotlinx.coroutines and Room under the names StateHolder and its neighbours call them by.
 */

/** COROUTINE_SUSPENDED as the enum it is, for functions declared to return an enum or a Serializable. */
object SuspendedEnum { @JvmField val COROUTINE_SUSPENDED: Enum<*> = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED as Enum<*> }

/** mapLatest's flow (ChannelFlowTransformLatest): [transform] of each value of [flow], the older one cancelled. */
@OptIn(ExperimentalCoroutinesApi::class)
class MapLatestFlow(transform: ProfileMapper, flow: Flow<Any?>, context: CoroutineContext, capacity: Int, overflow: BufferOverflow) :
    Flow<Any?> by flow.transformLatest<Any?, Any?>({ transform.invoke(this, it) }).buffer(capacity, overflow).flowOn(context)

/** Room's performSuspending, run with [completion]: the result, or COROUTINE_SUSPENDED. */
fun CoroutineHelpers.runDatabaseCall(
    completion: Continuation<*>, db: RoomDatabase, readOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> Any?,
): Any? = suspend { performSuspending(db, readOnly, inTransaction, block) }.startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)

/**
 * A suspend block as the decompiled code hands it on: withContext calls it as (scope,
 * continuation), withTransaction through [call].
 */
abstract class HolderStep : (Any?, Any?) -> Any? {
    abstract suspend fun call(): Any?

    override fun invoke(scope: Any?, continuation: Any?): Any? = ::call.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
}

/** RoomDatabase.withTransaction, run with [completion]. */
object TransactionRunner {
    @JvmStatic fun execute(db: RoomDatabase, block: HolderStep, completion: Continuation<*>): Any? =
        suspend { db.withTransaction { block.call() } }.startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)
}

/** findEntry, called with the caller's continuation. */
fun PageStore.findEntry(profileId: Long, kind: String, key: String, completion: Continuation<*>): Any? =
    suspend { findEntry(profileId, kind, key) }.startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)
