/*
 * Draws a failure block: a title, an optional message in the theme's error colour, then a
 * caller-supplied action, stacked in one padded full-width column. The action is cast to a
 * no-argument composable, so it must be one.
 */
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The app's error message block. */
object ErrorMessage {
    /** A failure: [title], its [message], then [action] (a way to try again). */
    @JvmStatic fun show(title: String, message: String?, modifier: UiModifier, action: Any, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) {
            // The caller's modifier goes first, then full width and 16dp side padding; children
            // sit 8dp apart.
            Column(modifier.real().fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(title, style = MaterialTheme.typography.titleMedium)
                // A null, empty or blank message draws no line, leaving only the title and the
                // action.
                if (!message.isNullOrBlank()) Text(message, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.error)
                (action as @Composable () -> Unit)()
            }
        }
}
