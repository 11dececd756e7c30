package unnamed

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer

/** The settings lists' helpers: their sections and links. */
object ExceptionUtils {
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
