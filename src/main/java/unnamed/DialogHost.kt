package unnamed

import androidx.compose.runtime.mutableStateOf

/** What a screen shows over itself: one message at a time, with the action its button runs. */
class DialogHost {
    /** The message shown, or null. */
    val message = mutableStateOf<HostMessage?>(null)

    companion object {
        /** Shows [message]; [action] runs from its button, labelled [label] (null: the default, as [mask] tells). */
        @JvmStatic
        fun showMessage(host: DialogHost, message: String, action: Function0<*>?, label: String?, @Suppress("UNUSED_PARAMETER") mask: Int) {
            host.message.value = HostMessage(message, action, label)
        }
    }
}

/** A message of a [DialogHost]. */
data class HostMessage(val text: String, val action: Function0<*>?, val label: String?)
