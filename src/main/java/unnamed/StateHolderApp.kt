@file:Suppress("ABSTRACT_CLASS_MEMBER_NOT_IMPLEMENTED", "ACCIDENTAL_OVERRIDE", "CONFLICTING_INHERITED_JVM_DECLARATIONS", "UNUSED_PARAMETER", "UNCHECKED_CAST")

package unnamed

import androidx.room.util.performSuspending
import android.content.SharedPreferences
import androidx.room.util.getLastInsertedRowId
import androidx.sqlite.SQLiteConnection
import com.fenrevel.core.database.FenreVelDatabase
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/*
 * The app parts of StateHolder: the watch-history repository of the active profile (history,
 * user groups, channel locks) and the reminders' alarms. Their suspend functions keep their state
 * in the continuations below, which call them again on resume.
 */

/** How a reminder's alarm was set. */
enum class ScheduleResult { EXACT, INEXACT, FAILED }

/** The active profile's id, again each time another profile is chosen. */
val ProfileStore.profileFlow: Flow<Long>
    get() = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == "active_profile_id") trySend(currentProfileId())
        }
        send(currentProfileId())
        settings.preferences.registerOnSharedPreferenceChangeListener(listener)
        awaitClose { settings.preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }.distinctUntilChanged()

/** For each active profile, its watch history, newest first (at most 2000 entries). */
class ProfileMapper(completion: Continuation<*>?, private val holder: StateHolder) {
    suspend fun invoke(collector: FlowCollector<Any?>, profileId: Any?) =
        collector.emit(suspendCoroutineUninterceptedOrReturn<Any?> { holder.fetchAll(2000, it) })
}

/** A history row as the list query reads it. */
class HistoryRow(@JvmField val entry: HistoryEntry)

/** Per-profile settings of a key; the default interval is 60. */
data class ProfileSettings(
    @JvmField val id: Long, @JvmField val key: String?, @JvmField val first: String?, @JvmField val second: String?,
    @JvmField val third: String?, @JvmField val interval: Int,
)

/** The state a StateHolder function keeps across a suspension; on resume it calls the function again ([reenter]). */
abstract class HolderContinuation(@JvmField protected val holder: StateHolder, completion: Continuation<*>) : ContinuationBase(completion) {
    @JvmField var label = 0
    @JvmField var result: Any? = null

    protected abstract fun reenter(): Any?

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return reenter()
    }
}

/** The state of StateHolder.createGroup. */
class CreateGroupContinuation(holder: StateHolder, completion: Continuation<*>) : HolderContinuation(holder, completion) {
    @JvmField var flag = false
    @JvmField var name: String? = null
    @JvmField var dao: DatabaseContext? = null

    override fun reenter() = holder.createGroup(name ?: "", this)
}

/** The state of StateHolder.loadProfileSettings. */
class LoadProfileSettingsContinuation(holder: StateHolder, completion: Continuation<*>) : HolderContinuation(holder, completion) {
    @JvmField var id = 0L
    @JvmField var key: String? = null

    override fun reenter() = holder.loadProfileSettings(id, this, key ?: "")
}

/** The state of StateHolder.scheduleUpcoming. */
class ScheduleUpcomingContinuation(holder: StateHolder, completion: Continuation<*>) : HolderContinuation(holder, completion) {
    @JvmField var now = 0L

    override fun reenter() = holder.scheduleUpcoming(this)
}

/** The state of StateHolder.scheduleAndSave. */
class ScheduleAndSaveContinuation(holder: StateHolder, completion: Continuation<*>) : HolderContinuation(holder, completion) {
    @JvmField var reminder: Reminder? = null
    @JvmField var reminderId = 0L
    @JvmField var scheduleResult: ScheduleResult? = null

    // After the first step the reminder is read from here, so any one stands in for it.
    override fun reenter() =
        holder.scheduleAndSave(reminder ?: Reminder(profileId = 0, channelKey = "", title = "", startTime = 0, endTime = 0), this)
}

/** The state of StateHolder.queryMaxTimestamp. */
class QueryMaxTimestampContinuation(holder: StateHolder, completion: Continuation<*>) : HolderContinuation(holder, completion) {
    override fun reenter() = holder.queryMaxTimestamp("", "", this)
}

/** The state of StateHolder.fetchAll. */
class FetchAllContinuation(holder: StateHolder, completion: Continuation<*>) : HolderContinuation(holder, completion) {
    override fun reenter() = holder.fetchAll(0, this)
}

/** The number of groups of profile [profileId] (kind 22). */
class CountQuery(private val profileId: Long, @JvmField val kind: Byte) : (SQLiteConnection) -> Any? {
    override fun invoke(c: SQLiteConnection): Any? =
        c.queryList("SELECT COUNT(*) AS n FROM groups WHERE profileId = ?", profileId) { it.int("n") }.first()
}

/** Inserts [entity] into groups; its new id. */
class GroupInsert(private val dao: DatabaseContext, private val entity: GroupEntity, @JvmField val kind: Byte) : (SQLiteConnection) -> Any? {
    override fun invoke(c: SQLiteConnection): Any? = with(entity) {
        c.write(
            "INSERT INTO groups (name, isCustom, position, playlistId, profileId, hidden) VALUES (?, ?, ?, ?, ?, ?)",
            name, isCustom, position, playlistId, profileId, hidden,
        )
        getLastInsertedRowId(c)
    }
}

/**
 * The reminders' queries on [value]: kind 2 the reminder of that id (or null), 4 deletes those
 * whose programme ended before that time, 5 those starting after it.
 */
class ReminderQuery(private val value: Long, @JvmField val kind: Byte) : (SQLiteConnection) -> Any? {
    override fun invoke(c: SQLiteConnection): Any? = when (kind.toInt()) {
        2 -> c.queryList("SELECT * FROM reminders WHERE id = ?", value, row = ::reminderRow).firstOrNull()
        4 -> c.write("DELETE FROM reminders WHERE endTime < ?", value)
        else -> c.queryList("SELECT * FROM reminders WHERE startTime > ? ORDER BY startTime", value, row = ::reminderRow)
    }
}

/** Saves [reminder], a new one when its id is 0; the row id. */
class ReminderUpsert(private val dao: PageStore, private val reminder: Reminder, @JvmField val kind: Byte) : (SQLiteConnection) -> Any? {
    override fun invoke(c: SQLiteConnection): Any? = with(reminder) {
        c.write(
            "INSERT OR REPLACE INTO reminders (id, profileId, channelKey, title, description, startTime, endTime, notifyBefore, createdAt, notified, scheduled) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            if (id == 0L) null else id, profileId, channelKey, title, description, startTime, endTime, notifyBefore, createdAt, notified, scheduled,
        )
        getLastInsertedRowId(c)
    }
}

/**
 * The stored settings of [id] and [key]. The main database has no table of them (its 26 tables
 * are those of FenreVelDatabase_Impl), so there are none and loadProfileSettings answers its default.
 */
class ProfileSettingsQuery(private val id: Long, private val key: String?, @JvmField val kind: Byte) : (SQLiteConnection) -> Any? {
    override fun invoke(c: SQLiteConnection): Any? = null
}

/** The profile's history of the given kinds, newest first, at most [limit]: [sql] binds the profile, the kinds, the limit. */
class HistoryKindQuery(
    private val sql: String, private val profileId: Long, private val kinds: List<String>, private val count: Int, private val limit: Int,
) : (SQLiteConnection) -> Any? {
    override fun invoke(c: SQLiteConnection): Any? = c.queryList(sql, profileId, *kinds.toTypedArray(), limit, row = ::historyRow)
}

/** The profile's history, newest first, at most [limit]. */
class HistoryListQuery(private val limit: Int, private val profileId: Long) : (SQLiteConnection) -> Any? {
    override fun invoke(c: SQLiteConnection): Any? =
        c.queryList("SELECT * FROM history WHERE profileId = ? ORDER BY lastWatchedAt DESC LIMIT ?", profileId, limit) { HistoryRow(historyRow(it)) }
}

/** A history repository's database and profiles. */
val StateHolder.database get() = secondary as FenreVelDatabase
val StateHolder.profiles get() = primary as ProfileStore
private val StateHolder.profileId get() = profiles.currentProfileId()

/**
 * Records [key] as watched by the active profile, at [position] of [duration], once [delayMs] have
 * passed (a zap that moves on sooner cancels it).
 */
class PersistEntryBlock(
    private val holder: StateHolder, private val kind: String, private val key: String, private val title: String,
    private val position: Long, private val duration: Long, private val delayMs: Long, completion: Continuation<*>?,
) : HolderStep() {
    override suspend fun call(): Any? {
        delay(delayMs)
        holder.database.historyDao().recordHistory(
            HistoryEntry(profileId = holder.profileId, kind = kind, key = key, title = title, position = position, duration = duration)
        )
        return Unit
    }
}

/** Deletes the active profile's history entry of [kind] and [key]. */
class DeleteEntryBlock(private val holder: StateHolder, private val kind: String, private val key: String, completion: Continuation<*>?) :
    HolderStep() {
    override suspend fun call(): Any? = holder.database.historyDao().deleteHistory(holder.profileId, kind, key)
}

/** A flag's new value (kind 18: a channel's lock). */
class FlagBlock(@JvmField val kind: Byte, @JvmField val flag: Boolean)

/** Sets the lock of channel [channelKey] of playlist [playlistId] for the active profile, keeping its hidden flag. */
class TransactionBlock(
    private val holder: StateHolder, private val playlistId: Long, private val channelKey: String, private val update: FlagBlock,
    completion: Continuation<*>?,
) : HolderStep() {
    override suspend fun call(): Any? = performSuspending(holder.database, false, true) { c ->
        val profileId = holder.profileId
        val hidden = c.queryList(
            "SELECT hidden FROM channel_flags WHERE profileId = ? AND playlistId = ? AND channelKey = ?", profileId, playlistId, channelKey,
        ) { it.bool("hidden") }.firstOrNull() ?: false
        c.write(
            "INSERT OR REPLACE INTO channel_flags (profileId, playlistId, channelKey, hidden, blocked) VALUES (?, ?, ?, ?, ?)",
            profileId, playlistId, channelKey, hidden, update.flag,
        )
    }
}

/** Deletes the history entry of [profileId], [kind] and [key]. */
suspend fun PageStore.deleteHistory(profileId: Long, kind: String, key: String) =
    performSuspending(database, false, true, DeleteHistoryQuery(profileId, kind, key, 1))

/** What ReminderCoroutine waits on: its [task], or all the work it holds. */
class PendingWork(@JvmField val task: PendingTask, private val all: List<PendingTask>) {
    fun awaitAll(completion: Continuation<*>): Any? =
        suspend { all.forEach { it.deferred.await() } }.startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)
}

/** A Deferred awaited with the caller's continuation. */
class PendingTask(@JvmField val deferred: kotlinx.coroutines.Deferred<*>) {
    fun await(completion: Continuation<*>): Any? =
        suspend { deferred.await() }.startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)
}

/** DelayedActionJob's step: the wait before each next item's action. */
class DelayConfig(@JvmField val stepMs: Long)

/** An item's action: waits [DelayConfig.stepMs] once per place before it ([index]), then runs [callback]. */
class LaunchedAction(private val index: Int, private val callback: Callback, private val config: DelayConfig, completion: Continuation<*>?) {
    suspend fun run() {
        delay(config.stepMs * index)
        callback.invoke()
    }
}

/** Launches [action] in [scope]. */
fun runAction(scope: CoroutineScope, action: LaunchedAction): Job = scope.launch { action.run() }

/** The suspend fetch SuspendContinuation resumes; its owner is not in the sample. */
interface Fetcher {
    fun fetch(time: Long, completion: Continuation<*>, extra: Any?): Any?
}

/** An item the user keeps, by its [id]. */
class SavedItem(@JvmField val id: String)

/** The ids of the items the user keeps (DelayedActionCoroutine saves and removes them). */
class SavedItems(private val prefs: SharedPreferences) {
    fun ids(): Set<String> = prefs.getStringSet("ids", emptySet())!!

    fun save(item: SavedItem) = prefs.edit().putStringSet("ids", ids() + item.id).apply()

    fun remove(id: String) = prefs.edit().putStringSet("ids", ids() - id).apply()
}

val AppServices.preferences: SavedItems get() = SavedItems(app.getSharedPreferences("saved_items", android.content.Context.MODE_PRIVATE))
