package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenrevel.mobile.R

/*
 * Pieces of the settings pages SettingsContent builds (diagnostics, profiles, device sync) that
 * the sample names but does not hold.
 */

/** Settings-list content (scope, composer, changed) that draws [content]. */
private class ListContent(private val content: @Composable () -> Unit) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        composeIn(composer, content)
        return Unit
    }
}

/** A row per (label, value) [IndexedItem] of [rows]; none while it is null. */
@Composable
private fun PairRows(rows: List<*>?) = rows?.forEach { (it as IndexedItem).let { row -> SettingRow(row.first.toString(), row.second.toString()) } }

@Composable
private fun Note(id: Int, vararg args: Any) = Text(
    stringResource(id, *args), Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
    color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall,
)

/** The diagnostics' device section (kind 0): [state] holds its (label, value) rows. */
class DeviceInfoRows(private val state: State<Any?>, private val kind: Byte) : Function3<Any?, Any?, Any?, Any?> by ListContent({ PairRows(state.value as List<*>?) })

/** The diagnostics' timings section (kind 2): its (label, value) rows. */
class TimingRows(private val timings: List<*>, private val kind: Byte) : Function3<Any?, Any?, Any?, Any?> by ListContent({ PairRows(timings) })

/** The diagnostics' video (kind 0) or audio (kind 1) section: what the player reports of the stream playing. */
class FormatInfoRows(private val info: MediaInfo, private val kind: Byte) : Function3<Any?, Any?, Any?, Any?> by ListContent({
    fun text(value: Any?) = value?.toString()?.takeIf { it.isNotBlank() && it != "0" } ?: "—"
    if (kind.toInt() == 0) {
        SettingRow(stringResource(R.string.pm_info_resolution), if (info.width > 0) "${info.width}×${info.height}" else "—")
        SettingRow(stringResource(R.string.pm_info_frame_rate), if (info.frameRate > 0f) "%.2f fps".format(info.frameRate) else "—")
        SettingRow(stringResource(R.string.pm_info_video), text(info.videoCodec))
        SettingRow(stringResource(R.string.pm_info_bitrate), if (info.bitrate > 0) "%.1f Mbps".format(info.bitrate / 1e6) else "—")
    } else {
        SettingRow(stringResource(R.string.pm_info_audio), text(info.audioCodec))
        SettingRow(stringResource(R.string.set_diag_audio_channels), text(info.channelCount))
        SettingRow(stringResource(R.string.set_diag_language), text(info.language))
    }
})

/** The profiles page's "add profile" row (kind 6): opens the dialog [open] stands for. */
class AddProfileRow(private val open: MutableState<Any?>, private val kind: Byte) : Function3<Any?, Any?, Any?, Any?> by ListContent({
    SettingRow(stringResource(R.string.profiles_add), null, onClick = { open.value = true })
})

/** The sync page's footer (kind 1): the name this device shows to others. */
class SyncFooterRow(private val deviceName: String, private val kind: Byte) : Function3<Any?, Any?, Any?, Any?> by ListContent({ Note(R.string.sync_this_device, deviceName) })

/** Fixed sections of the settings pages: [aboutContent] tells what a profile keeps. */
object SectionItems {
    @JvmField val aboutContent = ComposableContent(-4, false, ListContent { Note(R.string.profiles_about) })

    /** The diagnostics' item while nothing plays. */
    @JvmField val noStream = ComposableContent(-5, false, ListContent { Note(R.string.set_diag_no_stream) })
}

/** A request the UI answers with a dialog; ChooseAction asks to choose (onChosen) or cancel. */
interface DialogRequest

/** Where a lock stands; Locked(n) holds its count. */
interface LockState
