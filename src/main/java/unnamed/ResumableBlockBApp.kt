package unnamed

import android.content.Context
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import com.fenrevel.mobile.MobileApp
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/*
 * App classes the callbacks of ResumableBlock (cases 15-19, 23-25) work with.
 */

/** What a button of a player prompt asks for, by ordinal. */
enum class PromptAction { CLOSE, PLAY, SHOW_UP_NEXT, SHOW_STILL_WATCHING, SHOW_SERIES_FINISHED }

/** The prompts the player shows over what plays. */
enum class PromptType { UP_NEXT, STILL_WATCHING, SERIES_FINISHED }

/** A prompt of the player: its [type], the [item] it offers to play and the series it ends. */
data class Prompt(val type: PromptType, val item: VodItem?, val seriesName: String?)

/** A recording as the recordings list shows it, with the address it plays from. */
data class Recording(
    @JvmField val id: Long,
    @JvmField val title: String,
    @JvmField val description: String?,
    @JvmField val startTime: Long,
    @JvmField val streamUrl: String?,
)

/** One track of the player's track menu: [index] of [group], shown as [label]. */
class TrackEntry(@JvmField val label: String, @JvmField val selected: Boolean, @JvmField val group: Tracks.Group, @JvmField val index: Int) {
    /** Makes this the track [player] plays for its type, turning the type on if it was off. */
    fun selectOn(player: Player) {
        val type = group.type
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(type, false)
            .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, index))
            .build()
    }
}

/** The time a shown link has been waiting: [startedAt] in milliseconds, and whether it runs. */
class ResetTimer {
    @JvmField var startedAt: Long = 0L
    @JvmField var running: Boolean = false
}

/** Opens the links a screen shows, with the [timer] that waits for them. */
class LinkController(@JvmField val timer: ResetTimer = ResetTimer())

/** A choice a picker keeps in its state. */
interface Selection

/** A movie or an episode as the library rows show it. */
data class VodSummary(
    @JvmField val id: Long,
    @JvmField val displayName: String,
    @JvmField val imageUrl: String?,
    @JvmField val subtitle: String?,
    @JvmField val titleKey: String,
    @JvmField val episodeLabel: String? = null,
    @JvmField val progress: Float? = null,
)

/** How a resume question was answered. */
enum class Decision { CONTINUE, START_OVER }

/** The answer given to a resume question. */
class Choice(@JvmField val decision: Decision)

/** Blocks run on the app's scope; kind 1 runs [block] with the app, so it outlives the screen. */
class AppLaunchBlock(
    private val block: suspend (Context) -> Unit,
    private val app: MobileApp,
    @Suppress("unused") completion: Continuation<*>?,
    @Suppress("unused") private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        block(app)
    }
}
