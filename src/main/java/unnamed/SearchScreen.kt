/*
 * Shows a search field over a list of results grouped as channels, programmes, movies and series,
 * all read from SearchViewModel's uiState. Each edit goes through a StateLambda that keeps the
 * field's value and calls viewModel.search with the text. The collected state is drawn by the
 * results helper, which adds one section per group. A tap either selects in the player's view
 * model at once, looks up the channel or movie in a coroutine first, or hands a series to the
 * activity.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.fenrevel.mobile.MainActivity
import com.fenrevel.mobile.R
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.launch

/**
 * The search, opened from the home's top bar: one query over channels, programmes, movies and
 * series ([SearchViewModel]), typed into the field StateLambda's case 3 keeps; a result opens its
 * channel, its programme's channel, its movie or its series.
 */
object SearchScreen : Screen {
    @Composable
    override fun Show(activity: MainActivity) {
        // The view model belongs to the activity, so it outlives this screen; setting a fresh
        // SearchUiState once, inside remember, drops results left from an earlier visit.
        val viewModel = remember { ViewModelProvider(activity)[SearchViewModel::class.java].apply { uiState.value = SearchUiState() } }
        // Always holds a ValueChange, because the TextField casts it back and reads real; it
        // starts as an empty TextFieldValue.
        val field = remember { mutableStateOf<Any?>(ValueChange(TextFieldValue())) }
        val onChange = remember {
            val search = object : Lambda1 { override fun invoke(x: Any?): Any? = viewModel.search(x as String) }
            // Remembered so the same callback and its states survive recomposition.
            StateLambda(search, field, mutableStateOf<Any?>(""), 3.toByte())
        }
        val state by viewModel.uiState.collectAsState()
        val scope = rememberCoroutineScope()
        val player = activity.getViewModel()
        val container = player.container
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            TextField(
                (field.value as ValueChange).real, { onChange.invoke(ValueChange(it)) }, Modifier.fillMaxWidth(),
                label = { Text(activity.getString(R.string.search_hint)) }, singleLine = true,
            )
            if (state.isLoading) LinearProgressIndicator(Modifier.fillMaxWidth())
            LazyColumn {
                // The whole channel result list goes to selectItem with the tapped index, not just
                // the one channel.
                results(activity.getString(R.string.search_channels), state.channels, { it.channel.name to it.label }) { i, _ ->
                    player.selectItem(state.channels, i, true)
                }
                // The row's second line is the start time, in the default locale's short time
                // format.
                results(activity.getString(R.string.search_programmes), state.programs, { it.title to DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(it.startMs)) }) { _, programme ->
                    scope.launch {
                        // A programme carries only its epgId, so every channel is loaded and the
                        // first one with the same epgId is taken; with no match the tap does
                        // nothing.
                        val channel = container.database.channelDao().all().firstOrNull { it.epgId == programme.epgId } ?: return@launch
                        // The found channel is played as a one-item list at index 0.
                        player.selectItem(listOf(ChannelItem(channel.toDomain())), 0, true)
                    }
                }
                results(activity.getString(R.string.search_movies), state.movies, { it.name to null }) { _, hit ->
                    scope.launch {
                        // If no movie matches the hit's sourceKey, nothing plays.
                        val movie = EpisodeLookup.findMovie(container, hit.sourceKey) ?: return@launch
                        player.playEpisode(VodItem("MOVIE", movie.externalId, movie.containerExtension, movie.name, movie.playlistId, movie.plot, url = movie.streamUrl))
                    }
                }
                // The activity opens the series from this reference, for example "3:abc" for
                // playlist 3 and source key abc.
                results(activity.getString(R.string.search_series), state.series, { it.name to null }) { _, hit ->
                    activity.pendingSeriesRef.value = "${hit.playlistId}:${hit.sourceKey}"
                }
            }
        }
    }

    /** A group of results under [title], none where [items] is empty; [lines] gives a row's name and what shows under it. */
    private fun <T> LazyListScope.results(title: String, items: List<T>, lines: (T) -> Pair<String, String?>, open: (Int, T) -> Unit) {
        // An empty group gets no heading either.
        if (items.isEmpty()) return
        item { Text(title, Modifier.padding(top = 16.dp), style = MaterialTheme.typography.titleMedium) }
        itemsIndexed(items) { i, item ->
            val (name, under) = lines(item)
            // A null second value gives a row with no supporting line, as for movies and series.
            ListItem({ Text(name) }, Modifier.clickable { open(i, item) }, supportingContent = under?.let { { Text(it) } })
        }
    }
}
