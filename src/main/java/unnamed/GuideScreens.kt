/*
 * Builds the programme guide and its settings screens in Compose. The guide shows a row of day
 * chips over a horizontally draggable grid, with one canvas row per channel. Whenever the visible
 * rows, the scroll position or the library change, the grid asks the view model to load that
 * window into its programme cache. A tap on a row opens that programme's options. The settings and
 * source screens read Room flows and the update statuses through `held` and compose their cards
 * from settings lambdas. `ProgrammeDao.clear` signals `LibraryEvents`, which the grid keys its
 * reload on.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.room.coroutines.createFlow
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.room.util.performSuspending
import com.fenrevel.mobile.MainActivity
import com.fenrevel.mobile.R
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/*
 * The guide: the grid of programmes (ChannelsViewModel's channels and programme cache, each row
 * drawn by SettingsLambda 6 with EpgTimelineRenderer, the day jump StateLambda 12), a
 * programme's options, the guide settings (ScreenContentLambda 4, ComposeLambda2 3), the guide
 * sources (ScreenContentLambda 7, adding one by SettingsLambda 7) and a source's page
 * (SettingsContentLambda 0 and 1, PlaylistSettingsContent 0).
 */

/** [flow]'s values in a state the sample's bodies read, starting with [initial]. */
@Composable
private fun held(flow: Flow<Any?>, initial: Any?): MutableState<Any?> {
    // Remembered once, so `initial` only matters on the first composition; later values come from
    // the flow.
    val state = remember { mutableStateOf<Any?>(initial) }
    // A new `flow` instance restarts collection, but the state keeps its last value until the new
    // flow emits.
    LaunchedEffect(flow) { flow.collect { state.value = it } }
    return state
}

/** A settings card: [title] over [content], as the settings pages add them. */
private fun androidx.compose.foundation.lazy.LazyListScope.card(title: Int?, key: Any, content: Any) =
    SettingsItems.addItem(this, title, key, null, ComposableContent(key.hashCode(), true, content), if (title == null) 5 else 4)

/**
 * A singleton screen, so every open shares these helpers; the per-visit state lives in the
 * remembered values of `Grid`.
 */
object GuideScreen : Screen {
    /** The guide's scale: the dp a minute takes. */
    private const val DP_PER_MINUTE = 4f

    @Composable
    override fun Show(activity: MainActivity) {
        // Scoped to the activity, so the guide reuses the same model and its cache each time the
        // screen is shown.
        val model = remember { ViewModelProvider(activity)[ChannelsViewModel::class.java] }
        val state = model.uiState.collectAsState().value
        val days = state.days
        val channels = state.channels.filterIsInstance<ChannelItem>()
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
                Text(stringResource(R.string.guide_title), Modifier.weight(1f), style = MaterialTheme.typography.headlineSmall)
                TextButton({ AppUi.open(activity, GuideSourcesScreen) }) { Text(stringResource(R.string.guide_open_sources)) }
                TextButton({ AppUi.open(activity, GuideSettingsScreen) }) { Text(stringResource(R.string.guide_open_settings)) }
            }
            // Until the day index exists, only the header row is drawn.
            if (days == null) return@Column
            // The empty message waits for loading to finish; the grid below is still composed,
            // with no rows.
            if (channels.isEmpty() && !state.loading) Text(stringResource(R.string.guide_no_channels), Modifier.padding(16.dp))
            Grid(activity, model, days, channels)
        }
    }

    @Composable
    private fun Grid(activity: MainActivity, model: ChannelsViewModel, days: ChannelIndex, channels: List<ChannelItem>) {
        val density = LocalDensity.current
        val context = activity
        // Example: at density 2, 4 dp is 8 px a minute, so an hour takes 480 px.
        val pxPerMinute = with(density) { DP_PER_MINUTE.dp.toPx() }
        // The grid's x = 0 is the start of the first day.
        val origin = days.startAt(0)
        val anchor = remember(origin, pxPerMinute) { TimeAnchor(origin, pxPerMinute) }
        // The scale works in px per millisecond: 8 px a minute gives 8 / 60000 ≈ 0.000133 px/ms.
        val scale = remember(origin, pxPerMinute) { TimeScale(origin, pxPerMinute / 60_000f) }
        // The first track starts at the pixel of the current time, so the guide opens on now; the
        // second track starts at 0. Both reset when the anchor changes.
        val scroll = remember(anchor) { ScrollValues(ScrollTrack(anchor.toPx(System.currentTimeMillis())), ScrollTrack(0f)) }
        val measurer = rememberTextMeasurer()
        val icons = listOf(painterResource(R.drawable.ic_restart), painterResource(R.drawable.ic_record), painterResource(R.drawable.ic_chevron))
        val texts = listOf(stringResource(R.string.guide_title), stringResource(R.string.guide_no_guide), stringResource(R.string.guide_no_programmes))
        // Keyed on density alone, so the painters and strings passed here are the ones from the
        // first composition at that density.
        val renderer = remember(density) {
            EpgTimelineRenderer(measurer, PixelDensity(density), ProgramTimeFormatter(context), GuideIcon(icons[0]), GuideIcon(icons[1]), GuideIcon(icons[2]), texts[0], texts[1], texts[2])
        }
        val tick = model.selectedIndexFlow.collectAsState()
        // Refreshed every 60 s, counted from composition rather than from the start of a minute.
        val now = produceState(System.currentTimeMillis()) { while (true) { delay(60_000L); value = System.currentTimeMillis() } }
        // Null when nothing is playing.
        val playing = activity.getViewModel().content.collectAsState().value?.channel?.key()
        val recordings = model.reminderCountFlow.collectAsState().value as Map<*, *>
        val reminders = model.reminderCount.collectAsState().value as Set<*>
        // Recording keys look like `"42@90000"`: `"42"` is matched to a channel's `id` and 90000
        // is the start, giving `EpgUtils.programKey(90000, epgId)`. Keys whose channel is absent
        // or has no `epgId` are dropped. Every key must contain an '@'. Reminders group the same
        // way: `"7@500"`, `"7@900"` and `"8@100"` give `{7=[500, 900], 8=[100]}`.
        val grid = EpgGridState(
            model.channelIndex, days, scale, GridScroll(scroll.position), tick, now, mutableStateOf(playing),
            // Recordings are kept as "channelId@start", the grid asks by EpgUtils.programKey.
            mutableStateOf(recordings.keys.mapNotNull { key ->
                val (id, start) = (key as String).split('@')
                channels.firstOrNull { "${it.id}" == id }?.channel?.epgId?.let { EpgUtils.programKey(start.toLong(), it) }
            }.toSet()),
            mutableStateOf(reminders.map { (it as String).split('@') }.groupBy({ it[0] }, { it[1].toLong() })),
        ) { item, program, time -> AppContainer.from(context).availabilityChecker.isAvailable(item.channel, program, time) }
        val hover = remember { HoverTracker() }
        val scope = rememberCoroutineScope()
        // A chip tap passes that day's index, and this lambda moves `scroll` to that day.
        val dayJump = remember(anchor) { StateLambda(ScrollPosition(days, anchor), scroll, scope, 12.toByte()) }
        // The time at the left edge of the grid; the selected chip is the day that contains it.
        val shown = scale.timeAt(scroll.position.floatValue)
        LazyRow(Modifier.padding(horizontal = 8.dp)) {
            items(days.size()) { index ->
                FilterChip(days.indexOf(shown) == index, { dayJump.invoke(index) }, { Text(renderer.dateFormat.format(days.startAt(index))) }, Modifier.padding(4.dp))
            }
        }
        BoxWithConstraints(Modifier.fillMaxSize()) {
            // The programme area is the width left after the 96 dp name column.
            val widthPx = with(density) { (maxWidth - NAME_WIDTH).toPx() }
            val rows = rememberLazyListState()
            // The cache is emptied on a library change (ChannelsCallback): the rows shown load again.
            LaunchedEffect(channels, days, LibraryEvents.changes.collectAsState().value) {
                // Emits a new window when the first visible row, the visible count or the scroll
                // position changes the triple. Example: first 3 with 10 visible gives rows 3 until
                // 13, plus the day indexes from the left edge to the right edge.
                snapshotFlow {
                    val first = rows.firstVisibleItemIndex
                    val x = scroll.position.floatValue
                    // `collectLatest` cancels a rebuild still in progress when the window moves
                    // again. `rebuildIndex` gets this coroutine's continuation, so collection
                    // waits until that function resumes it or returns a value directly.
                    Triple(first, first + rows.layoutInfo.visibleItemsInfo.size, days.indexOf(scale.timeAt(x))..days.indexOf(scale.timeAt(x + widthPx)))
                }.collectLatest { (first, end, slots) ->
                    suspendCoroutineUninterceptedOrReturn<Any?> { c ->
                        model.rebuildIndex(channels, first until end, slots, c)
                    }
                }
            }
            // Dragging right (positive delta) moves back in time. The position is kept between 0
            // and the end of the last day minus one screen width.
            val drag = rememberDraggableState { delta ->
                scroll.position.floatValue = (scroll.position.floatValue - delta).coerceIn(0f, scale.xOf(days.startAt(days.size())) - widthPx)
            }
            // One horizontal drag state moves every row together, because all rows read the same
            // `scroll.position`.
            LazyColumn(Modifier.fillMaxSize().draggable(drag, Orientation.Horizontal), rows) {
                // Keyed by `key()`, so each row keeps its remembered draw lambda when the list
                // reorders.
                items(channels, { it.key() }) { item ->
                    Row(Modifier.fillMaxWidth().height(64.dp)) {
                        Text(item.channel.name, Modifier.width(NAME_WIDTH).padding(8.dp), maxLines = 2)
                        val row = remember(renderer, grid, item) { SettingsLambda(renderer, item, grid, hover, 6.toByte()) }
                        // Passing `tick.value` makes this row read the load counter, so it
                        // recomposes with fresh titles when the cache loads, even though
                        // `visibleTitles` ignores the value.
                        val titles = visibleTitles(model, item, scale.timeAt(scroll.position.floatValue), scale.timeAt(scroll.position.floatValue + widthPx), tick.value)
                        Canvas(
                            Modifier.weight(1f).height(64.dp).clipToBounds()
                                .then(if (titles.isEmpty()) Modifier else Modifier.semantics { text = AnnotatedString(titles.joinToString(" · ")) })
                                .pointerInput(item, channels) {
                                    // The tap x is relative to the canvas, so the scroll offset is
                                    // added before converting to a time. The match is half-open,
                                    // so a tap exactly on a boundary picks the later programme.
                                    detectTapGestures { at ->
                                        val time = scale.timeAt(at.x + scroll.position.floatValue)
                                        programmes(model, item).firstOrNull { it.startMs <= time && time < it.endMs }
                                            ?.let { AppUi.open(activity, ProgrammeOptions(channels, channels.indexOf(item), it)) }
                                    }
                                },
                        ) { row.invoke(DrawScopeBridge(this)) }
                    }
                }
            }
        }
    }

    private val NAME_WIDTH = 96.dp

    /** The programmes of [item] in the guide's cache. */
    private fun programmes(model: ChannelsViewModel, item: ChannelItem): List<ProgramSlot> =
        ((model.channelIndex.data as KeyedStore)[item.channel.epgId] as EpgEntry?)?.programmes.orEmpty().map { it as ProgramSlot }

    /** The titles of [item]'s programmes from [start] to [end], as its row shows them ([tick]: the cache's loads). */
    private fun visibleTitles(model: ChannelsViewModel, item: ChannelItem, start: Long, end: Long, @Suppress("UNUSED_PARAMETER") tick: Any?): List<String> {
        val programmes = programmes(model, item)
        // An empty range gives no titles; otherwise every programme from its first to its last
        // index is included.
        val range = EpgUtils.visibleRange(start, end, programmes)
        return if (range.isEmpty()) emptyList() else (range.first..range.last).map { programmes[it].title }
    }
}

/**
 * A programme's options: its title, times and description; watch it when it is on, or from its
 * start when catch-up has it.
 */
class ProgrammeOptions(private val channels: List<ChannelItem>, private val index: Int, private val programme: ProgramSlot) : Screen {
    @Composable
    override fun Show(activity: MainActivity) {
        val player = activity.getViewModel()
        // Read once per composition, so the offered option does not change while the screen stays
        // idle.
        val now = System.currentTimeMillis()
        Column(Modifier.fillMaxSize().padding(24.dp)) {
            Text(programme.title, style = MaterialTheme.typography.headlineSmall)
            Text(remember { ProgramTimeFormatter(activity).format(programme.startMs, programme.endMs) }, style = MaterialTheme.typography.bodyMedium)
            programme.description?.let { Text(it, Modifier.padding(vertical = 8.dp)) }
            // A live programme plays the channel. An ended one plays from its start only when the
            // player can restart it. A future programme gets neither, just the recording actions.
            if (programme.isLiveAt(now)) {
                Option(stringResource(R.string.guide_watch)) { player.selectItem(channels, index, true) }
            } else if (programme.endMs <= now && player.canRestart(channels[index], programme)) {
                Option(stringResource(R.string.guide_watch_start)) { player.playFromList(channels, index, programme, true) }
            }
            Recordings.Actions(activity, channels[index].channel, programme) { AppUi.close(activity) }
        }
    }

    @Composable
    private fun Option(label: String, onClick: () -> Unit) {
        val context = androidx.compose.ui.platform.LocalContext.current
        // Runs the action before closing, so it still has this screen's context.
        Text(label, Modifier.fillMaxWidth().clickable { onClick(); AppUi.close(context) }.padding(vertical = 16.dp))
    }
}

/** The guide settings: updates, interval, on start, descriptions, past days, clearing (ScreenContentLambda 4), then the sources (ComposeLambda2 3). */
object GuideSettingsScreen : Screen {
    @Composable
    override fun Show(activity: MainActivity) {
        val graph = AppContainer.from(activity)
        // The flow is remembered, so recomposition does not start a new database query.
        val sources = remember { graph.database.epgDao().all() }.collectAsState(emptyList()).value
        val settings = graph.settingsRepository.settings.collectAsState().value
        val statuses = held(GuideUpdates.statuses, emptyMap<Long, EpgUpdateStatus>())
        val unmatched = held(remember { graph.database.programmeDao().unmatchedChannels() }, 0)
        val clearing = remember { mutableStateOf<Any?>(false) }
        val controller = remember { GuideController() }
        // The pick is cleared before the source page opens, so each pick is handled once.
        LaunchedEffect(controller) {
            controller.openSource.collect { source -> source?.let { controller.openSource.value = null; AppUi.open(activity, GuideSourceScreen(it.id)) } }
        }
        LazyColumn(Modifier.fillMaxSize()) {
            card(R.string.guide_settings, "settings", ScreenContentLambda(sources, activity as android.content.Context, settings, statuses as MutableState<Any?>, clearing as MutableState<Any?>, 4.toByte()))
            card(R.string.guide_sources, "sources", ComposeLambda2(sources, controller, statuses as MutableState<Any?>, unmatched as State<Any?>, 3.toByte()))
        }
        // Confirming first hides the dialog, then deletes all programmes and guide channels in a
        // coroutine.
        if (clearing.value == true) {
            val scope = rememberCoroutineScope()
            AlertDialog(
                onDismissRequest = { clearing.value = false },
                confirmButton = {
                    TextButton({
                        clearing.value = false
                        scope.launch { graph.database.programmeDao().clear() }
                    }) { Text(stringResource(android.R.string.ok)) }
                },
                dismissButton = { TextButton({ clearing.value = false }) { Text(stringResource(android.R.string.cancel)) } },
                title = { Text(stringResource(R.string.set_guide_clear)) },
                text = { Text(stringResource(R.string.set_guide_clear_summary)) },
            )
        }
    }
}

/** The guide sources (ScreenContentLambda 7): a tap opens a source's page, its menu its quick settings; then adding one (SettingsLambda 7). */
object GuideSourcesScreen : Screen {
    @Composable
    override fun Show(activity: MainActivity) {
        val graph = AppContainer.from(activity)
        val sources = remember { graph.database.epgDao().all() }.collectAsState(emptyList()).value
        val statuses = held(GuideUpdates.statuses, emptyMap<Long, EpgUpdateStatus>())
        val picked = remember { mutableStateOf<Any?>(null) }
        // Taps in the source list open that source's page by its `id`.
        val open = remember { ItemLambdaHolder { AppUi.open(activity, GuideSourceScreen((it as EpgSource).id)) } }
        val states = remember { mutableStateOf<Any?>(emptyMap<Long, SourceState>()) }
        val scope = rememberCoroutineScope()
        // Tied to the screen's scope, so the tasks started by the add row and the source cards
        // belong to this screen.
        val tasks = remember(scope) { RememberedTaskScope(scope) }
        val name = stringResource(R.string.guide_source_name)
        LazyColumn(Modifier.fillMaxSize()) {
            card(R.string.guide_sources, "sources", ScreenContentLambda(sources, open, states, statuses, picked))
            item {
                // Handles the address the user enters in the row below.
                val add = SettingsLambda(7.toByte(), tasks, graph, activity, name)
                SettingsRows.languagePicker(
                    stringResource(R.string.guide_add_source), "", "", stringResource(R.string.guide_source_address), "http://…/epg.xml", 0, null, null,
                    add, currentComposer, 0, 0,
                )
            }
        }
        // Set from a source's menu: that source's cards appear in a dialog without their time
        // offset and playlists.
        val source = picked.value as EpgSource?
        if (source != null) {
            AlertDialog(
                onDismissRequest = { picked.value = null },
                confirmButton = { TextButton({ picked.value = null }) { Text(stringResource(android.R.string.ok)) } },
                title = { Text(source.name) },
                text = { SourceCards(activity, source, statuses, false) },
            )
        }
    }
}

/** A guide source's page: its address, update, switch (SettingsContentLambda 0), time offset (1) and the playlists that use it (PlaylistSettingsContent 0). */
class GuideSourceScreen(private val id: Long) : Screen {
    @Composable
    override fun Show(activity: MainActivity) {
        val graph = AppContainer.from(activity)
        // Nothing is drawn until the list contains a source with this `id`, or after that source
        // is removed.
        val source = remember { graph.database.epgDao().all() }.collectAsState(emptyList()).value.firstOrNull { it.id == id } ?: return
        SourceCards(activity, source, held(GuideUpdates.statuses, emptyMap<Long, EpgUpdateStatus>()), true)
    }
}

/** The cards of [source]'s page; [whole] adds its time offset and playlists to its address, update and switch. */
@Composable
private fun SourceCards(activity: MainActivity, source: EpgSource, statuses: MutableState<Any?>, whole: Boolean) {
    val graph = AppContainer.from(activity) as AppServices
    val scope = rememberCoroutineScope()
    val tasks = remember(scope) { RememberedTaskScope(scope) }
    // Starts as null; the playlist card treats null as an empty list.
    val playlists = held(remember { graph.playlists }, null)
    val links = held(GuideLinks.links, emptyMap<Long, List<Long>>())
    // Reloads the source-to-playlist links each time a different source is shown.
    LaunchedEffect(source.id) { GuideLinks.reload(graph.database.epgDao()) }
    // Null while this source has no update status.
    val status = (statuses.value as Map<*, *>)[source.id]
    val note = stringResource(R.string.guide_offset_note)
    LazyColumn(Modifier.fillMaxWidth()) {
        card(if (whole) R.string.guide_source else null, "source", SettingsContentLambda(source, status, activity, source.id, tasks, 0.toByte()))
        // In the dialog form, the page stops after the source's own card.
        if (!whole) return@LazyColumn
        card(R.string.set_time_offset, "offset", SettingsContentLambda(source, note, activity, tasks, source.id, 1.toByte()))
        // Maps every playlist record to an entry for the playlists card.
        val entries = mutableStateOf<Any?>((playlists.value as List<*>?).orEmpty().map { PlaylistEntry.of(it as PlaylistRecord) })
        card(R.string.guide_playlists, "playlists", PlaylistSettingsContent(entries, source.id, activity, graph, links, tasks))
    }
}

/** The guide sources, each time they change. */
fun EpgDao.all(): Flow<List<EpgSource>> = createFlow(database, false, arrayOf("epg_sources"), ::sourceRows)

/** The number of channels no enabled source has a guide for, each time it changes. */
fun ProgrammeDao.unmatchedChannels(): Flow<Any?> = createFlow(database, false, arrayOf("channels", "epg_channels", "epg_sources")) { c ->
    c.queryList(
        "SELECT COUNT(*) FROM channels c WHERE NOT EXISTS (SELECT 1 FROM epg_channels e JOIN epg_sources s ON s.id = e.sourceId " +
            "AND s.enabled = 1 AND e.generation = s.activeGeneration WHERE e.epgId = c.epgId)",
    ) { it.getLong(0).toInt() }.first()
}

/** Removes every programme and guide channel stored. */
suspend fun ProgrammeDao.clear() {
    // Both tables are emptied inside one write transaction.
    performSuspending(database, false, true) { c ->
        c.write("DELETE FROM programmes")
        c.write("DELETE FROM epg_channels")
    }
    // Notifies listeners after the deletes, which restarts the guide's window loading because it
    // is keyed on `LibraryEvents.changes`.
    LibraryEvents.notifyChanged()
}
