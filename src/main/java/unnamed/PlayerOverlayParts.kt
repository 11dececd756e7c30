/*
 * Builds the parts drawn over and under the full player: a white icon button, a buffering spinner,
 * a progress bar and an error panel with a retry button. Each entry point wraps its content in
 * composeIn with the passed composer, and reads the passed modifier through real(). The progress
 * bar does not follow any player state; a loop polls the player and stores the fraction, so the
 * bar changes only as often as that loop runs.
 */
@file:Suppress("UNUSED_PARAMETER")

package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenrevel.mobile.R
import kotlinx.coroutines.delay

/** The player's overlay parts and its error panel; Java passes the Composer and the changed flags last. */
object PlayerOverlayParts {
    /** The player sheet's panel: clear of the navigation bar. */
    @JvmField val panelStyle: Modifier = Modifier.navigationBarsPadding()

    /**
     * The style is chained after what the modifier already holds, so decorate(m, panelStyle) adds
     * the navigation-bar padding at the end of m's chain.
     */
    @JvmStatic fun decorate(modifier: Modifier, style: Modifier): Modifier = modifier.then(style)

    /** A white icon button over the picture. */
    @JvmStatic fun iconButton(icon: Int, description: String?, modifier: Modifier, onClick: Callback, composer: Composer, changed: Int) =
        composeIn(composer) {
            IconButton({ onClick.invoke() }, modifier.real()) { Icon(painterResource(icon), description, tint = Color.White) }
        }

    /** A spinner while the player buffers. */
    @JvmStatic fun statusOverlay(viewModel: PlaybackViewModel, state: PlayerState?, modifier: Modifier, composer: Composer, changed: Int) =
        composeIn(composer) {
            // The Box is always laid out so the modifier keeps its place; the spinner shows only
            // for BUFFERING, and a null state shows nothing.
            Box(modifier.real()) { if (state?.status == PlayerStatus.BUFFERING) CircularProgressIndicator(color = Color.White) }
        }

    /** How far playback is through an item with a length (not live), read twice a second. */
    @JvmStatic fun progressOverlay(viewModel: PlaybackViewModel, modifier: Modifier, composer: Composer, changed: Int) =
        composeIn(composer) {
            val player = viewModel.playerHolder.player
            // -1 means no bar, so nothing is drawn until a poll finds an item with a known length.
            var progress by remember { mutableFloatStateOf(-1f) }
            // Keyed on the player, so the loop starts again if the holder hands out another
            // player, and it stops when this part leaves the composition.
            LaunchedEffect(player) {
                while (true) {
                    val duration = player.duration
                    // An unknown duration is negative and a live item has no end, so both stay at
                    // -1; at 30 000 ms of 120 000 ms the bar reads 0.25.
                    progress = if (duration > 0 && !player.isCurrentMediaItemLive) player.currentPosition.toFloat() / duration else -1f
                    delay(500)
                }
            }
            // The lambda form reads progress when the bar draws.
            if (progress >= 0f) LinearProgressIndicator({ progress }, modifier.real().fillMaxWidth(), color = Color.White)
        }

    /** What failed, and a button that starts the episode or the channel again. */
    @JvmStatic fun PlayerErrorContent(viewModel: PlaybackViewModel, error: PlayerError, modifier: Modifier, composer: Composer, changed: Int) =
        composeIn(composer) {
            Column(modifier.real()) {
                Text(stringResource(R.string.player_error_title), style = MaterialTheme.typography.titleMedium)
                // A null message falls back to the generic error text.
                Text(error.message ?: stringResource(R.string.player_error_unknown), style = MaterialTheme.typography.bodyMedium)
                // Content with an episode context restarts the episode; anything else, such as a
                // channel, retries the current item.
                Button(onClick = {
                    if (viewModel.content.value?.episodeContext != null) viewModel.restartEpisode() else viewModel.retryCurrentItem()
                }, Modifier.padding(top = 8.dp)) {
                    Text(stringResource(R.string.setup_retry))
                }
            }
        }
}
