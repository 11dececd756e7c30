/*
 * Builds the Compose screens for movies and series; each is a Screen whose Show takes the app's
 * services from the MobileApp graph. VodScreen and FavouritesScreen share one CategoryViewModel
 * per content type, kept by the activity under "vod-" plus the type, so both read the same loaded
 * items. MovieScreen and SeriesScreen load their record from a "playlistId:sourceKey" key in a
 * LaunchedEffect and draw nothing until it arrives. Several bodies are objects cast to function
 * types or passed through Body, which is why unchecked casts are suppressed for the whole file.
 */
@file:Suppress("UNCHECKED_CAST")

package unnamed

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import coil3.compose.AsyncImage
import com.fenrevel.mobile.MainActivity
import com.fenrevel.mobile.MobileApp
import com.fenrevel.mobile.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/*
 * The movies and series screens. They place the sample's bodies: the home's shelves and grid
 * (BranchAction kind 4 over CategoryViewModel, shelves by SuspendWorker case 6), the favourites
 * grid (SettingsComposable case 10), a movie's play button (SectionContentLambda case 2), its
 * watch-later mark (SuspendWorker case 5), a series' seasons and episodes (EpisodeRefreshJob,
 * SettingsComposable default case, 12 and 19) and following it (EpisodeRefreshJob mode 1).
 */

/** Runs a sample body ([SettingsComposable], [SectionContentLambda]) with [scope] as its receiver. */
@Composable
private fun Body(key: Int, body: Any, scope: Any) {
    // The wrapper is invoked directly with scope as its receiver, the current composer and 0 as
    // the changed flags. Each call site in this file passes its own negative key, from -1 to -5.
    ComposableContent(key, true, body).invoke(scope, currentComposer, 0)
}

/**
 * Casts the application to MobileApp, so any other Application class fails here with a
 * ClassCastException.
 */
private fun services(activity: MainActivity): AppServices = (activity.application as MobileApp).getGraph()

/** The view model of the movies or the series, kept by the activity. */
private fun categoryModel(activity: MainActivity, type: ContentType): CategoryViewModel =
    ViewModelProvider(activity, viewModelFactory { initializer { CategoryViewModel(activity.application, type) } })["vod-$type", CategoryViewModel::class.java]

/** Opens the page of [item]: a movie's details or a series. */
private fun openTitle(activity: MainActivity, type: ContentType, item: VodSummary) =
    AppUi.open(activity, if (type == ContentType.MOVIE) MovieScreen(item.titleKey) else SeriesScreen(item.titleKey))

/** The movies or the series: the type, the categories, then the shelves over all titles. */
class VodScreen : Screen {
    // The chosen type lives in the screen object rather than in remembered state, so it lasts as
    // long as this VodScreen instance does.
    private val type = mutableStateOf(ContentType.MOVIE)

    @Composable
    override fun Show(activity: MainActivity) {
        val type = type.value
        // A different type gets a different view model, because the provider key includes the
        // type.
        val viewModel = categoryModel(activity, type)
        val state by viewModel.items.collectAsState()
        // Keyed on type, so the categories load again after a switch. Until they arrive, the list
        // is empty and only the "all" chip shows.
        val categories by produceState(emptyList<String>(), type) { value = services(activity).content.categories(type) }
        // Keyed on the view model, so refresh runs once per type shown rather than on every
        // recomposition.
        LaunchedEffect(viewModel) { viewModel.refresh() }
        val grid = rememberLazyGridState()
        LaunchedEffect(grid) {
            // The flow is true while the last visible cell is the last item, and loadIfIdle asks
            // for more then. snapshotFlow skips equal values, so resting at the end calls it once
            // until the count grows. With an empty grid, null never equals -1, so nothing loads
            // from here.
            snapshotFlow { grid.layoutInfo.run { visibleItemsInfo.lastOrNull()?.index == totalItemsCount - 1 } }.collect { if (it) viewModel.loadIfIdle() }
        }
        // The grid body receives its callbacks as untyped functions, so the item arrives as Any?
        // and is cast back to VodSummary.
        val onClick = object : Function1<Any?, Any?> {
            override fun invoke(x: Any?): Any? = openTitle(activity, type, x as VodSummary)
        }
        // A long press on a title of the continue-watching shelf takes it out of the history.
        val onLongPress = object : Function2<Any?, Any?, Any?> {
            override fun invoke(a: Any?, b: Any?): Any? {
                // A null shelf, or any shelf other than CONTINUE, ignores the long press.
                if ((b as Shelf?)?.kind == ShelfType.CONTINUE) {
                    // The job runs in the view model's scope, so it keeps going after this screen
                    // leaves composition.
                    viewModel.viewModelScope.launch(block = SuspendWorker(a as VodSummary, viewModel, { }, null) as suspend CoroutineScope.() -> Unit)
                }
                // Returns Unit because the untyped callback must return a value.
                return Unit
            }
        }
        Column(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                for ((kind, label) in listOf(ContentType.MOVIE to R.string.vod_movies, ContentType.SERIES to R.string.vod_series)) {
                    // The selected state compares against the type read at the start of Show. A
                    // click writes the screen's state, which recomposes the screen with the new
                    // type and its view model.
                    FilterChip(type == kind, { this@VodScreen.type.value = kind }, { Text(stringResource(label)) })
                }
                // The my-list chip is never shown as selected; it opens the favourites of the type
                // now chosen.
                FilterChip(false, { AppUi.open(activity, FavouritesScreen(type)) }, { Text(stringResource(R.string.shelf_my_list)) })
            }
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A leading null stands for all categories. The chosen category is stored in the
                // query field of uiState, and reset is called after the update.
                items(listOf(null) + categories) { category ->
                    FilterChip(state.query == category, {
                        viewModel.uiState.update { it.copy(query = category) }
                        viewModel.reset()
                    }, { Text(category ?: stringResource(R.string.vod_all)) })
                }
            }
            // Adaptive cells fit as many columns of at least 104 dp as the width allows. The
            // content is a BranchAction over a snapshot of query, items, loading and shelves, cast
            // to the grid's content type.
            LazyVerticalGrid(
                GridCells.Adaptive(104.dp), Modifier.fillMaxSize(), grid,
                horizontalArrangement = Arrangement.spacedBy(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp),
                content = BranchAction(VodHomeState(state.query, state.items, state.loading, state.shelves), false, onClick, onLongPress, null) as LazyGridScope.() -> Unit,
            )
        }
    }
}

/** The favourite movies or series ("my list") in two columns. */
class FavouritesScreen(private val type: ContentType) : Screen {
    @Composable
    override fun Show(activity: MainActivity) {
        val viewModel = categoryModel(activity, type)
        // Runs retry once for each view model this screen composes with.
        LaunchedEffect(viewModel) { viewModel.retry() }
        // A null favourites list is treated as empty.
        val favourites = viewModel.items.collectAsState().value.favorites.orEmpty()
        // The holder is created once and overwritten with the latest list on every recomposition,
        // so the body always reads the current favourites through the same state object.
        val held = remember { mutableStateOf<Any?>(favourites) }
        held.value = favourites
        val onClick = object : Lambda1 {
            override fun invoke(x: Any?): Any? = openTitle(activity, type, x as VodSummary)
        }
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            Text(stringResource(R.string.shelf_my_list), Modifier.padding(bottom = 12.dp), style = MaterialTheme.typography.headlineMedium)
            Body(-1, SettingsComposable(held, onClick, 10.toByte()), this)
        }
    }
}

/** A movie ("playlistId:sourceKey"): its poster and details, play or resume, favourite, watch later. */
class MovieScreen(private val key: String) : Screen {
    @Composable
    override fun Show(activity: MainActivity) {
        val services = services(activity)
        val scope = rememberCoroutineScope()
        var movie by remember { mutableStateOf<MovieRecord?>(null) }
        var saved by remember { mutableStateOf<HistoryEntry?>(null) }
        val favourite = remember { mutableStateOf<Any?>(false) }
        val marked = remember { MutableStateFlow<Any?>(false) }
        // Keyed on the movie key. An unknown key returns early and leaves the screen empty.
        LaunchedEffect(key) {
            val found = ContentLookup.queryMovie(services, key) ?: return@LaunchedEffect
            movie = found
            saved = services.history.find("MOVIE", key)
            // Favourite status comes from scanning every MOVIE favourite of the current profile
            // for a channelKey equal to this key.
            favourite.value = services.database.favouriteDao().favoritesByType(services.profiles.currentProfileId(), "MOVIE").any { it.channelKey == key }
            marked.value = services.history.isMarked("MOVIE", key)
            // movie is set twice: first to the record found, so the page can show at once, then to
            // the record returned by LibraryActionCoroutine, which replaces it.
            movie = LibraryActionCoroutine(found, services.content, null).invoke(null) as MovieRecord
        }
        // Nothing is drawn until the movie has loaded.
        val shown = movie ?: return
        val onPlay = object : Lambda1 {
            override fun invoke(x: Any?): Any? = activity.getViewModel().playEpisode(x as VodItem)
        }
        // marked is a flow so the watch-later job can change it. It holds a Boolean typed as Any?,
        // which is cast back here.
        val isMarked = marked.collectAsState().value as Boolean
        LazyColumn(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            item {
                Row(Modifier.padding(horizontal = 24.dp, vertical = 16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    AsyncImage(shown.posterUrl, shown.name, Modifier.width(120.dp))
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(shown.name, style = MaterialTheme.typography.headlineSmall)
                        Meta(shown.releaseYear, shown.genre, shown.rating)
                    }
                }
            }
            item {
                // With no history entry, the position is 0.
                val position = Clock { saved?.position ?: 0L }
                // A saved duration above 0 wins; otherwise the movie's seconds become
                // milliseconds. For example, no entry and durationSeconds 5400 give 5400000, and
                // with both missing the result is 0.
                val duration = Clock { saved?.duration?.takeIf { it > 0 } ?: ((shown.durationSeconds ?: 0) * 1000L) }
                Body(-2, SectionContentLambda(shown, scope, position, services, duration, onPlay, favourite), this)
            }
            item {
                // The job gets the movie, the services, the key and the marked flow. The button
                // label follows marked through isMarked.
                OutlinedButton({ scope.launch(block = SuspendWorker(shown, services, key, marked, null) as suspend CoroutineScope.() -> Unit) }, Modifier.padding(horizontal = 24.dp)) {
                    Text(stringResource(if (isMarked) R.string.vod_watch_later_remove else R.string.vod_watch_later))
                }
            }
            item { MovieDownload(activity, shown) }
            item { Details(shown.plot, shown.cast, shown.director) }
        }
    }
}

@Composable
private fun Meta(vararg parts: Any?) {
    // Nulls are dropped and the rest joined with a middle dot, so 2019, "Drama" and 7.5 become
    // "2019 · Drama · 7.5". If nothing is left, no text is shown.
    listOfNotNull(*parts).joinToString(" · ").takeIf { it.isNotEmpty() }?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
}

@Composable
private fun Details(plot: String?, cast: String?, director: String?) {
    Column(Modifier.padding(horizontal = 24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each line appears only when its value is not null.
        plot?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
        cast?.let { Text(stringResource(R.string.vod_cast, it), style = MaterialTheme.typography.bodySmall) }
        director?.let { Text(stringResource(R.string.vod_director, it), style = MaterialTheme.typography.bodySmall) }
    }
}

/**
 * A series ("playlistId:sourceKey"): its details, following it, its seasons, and the episodes of
 * the season chosen (at first the one of the episode watched last); an episode plays on a tap.
 */
class SeriesScreen(private val key: String) : Screen {
    @Composable
    override fun Show(activity: MainActivity) {
        val services = services(activity)
        val scope = rememberCoroutineScope()
        // Loaded again when key changes. The value stays null for an unknown key, so the screen
        // stays empty.
        val record by produceState<SeriesRecord?>(null, key) { value = ContentLookup.queryEpisode(services, key) }
        val series = remember { mutableStateOf<Series?>(null) }
        val error = remember { mutableStateOf<Any?>(null) }
        val seasons = remember { mutableStateOf(emptyList<Season>()) }
        val selected = remember { mutableIntStateOf(0) }
        val chosen = remember { mutableStateOf<Any?>(null) }
        val following = remember { mutableStateOf(false) }
        // retry increments attempt, which restarts the loading effect below, since that effect is
        // keyed on it.
        var attempt by remember { mutableIntStateOf(0) }
        val retry = remember { ItemState { attempt++ } }
        // The result callback is empty, so a granted or refused permission changes nothing here.
        val askPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
        LaunchedEffect(record) {
            // Runs again when record changes. It converts the record to the domain Series and
            // reads whether the key is in the SERIES history, which sets the follow button's
            // label.
            series.value = record?.toDomain()
            following.value = services.history.contains("SERIES", key)
        }
        // Runs when the domain series appears and again after each retry. It receives the holders
        // for the series, error, seasons and selected index.
        LaunchedEffect(series.value, attempt) { EpisodeRefreshJob(services, series, error, seasons, selected).invoke(this) }
        val shown = record ?: return
        // A season the user has set in chosen wins. Otherwise the season at index selected is
        // used, or none when that index is past the end of the list.
        val season = chosen.value as Season? ?: seasons.value.getOrNull(selected.intValue)
        // Formats an episode number with a trailing dot, so 3 becomes "3.".
        val formatter = TitleFormatter { "$it." }
        LazyColumn(Modifier.fillMaxSize()) {
            item {
                Column(Modifier.padding(horizontal = 24.dp, vertical = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(shown.name, style = MaterialTheme.typography.headlineSmall)
                    Meta(shown.releaseYear, shown.genre, shown.rating)
                    OutlinedButton({
                        // Following needs the domain series; until it has been converted, the
                        // button does nothing.
                        val followed = series.value ?: return@OutlinedButton
                        scope.launch { EpisodeRefreshJob(followed, services, activity, askPermission, following).invoke(this) }
                    }) { Text(stringResource(if (following.value) R.string.vod_following else R.string.vod_follow)) }
                }
            }
            item { Details(shown.plot, shown.cast, shown.director) }
            // The error row shows only while error holds a value; its retry increments attempt.
            if (error.value != null) item { Body(-3, SettingsComposable(error, retry, 19.toByte()), this) }
            // One row per season, each given the chosen holder.
            items(seasons.value) { Body(-4, SettingsComposable(it, chosen, 21.toByte()), this) }
            if (season != null) {
                item {
                    Text(
                        stringResource(R.string.season_number, season.number), Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
                series.value?.let { item { SeasonDownload(activity, it, season) } }
                // Each row shows a download control once the domain series is known. A tap plays
                // the episode as an EPISODE item that carries the series' sourceId and externalId
                // and the season number.
                items(season.episodes) { episode ->
                    Row { series.value?.let { EpisodeDownload(activity, it, episode) }
                    Box(Modifier.fillMaxWidth().clickable {
                        activity.getViewModel().playEpisode(
                            VodItem(
                                "EPISODE", episode.id, episode.extension, episode.title, shown.sourceId, episode.description,
                                season = season.number, seriesId = shown.externalId, url = episode.url,
                            )
                        )
                    }) { Body(-5, SettingsComposable(formatter, EpisodeInfo(episode.number.toString(), episode.title), 12.toByte()), this) } }
                }
            }
        }
    }
}
