package unnamed

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.view.SurfaceView
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewModelScope
import androidx.media3.common.PlaybackException
import androidx.media3.datasource.HttpDataSource
import com.fenrevel.mobile.R
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/*
 * The app's pieces SettingsPageLambda and EpgTimelineRenderer use: their click handlers (merged
 * lambda classes, by kind), the settings navigator, and the small composables they place.
 */

/** The guide's colours: [cell]s, the [scheduled] mark, [text] and icons; the [accent], and [accentColor] read from it. */
object GuideColors {
    @JvmField val cell: Long = PackedColors.unselectedRow
    @JvmField val scheduled: Long = PackedColors.secondaryText
    @JvmField val text: Long = PackedColors.text
    @JvmField val accent: MutableState<Any?> = androidx.compose.runtime.mutableStateOf<Any?>(PackedColors.accent.value)

    @JvmStatic fun accentColor(): Long = accent.value as Long
}

/** Formats a programme's start and end times ([format]) in the device's 12 or 24 hour clock. */
class ProgramTimeFormatter(context: Context) {
    private val timeFormat = DateFormat.getTimeFormat(context)

    fun format(start: Long, end: Long): String = timeFormat.format(start) + " – " + timeFormat.format(end)
}

/** The settings pages opened, the last one shown; [open] adds one. */
class SettingsNavigator {
    val pages = mutableStateListOf<String>()

    fun open(page: String) {
        pages.add(page)
    }
}

/** Opens a settings page (kind: 3 downloads, 4 sync, 5 backup, 9 playback, 10 profiles, 11 parental control). */
class OpenSettingsPage(private val navigator: SettingsNavigator, private val kind: Byte) : Function0<Any?> {
    override fun invoke(): Any? {
        navigator.open(
            when (kind.toInt()) {
                3 -> "downloads"
                4 -> "sync"
                5 -> "backup"
                9 -> "playback"
                10 -> "profiles"
                else -> "parental"
            },
        )
        return Unit
    }
}

/** A CreateDocument launcher, launched with the file name to suggest (the log's or a backup's). */
class SaveFileLauncher(@JvmField val launcher: ActivityResultLauncher<String>) : SettingsStore {
    override fun saveString(name: String) = launcher.launch(name)
}

/** A launcher of a file to save, given the name to suggest. */
interface SettingsStore {
    fun saveString(name: String)
}

/** Kind 1: saves the log: asks where, suggesting [fileName]. */
class SaveLogAction(private val launcher: SaveFileLauncher, private val context: Context, private val fileName: String, private val kind: Byte) : Function0<Any?> {
    override fun invoke(): Any? = launcher.saveString(fileName)
}

/** Kind 0: opens a notice's link. */
class OpenNoticeLink(private val context: Context, private val notice: Notice, private val kind: Byte) : Callback {
    override fun invoke(): Any? = SettingsItems.openExternal(context, notice.link!!)
}

/** Kind 1: adds a channel to the favourites, or takes it out. */
class FavouriteToggle(private val vm: PlaybackViewModel, private val item: ChannelItem, private val kind: Byte) : Function0<Any?> {
    override fun invoke(): Any? = vm.viewModelScope.launch(block = ChannelActionTask(vm, item, null, 1))
}

/** Kind 0: opens what an ad advertises. */
class OpenAdAction(private val context: Context, private val offer: AdOffer, private val kind: Byte) : Function0<Any?> {
    override fun invoke(): Any? = AdProvider.open(context, offer)
}

/** Kind 4: shows the dialog [state] stands for. */
class ShowDialogAction(private val state: MutableState<Any?>, private val kind: Byte) : Function0<Any?> {
    override fun invoke(): Any? {
        state.value = true
        return Unit
    }
}

/** Kind 19: the error ([message]) of a typed language code that names no language; null for a blank one or a language. */
class LanguageCodeCheck(private val message: String, private val kind: Byte) : Function1<Any?, Any?> {
    override fun invoke(x: Any?): Any? {
        val code = (x as String).trim()
        return if (code.isEmpty() || Locale.forLanguageTag(code).language in Locale.getISOLanguages()) null else message
    }
}

/**
 * Kind 17: what the player reports to its host: the error (its code name) into [errorState], and
 * into [authState] whether the server refused the stream (HTTP 401 or 403).
 */
class PlayerErrorReport(private val vm: PlaybackViewModel, private val authState: MutableState<Any?>, private val errorState: MutableState<Any?>, private val kind: Byte) : Function1<Any?, Any?> {
    override fun invoke(x: Any?): Any? {
        val error = x as PlaybackException?
        errorState.value = error?.errorCodeName
        authState.value = (error?.cause as? HttpDataSource.InvalidResponseCodeException)?.responseCode.let { it == 401 || it == 403 }
        return Unit
    }
}

/** Kind 12: produces the active profile's name and the number of profiles. */
class ActiveProfileProducer(private val context: Context, completion: Any?, private val kind: Byte) : SuspendStep() {
    override suspend fun run(scope: CoroutineScope) {
        val container = AppContainer.from(context)
        val profiles = container.database.profileDao().getAll()
        val id = container.profiles.currentProfileId()
        (scope as ProduceStateScope<Any?>).value = Pair(profiles.firstOrNull { it.id == id }?.name ?: "", profiles.size)
    }
}

/** A method reference (kind 21: ChannelListViewModel::adShown). */
class AdShownReference(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, private val kind: Byte) :
    kotlin.jvm.internal.FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any?> {
    override fun invoke(): Any? = (boundReceiver as ChannelListViewModel).adShown()
}

/** Whether an action on a channel of the options is running. */
enum class ItemStatus { IDLE, WORKING }

/** The channel options' state. */
class ItemListState(@JvmField val status: ItemStatus)

/** The composables of the channel list and the player host. */
object UiKit {
    /** A channel's options: its name, and adding it to the favourites or taking it out ([onFavourite]), while no action runs. */
    @JvmStatic fun itemOptions(item: ChannelItem, status: ItemStatus, onFavourite: Function0<Any?>, composer: Composer, changed: Int) = composeIn(composer) {
        Column(Modifier.fillMaxWidth()) {
            Text(item.channel.name, Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium)
            Text(
                stringResource(if (item.isFavourite) R.string.cm_favourite_remove else R.string.cm_favourite_add),
                Modifier.fillMaxWidth().clickable(status == ItemStatus.IDLE) { onFavourite.invoke() }.padding(16.dp),
            )
        }
    }

    /** An ad in the list: [onShown] once it shows, [onOpen] on a tap. */
    @JvmStatic fun adPrompt(offer: AdOffer, onShown: Function0<Any?>, onOpen: Function0<Any?>, composer: Composer, changed: Int) = composeIn(composer) {
        LaunchedEffect(offer) { onShown.invoke() }
        Text(offer.id, Modifier.fillMaxWidth().clickable { onOpen.invoke() }.padding(16.dp))
    }
}

/** The player's video, with its errors reported to [onError] as they change. */
object PlaybackViews {
    @JvmStatic fun content(vm: PlaybackViewModel, onError: Function1<Any?, Any?>, composer: Composer, changed: Int) = composeIn(composer) {
        AndroidView({ SurfaceView(it).also(vm.playerHolder.player::setVideoSurfaceView) }, Modifier.fillMaxSize())
        val error = vm.playerHolder.state.collectAsState().value.error
        LaunchedEffect(error) { onError.invoke(error) }
    }
}

/** A section's title. The other parameters are left as defaults by the callers. */
object Headers {
    @JvmStatic fun screenTitle(text: String, modifier: Any?, color: Any?, style: Any?, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) {
            Text(text, Modifier.padding(16.dp, 16.dp, 16.dp, 8.dp), color = Color(AppColors.hintText.toULong()), style = MaterialTheme.typography.titleSmall)
        }
}

/** Relative times ("5 minutes ago"). */
object TimeTexts {
    @JvmStatic fun relative(time: Long, now: Long, composer: Composer): String =
        DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString()
}

/** The overlay over the elapsed part of a live programme. */
object LiveOverlay {
    @JvmField val color: Long = Color(0x33D0BCFF).packed()
}

/** The guide's time axis: [pxPerMs] pixels a millisecond from [origin] (time at x 0). */
class TimeScale(private val origin: Long, private val pxPerMs: Float) {
    fun timeAt(x: Float): Long = origin + (x / pxPerMs).toLong()

    fun xOf(time: Long): Float = (time - origin) * pxPerMs
}

/** Where the pointer hovers over a row, as x; NaN when it does not. */
class HoverTracker {
    private val x = androidx.compose.runtime.mutableFloatStateOf(Float.NaN)

    fun currentX(): Float = x.floatValue
}

/** The guide's horizontal scroll, as an [offset] in pixels. */
class GridScroll(@JvmField val offset: androidx.compose.runtime.MutableFloatState)

/**
 * What the guide grid draws from: the programme cache and the time slots ([ChannelIndex]), the
 * time axis and its scroll, a [tick] that redraws it, [now], the selected channel's key, the
 * keys of the programmes with a recording ([EpgUtils.programKey]), the starts of those with a
 * reminder by channel key, and whether a past programme can be played from catch-up.
 */
class EpgGridState(
    @JvmField val programCache: ChannelIndex,
    @JvmField val slotCache: ChannelIndex,
    @JvmField val timeScale: TimeScale,
    @JvmField val horizontalScroll: GridScroll,
    @JvmField val tick: androidx.compose.runtime.State<*>,
    @JvmField val now: androidx.compose.runtime.State<Long>,
    @JvmField val selectedKey: androidx.compose.runtime.State<String?>,
    @JvmField val scheduledKeys: androidx.compose.runtime.State<Set<String>>,
    @JvmField val markedByChannel: androidx.compose.runtime.State<Map<String, List<Long>>>,
    @JvmField val isCatchupAvailable: (ChannelItem, ProgramSlot, Long) -> Boolean,
)

object EpgUtils {
    /** The indices of [programs] (in order of start) that overlap [start] to [end]. */
    @JvmStatic fun visibleRange(start: Long, end: Long, programs: List<*>): IntRange {
        val slots = programs.map { it as ProgramSlot }
        val first = slots.indexOfFirst { it.endMs > start && it.startMs < end }
        if (first < 0) return IntRange.EMPTY
        return IntRange(first, slots.indexOfLast { it.endMs > start && it.startMs < end })
    }

    /** A programme's key: its EPG id and start. */
    @JvmStatic fun programKey(start: Long, epgId: String): String = "$epgId@$start"

    /** The start in [starts] that is [program]'s, or null. */
    @JvmStatic fun findMatch(starts: List<*>, program: ProgramSlot): Any? = starts.firstOrNull { it == program.startMs }
}

/** Kind 5's listener: whether the player plays, its playback state and its error, into three states. */
class PlayerStateListener(
    private val playing: MutableState<Any?>,
    private val playbackState: MutableState<Any?>,
    private val error: MutableState<Any?>,
) : androidx.media3.common.Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        playing.value = isPlaying
    }

    override fun onPlaybackStateChanged(state: Int) {
        playbackState.value = state
    }

    override fun onPlayerError(e: PlaybackException) {
        error.value = e
    }
}

/** Kind 2: takes [listener] off [player] when the effect ends. */
class RemovalAction(private val player: androidx.media3.exoplayer.ExoPlayer, private val listener: androidx.media3.common.Player.Listener, private val kind: Byte) :
    androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() = player.removeListener(listener)
}

/** The About page's fixed sections: [OPEN_SOURCE] tells the app is built on open-source software. */
object SettingsSections {
    /** A section of a settings list, as [SettingsItems.addItem] adds it. */
    @JvmStatic fun section(scope: AppUiContext, title: Int?, key: Any?, footer: Int?, content: ComposableContent, mask: Int) =
        SettingsItems.addItem(scope.real, title, key, footer, content, mask)

    /** The item of a list that has nothing to show. */
    @JvmField val emptyContent = ComposableContent(-2, false, object : Function3<Any?, Any?, Any?, Any?> {
        override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? = Unit
    })

    @JvmField val OPEN_SOURCE = ComposableContent(-1, false, object : Function3<Any?, Any?, Any?, Any?> {
        override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
            composeIn(composer) { Text(stringResource(R.string.set_about_open_source_body), Modifier.padding(16.dp)) }
            return Unit
        }
    })
}

/** Kind 3: a list's heading row, which runs [action] (clears the list). */
class ActionCallbackWrapper(private val action: Callback, private val kind: Byte) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        composeIn(composer) {
            Text(stringResource(R.string.list_clear_all), Modifier.fillMaxWidth().clickable { action.invoke() }.padding(16.dp), color = MaterialTheme.colorScheme.primary)
        }
        return Unit
    }
}

/** Kind 21: a list item's key: the item itself. */
class EmptyHelper(private val kind: Byte) : Lambda1 {
    override fun invoke(x: Any?): Any? = x
}

/** A lazy list's key (kind 14: [selector] of the item) or content type (kind 15: none) at an index. */
class Keys(private val kind: Byte, private val selector: Lambda1?, private val items: List<*>) : Lambda1 {
    constructor(items: List<*>, kind: Byte) : this(kind, null, items)

    override fun invoke(x: Any?): Any? = if (kind.toInt() == 14) selector!!.invoke(items[x as Int]) else null
}

/** Kind 2: a list's row at an index: the item, which [primary] opens, and [secondary] removes. */
class ItemsLambda(private val items: List<*>, private val primary: Lambda1, private val secondary: Lambda1, private val kind: Byte) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
        val item = items[index as Int]
        composeIn(composer) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                Text(item.toString(), Modifier.weight(1f).clickable { primary.invoke(item) }.padding(16.dp))
                TextButton({ secondary.invoke(item) }) { Text(stringResource(R.string.list_remove)) }
            }
        }
        return Unit
    }
}
