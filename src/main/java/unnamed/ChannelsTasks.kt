package unnamed

import android.app.Application
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/*
 * The jobs of the channel list's view model: the lists to pick from, the channels of the picked
 * one with their programmes now and next, and the channel search.
 */

/** The index of [target] among [options], or [fallback]: the all-channels list, else the first. */
private fun indexOf(options: List<TargetOption>, target: SyncTarget?): Int {
    val found = options.indexOfFirst { it.target == target }
    if (found >= 0) return found
    return options.indexOfFirst { it.target == AllChannels }.coerceAtLeast(0)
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
        val options = AppContainer.from(model.getApplication<Application>())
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
            val channels = AppContainer.from(model.getApplication<Application>()).channelRepository.loadChannels(source, Int.MAX_VALUE)
            model.stateFlow.update { state ->
                val index = state.targets.indexOfFirst { it.target == source }
                state.copy(
                    selectedIndex = if (index >= 0) index else state.selectedIndex,
                    channels = channels,
                    loading = false,
                    error = null,
                )
            }
            model.fetchSchedules(channels)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            model.stateFlow.update { it.copy(loading = false, error = e.message ?: e.toString()) }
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
        val results = AppContainer.from(model.getApplication<Application>()).channelRepository.search(query.trim())
        model.stateFlow.update { if (it.query == query) it.copy(results = results) else it }
        model.fetchSchedules(results)
    }
}
