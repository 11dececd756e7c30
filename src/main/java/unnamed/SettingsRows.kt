package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The rows of the settings pages, as the settings lambdas call them: Java passes the Composer and
 * the changed flags last, and, where a mask follows, bit i of it leaves parameter i at its
 * default.
 */
object SettingsRows {
    @Composable
    private fun SettingRow(
        title: String, summary: String?, icon: Int?, enabled: Boolean, onClick: (() -> Unit)?,
        titleColor: Color = Color.Unspecified, trailing: @Composable () -> Unit = {},
    ) {
        val click = if (onClick != null) Modifier.clickable(enabled, onClick = onClick) else Modifier
        Row(Modifier.fillMaxWidth().then(click).padding(16.dp, 12.dp), verticalAlignment = Alignment.CenterVertically) {
            if (icon != null) Icon(painterResource(icon), null, Modifier.padding(end = 16.dp).size(24.dp))
            Column(Modifier.weight(1f)) {
                Text(title, color = titleColor)
                if (summary != null) Text(summary, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            trailing()
        }
    }

    /** A row that runs [onClick]; [destructive] shows it in the error colour, [busy] a spinner, [color] tints its title. */
    @JvmStatic
    fun actionRow(
        title: String, summary: String?, icon: Int?, destructive: Boolean, busy: Boolean, color: Long, enabled: Boolean,
        onClick: Function0<*>, composer: Composer, changed: Int, defaults: Int,
    ) = composeIn(composer) {
        val tint = when {
            defaults and 8 == 0 && destructive -> MaterialTheme.colorScheme.error
            defaults and 32 == 0 -> color.toColor()
            else -> Color.Unspecified
        }
        SettingRow(title, if (defaults and 2 != 0) null else summary, if (defaults and 4 != 0) null else icon, defaults and 64 != 0 || enabled, { onClick.invoke() }, tint) {
            if (defaults and 16 == 0 && busy) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
        }
    }

    /** A row that opens another page. */
    @JvmStatic
    fun navigationRow(title: String, summary: String?, icon: Int?, onClick: Function0<*>, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) { SettingRow(title, summary, icon, true, { onClick.invoke() }) }

    /** A row with a switch; [onToggle] gets the new value. */
    @JvmStatic
    fun switchRow(title: String, summary: String?, checked: Boolean, disabled: Boolean, onToggle: Function1<Any?, *>, composer: Composer, changed: Int) =
        composeIn(composer) {
            SettingRow(title, summary, null, !disabled, { onToggle.invoke(!checked) }) {
                Switch(checked, { onToggle.invoke(it) }, enabled = !disabled)
            }
        }

    /**
     * A row showing the label of the [selected] value among [options] (pairs of value and label),
     * with the choices in a menu; [onSelect] gets the value chosen; [note] shows under the title.
     */
    @JvmStatic
    fun choiceRow(
        title: String, options: List<*>, selected: Any?, note: String?, disabled: Boolean, onSelect: Function1<Any?, *>,
        composer: Composer, changed: Int, defaults: Int,
    ) = composeIn(composer) {
        var open by remember { mutableStateOf(false) }
        val pairs = options.map { it as g93 }
        Box {
            val label = pairs.firstOrNull { it.l == selected }?.m?.toString() ?: selected?.toString()
            SettingRow(title, if (defaults and 8 != 0 || note == null) label else "$label\n$note", null, defaults and 16 != 0 || !disabled, { open = true })
            DropdownMenu(open, { open = false }) {
                for (option in pairs) {
                    DropdownMenuItem({ Text(option.m.toString()) }, {
                        open = false
                        onSelect.invoke(option.l)
                    })
                }
            }
        }
    }

    /**
     * A row showing a language code as [display] ([noneLabel] while blank); a tap asks for a code,
     * [hint] the field's label and [example] its placeholder. [validate] gives the error of a typed
     * code or null; [onChange] gets the code, trimmed ("" for none).
     */
    @JvmStatic
    fun languagePicker(
        title: String, value: String, noneLabel: String, hint: String, example: String, unused: Int, display: String,
        validate: Function1<Any?, *>, onChange: Function1<Any?, *>, composer: Composer, changed: Int, defaults: Int,
    ) = composeIn(composer) {
        var editing by remember { mutableStateOf<String?>(null) }
        SettingRow(title, display.ifBlank { noneLabel }, null, true, { editing = value })
        val text = editing ?: return@composeIn
        val error = validate.invoke(text.trim()) as String?
        AlertDialog(
            onDismissRequest = { editing = null },
            confirmButton = {
                TextButton({
                    editing = null
                    onChange.invoke(text.trim())
                }, enabled = error == null) { Text(stringResource(android.R.string.ok)) }
            },
            dismissButton = { TextButton({ editing = null }) { Text(stringResource(android.R.string.cancel)) } },
            title = { Text(title) },
            text = {
                OutlinedTextField(
                    text, { editing = it }, label = { Text(hint) }, placeholder = { Text(example) }, singleLine = true,
                    isError = error != null, supportingText = error?.let { { Text(it) } },
                )
            },
        )
    }
}
