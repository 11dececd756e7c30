/*
 * Holds the channel list screen state in one StateFlow that the UI reads through uiState, while
 * launched task objects given this view model do the loading, resetting, refreshing and searching.
 * Load, reset and search each keep their Job in a field, so starting one again cancels its
 * previous run first; refresh is not tracked. fetchSchedules fills the programme map lazily, only
 * for guide ids not yet in it.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChannelListViewModel(application: Application) : AndroidViewModel(application) {
    var refreshJob: Job? = null
    var pendingJob: Job? = null
    var searchJob: Job? = null
    var favouriteJob: Job? = null

    var locked: Boolean = false

    private val repository = AppContainer.from(application)

    /**
     * Kept internal so code in the same module, such as the task objects that receive this view
     * model, can update the state; the UI only sees the read-only uiState.
     */
    internal val stateFlow = MutableStateFlow(
        ChannelListState(emptyList(), 1, emptyList(), true, emptyMap(), null, emptyList(), null)
    )
    val uiState: StateFlow<ChannelListState> = stateFlow.asStateFlow()

    var favouritesLabel = "Favourites"
    var allChannelsLabel = "All channels"

    /** The list's ad, from the ad stand-in (which never fills); dropped once it was shown. */
    val ad = MutableStateFlow<AdOffer?>(null)

    init {
        viewModelScope.launch(block = ChannelListTask(this, null, 0))
        viewModelScope.launch { ad.value = AdProvider.loadAd(application, AdPlacement.CHANNEL_LIST) }
    }

    fun adShown() {
        ad.value = null
    }

    suspend fun fetchSchedules(list: List<ChannelItem>) {
        val now = System.currentTimeMillis()
        val ids = list.mapNotNull { it.channel.epgId }.distinct()
        // Only guide ids missing from the map are fetched; ids the repository returns nothing for
        // still get a (null, null) entry below, so they are not requested again.
        val needsLoading =
            ids.filter { id -> stateFlow.value.programmes.containsKey(key = id).not() }

        if (needsLoading.isEmpty()) return

        // Six hours before and after now
        val windowStart = now - 21_600_000L
        val windowEnd = now + 21_600_000L

        val map = repository.channelRepository.programmes(
            needsLoading,
            windowStart,
            windowEnd,
        )
        stateFlow.update { state ->
            state.copy(
                programmes = state.programmes + needsLoading.associateWith { id ->
                    val items = map[id]
                        .orEmpty()
                        .sortedBy { program -> program.startMs }
                    val current = items.firstOrNull { program ->
                        program.isLiveAt(now)
                    }
                    // The next programme starts no earlier than the current one ends, or than now
                    // when nothing is live; e.g. if the current show ends at 11:00, a show
                    // starting at 11:00 qualifies.
                    val upcoming = items.firstOrNull { program ->
                        program.startMs >= (current?.endMs ?: now)
                    }
                    current to upcoming
                },
            )
        }
    }

    fun load(source: SyncTarget, keepChannels: Boolean) {
        // Only the newest load runs; when keepChannels is true the old channels stay visible while
        // the new load runs.
        refreshJob?.cancel()
        if (keepChannels.not()) {
            stateFlow.update { state ->
                state.copy(channels = emptyList(), loading = true)
            }
        }
        refreshJob = viewModelScope.launch(block = ChannelLoadTask(this, source, null, 28))
    }

    fun reset() {
        favouriteJob?.cancel()
        locked = false
        stateFlow.update { state -> state.copy(error = null) }
        favouriteJob = viewModelScope.launch(block = ChannelListTask(this, null, 1))
    }

    fun refresh() {
        viewModelScope.launch(block = ChannelListTask(this, null, 2))
    }

    fun setSearchQuery(query: String?) {
        searchJob?.cancel()
        // A blank query clears the results and starts no search; otherwise the previous results
        // stay in place while the new search runs.
        stateFlow.update { state ->
            state.copy(
                query = query,
                results = if (query.isNullOrBlank()) emptyList() else state.results,
            )
        }
        if (query.isNullOrBlank()) return

        searchJob = viewModelScope.launch(block = SearchTask(this, query, null, 11))
    }
}
