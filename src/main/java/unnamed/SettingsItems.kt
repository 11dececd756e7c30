package unnamed

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenrevel.mobile.R
import java.text.NumberFormat

/**
 * Texts, rows, sections, links and the play button of the settings and detail screens; their
 * plain rows are [SettingsRows]'.
 */
object SettingsItems {
    /** A count of hours as the pickers read it. */
    @JvmStatic fun formatHours(hours: Int, composer: Composer): String = ComposeHelpers.pluralStringResource(R.plurals.set_hours, hours, arrayOf(hours), composer)

    /** A seek step in seconds: whole minutes as "2 min", the others as "45 s". */
    @JvmStatic fun durationLabel(seconds: Int, composer: Composer): String =
        if (seconds >= 60 && seconds % 60 == 0) ComposeHelpers.formattedStringResource(R.string.set_minutes_short, arrayOf(seconds / 60), composer)
        else ComposeHelpers.formattedStringResource(R.string.set_seconds_short, arrayOf(seconds), composer)

    /** A count with the locale's grouping: 12345 as "12,345". */
    @JvmStatic fun formatCount(count: Int): String = NumberFormat.getIntegerInstance().format(count)

    /** One row per value, the one at [selected] marked; a tap calls [onSelect] with its index. */
    @JvmStatic fun SelectableRows(values: List<*>, selected: Int, onSelect: Lambda1, composer: Composer, changed: Int) = composeIn(composer) {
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
    @JvmStatic fun SeasonRow(season: Season, onSelect: Function0<*>, composer: Composer, changed: Int) = composeIn(composer) {
        SettingRow(
            stringResource(R.string.season_number, season.number),
            pluralStringResource(R.plurals.season_episodes, season.episodes.size, season.episodes.size),
            onClick = { onSelect.invoke() },
        )
    }

    /** A movie's year, running time and [extra], joined by dots. */
    @JvmStatic fun formatMeta(year: Int?, durationSec: Int?, extra: String?, composer: Composer): String =
        listOfNotNull(
            year?.toString(),
            durationSec?.takeIf { it > 0 }?.let { if (it >= 3600) "%d h %02d min".format(it / 3600, it / 60 % 60) else "${it / 60} min" },
            extra,
        ).joinToString(" · ")

    /**
     * A movie's play button ([primary], with [progress] watched under it), "start over"
     * ([secondary], where there is one) and the favourite toggle ([onToggle]; [favourite] tells
     * whether it is one). With no stream there is nothing to play.
     */
    @JvmStatic fun playButton(
        label: String, progress: Float?, hasStream: Boolean, primary: Callback, secondary: Callback?, favourite: Boolean,
        onToggle: Callback, composer: Composer, changed: Int,
    ) = composeIn(composer) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Button({ primary.invoke() }, Modifier.fillMaxWidth(), hasStream) { Text(label) }
            if (progress != null) LinearProgressIndicator({ progress }, Modifier.fillMaxWidth())
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (secondary != null) OutlinedButton({ secondary.invoke() }, enabled = hasStream) { Text(stringResource(R.string.vod_start_over)) }
                OutlinedButton({ onToggle.invoke() }) { Text(stringResource(if (favourite) R.string.vod_favourite_remove else R.string.vod_favourite_add)) }
            }
        }
    }

    /**
     * A section of a settings list: the [title] (a string id; a gap without one), [content] on a
     * card, then the [footer] (a string id), drawn by SettingsPageLambda's case 7. The mask leaves
     * out the title (bit 0), the key (bit 1) and the footer (bit 2).
     */
    @JvmStatic fun addItem(scope: LazyListScope, title: Int?, key: Any?, footer: Int?, content: ComposableContent, mask: Int) {
        val card = SettingsPageLambda(if (mask and 1 != 0) null else title, content, if (mask and 4 != 0) null else footer, 7)
        scope.item(if (mask and 2 != 0) null else key) { card.invoke(this, currentComposer, 0) }
    }

    /** Opens [url] in the app that shows links. */
    @JvmStatic fun openExternal(context: Context, url: String) {
        runCatching { context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }

    /**
     * A text setting edited in a dialog, as [SettingsRows.languagePicker] shows it; the bits 4-7 of
     * [defaults] leave out [example], [display] (the value) and [validate] (none).
     */
    @JvmStatic fun SettingsEditItem(
        title: String, value: String, noneLabel: String, hint: String, example: String?, unused: Int, display: String?, validate: Lambda1?,
        onChange: Lambda1, composer: Composer, changed: Int, defaults: Int,
    ) = SettingsRows.languagePicker(title, value, noneLabel, hint, example ?: "", unused, display ?: value, validate ?: AnyText, onChange, composer, changed, defaults)

    /** A validation that takes any text. */
    private val AnyText = object : Lambda1 { override fun invoke(x: Any?): Any? = null }
}
