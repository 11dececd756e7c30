package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/*
 * The jobs of the channel view models: the lists to pick from, the channels of the picked one
 * with their programmes now and next, the guide's day window, and the channel search.
 */

/** The index of [target] among [options], or [fallback]: the all-channels list, else the first. */
private fun indexOf(options: List<TargetOption>, target: SyncTarget?): Int {
    val found = options.indexOfFirst { it.target == target }
    if (found >= 0) return found
    return options.indexOfFirst { it.target == AllChannels }.coerceAtLeast(0)
}

/**
 * The jobs of [ChannelsViewModel]: 0 keeps the guide's hour slots over the day window of the
 * settings; 1 reads the lists at once and again each time the library changes; 2 reads the lists
 * to pick from and loads the picked one.
 */
class ChannelsTask(
    private val model: ChannelsViewModel,
    @Suppress("unused") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> model.appContainer.settingsRepository.settings.map { it.pastDays.coerceIn(0, 14) }.distinctUntilChanged().collect { days ->
                val timeline = hourSlots(System.currentTimeMillis(), days)
                model.uiState.update { (it as UiState).copy(timeline = timeline) }
            }

            1 -> LibraryEvents.changes.collect { model.refresh() }

            else -> {
                val options = model.appContainer.channelRepository.channelOptions(model.favouritesLabel, model.allChannelsLabel)
                if (options.isEmpty()) return
                val state = model.uiState.value as UiState
                val current = (state.items.getOrNull(state.selectedIndex) as TargetOption?)?.target
                    ?: options.firstOrNull { it.label == model.preferences.lastList }?.target
                val index = indexOf(options, current)
                model.uiState.update { (it as UiState).copy(items = options, selectedIndex = index) }
                // The first load starts from an empty list; a refresh keeps the channels shown.
                model.loadSource(options[index].target, state.items.isEmpty())
            }
        }
    }
}

/** Loads the channels of [source] into [model]; a new list ([force]) moves the revision. */
class LoadSourceBlock(
    private val force: Boolean,
    private val source: SyncTarget,
    private val model: ChannelsViewModel,
    @Suppress("unused") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val channels = model.appContainer.channelRepository.channelList(source)
        model.uiState.update { value ->
            val state = value as UiState
            val index = state.items.indexOfFirst { (it as TargetOption).target == source }
            if (index >= 0) state.copy(selectedIndex = index) else state
        }
        (model.uiState.value as UiState).let { (it.items.getOrNull(it.selectedIndex) as TargetOption?)?.label }
            ?.let { model.preferences.lastList = it }
        model.updateChannels(channels, force)
    }
}

/**
 * The jobs of [ChannelListViewModel]: 0 reads the lists to pick from and loads the picked one;
 * 1 loads the picked list again; 2 reads the lists again and reloads the picked one, keeping the
 * channels shown meanwhile.
 */
class ChannelListTask(
    private val model: ChannelListViewModel,
    @Suppress("unused") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = model.uiState.value
        val current = state.targets.getOrNull(state.selectedIndex)?.target
        if (kind == 1) {
            model.load(current ?: AllChannels, true)
            return
        }
        val options = AppContainer.from(model.application)
            .channelRepository.channelOptions(model.favouritesLabel, model.allChannelsLabel)
        val index = indexOf(options, current)
        model.stateFlow.update { it.copy(targets = options, selectedIndex = index) }
        model.load(options.getOrNull(index)?.target ?: AllChannels, kind == 2)
    }
}

/** Loads the channels of [source] into [model], then their programmes now and next. */
class ChannelLoadTask(
    private val model: ChannelListViewModel,
    private val source: SyncTarget,
    @Suppress("unused") completion: Continuation<*>?,
    @Suppress("unused") flags: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val channels = AppContainer.from(model.application).channelRepository.channelList(source)
            model.stateFlow.update { state ->
                val index = state.targets.indexOfFirst { it.target == source }
                state.copy(
                    selectedIndex = if (index >= 0) index else state.selectedIndex,
                    earlyStop = channels,
                    deadLink = false,
                    error = null,
                )
            }
            model.fetchSchedules(channels)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            model.stateFlow.update { it.copy(deadLink = false, error = e.message ?: e.toString()) }
        }
    }
}

/** Searches the shown channels for [query] after a short pause for typing; results come with now and next. */
class SearchTask(
    private val model: ChannelListViewModel,
    private val query: String,
    @Suppress("unused") completion: Continuation<*>?,
    @Suppress("unused") flags: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(300L)
        val results = AppContainer.from(model.application).channelRepository.search(query.trim()).map { ChannelItem(it) }
        model.stateFlow.update { if (it.query == query) it.copy(results = results) else it }
        model.fetchSchedules(results)
    }
}
