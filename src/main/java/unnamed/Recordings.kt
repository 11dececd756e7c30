/*
 * Schedules recordings, sets and removes reminders, and shows both to the user. A recording is an
 * INSERT into `recordings` followed by a delayed unique WorkManager job keyed by the row id. A
 * reminder is saved and its alarm set through StateHolder, and removed by cancelling each matching
 * alarm before deleting the rows. Actions picks which of these a programme offers from the current
 * time, and ListScreen observes the id list from all, then each row separately.
 */
package unnamed

import androidx.room.coroutines.createFlow
import android.app.AlarmManager
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.room.util.getLastInsertedRowId
import androidx.room.util.performSuspending
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.fenrevel.core.data.schedule.RecordingWorker
import com.fenrevel.mobile.MainActivity
import com.fenrevel.mobile.R
import java.util.concurrent.TimeUnit
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.launch

/*
 * Recordings (a programme's row in `recordings`, recorded by RecordingWorker through WorkManager
 * from its start) and reminders (StateHolder's alarm, raised by AlarmReceiver at the start).
 */
object Recordings {
    /** Schedules [slot] of [channel]: its row, then its RecordingWorker at its start (at once when it is on). */
    suspend fun schedule(context: Context, channel: LiveChannel, slot: ProgramSlot): Long {
        val database = AppContainer.from(context).database
        // The insert and the id read share one writing transaction, so getLastInsertedRowId reads
        // the rowid on the same connection that did the insert.
        val id = performSuspending(database, false, true) {
            it.write(
                "INSERT INTO recordings (playlistId, channelId, channelName, title, description, startTime, endTime, " +
                    "paddingBeforeMinutes, paddingAfterMinutes, status, createdAt) VALUES (?, ?, ?, ?, ?, ?, ?, 0, 0, 'SCHEDULED', ?)",
                channel.sourceId, channel.id, channel.name, slot.title, slot.description, slot.startMs, slot.endMs, System.currentTimeMillis(),
            )
            getLastInsertedRowId(it)
        }
        // The delay is the time left until the start, floored at zero. A start 90 s away gives 90
        // 000 ms, and a programme already under way starts at once.
        val request = OneTimeWorkRequestBuilder<RecordingWorker>().setInputData(workDataOf("recording_id" to id))
            .setInitialDelay((slot.startMs - System.currentTimeMillis()).coerceAtLeast(0L), TimeUnit.MILLISECONDS).build()
        // KEEP with the name "recording-$id" means a second enqueue for the same row, while one is
        // still pending, is ignored.
        WorkManager.getInstance(context).enqueueUniqueWork("recording-$id", ExistingWorkPolicy.KEEP, request)
        return id
    }

    /** Sets a reminder on [slot] of [channel] for the active profile (StateHolder.scheduleAndSave). */
    suspend fun remind(context: Context, channel: LiveChannel, slot: ProgramSlot): Any? {
        val container = AppContainer.from(context)
        val reminder = Reminder(
            profileId = container.profiles.currentProfileId(), channelKey = channel.key, title = slot.title,
            description = slot.description, startTime = slot.startMs, endTime = slot.endMs,
        )
        // The raw continuation goes to scheduleAndSave, which either returns its result or
        // suspends and resumes it later.
        return suspendCoroutineUninterceptedOrReturn { StateHolder(context, container.database).scheduleAndSave(reminder, it) }
    }

    /** Removes the active profile's reminder on [slot] of [channel] and cancels its alarm. */
    suspend fun forget(context: Context, channel: LiveChannel, slot: ProgramSlot) {
        val container = AppContainer.from(context)
        val dao = container.database.reminderDao()
        val profileId = container.profiles.currentProfileId()
        // Alarms are cancelled before the rows are deleted, because their ids come from those
        // rows. A reminder matches on profile, channel key and exact start time.
        dao.getReminders().filter { it.profileId == profileId && it.channelKey == channel.key && it.startTime == slot.startMs }.forEach {
            context.getSystemService(AlarmManager::class.java)!!.cancel(StateHolder(context, container.database).createAlarmIntent(it.id))
        }
        dao.deletePath(profileId, channel.key, slot.startMs)
    }

    /** What [programme] of [channel] offers: a recording until it ends, a reminder (or its removal) until it starts. */
    @Composable
    fun Actions(activity: MainActivity, channel: LiveChannel, programme: ProgramSlot, done: () -> Unit) {
        val scope = rememberCoroutineScope()
        // block runs in the composition's scope and done follows only after it finishes; if block
        // throws, done is skipped. The trailing Unit makes run return Unit rather than the Job.
        val run = { block: suspend () -> Unit -> scope.launch { block(); done() }; Unit }
        val container = AppContainer.from(activity)
        val now = System.currentTimeMillis()
        // For a programme 20:00–21:00, at 20:30 only recording is offered; at 19:00 recording plus
        // remind or forget are offered.
        if (programme.endMs > now) Option(R.string.rec_record, programme.title) { run { schedule(activity, channel, programme) } }
        // Once the programme has started, no reminder option is shown.
        if (programme.startMs <= now) return
        // Starts as null and re-queries whenever programme changes; while it is null no reminder
        // option is drawn.
        val reminded by produceState<Boolean?>(null, programme) {
            value = container.database.reminderDao().hasPath(container.profiles.currentProfileId(), channel.key, programme.startMs)
        }
        when (reminded) {
            true -> Option(R.string.rec_forget, programme.title) { run { forget(activity, channel, programme) } }
            false -> Option(R.string.rec_remind, programme.title) { run { remind(activity, channel, programme) } }
            null -> {}
        }
    }

    @Composable
    private fun Option(label: Int, title: String, onClick: () -> Unit) = Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp)) {
        Text(stringResource(label))
        Text(title, style = MaterialTheme.typography.bodySmall)
    }

    /** The recordings, newest first, each time they change. */
    fun all(context: Context) = createFlow(AppContainer.from(context).database, false, arrayOf("recordings")) {
        // Emits only ids, ordered by startTime, and re-runs whenever the `recordings` table is
        // invalidated.
        it.queryList("SELECT id FROM recordings ORDER BY startTime DESC") { s -> s.getLong(0) }
    }

    /** The recordings: title, channel and how each went; a finished one plays on a tap (ResumableBlock 19). */
    object ListScreen : Screen {
        @Composable
        override fun Show(activity: MainActivity) {
            val dao = AppContainer.from(activity).database.recordingDao()
            val ids by remember { all(activity) }.collectAsState(emptyList())
            // Holds what ResumableBlock shows across recompositions; it is shared by every row of
            // the list.
            val shown = remember { mutableStateOf<Any?>(null) }
            LazyColumn(Modifier.fillMaxSize().padding(24.dp)) {
                item { Text(stringResource(R.string.rec_title), style = MaterialTheme.typography.headlineMedium) }
                // Each row observes its own record, remembered per id. Rows whose record has not
                // arrived yet (null) are skipped.
                items(ids) { id ->
                    val record = remember(id) { dao.observeById(id) }.collectAsState(null).value ?: return@items
                    val play = Recording(record.id, record.title, record.description, record.startTime, record.filePath)
                    Column(
                        Modifier.fillMaxWidth().clickable(record.status == RecordingStatus.COMPLETED.name) {
                            ResumableBlock(activity.getViewModel(), play, shown, 19.toByte()).invoke()
                        }.padding(vertical = 12.dp),
                    ) {
                        Text(record.title)
                        // Size is shown in whole KiB by integer division: 5 242 880 bytes gives
                        // 5120, and a null size gives 0.
                        Text(stringResource(R.string.rec_row, record.channelName, (record.sizeBytes ?: 0L) / 1024), style = MaterialTheme.typography.bodySmall)
                        Text(record.status, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }
}
