package unnamed

import android.app.Application
import kotlin.collections.IntIterator as IntIteratorBase
import kotlin.ranges.IntProgression as IndexProgression
import kotlinx.coroutines.Job as JobHandle
import kotlinx.coroutines.Job as StandaloneJob
import unnamed.ChannelsMutableStateFlow as MutableStateHolder
import unnamed.ChannelsStateFlow as StateHolder

/**
 * Holds channel list state and the programme guide cache. Two ChannelsTask jobs start as soon as
 * the model is created.
 */
class ChannelsViewModel(application: Application) : AndroidViewModelBase(application) {
    @JvmField
    var refreshJob: StandaloneJob? = null

    @JvmField
    var loaded: Boolean = false

    @JvmField
    val appContainer: AppContainer = AppHelpers.appContainer(application)

    @JvmField
    val preferences: ChannelPreferences = ChannelPreferences(application)

    @JvmField
    val uiState: MutableStateHolder = AppHelpers.mutableStateFlow(
        UiState(EmptyItems.INSTANCE, 1, EmptyItems.INSTANCE, true, 0, null),
    )

    @JvmField
    val uiStateFlow: StateHolder = FlowHelpers.asStateFlow(uiState)

    /**
     * Cache keyed by EPG id. Each entry holds the merged programmes and the set of time slots
     * already loaded for that id.
     */
    @JvmField
    val channelIndex: ChannelIndex = ChannelIndex(24)

    /**
     * rebuildIndex increments this by one after each time slot's programmes are merged.
     */
    @JvmField
    val selectedIndex: MutableStateHolder = AppHelpers.mutableStateFlow(0)

    @JvmField
    val selectedIndexFlow: StateHolder = FlowHelpers.asStateFlow(selectedIndex)

    @JvmField
    val scrollPosition: MutableStateHolder = AppHelpers.mutableStateFlow(0)

    @JvmField
    val scrollPositionFlow: StateHolder = FlowHelpers.asStateFlow(scrollPosition)

    @JvmField
    val pagingConfig: EventFlow = AppFunctions.sharedFlow(4, 5, null)

    @JvmField
    val pager: EventStream = EventStream(pagingConfig)

    @JvmField
    val reminderCount: StateHolder = FlowHelpers.stateIn(
        MappedFlow(
            DataHelpers.observeTables(
                appContainer.database.remindersDao().database,
                arrayOf("reminders"),
                QueryCallable(13),
            ),
            1,
        ),
        ViewModelScopes.scope(this),
        SharingPolicy(5000L, Long.MAX_VALUE),
        EmptySetValue.INSTANCE,
    )

    @JvmField
    val reminderCountFlow: StateHolder = FlowHelpers.stateIn(
        MappedFlow(appContainer.syncStatus.flow as FlowSource, 2),
        ViewModelScopes.scope(this),
        SharingPolicy(5000L, Long.MAX_VALUE),
        EmptyMapValue.INSTANCE,
    )

    @JvmField
    var favouritesLabel: String = "Favourites"

    @JvmField
    var allChannelsLabel: String = "All channels"

    init {
        CoroutineHelpers.launch(ViewModelScopes.scope(this), null, null, ChannelsTask(this, null, 0), 3)
        CoroutineHelpers.launch(ViewModelScopes.scope(this), null, null, ChannelsTask(this, null, 1), 3)
    }

    /**
     * Loads programme guide data for the visible channels and time slots that
     * are not cached yet, one time slot per suspending request.
     */
    fun rebuildIndex(
        list: List<*>,
        visibleRows: IndexRange,
        visibleSlots: IndexRange,
        continuation: ContinuationImplBase,
    ): Any? {
        val frame: EpgLoadContinuation
        // A frame whose label has the top bit set is being resumed. The bit is removed and the
        // frame reused. Any other continuation gets a new frame that wraps it.
        if (continuation is EpgLoadContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label -= Int.MIN_VALUE
            frame = continuation
        } else {
            frame = EpgLoadContinuation(this, continuation)
        }
        var outcome = frame.result
        val label = frame.label
        val index = channelIndex
        val suspended = CoroutineMarker.COROUTINE_SUSPENDED
        var rowStart: Int
        var pendingIds: Collection<*>
        var pending: Iterator<*>
        var timeline: ChannelIndex
        var slot: Int
        var rowEnd: Int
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
            // Without a timeline there are no slots to request, so nothing is loaded.
            timeline = (uiState.value as UiState).timeline ?: return UnitValue.INSTANCE
            // Rows are clamped to the list. For example, rows -2..30 over 10 items become 0..9. An
            // empty list gives rowEnd -1, so it returns early.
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
                return UnitValue.INSTANCE
            }
            val rows: IndexProgression = IndexRange(rowStart, rowEnd, 1)
            val epgIds = ArrayList<Any?>()
            val iterator = rows.iterator()
            while (iterator.hasNext()) {
                var element: Any? = list[(iterator as IntIteratorBase).nextInt()]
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
            // Duplicate EPG ids are removed, so each id is requested at most once per slot.
            val ids = ListHelpers.distinct(epgIds)
            if (ids.isEmpty()) {
                return UnitValue.INSTANCE
            }
            var slotStart = visibleSlots.first
            if (slotStart < 0) {
                slotStart = 0
            }
            var slotEnd = visibleSlots.last
            // Slots are clamped to the timeline. If nothing remains, missing stays empty and the
            // function returns below.
            val lastSlot = timeline.size() - 1
            if (slotEnd > lastSlot) {
                slotEnd = lastSlot
            }
            val slots: IndexProgression = IndexRange(slotStart, slotEnd, 1)
            // Time slot -> EPG ids that have no cached programmes for that slot yet.
            val missing = LinkedHashMap<Int, MutableList<Any?>>()
            val lastIndex = slots.last
            if (slotStart <= lastIndex) {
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
            // Slots were inserted in ascending order and LinkedHashMap keeps that order, so
            // requests go out one slot at a time from the earliest.
            pending = missing.entries.iterator()
            if (!pending.hasNext()) {
                return UnitValue.INSTANCE
            }
            val entry = pending.next() as Map.Entry<*, *>
            slot = (entry.key as Number).toInt()
            val value = entry.value as List<*>
            val repository = appContainer.channelRepository
            val start = timeline.startAt(slot)
            // The request window runs from the slot's start to the next boundary in timeline.data.
            val end = (timeline.data as LongArray)[MathHelpers.clamp(slot + 1, 0, timeline.size())]
            // The frame saves everything the merge loop needs once loadProgrammes resumes at label
            // 1.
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
            pendingIds = value
        }
        // Every id in the batch gets an entry, even when nothing came back for it. The slot is
        // then marked loaded, so it is not requested again.
        while (true) {
            val programmes = outcome as Map<*, *>
            for (id in pendingIds as Collection<String>) {
                val store = index.data as KeyedStore
                var existing = store.get(id)
                if (existing == null) {
                    existing = EpgEntry(HashSet<Any?>())
                    store.put(id, existing)
                }
                val cached = existing as EpgEntry
                var fetched: Collection<*>? = programmes[id] as List<*>?
                if (fetched == null) {
                    fetched = EmptyItems.INSTANCE
                }
                if (!fetched.isEmpty()) {
                    val merged = ListHelpers.plus(cached.programmes, fetched)
                    val valid = ArrayList<Any?>()
                    val size = merged.size
                    var i = 0
                    while (i < size) {
                        val element = merged[i]
                        i++
                        val programme = element as Programme
                        // Programmes whose end is not after their start are dropped.
                        if (programme.endMs > programme.startMs) {
                            valid.add(element)
                        }
                    }
                    val selector = SelectorFunctions(18)
                    val sorted = ListHelpers.sortedWith(valid, ComparatorAdapter(selector, 0))
                    // Overlapping programmes are cut so that each starts where the previous one ends.
                    val trimmed = ArrayList<Any?>(sorted.size)
                    for (programme in sorted as List<Programme>) {
                        val previous = ListHelpers.lastOrNull(trimmed) as Programme?
                        if (previous != null) {
                            val start = programme.startMs
                            val previousEnd = previous.endMs
                            // A programme starting before the previous one ends is moved to start
                            // at that end. Previous 100–160 with next 130–200 gives 160–200. A
                            // next of 130–150 lies fully inside and is dropped.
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
                cached.loadedSlots.add(slot)
            }
            var counter: MutableStateHolder
            var current: Any?
            var next: Int
            // Compare-and-set retry, so a concurrent update to the counter is never lost.
            do {
                counter = selectedIndex
                current = counter.value
                next = (current as Number).toInt() + 1
            } while (!counter.compareAndSet(current, next))
            if (!pending.hasNext()) {
                return UnitValue.INSTANCE
            }
            val entry = pending.next() as Map.Entry<*, *>
            slot = (entry.key as Number).toInt()
            val value = entry.value as List<*>
            val repository = appContainer.channelRepository
            val start = timeline.startAt(slot)
            val end = (timeline.data as LongArray)[MathHelpers.clamp(slot + 1, 0, timeline.size())]
            frame.timeline = timeline
            frame.iterator = pending
            frame.ids = value
            frame.rowStart = rowStart
            frame.rowEnd = rowEnd
            frame.slot = slot
            frame.label = 1
            outcome = repository.loadProgrammes(value, start, end, frame)
            // On suspension the function returns suspended. It continues at label 1 with the state
            // saved in the frame.
            if (outcome === suspended) {
                break
            }
            pendingIds = value
        }
        return suspended
    }

    /**
     * Cancels any running load, so only the latest request updates the state. When force is set,
     * the state is reset before the new load starts.
     */
    fun loadSource(source: SyncTarget, force: Boolean) {
        val job: JobHandle? = refreshJob
        if (job != null) {
            job.cancel(null)
        }
        if (force) {
            var state: MutableStateHolder
            var value: Any?
            do {
                state = uiState
                value = state.value
            } while (!state.compareAndSet(
                    value,
                    UiState.copy(value as UiState, null, 0, EmptyItems.INSTANCE, true, 0, null, 51),
                )
            )
        }
        refreshJob = CoroutineHelpers.launch(
            ViewModelScopes.scope(this),
            null,
            null,
            LoadSourceBlock(force, source, this, null),
            3,
        )
    }

    fun refresh() {
        CoroutineHelpers.launch(ViewModelScopes.scope(this), null, null, ChannelsTask(this, null, 2), 3)
    }

    /**
     * The revision increases only when b is true. The compare-and-set is retried until the list is
     * written against the latest state.
     */
    fun updateChannels(list: List<*>, b: Boolean) {
        while (true) {
            val state = uiState
            val value = state.value
            val currentValue = value as UiState
            val newRevision = if (b) {
                currentValue.revision + 1
            } else {
                currentValue.revision
            }
            if (state.compareAndSet(value, UiState.copy(currentValue, null, 0, list, false, newRevision, null, 35))) {
                return
            }
        }
    }

    fun formatResource(id: Int, vararg args: Any?): String {
        val string = application.getString(id, *args)
        return string
    }
}
