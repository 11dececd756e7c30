package unnamed

import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.Locale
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
    /** A finished download to read from this device instead ([streamUrl] is its file). */
    val download: DownloadItem? = null,
)

/** Where the player is. */
enum class PlayerStatus { IDLE, BUFFERING, READY, ENDED, ERROR }

data class PlayerState(val status: PlayerStatus = PlayerStatus.IDLE, val error: PlaybackException? = null)

/**
 * What the stream info page shows: the video's size, frame rate and codec, the audio's codec,
 * channels and language (the formats' own values, -1 where unknown), the declared [bitrate], the
 * bitrate [estimatedBitrate] measured from loaded segments and the network [bandwidth] estimate
 * (bits per second, 0 where unknown).
 */
data class MediaInfo(
    @JvmField val width: Int = 0,
    @JvmField val height: Int = 0,
    @JvmField val bandwidth: Long = 0L,
    @JvmField val frameRate: Float = 0f,
    @JvmField val videoCodec: String? = null,
    @JvmField val audioCodec: String? = null,
    @JvmField val channelCount: Int = 0,
    @JvmField val language: String? = null,
    @JvmField val bitrate: Int = 0,
    @JvmField val estimatedBitrate: Long = 0L,
)

/** The [MediaInfo] of what plays now. */
data class FormatState(@JvmField val info: MediaInfo = MediaInfo())

/**
 * The app's one player: a Media3 ExoPlayer reading streams through the app's HTTP client. A
 * failed stream is prepared again up to [MAX_RETRIES] times while [autoRetry] is on.
 */
class PlayerHolder(private val context: Context, private val dependencies: PlayerDependencies, @Suppress("unused") config: PlayerConfig) {
    private var current: ExoPlayer? = null

    /** The player; a new one is made after [release]. */
    val player: ExoPlayer get() = current ?: ExoPlayer.Builder(context).build().also {
        it.addListener(listener)
        it.addAnalyticsListener(analytics)
        current = it
    }

    private val _state = MutableStateFlow(PlayerState())
    val state: StateFlow<PlayerState> = _state.asStateFlow()

    var retryCount = 0
    var hasFailed = false
    var autoRetry = true
    var currentSource: PlaybackRequest? = null

    private val _info = MutableStateFlow(FormatState())

    /** The formats and rates of the stream that plays, for the stream info page. */
    @JvmField val info: StateFlow<FormatState> = _info.asStateFlow()
    private var bandwidth = 0L
    private var estimatedBitrate = 0L

    private val analytics = object : AnalyticsListener {
        override fun onBandwidthEstimate(eventTime: AnalyticsListener.EventTime, totalLoadTimeMs: Int, totalBytesLoaded: Long, bitrateEstimate: Long) {
            bandwidth = bitrateEstimate
        }

        // A media segment's bytes over the media time it holds: the stream's own bitrate.
        override fun onLoadCompleted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
            val start = mediaLoadData.mediaStartTimeMs
            val end = mediaLoadData.mediaEndTimeMs
            if (mediaLoadData.dataType == C.DATA_TYPE_MEDIA && start != C.TIME_UNSET && end != C.TIME_UNSET && end > start) {
                estimatedBitrate = loadEventInfo.bytesLoaded * 8000L / (end - start)
            }
        }

        override fun onEvents(player: Player, events: AnalyticsListener.Events) = updateInfo()
    }

    private fun updateInfo() {
        val p = current ?: return
        val video = p.videoFormat
        val audio = p.audioFormat
        _info.value = FormatState(
            MediaInfo(
                video?.width ?: 0, video?.height ?: 0, bandwidth, video?.frameRate ?: 0f, video?.codecs ?: video?.sampleMimeType,
                audio?.sampleMimeType ?: audio?.codecs, audio?.channelCount ?: 0, audio?.language, video?.bitrate ?: 0, estimatedBitrate,
            )
        )
    }

    /** The tracks of [type] (a C.TRACK_TYPE_*) the stream has, as the track menus list them. */
    fun tracks(type: Int): ArrayList<TrackEntry> {
        val entries = ArrayList<TrackEntry>()
        for (group in player.currentTracks.groups) {
            if (group.type != type) continue
            for (i in 0 until group.length) {
                if (group.isTrackSupported(i)) entries += TrackEntry(label(group.getTrackFormat(i), type, entries.size + 1), group.isTrackSelected(i), group, i)
            }
        }
        return entries
    }

    /** A track's own label, else its height and bitrate (video) or its language, else its number. */
    private fun label(format: Format, type: Int, number: Int): String = format.label
        ?: if (type == C.TRACK_TYPE_VIDEO && format.height > 0) {
            "${format.height}p" + if (format.bitrate > 0) String.format(" \u00b7 %.1f Mbps", format.bitrate / 1e6) else ""
        } else {
            format.language?.takeIf { it != C.LANGUAGE_UNDETERMINED }?.let { Locale.forLanguageTag(it).displayLanguage }?.takeIf { it.isNotEmpty() }
                ?: context.getString(com.fenrevel.mobile.R.string.pm_track, number)
        }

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

    /** What [source] is read through: its download's decrypting file source, else files and content URIs as they are and http(s) through the HTTP client. */
    fun dataSource(source: PlaybackRequest): DataSource.Factory = source.download?.let { DownloadDataSource.factory(context, it) }
        ?: DefaultDataSource.Factory(context, OkHttpDataSource.Factory(dependencies.httpClient)
            .setUserAgent(source.userAgent)
            .setDefaultRequestProperties(source.referrer?.let { mapOf("Referer" to it) } ?: emptyMap()))

    fun prepare(source: PlaybackRequest) {
        val mediaSource = DefaultMediaSourceFactory(dataSource(source)).createMediaSource(MediaItem.fromUri(source.streamUrl))
        val start = source.startPositionMs
        if (start != null) player.setMediaSource(mediaSource, start) else player.setMediaSource(mediaSource)
        bandwidth = 0L
        estimatedBitrate = 0L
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

