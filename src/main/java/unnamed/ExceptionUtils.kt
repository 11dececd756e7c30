@file:Suppress("UNUSED_PARAMETER")

package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.fenrevel.mobile.R

/** The settings pages' rows; Java passes the Composer and the changed flags last. */
object ExceptionUtils {
    /**
     * A row that acts when tapped: [icon], [title] and [summary] (in [summaryColor]), a spinner
     * while [busy]; [destructive] rows read in the error colour. The bits of [defaults] mark the
     * values left at their defaults: 1 summary, 2 icon, 3 destructive, 4 busy, 5 summaryColor,
     * 6 enabled (true).
     */
    @JvmStatic fun actionItem(
        title: String, summary: String?, icon: Int?, destructive: Boolean, busy: Boolean, summaryColor: Long, enabled: Boolean,
        onClick: ActionCallback, composer: UiComposer, changed: Int, defaults: Int,
    ) = composeIn(composer) {
        val on = defaults and 64 != 0 || enabled
        val alarm = defaults and 8 == 0 && destructive
        val spinning = defaults and 16 == 0 && busy
        val tint = if (alarm) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant
        SettingsRow(Modifier.clickable(on && !spinning) { onClick.invoke() }.alpha(if (on) 1f else 0.5f)) {
            val shown = if (defaults and 4 == 0) icon else null
            if (shown != null) {
                Icon(painterResource(shown), null, Modifier.size(22.dp), tint = tint)
                Spacer(Modifier.width(18.dp))
            }
            Column(Modifier.weight(1f)) {
                Text(title, color = if (alarm) tint else Color.Unspecified, style = MaterialTheme.typography.bodyLarge)
                val text = if (defaults and 2 == 0) summary else null
                if (text != null) {
                    Text(text, color = if (defaults and 32 == 0) summaryColor.toColor() else tint, style = MaterialTheme.typography.bodySmall)
                }
            }
            if (spinning) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
        }
    }

    /** A row with a switch; [disabled] rows don't change. */
    @JvmStatic fun switchItem(
        title: String, summary: String?, checked: Boolean, disabled: Boolean, onChange: Continuable, composer: UiComposer, changed: Int,
    ) = composeIn(composer) {
        SettingsRow(Modifier.toggleable(checked, !disabled) { onChange.invoke(it) }) {
            Texts(title, summary, Modifier.weight(1f))
            Switch(checked, null, enabled = !disabled)
        }
    }

    /**
     * A row that picks one of [options] (IndexedItems) from a menu, showing the label of the one
     * equal to [selected] and [note]; [onChange] gets the value picked. The bits of [defaults]
     * mark the values left at their defaults: 3 note, 4 disabled.
     */
    @JvmStatic fun choiceItem(
        title: String, options: List<*>, selected: Any?, note: String?, disabled: Boolean, onChange: Continuable,
        composer: UiComposer, changed: Int, defaults: Int,
    ) = composeIn(composer) {
        var open by remember { mutableStateOf(false) }
        val on = defaults and 16 != 0 || !disabled
        val items = options.map { it as IndexedItem }
        val current = items.firstOrNull { it.kind == selected }?.label as String?
        val shownNote = if (defaults and 8 == 0) note else null
        SettingsRow(Modifier.clickable(on) { open = true }.alpha(if (on) 1f else 0.5f)) {
            Texts(title, listOfNotNull(current, shownNote).joinToString("\n").ifEmpty { null }, Modifier.weight(1f))
            DropdownMenu(open, { open = false }) {
                for (item in items) {
                    DropdownMenuItem({ Text(item.label as String) }, {
                        open = false
                        onChange.invoke(item.kind)
                    })
                }
            }
        }
    }

    /** A count of hours as the pickers read it. */
    @JvmStatic fun formatHours(hours: Int, composer: UiComposer): String = ComposeHelpers.plural(R.plurals.set_hours, hours, arrayOf(hours), composer)

    @Composable
    private fun SettingsRow(modifier: Modifier, content: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit) =
        Row(
            modifier.fillMaxWidth().heightIn(min = 54.dp).padding(horizontal = 24.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )

    @Composable
    private fun Texts(title: String, summary: String?, modifier: Modifier) = Column(modifier) {
        Text(title, style = MaterialTheme.typography.bodyLarge)
        if (summary != null) {
            Text(summary, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}
