@file:Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenrevel.mobile.MobileApp
import com.fenrevel.mobile.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/*
 * The app classes of ScreenContentLambda's cases: what they show (the multiview tile, the avatar,
 * the guide source row, the top bar's logo and extra button), their models, and the actions they
 * remember (R8 groups of lambdas, one class a group, the case picked by kind).
 */

/** The app's colours, as packed Color values. */
object ColorScheme {
    /** Selected options, and what failed. */
    @JvmField val highlight: Long = OwnerColor.accent
    @JvmField val success: Long = Color(0xFF81C995).packed()
    @JvmField val secondaryText: Long = PackedColors.secondaryText
    @JvmField val onSurface: Long = PackedColors.text
    @JvmField val brand = ThemeColor(OwnerColor.accent)
    @JvmStatic fun primary(): Long = OwnerColor.accent
}

/** A colour of the app's theme. */
class ThemeColor(@JvmField val value: Long)

/** The restore of a backup: the launcher of the system's picker for its file. */
class RestoreHandler(@JvmField val launcher: ActivityResultLauncher<Array<String>>)

/** Whether the player shows its status and progress over the picture. */
class PlaybackStatus(private val visible: Boolean) {
    fun isVisible(): Boolean = visible
}

/** A tile of the multiview: what it plays. */
class ListItem(@JvmField val title: String)

/** A guide source's state as the sources page keeps it. */
class SourceState

/** What a tap on a guide source does with it. */
class ItemLambdaHolder(@JvmField val onItem: Function1<Any?, Any?>)

/** An option of a sheet: its [label], [icon], whether it is the one [selected], and its [action]. */
class OptionEntry(@JvmField val selected: Boolean, @JvmField val icon: Int?, @JvmField val label: String, @JvmField val action: Callback)

/** The multiview's tile, and Modifier.clickable. */
object ListItems {
    @JvmStatic fun clickable(modifier: Modifier, onClick: Callback): Modifier = modifier.clickable { onClick.invoke() }

    /** A tile: its title on black, framed in the accent when [selected]. */
    @JvmStatic fun listItem(
        state: LazyListState, index: Int, item: ListItem, selected: Boolean, modifier: Modifier, onClick: Callback,
        composer: Composer, changed: Int,
    ) = composeIn(composer) {
        val frame = if (selected) Modifier.border(2.dp, OwnerColor.accent.toColor()) else Modifier
        Box(modifier.real().then(frame).background(Color.Black).clickable { onClick.invoke() }, Alignment.Center) {
            Text(item.title, color = Color.White)
        }
    }
}

/** A profile's avatar: a disc of its colour (a colour name or #RRGGBB). */
object Avatars {
    @JvmStatic fun avatar(color: String?, size: Float, modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) {
            val fill = runCatching { Color(android.graphics.Color.parseColor(color)) }.getOrDefault(Color.Gray)
            Box((modifier?.real() ?: Modifier).size(size.dp).clip(CircleShape).background(fill))
        }
}

/** A guide source's row: its name, how its update stands (or its address), and its menu. */
object ChannelRows {
    @JvmStatic fun channelRow(
        source: EpgSource, state: SourceState?, status: EpgUpdateStatus?, onClick: Callback, onMenu: Callback,
        composer: Composer, changed: Int,
    ) = composeIn(composer) {
        Row(
            Modifier.fillMaxWidth().clickable { onClick.invoke() }.padding(start = 24.dp, end = 8.dp, top = 8.dp, bottom = 8.dp)
                .alpha(if (source.enabled) 1f else 0.5f),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(source.name, style = MaterialTheme.typography.bodyLarge)
                val summary = when (status) {
                    is ProgressStatus -> stringResource(R.string.set_guide_updating)
                    is FailedStatus -> stringResource(R.string.set_update_failed, status.message ?: "")
                    else -> source.url
                }
                Text(summary, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall, maxLines = 1)
            }
            if (status is ProgressStatus) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
            IconButton({ onMenu.invoke() }) { Icon(painterResource(R.drawable.ic_more), stringResource(R.string.more_options)) }
        }
    }
}

/** The top bar's extra button: it clears what [onClick] clears. */
object ClearButtons {
    @JvmStatic fun show(onClick: Callback, composer: Composer, changed: Int) = composeIn(composer) {
        IconButton({ onClick.invoke() }) { Icon(painterResource(R.drawable.ic_close), stringResource(R.string.clear), tint = PackedColors.text.toColor()) }
    }
}

/** The app's logo, or a spinner in its place while [loading]. */
object CircularProgressKt {
    @JvmStatic fun progressIndicator(
        size: Float, modifier: Modifier?, unused: Boolean, loading: Boolean, unused2: Float, unused3: Float,
        composer: Composer, changed: Int, defaults: Int,
    ) = composeIn(composer) {
        val shape = (modifier?.real() ?: Modifier).size(size.dp)
        if (loading) CircularProgressIndicator(shape) else Icon(painterResource(R.drawable.ic_logo), null, shape, tint = OwnerColor.accent.toColor())
    }
}

/** Sets [state] to [value]: a dialog opened, the player sheet back on its main page, an item picked. */
open class StateSetter(private val state: Any?, private val value: Any?) : Callback {
    override fun invoke(): Any? {
        (state as MutableState<Any?>).value = value
        return Unit
    }
}

/** Kind 7: the backup dialog opened. */
class StateActionLambda(state: Any?, kind: Byte) : StateSetter(state, true)

/** Kind 1: the clear-guide dialog opened; 28, 29: the player sheet back on its main page. */
class ParamLambda(state: Any?, kind: Byte) : StateSetter(state, if (kind.toInt() == 1) true else MenuSection.MAIN)

/** The player sheet back on its main page (kinds 0-4). */
class MenuSelectLambda(state: Any?, kind: Byte) : StateSetter(state, MenuSection.MAIN)

/** Kind 1: [entry] picked, its menu opened. */
class ItemToggleLambda(entry: Any?, state: Any?, kind: Byte) : StateSetter(state, entry)

/** The multiview tile [index] selected. */
class IndexSelectLambda(index: Int, state: Any?) : StateSetter(state, index)

/** Kind 12: the player sheet on the page given. */
class MenuStateLambda(private val state: Any?, private val kind: Byte) : Lambda1 {
    override fun invoke(x: Any?): Any? {
        (state as MutableState<Any?>).value = x
        return Unit
    }
}

/** Kinds 7, 8: the player sheet closed, then [action] run. */
class CallbackPairLambda(private val close: Callback, private val action: Callback, private val kind: Byte) : Callback {
    override fun invoke(): Any? {
        close.invoke()
        return action.invoke()
    }
}

/** Kind 21: the picture's scale mode set to the one given. */
class ViewModelLambda(private val viewModel: PlaybackViewModel, private val kind: Byte) : Lambda1 {
    override fun invoke(x: Any?): Any? {
        viewModel._scaleMode.value = x as ScaleMode
        return Unit
    }
}

/** Kind 22: the playback speed set to the one given, and the player sheet back on its main page. */
class SpeedSelectLambda(private val viewModel: PlaybackViewModel, private val state: Any?, private val kind: Byte) : Lambda1 {
    override fun invoke(x: Any?): Any? {
        viewModel.playerHolder.player.setPlaybackSpeed(x as Float)
        (state as MutableState<Any?>).value = MenuSection.MAIN
        return Unit
    }
}

/** Kind 23: [entry] handed to what a tap on it does. */
class ItemLambda(private val holder: ItemLambdaHolder, private val entry: Any?, private val kind: Byte) : Callback {
    override fun invoke(): Any? = holder.onItem.invoke(entry)
}

/** Kind 1: every enabled guide source updated. */
class Refreshable(private val context: Context, private val kind: Byte) : Callback {
    override fun invoke(): Any? {
        GuideUpdates.updateAll(context)
        return Unit
    }
}

/** Kind 0: the picker of a backup to restore opened; where there is none, [fallback] is opened. */
class BackupLambda(private val handler: RestoreHandler, private val context: Context, private val fallback: String, private val kind: Byte) :
    Callback {
    override fun invoke(): Any? {
        try {
            handler.launcher.launch(arrayOf("*/*"))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fallback)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        return Unit
    }
}

/** Actions run in a composition's scope: the notices checked now (kind 5), or a sheet's option picked. */
class ScopeLambda private constructor(
    private val scope: CoroutineScope, private val first: Any?, private val second: Any?, private val third: Any?, private val kind: Int,
) : Callback {
    /** The notices checked now, [checking] set meanwhile; where none is shown, a toast tells so. */
    constructor(scope: CoroutineScope, checking: Any?, context: Context, app: MobileApp, kind: Byte) : this(scope, checking, context, app, kind.toInt())

    /** [option]'s action run, then the [sheet] hidden and closed ([onPicked]). */
    constructor(scope: CoroutineScope, sheet: SheetController, onPicked: Callback, option: OptionEntry) : this(scope, sheet, onPicked, option, -1)

    override fun invoke(): Any? {
        if (kind == 5) {
            val checking = first as MutableState<Any?>
            scope.launch {
                checking.value = true
                val shown = try { (third as MobileApp).getNotices().checkAndLog(true) } finally { checking.value = false }
                if (!shown) Toast.makeText(second as Context, R.string.set_alerts_none, Toast.LENGTH_SHORT).show()
            }
        } else {
            val sheet = (first as SheetController).real
            (third as OptionEntry).action.invoke()
            scope.launch { sheet.hide() }.invokeOnCompletion { if (!sheet.isVisible) (second as Callback).invoke() }
        }
        return Unit
    }
}
