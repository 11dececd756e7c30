package unnamed

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.view.SurfaceView
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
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

/** The guide's colours: cells [b], scheduled mark [m], text and icons [n]; [g] the accent, [a] read from it. */
object kz2 {
    @JvmField val b: Long = Colors2.d
    @JvmField val m: Long = Colors2.m
    @JvmField val n: Long = Colors2.l
    @JvmField val g: s93 = MutableStateBridge(androidx.compose.runtime.mutableStateOf<Any?>(Colors2.g.value))

    @JvmStatic fun a(): Long = g.value as Long
}

/** Formats a programme's start and end times ([a]) in the device's 12 or 24 hour clock. */
class i60(context: Context) {
    private val format = DateFormat.getTimeFormat(context)

    fun a(start: Long, end: Long): String = format.format(start) + " – " + format.format(end)
}

/** The settings pages opened, the last one shown; [open] adds one. */
class eb4 {
    val pages = mutableStateListOf<String>()

    fun open(page: String) {
        pages.add(page)
    }
}

/** Opens a settings page (kind: 3 downloads, 4 sync, 5 backup, 9 playback, 10 profiles, 11 parental control). */
class y30(private val navigator: eb4, private val kind: Byte) : oi1 {
    override fun b(): Any? {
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
class gj2(@JvmField val launcher: ActivityResultLauncher<String>) : SettingsStore {
    override fun saveString(name: String) = launcher.launch(name)
}

/** A launcher of a file to save, given the name to suggest. */
interface SettingsStore {
    fun saveString(name: String)
}

/** Kind 1: saves the log: asks where, suggesting [fileName]. */
class yq(private val launcher: gj2, private val context: Context, private val fileName: String, private val kind: Byte) : oi1 {
    override fun b(): Any? = launcher.saveString(fileName)
}

/** Kind 0: opens a notice's link. */
class mh(private val context: Context, private val notice: Notice, private val kind: Byte) : ActionCallback {
    override fun invoke(): Any? = ms3.X0(context, notice.link!!)
}

/** Kind 1: adds a channel to the favourites, or takes it out. */
class rq1(private val vm: PlaybackViewModel, private val item: ChannelItem, private val kind: Byte) : oi1 {
    override fun b(): Any? = vm.viewModelScope.launch(block = ChannelActionTask(vm, item, null, 1))
}

/** Kind 0: opens what an ad advertises. */
class bf2(private val context: Context, private val offer: AdOffer, private val kind: Byte) : oi1 {
    override fun b(): Any? = AdProvider.open(context, offer)
}

/** Kind 4: shows the dialog [state] stands for. */
class ra4(private val state: MutableState<Any?>, private val kind: Byte) : oi1 {
    override fun b(): Any? {
        state.value = true
        return Unit
    }
}

/** Kind 19: the error ([message]) of a typed language code that names no language; null for a blank one or a language. */
class xq(private val message: String, private val kind: Byte) : qi1 {
    override fun a(x: Any?): Any? {
        val code = (x as String).trim()
        return if (code.isEmpty() || Locale.forLanguageTag(code).language in Locale.getISOLanguages()) null else message
    }
}

/**
 * Kind 17: what the player reports to its host: the error (its code name) into [errorState], and
 * into [authState] whether the server refused the stream (HTTP 401 or 403).
 */
class se(private val vm: PlaybackViewModel, private val authState: MutableState<Any?>, private val errorState: MutableState<Any?>, private val kind: Byte) : qi1 {
    override fun a(x: Any?): Any? {
        val error = x as PlaybackException?
        errorState.value = error?.errorCodeName
        authState.value = (error?.cause as? HttpDataSource.InvalidResponseCodeException)?.responseCode.let { it == 401 || it == 403 }
        return Unit
    }
}

/** Kind 12: produces the active profile's name and the number of profiles. */
class f40(private val context: Context, completion: Any?, private val kind: Byte) : SuspendStep() {
    override suspend fun run(scope: CoroutineScope) {
        val container = AppContainer.from(context)
        val profiles = container.database.profileDao().getAll()
        val id = container.profiles.currentProfileId()
        (scope as ProduceStateScope<Any?>).value = g93(profiles.firstOrNull { it.id == id }?.name ?: "", profiles.size)
    }
}

/** A method reference (kind 21: ChannelListViewModel::adShown). */
class m(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, private val kind: Byte) :
    kotlin.jvm.internal.FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), oi1 {
    override fun b(): Any? = (boundReceiver as ChannelListViewModel).adShown()
}

/** Whether an action on a channel of the options is running. */
enum class ItemStatus { IDLE, WORKING }

/** The channel options' state. */
class ItemListState(@JvmField val status: ItemStatus)

/** The composables of the channel list and the player host. */
object UiKit {
    /** Intrinsics.areEqual */
    @JvmStatic fun w(a: Any?, b: Any?): Boolean = a == b

    /** A channel's options: its name, and adding it to the favourites or taking it out ([onFavourite]), while no action runs. */
    @JvmStatic fun itemOptions(item: ChannelItem, status: ItemStatus, onFavourite: oi1, composer: Composer, changed: Int) = composeIn(composer) {
        Column(Modifier.fillMaxWidth()) {
            Text(item.channel.name, Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium)
            Text(
                stringResource(if (item.isFavourite) R.string.cm_favourite_remove else R.string.cm_favourite_add),
                Modifier.fillMaxWidth().clickable(status == ItemStatus.IDLE) { onFavourite.b() }.padding(16.dp),
            )
        }
    }

    /** An ad in the list: [onShown] once it shows, [onOpen] on a tap. */
    @JvmStatic fun adPrompt(offer: AdOffer, onShown: oi1, onOpen: oi1, composer: Composer, changed: Int) = composeIn(composer) {
        LaunchedEffect(offer) { onShown.b() }
        Text(offer.id, Modifier.fillMaxWidth().clickable { onOpen.b() }.padding(16.dp))
    }
}

/** The player's video, with its errors reported to [onError] as they change. */
object PlaybackViews {
    @JvmStatic fun content(vm: PlaybackViewModel, onError: qi1, composer: Composer, changed: Int) = composeIn(composer) {
        AndroidView({ SurfaceView(it).also(vm.playerHolder.player::setVideoSurfaceView) }, Modifier.fillMaxSize())
        val error = vm.playerHolder.state.collectAsState().value.error
        LaunchedEffect(error) { onError.a(error) }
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
