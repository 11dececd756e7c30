/*
 * Holds the state of the channel screen. The UiState flow's channel list and revision are written
 * by updateChannels and reset by loadSource, and the selection, scroll and paging flows are
 * exposed read-only. Two background tasks start at construction and refresh launches a third, all
 * in viewModelScope, so they end when the ViewModel is cleared. rebuildIndex is a suspend function
 * written as an explicit state machine. It fills channelIndex with guide data for the rows and
 * time slots on screen, fetching each missing slot through the channel repository and incrementing
 * selectedIndex after each one. The reminder and sync-status streams become StateFlows that stay
 * active while they are collected.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

import androidx.room.coroutines.createFlow
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn

class ChannelsViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holds the job of the most recent loadSource call. The next loadSource cancels it before
     * launching its own, so a newer load supersedes the older one.
     */
    @JvmField
    var refreshJob: Job? = null

    @JvmField
    var loaded: Boolean = false

    @JvmField
    val appContainer: AppContainer = AppContainer.from(application)

    @JvmField
    val preferences: ChannelPreferences = ChannelPreferences(application)

    /**
     * The initial list, flag and revision values match what a forced loadSource writes: empty
     * lists, flag true and revision 0. loadSource and updateChannels write this through
     * compare-and-set loops, so a concurrent change between read and write is retried instead of
     * lost. While timeline is null, rebuildIndex does nothing.
     */
    @JvmField
    val uiState: MutableStateFlow<UiState> = MutableStateFlow(
        UiState(emptyList(), 1, emptyList<Any?>(), true, 0, null),
    )

    /**
     * This is the read-only view of uiState. It is typed Any?, so collectors must cast the value
     * to UiState.
     */
    @JvmField
    val uiStateFlow: StateFlow<Any?> = uiState.asStateFlow()

    /**
     * This is the programme cache, keyed by EPG id through its data store. rebuildIndex reads
     * which slots each id already has and only ever adds entries and slots to it.
     */
    @JvmField
    val channelIndex: ChannelIndex = ChannelIndex(24)

    /**
     * Starts at 0. rebuildIndex increments it once after each time slot it stores, so collectors
     * of selectedIndexFlow see a new value per finished slot.
     */
    @JvmField
    val selectedIndex: MutableStateFlow<Any?> = MutableStateFlow(0)

    @JvmField
    val selectedIndexFlow: StateFlow<Any?> = selectedIndex.asStateFlow()

    @JvmField
    val scrollPosition: MutableStateFlow<Any?> = MutableStateFlow(0)

    @JvmField
    val scrollPositionFlow: StateFlow<Any?> = scrollPosition.asStateFlow()

    /**
     * The flow has no replay and a buffer of 4, so emit waits only when four values are queued for
     * a slow collector. Values emitted while nothing collects are dropped.
     */
    @JvmField
    val pagingConfig: MutableSharedFlow<Any?> = MutableSharedFlow(extraBufferCapacity = 4)

    @JvmField
    val pager: SharedFlow<Any?> = pagingConfig.asSharedFlow()

    /**
     * Room re-runs the query whenever the reminders table is invalidated, and the mapped result is
     * shared through stateIn. The upstream keeps running for 5 s after the last collector leaves,
     * and it starts from an empty set. The Long.MAX_VALUE replay expiration keeps the last value
     * instead of resetting it to the empty set.
     */
    @JvmField
    val reminderCount: StateFlow<Any?> = MappedFlow(
        createFlow(
            appContainer.database.remindersDao().database,
            false,
            arrayOf("reminders"),
            QueryCallable(13),
        ),
        1,
    ).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000L, Long.MAX_VALUE),
        emptySet<Any?>(),
    )

    /**
     * Follows appContainer.syncStatus instead of the database. It is mapped and shared like
     * reminderCount but starts from an empty map.
     */
    @JvmField
    val reminderCountFlow: StateFlow<Any?> = MappedFlow(appContainer.syncStatus.flow as FlowSource, 2).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000L, Long.MAX_VALUE),
        emptyMap<Any?, Any?>(),
    )

    @JvmField
    var favouritesLabel: String = "Favourites"

    @JvmField
    var allChannelsLabel: String = "All channels"

    /**
     * Both tasks start as soon as the ViewModel is built and are cancelled with viewModelScope
     * when it is cleared.
     */
    init {
        CoroutineHelpers.launch(viewModelScope, null, null, ChannelsTask(this, null, 0), 3)
        CoroutineHelpers.launch(viewModelScope, null, null, ChannelsTask(this, null, 1), 3)
    }

    /**
     * Loads programme guide data for the visible channels and time slots that
     * are not cached yet, one time slot per suspending request.
     */
    fun rebuildIndex(
        list: List<*>,
        visibleRows: IntRange,
        visibleSlots: IntRange,
        continuation: Continuation<Any?>,
    ): Any? {
        // A frame is reused only when it is an EpgLoadContinuation whose label carries the top
        // bit; clearing that bit leaves the resume point in label. Any other continuation belongs
        // to the caller, so a fresh frame wraps it.
        val frame: EpgLoadContinuation
        if (continuation is EpgLoadContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label -= Int.MIN_VALUE
            frame = continuation
        } else {
            frame = EpgLoadContinuation(this, continuation)
        }
        var outcome = frame.result
        val label = frame.label
        val index = channelIndex
        val suspended = COROUTINE_SUSPENDED
        var rowStart: Int
        var pendingIds: Collection<*>
        var pending: Iterator<*>
        var timeline: ChannelIndex
        var slot: Int
        var rowEnd: Int
        // Label 1 means a loadProgrammes call suspended. Every local is restored from the frame,
        // and the returned map is handled by the loop below. Any other nonzero label is an illegal
        // resume.
        if (label != 0) {
            if (label != 1) {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            slot = frame.slot
            rowEnd = frame.rowEnd
            rowStart = frame.rowStart
            pendingIds = frame.ids
            pending = frame.iterator
            timeline = frame.timeline
            ResultChecks.throwOnFailure(outcome)
        } else {
            ResultChecks.throwOnFailure(outcome)
            // No slot range exists without a timeline, so the call finishes with Unit.
            timeline = uiState.value.timeline ?: return Unit
            // Rows are clamped to the list. For example, visibleRows -2..30 over 10 channels
            // becomes 0..9. An empty list gives 0..-1, so the call returns.
            rowStart = visibleRows.first
            if (rowStart < 0) {
                rowStart = 0
            }
            rowEnd = visibleRows.last
            val lastRow = list.size - 1
            if (rowEnd > lastRow) {
                rowEnd = lastRow
            }
            if (rowStart > rowEnd) {
                return Unit
            }
            val rows: IntProgression = IntProgression.fromClosedRange(rowStart, rowEnd, 1)
            val epgIds = ArrayList<Any?>()
            val iterator = rows.iterator()
            while (iterator.hasNext()) {
                var element: Any? = list[(iterator as IntIterator).nextInt()]
                // Channels that can't be played contribute no EPG id.
                if (!(element as ChannelItem).isPlayable) {
                    element = null
                }
                val item = element as ChannelItem?
                val epgId = item?.channel?.epgId
                if (epgId != null) {
                    epgIds.add(epgId)
                }
            }
            // distinct keeps first occurrences, so two rows sharing an EPG id lead to one request,
            // in the order of the visible rows.
            val ids = epgIds.distinct()
            if (ids.isEmpty()) {
                return Unit
            }
            // Slots are clamped the same way against timeline.size(). If the clamped start passes
            // the end, the scan below is skipped and nothing counts as missing.
            var slotStart = visibleSlots.first
            if (slotStart < 0) {
                slotStart = 0
            }
            var slotEnd = visibleSlots.last
            val lastSlot = timeline.size() - 1
            if (slotEnd > lastSlot) {
                slotEnd = lastSlot
            }
            val slots: IntProgression = IntProgression.fromClosedRange(slotStart, slotEnd, 1)
            // Time slot -> EPG ids that have no cached programmes for that slot yet.
            val missing = LinkedHashMap<Int, MutableList<Any?>>()
            val lastIndex = slots.last
            if (slotStart <= lastIndex) {
                // Each slot collects the ids whose cache entry lacks it. For example, ids [a, b]
                // with only a already loaded for slot 3 give {3: [b], 4: [a, b]}.
                while (true) {
                    for (id in ids as List<String>) {
                        val cached = (index.data as KeyedStore).get(id) as EpgEntry?
                        if (cached != null && cached.loadedSlots.contains(slotStart)) {
                            continue
                        }
                        missing.getOrPut(slotStart) { ArrayList() }.add(id)
                    }
                    if (slotStart == lastIndex) {
                        break
                    }
                    slotStart++
                }
            }
            // missing is a LinkedHashMap, so slots are fetched in ascending order, one request per
            // slot covering all of that slot's ids.
            pending = missing.entries.iterator()
            if (!pending.hasNext()) {
                return Unit
            }
            val entry = pending.next() as Map.Entry<*, *>
            slot = (entry.key as Number).toInt()
            val value = entry.value as List<*>
            val repository = appContainer.channelRepository
            // The request spans from the slot's start to the boundary at slot + 1, with the index
            // clamped to 0..timeline.size(). Slot 3 reads boundary 4.
            val start = timeline.startAt(slot)
            val end = (timeline.data as LongArray)[(slot + 1).coerceIn(0, timeline.size())]
            // Every local needed after resumption is stored in the frame, and label is set to 1,
            // before loadProgrammes runs, because a suspended call re-enters this method with only
            // the frame.
            frame.timeline = timeline
            frame.iterator = pending
            frame.ids = value
            frame.rowStart = rowStart
            frame.rowEnd = rowEnd
            frame.slot = slot
            frame.label = 1
            outcome = repository.loadProgrammes(value, start, end, frame)
            if (outcome === suspended) {
                return suspended
            }
            // A result returned without suspending falls through to the same loop that handles a
            // resumed one.
            pendingIds = value
        }
        // Each pass stores one slot's result, then starts the next slot's request. The loop ends
        // with Unit when the iterator is empty, or breaks when a request suspends.
        while (true) {
            val programmes = outcome as Map<*, *>
            for (id in pendingIds as Collection<String>) {
                val store = index.data as KeyedStore
                var existing = store.get(id)
                // An id gets an empty entry the first time it is seen, so even a slot with no
                // programmes is recorded.
                if (existing == null) {
                    existing = EpgEntry(HashSet<Any?>())
                    store.put(id, existing)
                }
                val cached = existing as EpgEntry
                // An id absent from the returned map counts as an empty result.
                var fetched: Collection<*>? = programmes[id] as List<*>?
                if (fetched == null) {
                    fetched = emptyList<Any?>()
                }
                // When nothing was fetched, the stored programmes stay as they are. The slot is
                // still marked loaded below, so it is not requested again.
                if (!fetched.isEmpty()) {
                    val merged = cached.programmes + fetched
                    val valid = ArrayList<Any?>()
                    val size = merged.size
                    var i = 0
                    while (i < size) {
                        val element = merged[i]
                        i++
                        val programme = element as ProgramSlot
                        // Programmes with zero or negative length are dropped before sorting.
                        if (programme.endMs > programme.startMs) {
                            valid.add(element)
                        }
                    }
                    val selector = SelectorFunctions(18)
                    val sorted = valid.sortedWith(compareBy(selector))
                    // Overlapping programmes are cut so that each starts where the previous one ends.
                    val trimmed = ArrayList<Any?>(sorted.size)
                    for (programme in sorted as List<ProgramSlot>) {
                        val previous = trimmed.lastOrNull() as ProgramSlot?
                        if (previous != null) {
                            val start = programme.startMs
                            val previousEnd = previous.endMs
                            // Suppose the previous programme ends at 20. One spanning 15..25 is
                            // kept as 20..25, and one spanning 12..18 is dropped. An exact
                            // duplicate of the previous programme is also dropped, because its end
                            // does not pass previousEnd.
                            if (start < previousEnd) {
                                if (programme.endMs > previousEnd) {
                                    trimmed.add(programme.copy(startMs = previousEnd))
                                }
                                continue
                            }
                        }
                        trimmed.add(programme)
                    }
                    cached.programmes = trimmed
                }
                // The slot is marked even when nothing came back for this id.
                cached.loadedSlots.add(slot)
            }
            var counter: MutableStateFlow<Any?>
            var current: Any?
            var next: Int
            // This is an atomic increment by compare-and-set, retried if another writer changed
            // selectedIndex in between.
            do {
                counter = selectedIndex
                current = counter.value
                next = (current as Number).toInt() + 1
            } while (!counter.compareAndSet(current, next))
            if (!pending.hasNext()) {
                return Unit
            }
            val entry = pending.next() as Map.Entry<*, *>
            slot = (entry.key as Number).toInt()
            val value = entry.value as List<*>
            val repository = appContainer.channelRepository
            val start = timeline.startAt(slot)
            val end = (timeline.data as LongArray)[(slot + 1).coerceIn(0, timeline.size())]
            frame.timeline = timeline
            frame.iterator = pending
            frame.ids = value
            frame.rowStart = rowStart
            frame.rowEnd = rowEnd
            frame.slot = slot
            frame.label = 1
            outcome = repository.loadProgrammes(value, start, end, frame)
            if (outcome === suspended) {
                break
            }
            pendingIds = value
        }
        // Reached only after a request suspended. The frame already holds label 1 and the state to
        // continue from.
        return suspended
    }

    /**
     * Cancels any earlier load, optionally clears the list, then launches LoadSourceBlock with
     * force and source. The new job replaces refreshJob.
     */
    fun loadSource(source: SyncTarget, force: Boolean) {
        val job: Job? = refreshJob
        if (job != null) {
            job.cancel(null)
        }
        // A forced load first writes an empty list, flag true and revision 0 into the positions
        // updateChannels fills. This means the previous source's channels are gone before the new
        // load starts.
        if (force) {
            var state: MutableStateFlow<UiState>
            var value: UiState
            do {
                state = uiState
                value = state.value
            } while (!state.compareAndSet(
                    value,
                    UiState.copy(value, null, 0, emptyList<Any?>(), true, 0, null, 51),
                )
            )
        }
        refreshJob = CoroutineHelpers.launch(
            viewModelScope,
            null,
            null,
            LoadSourceBlock(force, source, this, null),
            3,
        )
    }

    /**
     * Unlike loadSource, the launched job is not kept, so a later call does not cancel an earlier
     * one and runs can overlap.
     */
    fun refresh() {
        CoroutineHelpers.launch(viewModelScope, null, null, ChannelsTask(this, null, 2), 3)
    }

    /**
     * The revision increases only when bumpRevision is true. The compare-and-set is retried until the list is
     * written against the latest state.
     */
    fun updateChannels(list: List<*>, bumpRevision: Boolean) {
        while (true) {
            val state = uiState
            val value = state.value
            val currentValue = value
            val newRevision = if (bumpRevision) {
                currentValue.revision + 1
            } else {
                currentValue.revision
            }
            // Writes the list and sets the flag to false. For example, revision 4 becomes 5 when
            // bumpRevision is true and stays 4 otherwise.
            if (state.compareAndSet(value, UiState.copy(currentValue, null, 0, list, false, newRevision, null, 35))) {
                return
            }
        }
    }

    /**
     * Formats through Application.getString with the given arguments. An unknown id throws
     * Resources.NotFoundException.
     */
    fun formatResource(id: Int, vararg args: Any?): String {
        val string = getApplication<Application>().getString(id, *args)
        return string
    }
}
