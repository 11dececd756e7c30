package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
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
import androidx.lifecycle.Lifecycle.Event as ForegroundRequest
import androidx.lifecycle.ViewModelStore as ViewModelStoreRef
import kotlinx.coroutines.channels.BufferOverflow as BufferOverflowMode
import unnamed.CollectionUtils as IterableSizes
import unnamed.CoroutineContinuation as SuspendContinuation
import unnamed.DatabaseContext as GroupDao
import unnamed.SuspendedEnum as CoroutineSuspendedMarker
import unnamed.ValueState as TrackedState
import unnamed.ValueState as ValueSource

/**
 * Each constructor fills primary, secondary and tertiary with different types, and each method
 * casts them back to what its own constructor stored. Calling a method on a holder built by
 * another constructor fails with ClassCastException.
 */
class StateHolder : CueTimeline, HolderContract {

    /**
     * The byte is read unsigned (0..255). 5 keeps only a SizedCache of 512, 7 sets up three
     * WeakHashMaps, and every other value sets up the per-thread storage used by data and
     * setValue, with secondary as its lock.
     */
    constructor(variant: Byte) {
        when (0xFF and variant.toInt()) {
            5 -> this.primary = SizedCache(512)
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

    constructor(source: TaskSource) {
        this.primary = source
        val queue = SynchronousQueue<Runnable>()
        val unit = TimeUnit.SECONDS
        // No core threads and at most two workers, which end after 30 idle seconds. A
        // SynchronousQueue holds nothing, so a task submitted while both workers are busy is
        // rejected by the default handler.
        tertiary = ThreadPoolExecutor(0, 2, 30L, unit, queue)
    }

    constructor(service: SystemForegroundService) {
        this.primary = ForegroundServiceHelper(service, true)
        // postRunnable queues requests onto this main-looper Handler.
        this.secondary = Handler(Looper.getMainLooper())
    }

    constructor(database: FenreVelDatabase, session: ProfileSession) {
        this.secondary = database
        this.primary = session
        val flow = session.profileFlow
        val mapper = ProfileMapper(null, this)
        val concurrency = FlowDefaults.concurrency
        val overflow = BufferOverflowMode.SUSPEND
        val context = EmptyContextRef.INSTANCE
        // -2 requests the default buffered capacity
        tertiary = MapLatestFlow(mapper, flow, context, -2, overflow)
    }

    constructor(context: Context, database: FenreVelDatabase) {
        this.primary = context
        this.secondary = database
        // scheduleReminder and createAlarmIntent cast to these types, so they need this
        // constructor.
        this.tertiary = context.getSystemService(AlarmManager::class.java)
    }

    constructor(first: Any?, second: Serializable?, third: Any?) {
        this.primary = first
        this.secondary = second
        this.tertiary = third
    }

    /**
     * Cue i's start and end go to secondary[2i] and secondary[2i+1], and tertiary gets the same
     * times sorted. Example: cues (0,5) and (3,8) give secondary [0,5,3,8] and tertiary [0,3,5,8].
     */
    constructor(cues: ArrayList<TimedCue>) {
        // The list is copied so later changes to the caller's list don't change the timeline.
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
        // Only the copy is sorted, because getCuesAt relies on secondary keeping each start next
        // to its end.
        val sorted = Arrays.copyOf(times, times.size)
        this.tertiary = sorted

        Arrays.sort(sorted)
    }

    constructor(state: TrackedState, parent: StateHolder?) {
        this.primary = state
        this.secondary = parent
        this.tertiary = state.value
    }

    constructor(store: ViewModelStoreRef) {
        ListBuilders.listOfAll(*arrayOf<ViewModelInitializer>())
        this.primary = store
        secondary = "androidx.navigation.NavControllerViewModel"
        val factory = HolderLambda(this, 14.toByte())
        tertiary = LazyHolder(factory)
    }

    val primary: Any?

    var tertiary: Any? = null

    var secondary: Any? = null

    override fun indexOfTime(timeUs: Long): Int {
        // An index at the end of the sorted times means no event was found, and that case returns
        // -1.
        val ndx = ArraySearch.binarySearchCeil(this.tertiary as LongArray, timeUs, false)
        return if (ndx < (this.tertiary as LongArray).size) ndx else -1
    }

    fun scheduleReminder(reminder: Reminder): ScheduleResult {
        val intent: PendingIntent
        val canExact: Boolean
        try {
            // Both calls sit in the first try, so a SecurityException from either returns FAILED
            // before any alarm is set. Below Android 12 (S), exact alarms need no runtime check.
            intent = createAlarmIntent(reminder.id)
            canExact =
                Build.VERSION.SDK_INT < Build.VERSION_CODES.S || (this.tertiary as AlarmManager).canScheduleExactAlarms()
        } catch (_: SecurityException) {
            return ScheduleResult.FAILED
        }

        return try {
            // Exact when allowed. Otherwise the alarm may fire anywhere in a 60000 ms (one minute)
            // window that starts at triggerAt.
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

    /**
     * primary holds types.size + 1 literal segments, with one placeholder between each pair. Type
     * 1 inserts identifier as is. Types 2, 3 and 4 format time, number and bandwidth with
     * formats[ndx]. Any other type inserts nothing. Locale.US keeps the digits the same on every
     * device. Example: segments ["seg-", "-", ".m4s"], types [3, 2], formats "%d", number 7 and
     * time 900 give "seg-7-900.m4s".
     */
    fun formatMessage(
        number: Int,
        time: Long,
        bandwidth: Long,
        identifier: String
    ): String {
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
        // This is the trailing segment. primary must have exactly one more entry than types, or
        // this index fails.
        inner.append((this.primary as ArrayList<String>)[types.size])
        return inner.toString()
    }

    override fun getTimeAt(index: Int): Long {
        // index must lie in 0 until size(), and both checks run before the array read.
        Checks.checkArgument(index >= 0)
        Checks.checkArgument(index < (tertiary as LongArray).size)
        return (tertiary as LongArray)[index]
    }

    override fun getCuesAt(timeUs: Long): List<SubtitleCue> {
        val res = ArrayList<SubtitleCue>()
        val inList = ArrayList<TimedCue>()
        var idx = 0
        while (idx < (primary as List<TimedCue>).size) {
            // A cue is active when start <= timeUs < end, so a cue ending exactly at timeUs is
            // excluded.
            if ((secondary as LongArray)[idx * 2] <= timeUs && timeUs < (secondary as LongArray)[1 + (2 * idx)]) {
                val cue = (primary as List<TimedCue>)[idx].cue
                // cues without an explicit line are stacked below
                if (cue.line == -3.4028235E38f) inList.add((primary as List<TimedCue>)[idx])
                else res.add(cue)
            }
            idx++
        }
        // Cues with an explicit line come first in the result. The stacked ones follow in
        // comparator order, and the i-th is rebuilt with line -1 - i (-1, -2, -3 ...) so no two
        // share a line. All other fields are carried over unchanged.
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

    /**
     * Counts existing groups, then inserts a GroupEntity holding savedName and that count. It
     * returns the insert result, or COROUTINE_SUSPENDED while either database call is pending.
     */
    fun findCueIndex(name: String, identifier: SuspendContinuation): Any? {
        val m = secondary as FenreVelDatabase
        // If this call's own continuation type arrives with the sign bit of label set, it is being
        // resumed, and clearing the bit recovers the step number. Anything else is wrapped in a
        // new state object at step 0.
        val i = if (identifier is FindCueIndexContinuation && (identifier.label and Int.MIN_VALUE) != 0) {
            identifier.label = identifier.label - Int.MIN_VALUE
            identifier
        } else {
            FindCueIndexContinuation(this, identifier)
        }
        var r = i.result
        val t = i.label
        val qg = CoroutineSuspendedMarker.COROUTINE_SUSPENDED
        val dao: GroupDao
        val flag: Boolean
        val savedName: String?
        // label 1: count query done, label 2: insert done
        if (t != 0) {
            if (t != 1) {
                if (t == 2) {
                    SharedHelpers.throwIfFailed(r)
                    return r
                }
                ErrorReporter.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            flag = i.flag
            savedName = i.name
            // dao and name are read back from the continuation because locals don't survive a
            // suspension.
            dao = i.dao!!
            SharedHelpers.throwIfFailed(r)
        } else {
            SharedHelpers.throwIfFailed(r)
            dao = m.groupDao()
            val countDao = m.groupDao()
            i.dao = dao
            savedName = name
            i.name = name
            i.flag = true
            i.label = 1
            r = CoroutineUtils.runDatabaseCall(i, countDao.database, true, false, CountQuery(0L, 22.toByte()))
            if (r === qg) {
                return qg
            }
            flag = true
        }
        val count = (r as Number).toInt()
        val entity = GroupEntity(name = savedName!!, isCustom = flag, position = count, playlistId = null)
        // These are cleared before the insert so the continuation doesn't hold them while waiting.
        // Step 2 needs only the result.
        i.dao = null
        i.name = null
        i.label = 2
        val inserted = CoroutineUtils.runDatabaseCall(i, dao.database, false, true, GroupInsert(dao, entity, 0.toByte()))
        if (inserted !== qg) {
            return inserted
        }
        return qg
    }

    override fun size(): Int = (tertiary as LongArray).size

    /**
     * The main thread reads tertiary directly, with no lock. Other threads look up their own slot
     * and get null if they never called setValue.
     */
    val data: Any?
        get() {
            val threadId = ThreadIds.currentThreadId()
            if (threadId == MainThreadId.value) {
                return tertiary
            }
            // Only the default-variant constructor stores an AtomicReference here.
            val map = (primary as AtomicReference<*>).get() as ThreadValueMap
            val ndx = map.find(threadId)
            return if (ndx >= 0) map.values[ndx] else null
        }

    fun queryByKey(kind: String, key: String, continuation: SuspendContinuation): Any? =
        (secondary as FenreVelDatabase).historyDao().findEntry(
            (primary as ProfileSession).currentProfileId(),
            kind,
            key,
            continuation
        )

    fun isInactive(): Boolean {
        // The value is compared by identity with the one captured at construction. The result is
        // false only while the value is unchanged and either there is no parent or the parent is
        // also not inactive. Any change up the chain makes it true.
        if ((primary as ValueSource).value === tertiary) {
            val parent = secondary as StateHolder?
            if (parent == null || !parent.isInactive()) return false
        }
        return true
    }

    fun createAlarmIntent(name: Long): PendingIntent {
        val context = primary as Context
        // The request code is 100000 + id truncated to Int, so id 42 gives 100042. Equal ids map
        // to the same PendingIntent, so rescheduling a reminder replaces its earlier alarm instead
        // of adding a second one.
        return PendingIntent.getBroadcast(
            context,
            (100000L + name).toInt(),
            Intent(
                context,
                AlarmReceiver::class.java
            ).setAction("com.fenrevel.action.REMINDER").putExtra("id", name),
            201326592
        )
    }

    /**
     * The previous request, if any, is run at once on the caller's thread before tertiary is
     * replaced. The new one goes ahead of everything already queued on the main looper.
     */
    fun postRunnable(element: ForegroundRequest) {
        (tertiary as ForegroundRequestRunnable?)?.run()
        val r = ForegroundRequestRunnable(primary as ForegroundServiceHelper, element)
        this.tertiary = r
        (secondary as Handler).postAtFrontOfQueue(r)
    }

    /**
     * Returns the stored settings for id and key. When no row exists, it returns a default
     * ProfileSettings with three nulls and 60.
     */
    fun loadProfile(
        uid: Long,
        continuation: SuspendContinuation,
        sql: String
    ): Any? {
        val j = if (continuation is LoadProfileContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label = continuation.label - Int.MIN_VALUE
            continuation
        } else {
            LoadProfileContinuation(this, continuation)
        }
        var q = j.result
        val s = j.label
        var id = uid
        var key: String? = sql
        if (s != 0) {
            if (s != 1) {
                ErrorReporter.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            id = j.id
            key = j.key
            SharedHelpers.throwIfFailed(q)
        } else {
            SharedHelpers.throwIfFailed(q)
            val n = (secondary as FenreVelDatabase).profileSettingsDao()
            // key and id are saved so the resumed step can still build the default.
            j.key = key
            j.id = id
            j.label = 1
            q = CoroutineUtils.runDatabaseCall(j, n.database, true, false, ProfileSettingsQuery(id, key, 3.toByte()))
            val qg = CoroutineSuspendedMarker.COROUTINE_SUSPENDED
            if (q === qg) {
                return qg
            }
        }
        val savedKey = key
        val settings = q as ProfileSettings?
        if (settings == null) {
            return ProfileSettings(id, savedKey, null, null, null, 60)
        }
        return settings
    }

    fun scheduleUpcoming(identifier: SuspendContinuation): Any? {
        val m = secondary as FenreVelDatabase
        val jw = if (identifier is ScheduleUpcomingContinuation && (identifier.label and Int.MIN_VALUE) != 0) {
            identifier.label = identifier.label - Int.MIN_VALUE
            identifier
        } else {
            ScheduleUpcomingContinuation(this, identifier)
        }
        var p = jw.result
        val r = jw.label
        val a = UnitValue.INSTANCE
        val qg = CoroutineSuspendedMarker.COROUTINE_SUSPENDED
        // label 1: expired reminders removed, label 2: pending reminders loaded
        if (r != 0 && r != 1) {
            if (r != 2) {
                ErrorReporter.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            SharedHelpers.throwIfFailed(p)
        } else {
            val now: Long
            if (r != 0) {
                now = jw.now
                SharedHelpers.throwIfFailed(p)
            } else {
                SharedHelpers.throwIfFailed(p)
                // now is read once and saved in the continuation, so the removal and the load use
                // the same cutoff even across a suspension.
                now = System.currentTimeMillis()
                val dao = m.reminderDao()
                jw.now = now
                jw.label = 1
                val removed = CoroutineUtils.runDatabaseCall(jw, dao.database, false, true, ReminderQuery(now, 4.toByte()))
                // The removal's own result is discarded; only suspension matters here.
                if ((if (removed !== qg) a else removed) === qg) {
                    return qg
                }
            }
            val dao = m.reminderDao()
            jw.now = now
            jw.label = 2
            p = CoroutineUtils.runDatabaseCall(jw, dao.database, true, false, ReminderQuery(now, 5.toByte()))
            if (p === qg) {
                return qg
            }
        }
        // Individual outcomes are ignored, so a FAILED reminder is not recorded here.
        for (reminder in p as Iterable<Reminder>) {
            scheduleReminder(reminder)
        }
        return a
    }

    fun queryHistory(kinds: List<String>, limit: Int, it: SuspendContinuation): Any? {
        val dao = (secondary as FenreVelDatabase).historyDao()
        val g = (primary as ProfileSession).currentProfileId()
        val inner = StringBuilder()
        inner.append("SELECT * FROM history WHERE profileId = ? AND kind IN (")
        val len = kinds.size
        // There is one placeholder per kind, and limit is bound too, so no value is spliced into
        // the SQL text. The statement is rebuilt on each call because its shape follows
        // kinds.size.
        SqlPlaceholders.append(len, inner)
        val qb = inner.append(") ORDER BY lastWatchedAt DESC LIMIT ").append("?").toString()
        val cursor = CoroutineUtils.runDatabaseCall(
            it,
            dao.database,
            true,
            false,
            HistoryKindQuery(qb, g, kinds, len, limit)
        )
        return cursor
    }

    fun persistEntry(
        kind: String,
        key: String,
        title: String,
        first: Long,
        second: Long,
        third: Long,
        continuation: SuspendContinuation
    ): Any? {
        val dispatcher = DispatcherProvider.defaultDispatcher
        val m = PersistEntryBlock(this, kind, key, title, first, second, third, null)
        // The block runs on IoDispatcher. This returns Unit once done, or COROUTINE_SUSPENDED.
        val wrapper = IoDispatcher.instance
        return if (CoroutineUtils.runWithContext(wrapper, m, continuation) ===
            CoroutineSuspendedMarker.COROUTINE_SUSPENDED
        ) CoroutineSuspendedMarker.COROUTINE_SUSPENDED else UnitValue.INSTANCE
    }

    fun queryMaxTimestamp(
        kind: String,
        key: String,
        continuation: SuspendContinuation
    ): Any? {
        val l = if (continuation is QueryMaxTimestampContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label = continuation.label - Int.MIN_VALUE
            continuation
        } else {
            QueryMaxTimestampContinuation(this, continuation)
        }
        var o = l.result
        val q = l.label
        if (q != 0) {
            if (q != 1) {
                ErrorReporter.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            SharedHelpers.throwIfFailed(o)
        } else {
            SharedHelpers.throwIfFailed(o)
            val dao = (this.secondary as FenreVelDatabase).historyDao()
            val g = (this.primary as ProfileSession).currentProfileId()
            l.label = 1
            o = dao.findEntry(g, kind, key, l)
            val qg = CoroutineSuspendedMarker.COROUTINE_SUSPENDED
            if (o === qg) {
                return qg
            }
        }
        // A missing entry yields 0.
        val entry = o as HistoryEntry?
        val timestamp = if (entry != null) entry.lastWatchedAt else 0L
        return timestamp
    }

    /**
     * The reminder is first stored with scheduled = false, then reloaded by id and scheduled. It
     * is then stored again, with scheduled set only when scheduling did not fail, so the row never
     * claims an alarm that wasn't set.
     */
    fun scheduleAndSave(
        lastSelectedId: Reminder,
        continuation: SuspendContinuation
    ): Enum<*>? {
        val m = secondary as FenreVelDatabase
        val kw = if (continuation is ScheduleAndSaveContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label = continuation.label - Int.MIN_VALUE
            continuation
        } else {
            ScheduleAndSaveContinuation(this, continuation)
        }
        var r = kw.result
        val t = kw.label
        val qg = CoroutineSuspendedMarker.COROUTINE_SUSPENDED
        var reminder = lastSelectedId
        val reminderId: Long
        // label 1: saved, label 2: reloaded, label 3: schedule state stored
        if (t != 0 && t != 1) {
            if (t != 2) {
                if (t == 3) {
                    // This is the resume after the final write. The outcome was kept in the
                    // continuation because that write's result is not what this call returns.
                    val saved = kw.scheduleResult
                    SharedHelpers.throwIfFailed(r)
                    return saved
                }
                ErrorReporter.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            reminderId = kw.reminderId
            SharedHelpers.throwIfFailed(r)
        } else {
            if (t != 0) {
                reminder = kw.reminder!!
                SharedHelpers.throwIfFailed(r)
            } else {
                SharedHelpers.throwIfFailed(r)
                val dao = m.reminderDao()
                val unscheduled = Reminder.withScheduled(reminder, false)
                kw.reminder = reminder
                kw.label = 1
                r = CoroutineUtils.runDatabaseCall(kw, dao.database, false, true, ReminderUpsert(dao, unscheduled, 0.toByte()))
                if (r === qg) {
                    return qg
                }
            }
            // The upsert result supplies the id only for a reminder whose id is 0. A nonzero id is
            // kept.
            var id = (r as Number).toLong()
            val existingId = reminder.id
            if (existingId != 0L) {
                id = existingId
            }
            reminderId = id
            val dao = m.reminderDao()
            kw.reminder = null
            kw.reminderId = reminderId
            kw.label = 2
            r = CoroutineUtils.runDatabaseCall(kw, dao.database, true, false, ReminderQuery(reminderId, 2.toByte()))
            if (r === qg) {
                return qg
            }
        }
        val stored = r as Reminder?
        val failed = ScheduleResult.FAILED
        // If the row is gone after the reload, this returns FAILED and nothing is scheduled or
        // written.
        if (stored == null) {
            return failed
        }
        val outcome = scheduleReminder(stored)
        val dao = m.reminderDao()
        val updated = Reminder.withScheduled(stored, outcome != failed)
        kw.reminder = null
        kw.scheduleResult = outcome
        kw.reminderId = reminderId
        kw.label = 3
        if (CoroutineUtils.runDatabaseCall(kw, dao.database, false, true, ReminderUpsert(dao, updated, 0.toByte())) !== qg) {
            return outcome
        }
        return qg
    }

    fun fetchAll(
        limit: Int,
        continuation: SuspendContinuation
    ): Serializable? {
        val m = if (continuation is FetchAllContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label = continuation.label - Int.MIN_VALUE
            continuation
        } else {
            FetchAllContinuation(this, continuation)
        }
        var o = m.result
        val q = m.label
        if (q != 0) {
            if (q != 1) {
                ErrorReporter.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            SharedHelpers.throwIfFailed(o)
        } else {
            SharedHelpers.throwIfFailed(o)
            val dao = (secondary as FenreVelDatabase).historyDao()
            val g = (primary as ProfileSession).currentProfileId()
            m.label = 1
            o = CoroutineUtils.runDatabaseCall(
                m,
                dao.database,
                true,
                false,
                HistoryListQuery(
                    limit,
                    g
                )
            )
            val qg = CoroutineSuspendedMarker.COROUTINE_SUSPENDED
            if (o === qg) {
                return qg
            }
        }
        val rows = o as Iterable<HistoryRow>
        // The list is presized to the row count when rows reports one, and to 10 otherwise.
        val collection = ArrayList<Any?>(IterableSizes.sizeOrDefault(rows, 10))
        for (item in rows) {
            collection.add(item.entry)
        }
        return collection
    }

    fun setValue(value: Any?) {
        val threadId = ThreadIds.currentThreadId()
        // Main-thread writes go to tertiary without the lock, matching data.
        if (threadId == MainThreadId.value) {
            this.tertiary = value
            return
        }
        // secondary!! requires the default-variant constructor, which puts a lock object there.
        // Under the lock, an existing slot is overwritten in place, and a thread's first write
        // publishes a new map through the AtomicReference.
        synchronized(secondary!!) {
            val map = (primary as AtomicReference<*>).get() as ThreadValueMap
            val j = map.find(threadId)
            if (j >= 0) {
                map.values[j] = value
                return
            }
            (primary as AtomicReference<Any?>).set(map.newWith(threadId, value))
        }
    }

    fun runInTransaction(
        tvdbId: Long,
        name: String,
        forTorrents: Boolean,
        ktor: kotlin.coroutines.Continuation<*>
    ): Any? {
        // TransactionBlock runs through TransactionRunner on this database. This returns Unit, or
        // COROUTINE_SUSPENDED.
        val n = FlagBlock(18.toByte(), forTorrents)
        val m = TransactionBlock(this, tvdbId, name, n, null)
        val database = secondary as FenreVelDatabase
        return if (TransactionRunner.execute(database, m, ktor) ===
            CoroutineSuspendedMarker.COROUTINE_SUSPENDED
        ) CoroutineSuspendedMarker.COROUTINE_SUSPENDED else UnitValue.INSTANCE
    }

    /**
     * Synchronized so concurrent first calls open only one socket. Later calls return the same
     * port.
     */
    @Synchronized
    @Throws(IOException::class)
    fun startServer(): Int {
        var server = secondary as ServerSocket?
        return if (server != null) {
            server.localPort
        } else {
            // Port 0 lets the system pick a free port.
            server = ServerSocket(0)
            secondary = server
            val thread = Thread(SyncServerLoop(server, this, 3.toByte()), "iw-sync-server")
            // The thread is a daemon, so the loop doesn't keep the process alive on its own.
            thread.isDaemon = true
            thread.start()
            server.localPort
        }
    }

    fun deleteEntry(kind: String, key: String, continuation: SuspendLambdaBase): Any? {
        val dispatcher = DispatcherProvider.defaultDispatcher
        return CoroutineUtils.runWithContext(
            IoDispatcher.instance,
            DeleteEntryBlock(this, kind, key, null),
            continuation
        )
    }

    /**
     * Removes tertiary's callback from the list stored under secondary. A list left empty is not
     * written back with set.
     */
    fun removeFromList() {
        val s = primary as KeyedStore
        val key = secondary as String
        val list = s.get(key) as MutableList<Any?>?
        if (list != null) {
            list.remove(tertiary as ActionCallback?)
        }
        if (list != null && !list.isEmpty()) {
            s.set(key, list)
        }
    }

    companion object {
        // only bit 0x10 of the mask is honoured; it resets the second timestamp to 0
        @JvmStatic
        fun persistEntryDefaults(
            holder: StateHolder,
            kind: String,
            key: String,
            title: String,
            second: Long,
            continuation: SuspendContinuation,
            mask: Int
        ): Any? =
            holder.persistEntry(kind, key, title, 0L, if ((mask and 0x10) != 0) 0L else second, 0L, continuation)
    }

}
