package unnamed

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenrevel.mobile.R

/** Rows, sections, links, texts and the play button of the settings and detail screens (statics R8 merged under one name). */
object ExceptionUtils {
    @JvmStatic fun infoRow(
        title: String, summary: String?, icon: Int?, onClick: ActionCallback?, destructive: Boolean, titleColor: Long, summaryColor: Long,
        trailing: Any?, leading: Any?, composer: UiComposer, changed: Int, defaults: Int,
    ) = SettingsRows.infoRow(title, summary, icon, onClick, destructive, titleColor, summaryColor, trailing, leading, composer, changed, defaults)

    @JvmStatic fun settingsRow(
        title: String, summary: String?, icon: Int?, destructive: Boolean, busy: Boolean, statusColor: Long, enabled: Boolean,
        onClick: ActionCallback, composer: UiComposer, changed: Int, defaults: Int,
    ) = SettingsRows.actionRow(title, summary, icon, destructive, busy, statusColor, enabled, onClick, composer, changed, defaults)

    /** A movie's year, running time and [extra], joined by dots. */
    @JvmStatic fun formatMeta(year: Int?, durationSec: Int?, extra: String?, composer: UiComposer): String =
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
        label: String, progress: Float?, hasStream: Boolean, primary: ActionCallback, secondary: ActionCallback?, favourite: Boolean,
        onToggle: ActionCallback, composer: UiComposer, changed: Int,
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
    @JvmStatic fun addItem(scope: LazyListScope, title: Int?, key: Any?, footer: Int?, content: u90, mask: Int) {
        val card = SettingsPageLambda(if (mask and 1 != 0) null else title, content, if (mask and 4 != 0) null else footer, 7)
        scope.item(if (mask and 2 != 0) null else key) { card.invoke(this, currentComposer, 0) }
    }

    /** Opens [url] in the app that shows links. */
    @JvmStatic fun openExternal(context: Context, url: String) = ms3.X0(context, url)
}
