@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package unnamed

import android.app.Application
import android.app.Notification
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.fenrevel.mobile.MobileApp
import com.fenrevel.mobile.R
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch

/*
 * App classes SettingsComposable's bodies work with: the About page's model, the accent colours,
 * the actions its rows run and the values they show.
 */

/** A value the screens read in composition (a snapshot state), as a [FlowState]. */
class UiValue(initial: Any?) : FlowState {
    private val state = mutableStateOf(initial)

    override fun getValue(): Any? = state.value

    fun set(value: Any?) {
        state.value = value
    }
}

/**
 * The About page: whether the store the app came from keeps it up to date ([autoUpdate]), the
 * update on offer ([updateInfo], an [InstallPrompt]), and how the last [check] went.
 */
class AboutViewModel(application: Application) : AndroidViewModel(application) {
    private val app = application as MobileApp

    /** Installed from Google Play, which updates it: the app then checks for no update itself. */
    @JvmField val autoUpdate = UiValue(InstallerInfo.holderFor(app).origin.source == InstallSource.PLAY)
    @JvmField val updateInfo = UiValue(app.updateManager.offer.value)
    @JvmField val checkFailed = UiValue(false)
    /** The last check found nothing newer than this version. */
    @JvmField val latest = UiValue(false)
    /** A check is running (the update row shows it busy). */
    @JvmField val checkEnabled = UiValue(false)

    init {
        viewModelScope.launch { app.updateManager.offer.collect { updateInfo.set(it) } }
    }

    /** Asks the notices service for a newer release. */
    fun check() {
        checkEnabled.set(true)
        checkFailed.set(false)
        latest.set(false)
        viewModelScope.launch {
            val result = runCatching { app.updateManager.check() }
            checkFailed.set(result.isFailure)
            latest.set(result.isSuccess && app.updateManager.offer.value == null)
            checkEnabled.set(false)
        }
    }
}

/** A reference to a bound function; kind 1 is [AboutViewModel.check]. */
class CheckReference(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, private val kind: Byte) :
    FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Callback {
    override fun invoke(): Any? {
        (boundReceiver as AboutViewModel).check()
        return Unit
    }
}

/** The settings screens' colours, as packed Color values; the accent follows the chosen [AccentOption]. */
object SettingsColors {
    /** The accent chosen on the appearance page. */
    @JvmField val localTheme: FlowState = UiValue(AccentOption.BLUE)

    /** The accent colour. */
    @JvmStatic fun textColor(): Long = (localTheme.getValue() as AccentOption).color

    @JvmField val primaryTextColor: Long = PackedColors.text
    @JvmField val disabledTextColor: Long = PackedColors.secondaryText
    /** A text field's line when it has no focus. */
    @JvmField val accentColor: Long = PackedColors.placeholderBar
    @JvmField val dividerColor: Long = PackedColors.placeholderBar
}

/** Shows the licence [first] in [second] (kind 0); calls [first] with the option [second] (kind 17). */
class SelectionAction(private val first: Any?, private val second: Any?, private val kind: Byte) : Callback {
    override fun invoke(): Any? {
        if (kind.toInt() == 0) (second as MutableState<Any?>).value = first else (first as Lambda1).invoke(second)
        return Unit
    }
}

/** Opens the accent picker (kind 20). */
class SetAccentAction(private val showPicker: MutableState<Any?>, private val kind: Byte) : Callback {
    override fun invoke(): Any? {
        showPicker.value = true
        return Unit
    }
}

/** The swatch of the accent [selected] holds. */
class AccentSwatch(private val selected: MutableState<Any?>, private val kind: Byte) : ComposableFunction2 {
    override fun compose(a: Any?, b: Any?): Any? {
        composeIn(a) {
            Box(Modifier.size(24.dp).clip(CircleShape).background((selected.value as AccentOption).color.toColor()))
        }
        return Unit
    }
}

/** Keeps a text field's new value in [state] (kind 4). */
class ToggleAction(private val state: MutableState<Any?>, private val kind: Byte) : Lambda1 {
    override fun invoke(x: Any?): Any? {
        state.value = x
        return Unit
    }
}

/** The item chosen of a list (the season a series page shows), and the reload of what it shows. */
class ItemState(private val reload: () -> Unit) {
    private val selected = mutableIntStateOf(0)

    fun selectedIndex(): Int = selected.intValue

    fun select(index: Int) {
        selected.intValue = index
    }

    fun retry() = reload()
}

/** Chooses the item at the index it is given (kind 1). */
class ItemSelect(private val state: ItemState, private val kind: Byte) : Lambda1 {
    override fun invoke(x: Any?): Any? {
        state.select(x as Int)
        return Unit
    }
}

/** The button that loads the episodes again (kind 2). */
class EpisodeAction(private val state: ItemState, private val kind: Byte) : ComposableFunction2 {
    override fun compose(a: Any?, b: Any?): Any? {
        composeIn(a) { TextButton(onClick = { state.retry() }) { Text(stringResource(R.string.setup_retry)) } }
        return Unit
    }
}

/** The PIN dialogs of a profile. */
enum class PinDialog { SET, CHANGE, REMOVE }

/** Opens a PIN dialog: set (kind 25), change (26) or remove (15). */
class PinAction(private val dialog: MutableState<Any?>, private val kind: Byte) : Callback {
    override fun invoke(): Any? {
        dialog.value = when (kind.toInt()) {
            25 -> PinDialog.SET
            26 -> PinDialog.CHANGE
            else -> PinDialog.REMOVE
        }
        return Unit
    }
}

/** Turns "ask who is watching at start" on or off (kind 25), and shows it in [state]. */
class RecordingOptions(private val services: AppContainer, private val state: State<Any?>, private val kind: Byte) : Lambda1 {
    override fun invoke(x: Any?): Any? {
        services.profiles.settings.preferences.edit().putBoolean("ask_who_is_watching", x as Boolean).apply()
        (state as MutableState<Any?>).value = x
        return Unit
    }
}

/** Turns device sync on or off (kind 12). */
class SyncToggleAction(private val sync: SyncManager, private val kind: Byte) : Lambda1 {
    override fun invoke(x: Any?): Any? {
        sync.setEnabled(x as Boolean)
        return Unit
    }
}

/** Shows [season] (kind 3): [state] takes it. */
class SeasonAction(private val season: Season, private val state: MutableState<Any?>, private val kind: Byte) : Callback {
    override fun invoke(): Any? {
        state.value = season
        return Unit
    }
}

/** A heading over collected lines. */
class Label(@JvmField val title: String?)

/** The lines a builder adds to [labels], shown under a [Label]. */
class LabelCollector {
    @JvmField val labels = ArrayList<Any?>()

    fun render(label: Label, composer: Composer, changed: Int) = composeIn(composer) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            if (label.title != null) Text(label.title, style = MaterialTheme.typography.titleSmall)
            for (line in labels) Text(line.toString(), style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/** The library's counts on the diagnostics page (LibraryStats in SettingsContent). */
data class DiagnosticsState(
    @JvmField val channels: Int,
    @JvmField val vodMatched: Int,
    @JvmField val vodTotal: Int,
    @JvmField val programmes: Int,
    @JvmField val unmatched: Int,
    @JvmField val databaseBytes: Long,
)

/** The channels the player lists, as [items]. */
class PlaylistState(@JvmField val items: List<Any?>)

/** Why the player stopped. */
class PlayerError(@JvmField val message: String?)

/** An episode's line: its [title] (put through a [TitleFormatter]) and [subtitle]. */
class EpisodeInfo(@JvmField val title: String, @JvmField val subtitle: String?)

fun interface TitleFormatter {
    fun format(title: String): String
}

/** The list of channels the player shows; a tap calls [onSelect] with the index. */
object ChannelPickList {
    fun show(items: List<*>, onSelect: Lambda1, composer: Composer) = composeIn(composer) {
        LazyColumn {
            itemsIndexed(items) { index, item ->
                Text(
                    (item as? ChannelItem)?.channel?.name ?: item.toString(),
                    Modifier.fillMaxWidth().clickable { onSelect.invoke(index) }.padding(horizontal = 16.dp, vertical = 10.dp),
                )
            }
        }
    }
}

/** The notification of a running download. */
object NotificationFactory {
    /** [title], at [done] of [total] bytes (a running bar while the total is unknown), on the "recordings" channel. */
    @JvmStatic fun progressNotification(context: Context, title: String, done: Long, total: Long): Notification {
        val percent = if (total > 0L) (100L * done / total).toInt() else 0
        return NotificationCompat.Builder(context, "recordings")
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(title)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setProgress(100, percent, total <= 0L)
            .build()
    }
}
