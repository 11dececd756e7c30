package unnamed

import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

/** The player's gesture area, as its gestures read it. */
open class GestureState

/**
 * A [GestureState] of [size] (the area's packed IntSize: width in the high 32 bits); its handler
 * [onGestureEvent] is called with the caller's scope and the event's packed value.
 */
abstract class GestureNode(@JvmField var size: Long) : GestureState() {
    abstract suspend fun onGestureEvent(scope: CoroutineScope, value: Offset)
}
