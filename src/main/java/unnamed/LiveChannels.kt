/*
 * Builds the home's live channel screen from ChannelListViewModel's uiState and ad flows. A change
 * count from LibraryEvents goes into a local state that keys both the list's reload effect and the
 * strip's reload, so one library change refreshes both. Taps on rows and strip items hand a
 * channel list and an index to the activity's player view model. A long press opens Options, whose
 * actions run in a coroutine and then close the screen. hide writes the channel's flag row in a
 * transaction and then calls refresh.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.room.util.performSuspending
import com.fenrevel.mobile.MainActivity
import com.fenrevel.mobile.R
import kotlinx.coroutines.launch

/*
 * The home's live channels: the channel strip of the channels watched last, the lists to pick
 * (ChannelListViewModel's ChannelListState), the search in the list, the rows with now and next, and a
 * channel's options on a long press.
 */

/** Runs [block], as the sample's bodies call their callbacks. */
internal class Tap(private val block: () -> Unit) : Callback {
    /**
     * Returns whatever the block returns, which is Unit for a () -> Unit block.
     */
    override fun invoke(): Any? = block()
}

object LiveChannels {
    /** The channel list of the home; it reads the lists again when the library changes (AsyncActionBlock 6). */
    @Composable
    fun Channels(activity: MainActivity) {
        // The activity's ViewModelProvider returns the same ChannelListViewModel for as long as
        // the activity lives, and remember skips the lookup on recomposition.
        val list = remember { ViewModelProvider(activity)[ChannelListViewModel::class.java] }
        val state by list.uiState.collectAsState()
        val ad by list.ad.collectAsState()
        // LibraryEvents.changes also starts at 0L, so its first value leaves this key unchanged.
        // If the count is already 3 when the screen opens, the effect below runs first with 0L and
        // then again with 3L.
        val changes = remember { mutableStateOf<Any?>(0L) }
        LaunchedEffect(list) { LibraryEvents.changes.collect { changes.value = it } }
        // Each new count cancels the running effect and starts it again with the new key.
        LaunchedEffect(changes.value) { SuspendBlocks.run(AsyncActionBlock(list, changes, null, 6.toByte()), this) }
        Column(Modifier.fillMaxSize().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The strip gets the same count as its effect key, so it reloads along with the list.
            Strip(activity, changes.value)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A chip is marked by position, not by target. A tap loads that chip's target with
                // false as the second argument.
                state.targets.forEachIndexed { index, option ->
                    FilterChip(index == state.selectedIndex, { list.load(option.target, false) }, { Text(option.label) })
                }
            }
            OutlinedTextField(
                state.query ?: "", list::setSearchQuery, Modifier.fillMaxWidth(), singleLine = true,
                label = { Text(stringResource(R.string.live_search)) },
            )
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // A null or whitespace-only query shows the whole list. Any other query shows the
            // search results.
            val shown = if (state.query.isNullOrBlank()) state.channels else state.results
            LazyColumn {
                // The offer row is added as the first item only while ad is non-null.
                ad?.let { offer -> item { SettingsPageLambda(offer, list, activity, 4.toByte()).invoke(this, currentComposer, 0) } }
                // The pair's first value is the programme on now and its second is the next one. A
                // channel without an entry gets a null pair and shows neither line.
                items(shown) { item -> ChannelRow(activity, list, shown, item, state.programmes[item.channel.epgId]) }
            }
        }
    }

    /** A channel: its number, name, the programmes now and next, a mark when it is a favourite; a tap plays it, a long press opens its options. */
    @Composable
    private fun ChannelRow(activity: MainActivity, list: ChannelListViewModel, shown: List<ChannelItem>, item: ChannelItem, guide: Pair<ProgramSlot?, ProgramSlot?>?) {
        Row(
            Modifier.fillMaxWidth().combinedClickable(
                onLongClick = { AppUi.open(activity, Options(list, item)) },
                onClick = { activity.getViewModel().selectItem(shown, shown.indexOf(item), true) },
            ).padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Box(Modifier.width(32.dp)) { item.channel.number?.let { Text("$it") } }
            Column(Modifier.weight(1f)) {
                Text(item.channel.name)
                guide?.first?.let { Text(stringResource(R.string.live_now, it.title), style = MaterialTheme.typography.bodySmall) }
                guide?.second?.let { Text(stringResource(R.string.live_next, it.title), style = MaterialTheme.typography.bodySmall) }
            }
            if (item.isFavourite) Text("\u2605")
        }
    }

    /** The channel strip: the channels watched last (the [Favourites] list), the one playing marked; a tap plays one with the strip as the list. */
    @Composable
    private fun Strip(activity: MainActivity, changes: Any?) {
        val recent = remember { mutableStateOf<Any?>(ChannelList(emptyList())) }
        // The value is stored as Any? and cast back to ChannelList below, so only a ChannelList
        // can be put here.
        LaunchedEffect(changes) { recent.value = ChannelList(AppContainer.from(activity).channelRepository.loadChannels(Favourites)) }
        val items = (recent.value as ChannelList).items
        // Returning early draws nothing at all while the strip is empty, and leaves the player
        // untouched.
        if (items.isEmpty()) return
        val player = activity.getViewModel()
        val playing = player.content.collectAsState().value?.channel
        // The handler is made once for each player instance.
        val onSelect = remember(player) { StateLambda(recent, DialogHost(), player, 13.toByte()) }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // indexOf gives -1 when nothing is playing or the playing channel is not in the strip.
            items(items.size) { index -> NavItemContent(items, items.indexOf(playing), onSelect, false).invoke(this, index, ComposerBridge.wrap(currentComposer), 0) }
        }
    }

    /**
     * A channel's options: add it to the favourites or take it out (SettingsPageLambda 3, which
     * shows the channel as the list has it now), hide it, move it up or down, rename it, add it to
     * a list.
     */
    class Options(private val list: ChannelListViewModel, private val item: ChannelItem) : Screen {
        @Composable
        override fun Show(activity: MainActivity) {
            val state by list.uiState.collectAsState()
            // Looking the channel up by key in the live state makes the options show changes made
            // while they are open, such as a favourite toggled. The channel passed in is used when
            // neither list has it.
            val channel = (state.channels + state.results).firstOrNull { it.key() == item.key() } ?: item
            val status = remember { mutableStateOf<Any?>(ItemListState(ItemStatus.IDLE)) }
            val container = AppContainer.from(activity)
            val scope = rememberCoroutineScope()
            val done = { AppUi.close(activity) }
            // The screen closes only after the block returns normally. If the block throws, done
            // is skipped.
            val run = { block: suspend () -> Unit -> scope.launch { block(); done() }; Unit }
            var listName by remember { mutableStateOf("") }
            // The starting name is read once, from the channel passed in, and kept across
            // recompositions.
            var name by remember { mutableStateOf(item.channel.name) }
            LazyColumn(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                item { SettingsPageLambda(channel, activity.getViewModel(), status).invoke(this, currentComposer, 0) }
                item { ProfileScreens.LockOption(activity, channel.channel, done) }
                // The now/next pair becomes one recording row for each programme present, so this
                // adds between 0 and 2 rows.
                state.programmes[channel.channel.epgId]?.toList()?.filterNotNull()?.forEach { p -> item { Recordings.Actions(activity, channel.channel, p, done) } }
                item { Option(R.string.live_hide) { run { container.channelRepository.hide(channel.channel) } } }
                // -1 moves the channel one place up and 1 moves it one place down.
                item { Option(R.string.live_move_up) { run { PositionReindexer(container as AppServices, channel.id, -1).run() } } }
                item { Option(R.string.live_move_down) { run { PositionReindexer(container as AppServices, channel.id, 1).run() } } }
                item {
                    OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), singleLine = true, label = { Text(stringResource(R.string.live_name)) })
                    // The rename uses whatever is typed, a blank name included.
                    Option(R.string.live_rename) { run { syncByKey(container as AppServices, channel.id, name) } }
                }
                item {
                    OutlinedTextField(listName, { listName = it }, Modifier.fillMaxWidth(), singleLine = true, label = { Text(stringResource(R.string.live_list_name)) })
                    Option(R.string.live_add_to_list) {
                        scope.launch {
                            // The add-to-list action closes the screen through done itself and
                            // passes a refresh of the channel lists as its follow-up.
                            LibraryActionCoroutine(
                                container, listName, channel.channel, activity, mutableStateOf(true), done,
                                { container.channelRepository.refresh() }, null, 1.toByte(),
                            ).invoke(null)
                        }
                    }
                }
            }
        }

        @Composable
        private fun Option(label: Int, onClick: () -> Unit) =
            Text(stringResource(label), Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp))
    }
}

/** Hides [channel] from the active profile's lists (its channel_flags), keeping its lock. */
suspend fun ChannelRepository.hide(channel: LiveChannel) {
    val profileId = profiles.currentProfileId()
    // This is a writing transaction, not a read-only one.
    performSuspending(database, false, true) {
        // INSERT OR REPLACE overwrites the whole row, so the old blocked value is read in the same
        // statement, with 0 when there is no row. For example, a row with hidden 0 and blocked 1
        // becomes hidden 1 and blocked 1.
        it.write(
            "INSERT OR REPLACE INTO channel_flags (profileId, playlistId, channelKey, hidden, blocked) VALUES (?, ?, ?, 1, " +
                "IFNULL((SELECT blocked FROM channel_flags WHERE profileId = ? AND playlistId = ? AND channelKey = ?), 0))",
            profileId, channel.sourceId, channel.key, profileId, channel.sourceId, channel.key,
        )
    }
    // refresh runs after the transaction has ended, so any lists it reloads already see the new
    // flag.
    refresh()
}
