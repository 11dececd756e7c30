package unnamed

import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Καλεί τον χειριστή του [node] με την τιμή τυλιγμένη σε [Offset]. */
internal suspend fun CoroutineScope.dispatchGestureEvent(
    node: GestureNode,
    value: Long,
) {
    // The caller's scope goes to the handler along with the packed value.
    node.onGestureEvent(this, Offset(value))
}

/** Καταγράφει το κανάλι ως εγγραφή τύπου "CHANNEL" με μηδενικές θέσεις. */
internal suspend fun syncChannelRef(
    pvm: PlaybackViewModel,
    pc: ChannelItem,
    delayMs: Long,
) {
    // Both positions are recorded as zero, and delayMs passes through unchanged.
    pvm.container.history.record("CHANNEL", pc.key(), pc.channel.name, 0L, 0L, delayMs)
}

/** Εκτελεί την ενημέρωση του αποθετηρίου καναλιών στο IO dispatcher. */
internal suspend fun syncByKey(
    iptv: AppServices,
    id: Long,
    value: String,
) {
    val repository = iptv.channelRepository
    // Suspends until update finishes on IO, off the caller's thread.
    withContext(Dispatchers.IO) {
        repository.update(id, value)
    }
}
