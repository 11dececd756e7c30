@file:Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")

package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenrevel.mobile.R
import java.text.NumberFormat

/**
 * The rows the settings pages are made of (other files name the same kit SettingsRows, RequestsKt
 * and ExceptionUtils): a title with its summary, and what the row lets one do. Java passes the
 * Composer and its flags; [defaults] bits name the parameters left at their defaults.
 */
object SettingsComposables {
    /** A title with its value. */
    @JvmStatic fun infoRow(title: String, summary: String?, composer: UiComposer, changed: Int) = composeIn(composer) {
        Line(title, summary)
    }

    /** A title with a summary; the other parameters ([defaults] 508) are not drawn. */
    @JvmStatic fun textRow(
        title: String, summary: String?, a2: Any?, a3: Any?, a4: Boolean, a5: Long, a6: Long, a7: Any?, a8: Any?,
        composer: UiComposer, changed: Int, defaults: Int,
    ) = composeIn(composer) { Line(title, summary) }

    /** The choice among [options] (first: value, second: label) that [selected] names; picking one calls [onSelect] with its value. */
    @JvmStatic fun choiceRow(
        title: String, options: List<*>, selected: Any?, note: String?, disabled: Boolean, onSelect: Continuable,
        composer: UiComposer, changed: Int, defaults: Int,
    ) = composeIn(composer) {
        var open by remember { mutableStateOf(false) }
        val pairs = options as List<ValuePair>
        Box {
            Line(title, pairs.firstOrNull { it.first == selected }?.second as String?, note, enabled = !disabled, onClick = { open = true })
            DropdownMenu(open, { open = false }) {
                for (option in pairs) {
                    DropdownMenuItem(
                        { Text(option.second as String, fontWeight = if (option.first == selected) FontWeight.Bold else null) },
                        { open = false; onSelect.invoke(option.first) },
                    )
                }
            }
        }
    }

    /** A switch; changing it calls [onChange] with the new state. */
    @JvmStatic fun switchRow(title: String, summary: String?, checked: Boolean, disabled: Boolean, onChange: Continuable, composer: UiComposer, changed: Int) =
        composeIn(composer) {
            Line(title, summary, enabled = !disabled, onClick = { onChange.invoke(!checked) }) {
                Switch(checked, { onChange.invoke(it) }, enabled = !disabled)
            }
        }

    /**
     * An action: [destructive] draws its title in the error colour, [busy] shows progress,
     * [statusColor] (bit 5) colours the summary; [enabled] defaults to true (bit 6).
     */
    @JvmStatic fun actionRow(
        title: String, summary: String?, icon: Int?, destructive: Boolean, busy: Boolean, statusColor: Long, enabled: Boolean,
        onClick: Callback, composer: UiComposer, changed: Int, defaults: Int,
    ) = composeIn(composer) {
        val on = defaults and 64 != 0 || enabled
        Row(Modifier.fillMaxWidth().clickable(on) { onClick.invoke() }.padding(16.dp, 12.dp), verticalAlignment = Alignment.CenterVertically) {
            if (defaults and 4 == 0 && icon != null) Icon(painterResource(icon), null, Modifier.padding(end = 16.dp).size(24.dp))
            Column(Modifier.weight(1f)) {
                Text(title, color = if (destructive) MaterialTheme.colorScheme.error else Color.Unspecified)
                if (defaults and 2 == 0 && summary != null) {
                    Text(summary, style = MaterialTheme.typography.bodySmall, color = if (defaults and 32 == 0) statusColor.toColor() else Color.Unspecified)
                }
            }
            if (busy) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
        }
    }

    /** A profile: its name, its counts, and whether it is the one in use. */
    @JvmStatic fun entryRow(entry: Profile, status: EntryStatus?, selected: Boolean, onClick: Callback, composer: UiComposer, changed: Int) =
        composeIn(composer) {
            val counts = status?.let { stringResource(R.string.profile_stats, it.favorites, it.hidden, it.locked) }
            Box(Modifier.background(if (selected) Colors2.a().toColor() else Color.Transparent)) {
                Line(entry.name, counts, onClick = { onClick.invoke() })
            }
        }

    /** A card holding [content]. */
    @JvmStatic fun sectionCard(content: ComposableBody, composer: UiComposer, changed: Int) = composeIn(composer) {
        Column(Modifier.fillMaxWidth().padding(16.dp, 8.dp).background(Colors2.d.toColor(), RoundedCornerShape(12.dp)).padding(8.dp)) {
            (content as @Composable () -> Unit)()
        }
    }

    /** A count as the locale writes it. */
    @JvmStatic fun formatCount(count: Int): String = NumberFormat.getIntegerInstance().format(count)

    @JvmField val labeledItem = LabeledItem()

    /** A row: its title, its summary and note, and what follows them. */
    @Composable
    internal fun Line(
        title: String, summary: String?, note: String? = null, enabled: Boolean = true, onClick: (() -> Unit)? = null,
        trailing: @Composable () -> Unit = {},
    ) {
        val click = if (onClick != null) Modifier.clickable(enabled, onClick = onClick) else Modifier
        Row(click.fillMaxWidth().padding(16.dp, 12.dp), Arrangement.spacedBy(16.dp), Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(title)
                if (summary != null) Text(summary, style = MaterialTheme.typography.bodySmall, color = Colors2.m.toColor())
                if (note != null) Text(note, style = MaterialTheme.typography.labelSmall, color = Colors2.m.toColor())
            }
            trailing()
        }
    }
}

/** An item with a label that must not be blank, and its content below it. */
class LabeledItem {
    fun render(label: String, enabled: Boolean, scope: Any?, content: ComposeLambda, onClick: Callback, composer: UiComposer, changed: Int) =
        composeIn(composer) {
            Column(Modifier.fillMaxWidth().clickable(enabled) { onClick.invoke() }.padding(16.dp, 12.dp)) {
                Text(label)
                content.invoke(scope, composer, 0)
            }
        }
}
