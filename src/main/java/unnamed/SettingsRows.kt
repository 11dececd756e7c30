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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenrevel.mobile.R
import kotlin.math.abs

/**
 * The rows of the settings screens. Java passes the Composer and its flags last; the bits of
 * `defaults` tell which arguments are left at their defaults (the others pass null, false or 0
 * for them).
 */
object SettingsRows {
    /** A title with a value under it. */
    @JvmStatic fun textRow(title: String, value: String, composer: Composer, changed: Int) = composeIn(composer) { SettingRow(title, value) }

    /**
     * A row that runs [onClick], with a spinner while [busy]: [statusColor] (bit 5) colours the
     * summary, [enabled] (bit 6) is true by default.
     */
    @JvmStatic fun actionRow(
        title: String, summary: String?, icon: Int?, destructive: Boolean, busy: Boolean, statusColor: Long, enabled: Boolean,
        onClick: Function0<*>, composer: Composer, changed: Int, defaults: Int,
    ) = composeIn(composer) {
        SettingRow(
            title, summary, icon, (defaults and 64 != 0 || enabled) && !busy, { onClick.invoke() }, destructive,
            summaryColor = if (defaults and 32 == 0) statusColor.toColor() else Color.Unspecified,
            trailing = if (busy) ({ CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp) }) else null,
        )
    }

    /** A row that opens another page. */
    @JvmStatic
    fun navigationRow(title: String, summary: String?, icon: Int?, onClick: Function0<*>, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) { SettingRow(title, summary, icon, onClick = { onClick.invoke() }) }

    /** A switch; a tap on the row turns it too. */
    @JvmStatic fun switchRow(title: String, summary: String?, checked: Boolean, destructive: Boolean, onChange: Function1<Any?, *>, composer: Composer, changed: Int) =
        composeIn(composer) {
            SettingRow(title, summary, onClick = { onChange.invoke(!checked) }, destructive = destructive, trailing = { Switch(checked, { onChange.invoke(it) }) })
        }

    /**
     * A choice among [options] (IndexedItem: value, label), [selected] shown under the title with
     * [note] (bit 3); the options open in a menu and the one taken goes to [onSelect].
     */
    @JvmStatic fun choiceRow(
        title: String, options: List<*>, selected: Any?, note: String?, destructive: Boolean, onSelect: Function1<Any?, *>,
        composer: Composer, changed: Int, defaults: Int,
    ) = composeIn(composer) {
        var open by remember { mutableStateOf(false) }
        val pairs = options.map { if (it is Pair<*, *>) it.first to it.second else (it as IndexedItem).first to it.second }
        val label = pairs.firstOrNull { it.first == selected }?.second?.toString()
        Box {
            SettingRow(title, listOfNotNull(label, note).joinToString("\n").ifEmpty { null }, onClick = { open = true }, destructive = destructive)
            DropdownMenu(open, { open = false }) {
                for (option in pairs) {
                    DropdownMenuItem(
                        { Text(option.second.toString(), fontWeight = if (option.first == selected) FontWeight.Bold else null) },
                        { open = false; onSelect.invoke(option.first) },
                    )
                }
            }
        }
    }

    /**
     * A row of text with optional parts: [icon] (bit 2), [onClick] (3), [destructive] (4),
     * [titleColor] (5), [summaryColor] (6), [trailing] (7) and [leading] (8) content.
     */
    @JvmStatic fun infoRow(
        title: String, summary: String?, icon: Int?, onClick: Callback?, destructive: Boolean, titleColor: Long, summaryColor: Long,
        trailing: Any?, leading: Any?, composer: Composer, changed: Int, defaults: Int,
    ) = composeIn(composer) {
        SettingRow(
            title, summary, icon, true, onClick?.let { { it.invoke() } }, destructive,
            if (defaults and 32 == 0) titleColor.toColor() else Color.Unspecified,
            if (defaults and 64 == 0) summaryColor.toColor() else Color.Unspecified,
            leading as (@Composable () -> Unit)?, trailing as (@Composable () -> Unit)?,
        )
    }

    /**
     * A text setting (a language code, a User-Agent...) shown as [display] (null: [value]; [noneLabel]
     * while blank); a tap asks for it, [hint] the field's label and [example] (if any) its placeholder.
     * [validate] (if any) gives the error of a typed text or null; [onChange] gets it trimmed.
     */
    @JvmStatic
    fun languagePicker(
        title: String, value: String, noneLabel: String, hint: String, example: String?, unused: Int, display: String?,
        validate: Function1<Any?, *>?, onChange: Function1<Any?, *>, composer: Composer, changed: Int, defaults: Int,
    ) = composeIn(composer) {
        var editing by remember { mutableStateOf<String?>(null) }
        SettingRow(title, (display ?: value).ifBlank { noneLabel }, onClick = { editing = value })
        val text = editing ?: return@composeIn
        val error = validate?.invoke(text.trim()) as String?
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
                    text, { editing = it }, label = { Text(hint) }, placeholder = example?.let { { Text(it) } }, singleLine = true,
                    isError = error != null, supportingText = error?.let { { Text(it) } },
                )
            },
        )
    }

    /** A time offset in minutes, as +h:mm. */
    @JvmStatic fun formatOffset(minutes: Int, composer: Composer): String =
        "%s%d:%02d".format(if (minutes < 0) "-" else "+", abs(minutes) / 60, abs(minutes) % 60)

    @JvmStatic fun <T> listOfOne(item: T): List<T> = listOf(item)
    @JvmStatic fun <T> listOfItems(items: Array<out T>): List<T> = items.asList()

    /** A profile: its name, its counts, and whether it is the one in use. */
    @JvmStatic fun entryRow(entry: Profile, status: ProfileStats?, selected: Boolean, onClick: Function0<*>, composer: Composer, changed: Int) =
        composeIn(composer) {
            val counts = status?.let { stringResource(R.string.profile_stats, it.favorites, it.hidden, it.locked) }
            Box(Modifier.background(if (selected) PackedColors.selectedRow().toColor() else Color.Transparent)) {
                SettingRow(entry.name, counts, onClick = { onClick.invoke() })
            }
        }

    /** A card holding [content]. */
    @JvmStatic fun sectionCard(content: ComposableBody, composer: Composer, changed: Int) = composeIn(composer) {
        Column(Modifier.fillMaxWidth().padding(16.dp, 8.dp).background(PackedColors.unselectedRow.toColor(), RoundedCornerShape(12.dp)).padding(8.dp)) {
            (content as @Composable () -> Unit)()
        }
    }

    @JvmField val labeledItem = LabeledItem()
}

/** An item with a label that must not be blank, and its content below it. */
class LabeledItem {
    fun render(label: String, enabled: Boolean, scope: Any?, content: ComposeLambda, onClick: Callback, composer: Composer, changed: Int) =
        composeIn(composer) {
            Column(Modifier.fillMaxWidth().clickable(enabled) { onClick.invoke() }.padding(16.dp, 12.dp)) {
                Text(label)
                content.invoke(scope, composer, 0)
            }
        }
}

/** A settings row: icon, title over summary, and what goes before and after them. */
@Composable
internal fun SettingRow(
    title: String, summary: String?, icon: Int? = null, enabled: Boolean = true, onClick: (() -> Unit)? = null, destructive: Boolean = false,
    titleColor: Color = Color.Unspecified, summaryColor: Color = Color.Unspecified,
    leading: (@Composable () -> Unit)? = null, trailing: (@Composable () -> Unit)? = null,
) {
    Row(
        Modifier.fillMaxWidth().then(if (onClick != null) Modifier.clickable(enabled, onClick = onClick) else Modifier)
            .alpha(if (enabled) 1f else 0.5f).padding(horizontal = 24.dp, vertical = 12.dp),
        Arrangement.spacedBy(16.dp), Alignment.CenterVertically,
    ) {
        if (icon != null) Icon(painterResource(icon), null)
        leading?.invoke()
        Column(Modifier.weight(1f)) {
            Text(title, color = if (destructive) MaterialTheme.colorScheme.error else titleColor, style = MaterialTheme.typography.bodyLarge)
            if (summary != null) {
                Text(summary, color = summaryColor.takeOrElse { MaterialTheme.colorScheme.onSurfaceVariant }, style = MaterialTheme.typography.bodyMedium)
            }
        }
        trailing?.invoke()
    }
}
