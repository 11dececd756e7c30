@file:Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")

package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.format.Formatter
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.fenrevel.mobile.R
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.MutableStateFlow

/*
 * The app's side of ComposeLambda2: the player's and the sheets' controls, the settings values and
 * controllers its cases read, and the click, change and content lambdas they make.
 */

/** The player's and the sheets' controls. */
object Controls {
    /** An icon button; [selected] (bit 2, default false) tints it with the accent. */
    @JvmStatic fun iconButton(icon: Int, label: String, selected: Boolean, onClick: Callback, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) {
            IconButton({ onClick.invoke() }) {
                Icon(painterResource(icon), label, tint = if (selected) AppColors.accent().toColor() else LocalContentColor.current)
            }
        }

    @JvmStatic fun background(modifier: Modifier, color: Long): UiModifier = Lambdas.background(modifier, color, RectangleShape)

    @JvmField val sheetBackground: Long = PackedColors.sheetBackground

    /** A sheet's action: its icon and label in [color] (bit 2: the content colour). */
    @JvmStatic fun sheetAction(icon: Int, label: String, color: Long, onClick: Callback, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) {
            val tint = if (defaults and 4 != 0) LocalContentColor.current else color.toColor()
            Row(Modifier.fillMaxWidth().clickable { onClick.invoke() }.padding(24.dp, 14.dp), Arrangement.spacedBy(16.dp), Alignment.CenterVertically) {
                Icon(painterResource(icon), null, Modifier.size(24.dp), tint)
                Text(label, color = tint)
            }
        }

    /** The notification permission downloads report their progress with, and whether it is granted. */
    @JvmStatic fun rememberPermission(composer: Composer): IndexedItem {
        var result: IndexedItem? = null
        composeIn(composer) {
            val context = LocalContext.current
            val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
            result = IndexedItem(PermissionState(launcher), Build.VERSION.SDK_INT < 33 ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
        }
        return result!!
    }
}

/** A permission that can be asked for. */
class PermissionState(private val launcher: ManagedActivityResultLauncher<String, Boolean>) {
    fun request() = launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
}

/** rememberComposableLambda, and the EPG source row. */
object ComposableUtils {
    @JvmStatic fun rememberLambda(key: Int, block: Any, composer: Composer): ComposableBody = Lambdas.rememberComposableLambda(key, block, composer)

    /** An EPG source: its name, and its state (updating, failed, its last counts, or never updated). */
    @JvmStatic fun sourceRow(source: EpgSource, status: EpgUpdateStatus?, onClick: Callback, composer: Composer, changed: Int) = composeIn(composer) {
        val error = (status as? FailedStatus)?.message ?: source.lastError
        val summary = when {
            status is ProgressStatus -> stringResource(R.string.guide_source_updating)
            error != null -> error
            source.lastUpdatedAt != null -> stringResource(R.string.guide_source_counts, source.lastChannelCount, source.lastProgrammeCount)
            else -> stringResource(R.string.guide_source_never)
        }
        SettingRow(source.name, summary, onClick = { onClick.invoke() })
    }
}

/** The choices of the downloads settings: days a download is kept, and MB of free space left. */
object DownloadOptions {
    @JvmField val keepDays: List<Int> = listOf(7, 14, 30, 60, 90)
    @JvmField val freeSpaceMb: List<Int> = listOf(512, 1024, 2048, 5120, 10240)
}

/** The EPG settings: the source whose page is open. */
class GuideController {
    @JvmField val openSource = MutableStateFlow<EpgSource?>(null)

    fun open(source: EpgSource) {
        openSource.value = source
    }
}

/** Where downloads are kept: its name and its location. */
class StorageInfo(@JvmField val label: String, @JvmField val detail: String?)

object Formats {
    /** The location as one reads it (a tree URI decoded). */
    @JvmStatic fun format(detail: String?): String = Uri.decode(detail.orEmpty())
}

/** The placeholder of a picker's filter field. */
internal val filterPlaceholder: @Composable () -> Unit = { Text(stringResource(R.string.picker_filter)) }

/* The lambdas the cases remember. */

/** Opens the confirmation its state shows (kind 23). */
class ShowDialogLambda(private val state: MutableState<Any?>, private val kind: Byte) : Callback {
    override fun invoke(): Any? {
        state.value = true
        return Unit
    }
}

/** Writes the filter text into its state (kind 8). */
class TextLambda(private val state: MutableState<Any?>, private val kind: Byte) : Lambda1 {
    override fun invoke(x: Any?): Any? {
        state.value = x
        return Unit
    }
}

/** The picker's list: one row per item of [items]' value; choosing one hands it to [onResult] (kind 20). */
class SubmitLambda(private val items: MutableState<Any?>, private val context: Context, private val onResult: Lambda1, private val kind: Byte) : Lambda1 {
    override fun invoke(x: Any?): Any? {
        (x as LazyListScope).items((items.value as List<Any?>?).orEmpty()) { item ->
            Text(item.toString(), Modifier.fillMaxWidth().clickable { onResult.invoke(item) }.padding(16.dp, 12.dp))
        }
        return Unit
    }
}

/** Locks the protected places again and says so with [message] (kind 15). */
class LockLambda(private val lock: SessionLock, private val context: Context, private val message: String, private val kind: Byte) : Callback {
    override fun invoke(): Any? {
        lock.lock()
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        return Unit
    }
}

/** Opens an EPG source's page (kind 28). */
class SourceLambda(private val controller: GuideController, private val source: EpgSource, private val kind: Byte) : Callback {
    override fun invoke(): Any? {
        controller.open(source)
        return Unit
    }
}

/** Hands the profile clicked to [onSelect] (kind 0). */
class EntryLambda(private val onSelect: Lambda1, private val entry: Profile, private val kind: Byte) : Callback {
    override fun invoke(): Any? = onSelect.invoke(entry)
}

/** The downloads storage card: where downloads go, the space they use, the permission, and the change of place. */
class StorageLambda(
    private val permission: PermissionState, private val granted: Boolean, private val usage: State<Any?>, private val context: Context,
    private val storage: StorageInfo, private val dialogState: MutableState<Any?>, private val formatted: String,
) : ComposableFunction2 {
    override fun compose(a: Any?, b: Any?): Any? {
        composeIn(a) {
            val used = usage.value as IndexedItem?
            val summary = if (used == null) formatted else formatted + "\n" + context.getString(
                R.string.set_downloads_used_value,
                Formatter.formatShortFileSize(context, (used.first as Number).toLong()), Formatter.formatShortFileSize(context, (used.second as Number).toLong()),
            )
            Column {
                SettingRow(storage.label, summary)
                if (!granted) TextButton({ permission.request() }) { Text(stringResource(R.string.set_downloads_notify)) }
                TextButton({ dialogState.value = true }) { Text(stringResource(R.string.set_downloads_change), style = MaterialTheme.typography.labelLarge) }
            }
        }
        return Unit
    }
}

/**
 * The player's control-row actions as references to the view model's functions: kind 29
 * launchChannelAction (the favourite), 0 restartProgramme, 1 retryCurrentItem (go live), 2 reset (stop).
 */
class PlayerActionRef(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, private val kind: Byte) :
    FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Callback {
    override fun invoke(): Any? {
        val model = boundReceiver as PlaybackViewModel
        when (kind.toInt()) {
            0 -> model.restartProgramme()
            1 -> model.retryCurrentItem()
            2 -> model.reset()
            else -> model.launchChannelAction()
        }
        return Unit
    }
}
