package unnamed

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.OkHttpClient

/** What the player needs from the service graph: the HTTP client its streams are read with. */
class PlayerDependencies(@JvmField val httpClient: OkHttpClient)

/** How the player is set up; the defaults serve every stream. */
class PlayerConfig

/**
 * A stream to play: its address, whether it is live, the User-Agent and Referer to send (null:
 * the client's own), and where to start (null: the beginning, or the live edge).
 */
data class PlaybackRequest(
    val streamUrl: String,
    val isLive: Boolean,
    val userAgent: String?,
    val referrer: String?,
    val startPositionMs: Long?,
)

typealias MediaSourceSpec = PlaybackRequest

/** Where the player is. */
enum class PlayerStatus { IDLE, BUFFERING, READY, ENDED, ERROR }

data class PlayerState(val status: PlayerStatus = PlayerStatus.IDLE, val error: PlaybackException? = null)

/**
 * The app's one player: a Media3 ExoPlayer reading streams through the app's HTTP client. A
 * failed stream is prepared again up to [MAX_RETRIES] times while [autoRetry] is on.
 */
class PlayerHolder(private val context: Context, private val dependencies: PlayerDependencies, @Suppress("unused") config: PlayerConfig) {
    private var current: s81? = null

    /** The player; a new one is made after [release]. */
    val player: s81 get() = current ?: s81(ExoPlayer.Builder(context).build()).also {
        it.addListener(listener)
        current = it
    }

    private val _state = MutableStateFlow(PlayerState())
    val state: StateFlow<PlayerState> = _state.asStateFlow()

    var retryCount = 0
    var hasFailed = false
    var autoRetry = true
    var currentSource: MediaSourceSpec? = null

    private val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (_state.value.status == PlayerStatus.ERROR && playbackState == Player.STATE_IDLE) return
                _state.value = PlayerState(
                    when (playbackState) {
                        Player.STATE_BUFFERING -> PlayerStatus.BUFFERING
                        Player.STATE_READY -> PlayerStatus.READY
                        Player.STATE_ENDED -> PlayerStatus.ENDED
                        else -> PlayerStatus.IDLE
                    }
                )
            }

            override fun onPlayerError(error: PlaybackException) {
                val source = currentSource
                if (autoRetry && source != null && retryCount < MAX_RETRIES) {
                    retryCount++
                    prepare(source)
                    return
                }
                hasFailed = true
                _state.value = PlayerState(PlayerStatus.ERROR, error)
            }
        }

    fun prepare(source: MediaSourceSpec) {
        val dataSource = OkHttpDataSource.Factory(dependencies.httpClient)
            .setUserAgent(source.userAgent)
            .setDefaultRequestProperties(source.referrer?.let { mapOf("Referer" to it) } ?: emptyMap())
        val mediaSource = DefaultMediaSourceFactory(dataSource).createMediaSource(MediaItem.fromUri(source.streamUrl))
        val start = source.startPositionMs
        if (start != null) player.setMediaSource(mediaSource, start) else player.setMediaSource(mediaSource)
        player.prepare()
    }

    fun select(track: TrackEntry) = track.selectOn(player)

    fun clearError() {
        if (_state.value.status == PlayerStatus.ERROR) _state.value = PlayerState()
    }

    fun stop() {
        player.stop()
        player.clearMediaItems()
        currentSource = null
        _state.value = PlayerState()
    }

    fun release() {
        current?.release()
        current = null
        _state.value = PlayerState()
    }

    companion object {
        const val MAX_RETRIES = 3
    }
}

/**
 * The ExoPlayer under its short name: [F] sets play-when-ready, [s] tells whether it plays, [N]
 * checks the calling thread, and [g0] holds the current video size.
 */
class s81(private val real: ExoPlayer) : ExoPlayer by real, PlayerEngine {
    @JvmField var g0: c95 = c95(VideoSize.UNKNOWN)

    init {
        real.addListener(object : Player.Listener {
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                g0 = c95(videoSize)
            }
        })
    }

    fun F(playWhenReady: Boolean) = real.setPlayWhenReady(playWhenReady)
    fun k(): cy4 = cy4(real.currentTimeline)
    fun g(): Int = real.currentMediaItemIndex
    @JvmField val a = androidx.media3.common.Timeline.Window()
    fun s(): Boolean = real.isPlaying
    fun N() = real.applicationLooper.let { check(it.thread == Thread.currentThread()) { "Player is accessed on the wrong thread" } }
    override fun checkThread() = N()
}

/** androidx.media3.common.VideoSize: [a] width, [b] height. */
class c95(size: VideoSize) {
    @JvmField val a = size.width
    @JvmField val b = size.height
}
