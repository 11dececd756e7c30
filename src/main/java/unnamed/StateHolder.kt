/*
 * Groups several unrelated helpers behind three untyped slots, primary, secondary and tertiary.
 * Each constructor fills the slots with different objects, and each method casts them back to the
 * types it expects, so most methods work only on an instance built by the matching constructor.
 * The roles are a subtitle cue timeline over sorted start and end times, alarm scheduling for
 * reminders, and profile-scoped history, group and settings queries against the database. The
 * others are a per-thread value with a main-thread fast path, a State chain check, a foreground
 * request poster and a lazily started server socket. The database methods take a Continuation and
 * return either their result or COROUTINE_SUSPENDED, keeping progress in a per-method continuation
 * object whose label records the step to resume at.
 */
package unnamed

import androidx.compose.runtime.State
import androidx.room.util.appendPlaceholders
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.collection.LruCache
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Util
import androidx.work.impl.foreground.SystemForegroundService
import com.fenrevel.core.database.FenreVelDatabase
import com.fenrevel.mobile.system.AlarmReceiver
import java.io.IOException
import java.io.Serializable
import java.net.ServerSocket
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.WeakHashMap
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStore
import kotlinx.coroutines.channels.BufferOverflow

class StateHolder : CueTimeline, HolderContract {

    /**
     * The byte is read unsigned (0..255). 5 keeps only a LruCache of 512, 7 sets up three
     * WeakHashMaps, and every other value sets up the per-thread storage used by data and
     * setValue, with secondary as its lock.
     */
    constructor(variant: Byte) {
        when (0xFF and variant.toInt()) {
            5 -> this.primary = LruCache<Any, Any>(512)
            7 -> {
                primary = WeakHashMap<Any, Any>()
                secondary = WeakHashMap<Any, Any>()
                tertiary = WeakHashMap<Any, Any>()
            }
            else -> {
                primary = AtomicReference(ThreadMapDefaults.empty)
                secondary = Any()
            }
        }
    }

    /**
     * No tasks are queued: each submission is handed straight to an idle or new thread, and at
     * most two run at once. Idle threads end after 30 seconds. A submission made while both
     * threads are busy goes to the executor's rejection policy.
     */
    constructor(source: TaskSource) {
        this.primary = source
        val queue = SynchronousQueue<Runnable>()
        val unit = TimeUnit.SECONDS
        tertiary = ThreadPoolExecutor(0, 2, 30L, unit, queue)
    }

    /**
     * postRunnable reads these: the helper for each request, and a main-looper Handler to post it
     * on.
     */
    constructor(service: SystemForegroundService) {
        this.primary = ForegroundServiceHelper(service, true)
        this.secondary = Handler(Looper.getMainLooper())
    }

    /**
     * The database in secondary and the ProfileStore in primary serve the history and settings
     * queries. tertiary holds a MapLatestFlow over profileFlow whose mapper refers back to this
     * instance.
     */
    constructor(database: FenreVelDatabase, session: ProfileStore) {
        this.secondary = database
        this.primary = session
        val flow = session.profileFlow
        val mapper = ProfileMapper(null, this)
        val overflow = BufferOverflow.SUSPEND
        val context = EmptyCoroutineContext
        // -2 requests the default buffered capacity
        tertiary = MapLatestFlow(mapper, flow, context, -2, overflow)
    }

    /**
     * Alarm role: scheduleReminder and createAlarmIntent use the Context in primary and the
     * AlarmManager in tertiary, and the reminder methods use the database in secondary.
     */
    constructor(context: Context, database: FenreVelDatabase) {
        this.primary = context
        this.secondary = database
        this.tertiary = context.getSystemService(AlarmManager::class.java)
    }

    /**
     * Stores the three values as given. buildUri and removeFromList read their slots in forms this
     * constructor can supply.
     */
    constructor(first: Any?, second: Serializable?, third: Any?) {
        this.primary = first
        this.secondary = second
        this.tertiary = third
    }

    /**
     * Cue timeline role. Example: cues spanning 0 to 1000 and 500 to 1500 give secondary [0, 1000,
     * 500, 1500] in cue order and tertiary [0, 500, 1000, 1500].
     */
    constructor(cues: ArrayList<TimedCue>) {
        this.primary = Collections.unmodifiableList(ArrayList(cues))
        this.secondary = LongArray(cues.size * 2)

        var index = 0
        while (index < cues.size) {
            val cue = cues[index]
            val base = index * 2
            val times = this.secondary as LongArray
            times[base] = cue.startTime
            times[base + 1] = cue.endTime
            index++
        }

        val times = this.secondary as LongArray
        val sorted = Arrays.copyOf(times, times.size)
        this.tertiary = sorted

        // The sort runs on the array already stored in tertiary, so tertiary ends up sorted.
        // secondary keeps the per-cue pairs that getCuesAt indexes by cue.
        Arrays.sort(sorted)
    }

    /**
     * tertiary keeps the value seen at construction, and isInactive compares the current value
     * against it by identity.
     */
    constructor(state: State<Any?>, parent: StateHolder?) {
        this.primary = state
        this.secondary = parent
        this.tertiary = state.value
    }

    /**
     * secondary holds a fixed key string, and tertiary holds a LazyHolder built from a
     * HolderLambda that refers to this instance.
     */
    constructor(store: ViewModelStore) {
        listOf(*arrayOf<ViewModelInitializer>())
        this.primary = store
        secondary = "androidx.navigation.NavControllerViewModel"
        val factory = HolderLambda(this, 14.toByte())
        tertiary = LazyHolder(factory)
    }

    /**
     * Set once by every constructor; its type depends on which constructor ran.
     */
    val primary: Any?

    var tertiary: Any? = null

    /**
     * secondary and tertiary stay null unless the constructor sets them. Later, setValue and
     * postRunnable replace tertiary, and startServer fills secondary.
     */
    var secondary: Any? = null

    /**
     * binarySearchCeil with both flags false returns the index of the first sorted time strictly
     * greater than timeUs, or the array size when there is none, which becomes -1. Example: times
     * [0, 500, 1000, 1500] and timeUs 500 give 2; timeUs 1500 gives 4 and so -1.
     */
    override fun indexOfTime(timeUs: Long): Int {
        val ndx = Util.binarySearchCeil(this.tertiary as LongArray, timeUs, false, false)
        return if (ndx < (this.tertiary as LongArray).size) ndx else -1
    }

    fun scheduleReminder(reminder: Reminder): ScheduleResult {
        val intent: PendingIntent
        val canExact: Boolean
        // Building the PendingIntent and checking the exact-alarm permission share one try, so a
        // SecurityException from either returns FAILED before any alarm is set. Below Android S,
        // exact alarms are taken as allowed without a check.
        try {
            intent = createAlarmIntent(reminder.id)
            canExact =
                Build.VERSION.SDK_INT < Build.VERSION_CODES.S || (this.tertiary as AlarmManager).canScheduleExactAlarms()
        } catch (_: SecurityException) {
            return ScheduleResult.FAILED
        }

        return try {
            // An allowed exact alarm fires at triggerAt by wall clock, even when the device is
            // idle, and returns EXACT. Otherwise setWindow lets it fire anywhere within 60000 ms
            // after triggerAt and returns INEXACT. A SecurityException from either call gives
            // FAILED.
            if (canExact) {
                (this.tertiary as AlarmManager).setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    reminder.triggerAt,
                    intent
                )
                ScheduleResult.EXACT
            } else {
                (this.tertiary as AlarmManager).setWindow(
                    AlarmManager.RTC_WAKEUP,
                    reminder.triggerAt,
                    60000L,
                    intent
                )
                ScheduleResult.INEXACT
            }
        } catch (_: SecurityException) {
            ScheduleResult.FAILED
        }
    }

    fun buildUri(
        number: Int,
        time: Long,
        bandwidth: Long,
        identifier: String
    ): String {
        // primary holds the fixed segments, one more than the entries in secondary, which holds
        // one substitution type per gap; tertiary holds one format string per gap. Type 1 inserts
        // identifier as is; types 2, 3 and 4 insert time, number and bandwidth formatted with
        // Locale.US; any other type inserts nothing. Example: segments [a/, /b, .m4s], types [1,
        // 3], formats [unused, %05d], identifier x and number 7 give a/x/b00007.m4s.
        val formats = tertiary as ArrayList<String>
        val types = secondary as ArrayList<Int>
        val inner = StringBuilder()
        var ndx = 0
        while (ndx < types.size) {
            inner.append((this.primary as ArrayList<String>)[ndx])
            when (types[ndx]) {
                1 -> inner.append(identifier)
                2 -> inner.append(java.lang.String.format(Locale.US, formats[ndx], time))
                3 -> inner.append(java.lang.String.format(Locale.US, formats[ndx], number))
                4 -> inner.append(java.lang.String.format(Locale.US, formats[ndx], bandwidth))
            }
            ndx++
        }
        inner.append((this.primary as ArrayList<String>)[types.size])
        return inner.toString()
    }

    override fun getTimeAt(index: Int): Long {
        // Indexes the sorted times; an index outside 0 until size throws IllegalArgumentException
        // from checkArgument.
        Assertions.checkArgument(index >= 0)
        Assertions.checkArgument(index < (tertiary as LongArray).size)
        return (tertiary as LongArray)[index]
    }

    override fun getCuesAt(timeUs: Long): List<SubtitleCue> {
        val res = ArrayList<SubtitleCue>()
        val inList = ArrayList<TimedCue>()
        var idx = 0
        while (idx < (primary as List<TimedCue>).size) {
            // A cue is active when start <= timeUs < end, so a cue ending at 1000 is not returned
            // for timeUs 1000.
            if ((secondary as LongArray)[idx * 2] <= timeUs && timeUs < (secondary as LongArray)[1 + (2 * idx)]) {
                val cue = (primary as List<TimedCue>)[idx].cue
                // cues without an explicit line are stacked below
                if (cue.line == -3.4028235E38f) inList.add((primary as List<TimedCue>)[idx])
                else res.add(cue)
            }
            idx++
        }
        // After sorting, the i-th such cue is rebuilt with every field copied except line, which
        // becomes -1 - i, with the line type passed as 1; three cues get lines -1, -2 and -3. They
        // are added after all cues that have an explicit line.
        Collections.sort(inList, CueOrderComparator(23.toByte()))
        repeat(inList.size) {
            val original = inList[it].cue
            val text = original.text
            val bitmap = original.bitmap
            val textAlignment = original.textAlignment
            val multiRowAlignment = original.multiRowAlignment
            val lineAnchor = original.lineAnchor
            val position = original.position
            val positionAnchor = original.positionAnchor
            val textSizeType = original.textSizeType
            val textSize = original.textSize
            val cueSize = original.size
            val bitmapHeight = original.bitmapHeight
            val windowColorSet = original.windowColorSet
            val windowColor = original.windowColor
            val verticalType = original.verticalType
            val shearDegrees = original.shearDegrees
            val zIndex = original.zIndex
            res.add(
                SubtitleCue(
                    text,
                    textAlignment,
                    multiRowAlignment,
                    bitmap,
                    (-1 - it).toFloat(),
                    1,
                    lineAnchor,
                    position,
                    positionAnchor,
                    textSizeType,
                    textSize,
                    cueSize,
                    bitmapHeight,
                    windowColorSet,
                    windowColor,
                    verticalType,
                    shearDegrees,
                    zIndex
                )
            )
        }
        return res
    }

    fun createGroup(name: String, continuation: Continuation<Any?>): Any? {
        val database = secondary as FenreVelDatabase
        // A continuation of this method's own type whose label has the sign bit set is reused with
        // that bit cleared, keeping the step it reached; any other continuation is wrapped in a
        // new one. The other suspending methods below use the same test.
        val state = if (continuation is CreateGroupContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label = continuation.label - Int.MIN_VALUE
            continuation
        } else {
            CreateGroupContinuation(this, continuation)
        }
        var result = state.result
        val label = state.label
        val suspended = SuspendedEnum.COROUTINE_SUSPENDED
        val dao: DatabaseContext
        val flag: Boolean
        val savedName: String?
        // label 1: count query done, label 2: insert done
        if (label != 0) {
            // A resume at step 1 restores the name, flag and dao saved before suspending. At step
            // 2 the insert's result is returned as is, and any other label goes to illegalState.
            if (label != 1) {
                if (label == 2) {
                    SharedHelpers.throwIfFailed(result)
                    return result
                }
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            flag = state.flag
            savedName = state.name
            dao = state.dao!!
            SharedHelpers.throwIfFailed(result)
        } else {
            SharedHelpers.throwIfFailed(result)
            dao = database.groupDao()
            val countDao = database.groupDao()
            // dao, name and flag are saved in the continuation before the count call, because a
            // suspension leaves this frame.
            state.dao = dao
            savedName = name
            state.name = name
            state.flag = true
            state.label = 1
            result = CoroutineHelpers.runDatabaseCall(state, countDao.database, true, false, CountQuery(0L, 22.toByte()))
            if (result === suspended) {
                return suspended
            }
            flag = true
        }
        // The count call's numeric result becomes the new group's position. flag is true on both
        // paths, so the group is always created with isCustom true and no playlist.
        val count = (result as Number).toInt()
        val entity = GroupEntity(name = savedName!!, isCustom = flag, position = count, playlistId = null)
        // dao and name are cleared before the second call, so the continuation no longer holds
        // them while the insert runs.
        state.dao = null
        state.name = null
        state.label = 2
        val inserted = CoroutineHelpers.runDatabaseCall(state, dao.database, false, true, GroupInsert(dao, entity, 0.toByte()))
        if (inserted !== suspended) {
            return inserted
        }
        return suspended
    }

    /**
     * Two entries per cue, since tertiary holds every start and end time.
     */
    override fun size(): Int = (tertiary as LongArray).size

    val data: Any?
        get() {
            // On the main thread the value lives in tertiary with no lock. Other threads look up
            // their thread id in the map the AtomicReference currently holds, without the lock
            // setValue uses, and get null if they have never set a value.
            val threadId = Thread.currentThread().id
            if (threadId == Looper.getMainLooper().thread.id) {
                return tertiary
            }
            val map = (primary as AtomicReference<*>).get() as ThreadValueMap
            val ndx = map.find(threadId)
            return if (ndx >= 0) map.values[ndx] else null
        }

    /**
     * Passes the current profile id and returns whatever findEntry returns, with no further
     * handling.
     */
    fun queryByKey(kind: String, key: String, continuation: Continuation<Any?>): Any? =
        (secondary as FenreVelDatabase).historyDao().findEntry(
            (primary as ProfileStore).currentProfileId(),
            kind,
            key,
            continuation
        )

    fun isInactive(): Boolean {
        // Returns false only while the state still holds the very object captured at construction
        // and there is no parent or the parent returns false. A changed value, or an unchanged one
        // under a parent that returns true, gives true. The check recurses up the parent chain.
        if ((primary as State<Any?>).value === tertiary) {
            val parent = secondary as StateHolder?
            if (parent == null || !parent.isInactive()) return false
        }
        return true
    }

    fun createAlarmIntent(id: Long): PendingIntent {
        val context = primary as Context
        // The request code is 100000 plus id, truncated to Int, so id 42 uses 100042. Android does
        // not compare extras when matching PendingIntents, so this code is what keeps different
        // reminders' intents apart, while the id extra carries the reminder id to AlarmReceiver.
        return PendingIntent.getBroadcast(
            context,
            (100000L + id).toInt(),
            Intent(
                context,
                AlarmReceiver::class.java
            ).setAction("com.fenrevel.action.REMINDER").putExtra("id", id),
            201326592
        )
    }

    fun postRunnable(event: Lifecycle.Event) {
        (tertiary as ForegroundRequestRunnable?)?.run()
        val runnable = ForegroundRequestRunnable(primary as ForegroundServiceHelper, event)
        this.tertiary = runnable
        (secondary as Handler).postAtFrontOfQueue(runnable)
    }

    fun loadProfileSettings(
        profileId: Long,
        continuation: Continuation<Any?>,
        settingsKey: String
    ): Any? {
        // Same resume test as createGroup. id and key are saved so that the step after the query
        // can still build a default.
        val state = if (continuation is LoadProfileSettingsContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label = continuation.label - Int.MIN_VALUE
            continuation
        } else {
            LoadProfileSettingsContinuation(this, continuation)
        }
        var result = state.result
        val label = state.label
        var id = profileId
        var key: String? = settingsKey
        if (label != 0) {
            if (label != 1) {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            id = state.id
            key = state.key
            SharedHelpers.throwIfFailed(result)
        } else {
            SharedHelpers.throwIfFailed(result)
            val dao = (secondary as FenreVelDatabase).profileSettingsDao()
            state.key = key
            state.id = id
            state.label = 1
            result = CoroutineHelpers.runDatabaseCall(state, dao.database, true, false, ProfileSettingsQuery(id, key, 3.toByte()))
            val suspended = SuspendedEnum.COROUTINE_SUSPENDED
            if (result === suspended) {
                return suspended
            }
        }
        val savedKey = key
        val settings = result as ProfileSettings?
        if (settings == null) {
            return ProfileSettings(id, savedKey, null, null, null, 60)
        }
        return settings
    }

    fun scheduleUpcoming(continuation: Continuation<Any?>): Any? {
        val database = secondary as FenreVelDatabase
        val state = if (continuation is ScheduleUpcomingContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label = continuation.label - Int.MIN_VALUE
            continuation
        } else {
            ScheduleUpcomingContinuation(this, continuation)
        }
        var result = state.result
        val label = state.label
        val unit = Unit
        val suspended = SuspendedEnum.COROUTINE_SUSPENDED
        // label 1: expired reminders removed, label 2: pending reminders loaded
        if (label != 0 && label != 1) {
            if (label != 2) {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            SharedHelpers.throwIfFailed(result)
        } else {
            val now: Long
            if (label != 0) {
                now = state.now
                SharedHelpers.throwIfFailed(result)
            } else {
                SharedHelpers.throwIfFailed(result)
                // now is read once and saved in the continuation, so both queries use the same
                // cutoff even when the first one suspends.
                now = System.currentTimeMillis()
                val dao = database.reminderDao()
                state.now = now
                state.label = 1
                val removed = CoroutineHelpers.runDatabaseCall(state, dao.database, false, true, ReminderQuery(now, 4.toByte()))
                // The first query's result is discarded; only whether it suspended matters.
                if ((if (removed !== suspended) unit else removed) === suspended) {
                    return suspended
                }
            }
            val dao = database.reminderDao()
            state.now = now
            state.label = 2
            result = CoroutineHelpers.runDatabaseCall(state, dao.database, true, false, ReminderQuery(now, 5.toByte()))
            if (result === suspended) {
                return suspended
            }
        }
        // Every loaded reminder goes to scheduleReminder and its ScheduleResult is ignored, so a
        // FAILED outcome for one does not stop the rest or change the Unit result.
        for (reminder in result as Iterable<Reminder>) {
            scheduleReminder(reminder)
        }
        return unit
    }

    fun queryHistory(kinds: List<String>, limit: Int, continuation: Continuation<Any?>): Any? {
        val dao = (secondary as FenreVelDatabase).historyDao()
        val profileId = (primary as ProfileStore).currentProfileId()
        val inner = StringBuilder()
        inner.append("SELECT * FROM history WHERE profileId = ? AND kind IN (")
        val len = kinds.size
        // appendPlaceholders adds one ? per kind, comma separated, so kinds [a, b] give ...kind IN
        // (?,?) ORDER BY lastWatchedAt DESC LIMIT ?. The profile id, kinds, their count and the
        // limit go to HistoryKindQuery.
        appendPlaceholders(inner, len)
        val sql = inner.append(") ORDER BY lastWatchedAt DESC LIMIT ").append("?").toString()
        // The call's result is returned unchanged, without the suspension check the other methods
        // make.
        val cursor = CoroutineHelpers.runDatabaseCall(
            continuation,
            dao.database,
            true,
            false,
            HistoryKindQuery(sql, profileId, kinds, len, limit)
        )
        return cursor
    }

    fun persistEntry(
        kind: String,
        key: String,
        title: String,
        position: Long,
        duration: Long,
        delayMs: Long,
        continuation: Continuation<Any?>
    ): Any? {
        val block = PersistEntryBlock(this, kind, key, title, position, duration, delayMs, null)
        // The block runs on Dispatchers.IO. This returns Unit once done, or COROUTINE_SUSPENDED.
        val dispatcher = Dispatchers.IO
        return if (CoroutineHelpers.runWithContext(dispatcher, block, continuation) ===
            SuspendedEnum.COROUTINE_SUSPENDED
        ) SuspendedEnum.COROUTINE_SUSPENDED else Unit
    }

    fun queryMaxTimestamp(
        kind: String,
        key: String,
        continuation: Continuation<Any?>
    ): Any? {
        val state = if (continuation is QueryMaxTimestampContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label = continuation.label - Int.MIN_VALUE
            continuation
        } else {
            QueryMaxTimestampContinuation(this, continuation)
        }
        var result = state.result
        val label = state.label
        if (label != 0) {
            if (label != 1) {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            SharedHelpers.throwIfFailed(result)
        } else {
            SharedHelpers.throwIfFailed(result)
            val dao = (this.secondary as FenreVelDatabase).historyDao()
            val profileId = (this.primary as ProfileStore).currentProfileId()
            state.label = 1
            // Unlike the other queries, this calls the DAO's findEntry directly, with the state
            // object as its continuation.
            result = dao.findEntry(profileId, kind, key, state)
            val suspended = SuspendedEnum.COROUTINE_SUSPENDED
            if (result === suspended) {
                return suspended
            }
        }
        // A missing entry gives 0L; otherwise the result is that entry's lastWatchedAt.
        val entry = result as HistoryEntry?
        val timestamp = if (entry != null) entry.lastWatchedAt else 0L
        return timestamp
    }

    fun scheduleAndSave(
        newReminder: Reminder,
        continuation: Continuation<Any?>
    ): Enum<*>? {
        val database = secondary as FenreVelDatabase
        val state = if (continuation is ScheduleAndSaveContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label = continuation.label - Int.MIN_VALUE
            continuation
        } else {
            ScheduleAndSaveContinuation(this, continuation)
        }
        var result = state.result
        val label = state.label
        val suspended = SuspendedEnum.COROUTINE_SUSPENDED
        var reminder = newReminder
        val reminderId: Long
        // label 1: saved, label 2: reloaded, label 3: schedule state stored
        if (label != 0 && label != 1) {
            if (label != 2) {
                // A resume after the final save returns the ScheduleResult kept in the
                // continuation, not the save's own result.
                if (label == 3) {
                    val saved = state.scheduleResult
                    SharedHelpers.throwIfFailed(result)
                    return saved
                }
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            reminderId = state.reminderId
            SharedHelpers.throwIfFailed(result)
        } else {
            if (label != 0) {
                reminder = state.reminder!!
                SharedHelpers.throwIfFailed(result)
            } else {
                SharedHelpers.throwIfFailed(result)
                val dao = database.reminderDao()
                // The reminder is first saved with scheduled false, so if no alarm is set later,
                // the stored row still says unscheduled.
                val unscheduled = Reminder.withScheduled(reminder, false)
                state.reminder = reminder
                state.label = 1
                result = CoroutineHelpers.runDatabaseCall(state, dao.database, false, true, ReminderUpsert(dao, unscheduled, 0.toByte()))
                if (result === suspended) {
                    return suspended
                }
            }
            // A non-zero id on the reminder wins over the upsert result, and a reminder with id 0
            // takes the returned value. Example: id 0 and result 17 give 17; id 9 gives 9 whatever
            // the result.
            var id = (result as Number).toLong()
            val existingId = reminder.id
            if (existingId != 0L) {
                id = existingId
            }
            reminderId = id
            val dao = database.reminderDao()
            state.reminder = null
            state.reminderId = reminderId
            state.label = 2
            result = CoroutineHelpers.runDatabaseCall(state, dao.database, true, false, ReminderQuery(reminderId, 2.toByte()))
            if (result === suspended) {
                return suspended
            }
        }
        // The reminder is reloaded by id and scheduled from the stored row. If no row is found,
        // the method returns FAILED without setting an alarm or saving again.
        val stored = result as Reminder?
        val failed = ScheduleResult.FAILED
        if (stored == null) {
            return failed
        }
        val outcome = scheduleReminder(stored)
        val dao = database.reminderDao()
        // The stored row is saved again with scheduled true unless scheduling returned FAILED, and
        // that outcome is what the method returns.
        val updated = Reminder.withScheduled(stored, outcome != failed)
        state.reminder = null
        state.scheduleResult = outcome
        state.reminderId = reminderId
        state.label = 3
        if (CoroutineHelpers.runDatabaseCall(state, dao.database, false, true, ReminderUpsert(dao, updated, 0.toByte())) !== suspended) {
            return outcome
        }
        return suspended
    }

    fun fetchAll(
        limit: Int,
        continuation: Continuation<Any?>
    ): Serializable? {
        val state = if (continuation is FetchAllContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label = continuation.label - Int.MIN_VALUE
            continuation
        } else {
            FetchAllContinuation(this, continuation)
        }
        var result = state.result
        val label = state.label
        if (label != 0) {
            if (label != 1) {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            SharedHelpers.throwIfFailed(result)
        } else {
            SharedHelpers.throwIfFailed(result)
            val dao = (secondary as FenreVelDatabase).historyDao()
            val profileId = (primary as ProfileStore).currentProfileId()
            state.label = 1
            result = CoroutineHelpers.runDatabaseCall(
                state,
                dao.database,
                true,
                false,
                HistoryListQuery(
                    limit,
                    profileId
                )
            )
            val suspended = SuspendedEnum.COROUTINE_SUSPENDED
            if (result === suspended) {
                return suspended
            }
        }
        val rows = result as Iterable<HistoryRow>
        // Each row is reduced to its entry, in the query's order, and the whole list is returned.
        val collection = ArrayList<Any?>(IterableExt.collectionSizeOrDefault(rows, 10))
        for (item in rows) {
            collection.add(item.entry)
        }
        return collection
    }

    fun setValue(value: Any?) {
        val threadId = Thread.currentThread().id
        // The main thread writes tertiary directly, matching the fast path in data.
        if (threadId == Looper.getMainLooper().thread.id) {
            this.tertiary = value
            return
        }
        // Other threads serialize on the lock object set by the byte constructor. An existing slot
        // is overwritten in the current map. A new thread id gets a new map from newWith, stored
        // into the AtomicReference, which data reads without locking.
        synchronized(secondary!!) {
            val map = (primary as AtomicReference<*>).get() as ThreadValueMap
            val slot = map.find(threadId)
            if (slot >= 0) {
                map.values[slot] = value
                return
            }
            (primary as AtomicReference<Any?>).set(map.newWith(threadId, value))
        }
    }

    fun runInTransaction(
        playlistId: Long,
        channelKey: String,
        locked: Boolean,
        continuation: kotlin.coroutines.Continuation<*>
    ): Any? {
        val update = FlagBlock(18.toByte(), locked)
        val block = TransactionBlock(this, playlistId, channelKey, update, null)
        val database = secondary as FenreVelDatabase
        // The block's result is dropped: COROUTINE_SUSPENDED is passed through and anything else
        // becomes Unit.
        return if (TransactionRunner.execute(database, block, continuation) ===
            SuspendedEnum.COROUTINE_SUSPENDED
        ) SuspendedEnum.COROUTINE_SUSPENDED else Unit
    }

    @Synchronized
    @Throws(IOException::class)
    fun startServer(): Int {
        // Synchronized, so concurrent first calls open only one socket, and later calls return the
        // stored socket's port. Port 0 lets the system pick a free port, and the loop runs on a
        // daemon thread, so it does not keep the process alive.
        var server = secondary as ServerSocket?
        return if (server != null) {
            server.localPort
        } else {
            server = ServerSocket(0)
            secondary = server
            val thread = Thread(SyncServerLoop(server, this, 3.toByte()), "iw-sync-server")
            thread.isDaemon = true
            thread.start()
            server.localPort
        }
    }

    fun deleteEntry(kind: String, key: String, continuation: SuspendLambdaBase): Any? {
        // Unlike persistEntry, this returns runWithContext's result unchanged.
        return CoroutineHelpers.runWithContext(
            Dispatchers.IO,
            DeleteEntryBlock(this, kind, key, null),
            continuation
        )
    }

    fun removeFromList() {
        val store = primary as KeyedStore
        val key = secondary as String
        val list = store.get(key) as MutableList<Any?>?
        if (list != null) {
            // remove drops the first element equal to the callback held in tertiary.
            list.remove(tertiary as Callback?)
        }
        // The list is stored back only when it still has elements; a missing list or one emptied
        // by the removal leads to no set call.
        if (list != null && !list.isEmpty()) {
            store.set(key, list)
        }
    }

    /**
     * position and delayMs are always passed to persistEntry as 0.
     */
    companion object {
        // only bit 0x10 of the mask is honoured; it resets the duration to 0
        @JvmStatic
        fun persistEntryDefaults(
            holder: StateHolder,
            kind: String,
            key: String,
            title: String,
            duration: Long,
            continuation: Continuation<Any?>,
            mask: Int
        ): Any? =
            holder.persistEntry(kind, key, title, 0L, if ((mask and 0x10) != 0) 0L else duration, 0L, continuation)
    }

}
