package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** How much of the screen the player takes. */
enum class OverlayState { HIDDEN, MINI, FULL }

/** How the video fills its box; the order is the player menu's. */
enum class ScaleMode { FIT, FILL, ZOOM, STRETCH }

/** Where in playback an ad may be offered; the player asks for MID_START and MID_LONG. */
enum class AdPlacement { APP_START, CHANNEL_LIST, VOD_DETAILS, PRE_ROLL, MID_START, MID_LONG }

/** An ad that was filled. */
class AdOffer(@JvmField val id: String)

/** An ad being shown, [id] counting up with each presentation. */
data class AdPresentation(val offer: AdOffer, val placement: AdPlacement, val id: Long)

/** Whether playing is allowed now; [blocked] stops every play. */
data class AccessState(val blocked: Boolean)

/** The app-wide access state the player checks before each play, and the block it last met. */
object AccessMonitor {
    @JvmField val accessState = MutableStateFlow<AccessState?>(null)
    @JvmField val blockedState = MutableStateFlow<AccessState?>(null)
}
