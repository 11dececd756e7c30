package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.Serializable

/*
 * The names AsyncActionBlock's app cases (2, 3, 6, 7, 8, 9) use: the notices' state and events.
 */

/** An in-app notice, as the notices service sends it: its version, what it shows and its link. */
@Serializable
data class Notice(
    @JvmField val version: Int,
    @JvmField val title: String,
    @JvmField val body: String = "",
    @JvmField val badge: String? = null,
    @JvmField val actionLabel: String? = null,
    @JvmField val link: String? = null,
) {
    /** Whether the notice has a link to open. */
    fun hasAction(): Boolean = !link.isNullOrBlank()
}

/** A notice found by the check; [shouldPublish] tells whether it is shown. */
data class NoticeState(@JvmField val notice: Notice, @JvmField val shouldPublish: Boolean)

/** The notice waiting to be shown, or null. */
object NoticeEvents {
    @JvmField val pending: MutableStateFlow<Any?> = MutableStateFlow(null)
}

object UiExtensions {
    /** The activity [context] is or wraps, or null. */
    @JvmStatic fun findActivity(context: Context): Activity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    /** Modifier.clickable(onClick). */
    @JvmStatic fun clickable(modifier: androidx.compose.ui.Modifier, onClick: Callback): UiModifier = ClickHelpers.clickable(modifier, true, null, null, onClick, 0)

    /** Modifier.drawWithContent, the block run on the ContentDrawScope. */
    @JvmStatic fun drawWithContent(modifier: Modifier, block: Lambda1): UiModifier =
        modifier.drawWithContent { block.invoke(this) }.ui()

    /** The placeholder of the picker's filter field. */
    @JvmField val placeholder: Any = filterPlaceholder
}
