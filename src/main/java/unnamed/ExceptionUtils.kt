@file:Suppress("FunctionName", "UNCHECKED_CAST", "UNUSED_PARAMETER")

package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenrevel.mobile.R
import java.text.NumberFormat

/**
 * The settings screens' rows and the other small list rows of the app, as the Java code calls
 * them: it passes the Composer, its flags and (where given) a mask of the arguments left at their
 * defaults last.
 */
object ExceptionUtils {
    /**
     * A row: [title], [subtitle] (in [subtitleColor] when given, bit 6), an [icon], a click, and a
     * [trailing] part. Defaults ([defaults]): 2 icon, 3 onClick, 4 enabled (true), 5 titleColor,
     * 6 subtitleColor, 7 modifier, 8 trailing.
     */
    @JvmStatic fun SettingsRow(
        title: String, subtitle: String?, icon: Int?, onClick: Function0<*>?, enabled: Boolean, titleColor: Long,
        subtitleColor: Long, modifier: Any?, trailing: Any?, composer: UiComposer, changed: Int, defaults: Int,
    ) = composeIn(composer) {
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        Line(
            title, subtitle, if (given(2)) icon else null, if (given(3)) onClick else null, !given(4) || enabled,
            if (given(5)) titleColor.toColor() else Color.Unspecified, if (given(6)) subtitleColor.toColor() else Color.Unspecified,
            if (given(7)) modifier as? Modifier else null,
        ) { if (given(8)) (trailing as (@Composable () -> Unit)?)?.invoke() }
    }

    /**
     * A row that runs [onClick]: [title], [summary] (in [summaryColor] when given, bit 5) and an
     * [icon]; [danger] draws the title in the error colour, [busy] shows progress in place of the
     * row's end. Defaults: 1 summary, 2 icon, 3 danger, 4 enabled (true), 5 summaryColor, 6 busy.
     */
    @JvmStatic fun SettingsEntry(
        title: String, summary: String?, icon: Int?, danger: Boolean, enabled: Boolean, summaryColor: Long, busy: Boolean,
        onClick: Function0<*>, composer: UiComposer, changed: Int, defaults: Int,
    ) = composeIn(composer) {
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        Line(
            title, if (given(1)) summary else null, if (given(2)) icon else null, onClick, !given(4) || enabled,
            if (given(3) && danger) MaterialTheme.colorScheme.error else Color.Unspecified,
            if (given(5)) summaryColor.toColor() else Color.Unspecified, null,
        ) { if (given(6) && busy) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp) }
    }

    /** A row that opens something: [title], [subtitle] and [icon] (defaults: bits 1 and 2). */
    @JvmStatic fun SettingsLink(title: String, subtitle: String?, icon: Int?, onClick: Function0<*>, composer: UiComposer, changed: Int, defaults: Int) =
        composeIn(composer) {
            Line(title, subtitle, icon, onClick, true, Color.Unspecified, Color.Unspecified, null) {}
        }

    /** A row with a switch; a tap anywhere calls [onToggle] with the new value, unless [busy]. */
    @JvmStatic fun SettingsSwitch(title: String, summary: String?, checked: Boolean, busy: Boolean, onToggle: Continuable, composer: UiComposer, changed: Int) =
        composeIn(composer) {
            val toggle = { onToggle.invoke(!checked); Unit }
            Line(title, summary, null, toggle, !busy, Color.Unspecified, Color.Unspecified, null) {
                Switch(checked, { onToggle.invoke(it) }, enabled = !busy)
            }
        }

    /** A [label] with its [value] at the end. */
    @JvmStatic fun InfoRow(label: String, value: String, composer: UiComposer, changed: Int) = composeIn(composer) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(label, style = MaterialTheme.typography.bodyLarge)
            Text(value, style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }

    /** A count with the locale's grouping: 12345 as "12,345". */
    @JvmStatic fun formatCount(count: Int): String = NumberFormat.getIntegerInstance().format(count)

    /** One row per value, the one at [selected] marked; a tap calls [onSelect] with its index. */
    @JvmStatic fun SelectableRows(values: List<*>, selected: Int, onSelect: Continuable, composer: UiComposer, changed: Int) = composeIn(composer) {
        Column {
            values.forEachIndexed { index, value ->
                Row(
                    Modifier.fillMaxWidth().clickable { onSelect.invoke(index) }.padding(horizontal = 16.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(index == selected, null)
                    Text(value.toString(), Modifier.padding(start = 8.dp), style = MaterialTheme.typography.bodyLarge)
                }
            }
        }
    }

    /** A season of a series and how many episodes it has; a tap calls [onSelect]. */
    @JvmStatic fun SeasonRow(season: Season, onSelect: Function0<*>, composer: UiComposer, changed: Int) = composeIn(composer) {
        Line(
            stringResource(R.string.season_number, season.number), pluralStringResource(R.plurals.season_episodes, season.episodes.size, season.episodes.size),
            null, onSelect, true, Color.Unspecified, Color.Unspecified, null,
        ) {}
    }

    @Composable
    private fun Line(
        title: String, subtitle: String?, icon: Int?, onClick: Function0<*>?, enabled: Boolean, titleColor: Color,
        subtitleColor: Color, modifier: Modifier?, trailing: @Composable () -> Unit,
    ) {
        val alpha = if (enabled) 1f else 0.38f
        Row(
            (modifier ?: Modifier).fillMaxWidth()
                .let { if (onClick != null) it.clickable(enabled) { onClick.invoke() } else it }
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null) Icon(painterResource(icon), null, Modifier.padding(end = 16.dp).size(24.dp))
            Column(Modifier.weight(1f)) {
                val onSurface = MaterialTheme.colorScheme.onSurface
                Text(title, style = MaterialTheme.typography.bodyLarge, color = (if (titleColor == Color.Unspecified) onSurface else titleColor).copy(alpha = alpha))
                if (subtitle != null) {
                    val color = if (subtitleColor == Color.Unspecified) MaterialTheme.colorScheme.onSurfaceVariant else subtitleColor
                    Text(subtitle, style = MaterialTheme.typography.bodyMedium, color = color.copy(alpha = alpha))
                }
            }
            trailing()
        }
    }
}
