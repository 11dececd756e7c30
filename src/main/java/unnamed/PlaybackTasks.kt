package unnamed

import androidx.media3.common.Player
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeoutOrNull

/*
 * The coroutines the player's view model launches, one class each as the view model names them.
 */

/** How a live channel is played, as the stream resolver gives it. */
internal suspend fun PlaybackViewModel.channelRequest(channel: LiveChannel, startPositionMs: Long? = null, url: String = channel.streamUrl) =
    container.streamResolver.resolve(channel, startPositionMs, url)

/**
 * The catch-up address of [program] on [channel], for Xtream live addresses
 * (`…/live/user/pass/id.ext` becomes `…/timeshift/user/pass/minutes/yyyy-MM-dd:HH-mm/id.ts`), or
 * null where the channel keeps no archive.
 */
fun catchupUrl(channel: LiveChannel, program: ProgramSlot): String? {
    if (channel.catchupDays <= 0) return null
    val match = Regex("^(.*)/live/([^/]+)/([^/]+)/([^/.]+)\\.[a-z0-9]+$").find(channel.streamUrl) ?: return null
    val (base, user, pass, id) = match.destructured
    val minutes = ((program.endMs - program.startMs) / 60_000L).coerceAtLeast(1L)
    val start = SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(program.startMs))
    return "$base/timeshift/$user/$pass/$minutes/$start/$id.ts"
}

/** Starts a live channel and records it as watched. */
class ChannelStartTask(
    private val vm: PlaybackViewModel,
    private val item: ChannelItem,
    @Suppress("unused") completion: Continuation<*>?,
    @Suppress("unused") private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        vm.startPlayback(vm.channelRequest(item.channel), true)
        vm.container.history.record("CHANNEL", item.key(), item.channel.name)
        // The programme on air, which the player names and can restart from its beginning.
        val program = item.channel.epgId?.let { vm.container.channelRepository.currentProgram(System.currentTimeMillis(), it).current } ?: return
        vm._content.update { if (it?.channel?.id == item.id && it.catchupProgram == null) it.copy(program = program) else it }
    }
}

/** Starts a programme of a channel from its beginning (catch-up), or the channel live without one. */
class ProgramStartTask(
    private val vm: PlaybackViewModel,
    private val item: ChannelItem,
    private val program: ProgramSlot,
    @Suppress("unused") completion: Continuation<*>?,
    @Suppress("unused") private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val url = catchupUrl(item.channel, program)
        vm.startPlayback(if (url == null) vm.channelRequest(item.channel) else vm.channelRequest(item.channel, 0L, url), true)
    }
}

/** Prepares the stream once more when it has not started after the long delay. */
class LoadMonitorTask(private val vm: PlaybackViewModel, @Suppress("unused") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val holder = vm.playerHolder
        val started = withTimeoutOrNull(vm.longDelayMs) {
            holder.state.first { it.status == PlayerStatus.READY || it.status == PlayerStatus.ERROR }
        }
        val source = holder.currentSource
        if (started == null && source != null) holder.prepare(source)
    }
}

/** Records the time spent on a live channel. */
class WatchTimeReportTask(
    private val vm: PlaybackViewModel,
    private val item: ChannelItem,
    private val elapsedMs: Long,
    @Suppress("unused") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        vm.container.history.record("CHANNEL", item.key(), item.channel.name, 0L, elapsedMs)
    }
}

/** Saves where a movie or an episode was left, for resuming it. */
class ProgressSaveTask(
    private val vm: PlaybackViewModel,
    private val item: VodItem,
    private val positionMs: Long,
    private val durationMs: Long,
    @Suppress("unused") private val watchedMs: Long,
    @Suppress("unused") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        vm.container.history.record(item.type, item.historyKey(), item.title, positionMs, durationMs)
    }
}

/** Pauses playback when the sleep timer ends. */
class SleepTimerTask(private val endTime: Long, @Suppress("unused") completion: Continuation<*>?, private val vm: PlaybackViewModel) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(endTime - System.currentTimeMillis())
        vm.playerHolder.player.playWhenReady = false
        vm._sleepTimerEnd.value = null
    }
}

/** Loads the episodes of the series being played, for the next-episode prompt. */
class EpisodeListLoadTask(
    private val vm: PlaybackViewModel,
    private val seriesId: String,
    @Suppress("unused") completion: Continuation<*>?,
    @Suppress("unused") private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val playing = vm._content.value?.episode ?: return
        val series = EpisodeLookup.findSeries(vm.container, "${playing.playlistId}:$seriesId") ?: return
        vm.seriesName = series.name
        vm.episodes = vm.container.content.loadSeasons(series).flatMap { season ->
            season.episodes.map {
                VodItem("EPISODE", it.id, it.extension, it.title, playing.playlistId, it.description, season = it.season, seriesId = seriesId, url = it.url)
            }
        }
    }
}

/** Plays a movie or an episode from where it was left, unless another play began meanwhile. */
class EpisodePlayTask(
    private val generation: Long,
    @Suppress("unused") completion: Continuation<*>?,
    private val vm: PlaybackViewModel,
    private val item: VodItem,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The download this device holds of it (downloadKey) plays from its file.
        val download = item.downloadKey?.let { key -> vm.container.downloads().dao.all().firstOrNull { it.parentId == key && it.state == "DONE" } }
        val url = download?.let { FileStore(vm.container.app, 3.toByte()).fileFor(it).toURI().toString() }
            ?: item.url ?: vm.container.database.catalogDao().movieBySourceKey(item.id)?.streamUrl ?: return
        val saved = vm.container.history.find(item.type, item.historyKey())
        if (generation != vm.playbackGeneration) return
        val userAgent = vm.container.settingsRepository.settings.value.defaultUserAgent.ifBlank { null }
        vm.startPlayback(PlaybackRequest(url, false, userAgent, null, saved?.position?.takeIf { it > 0L } ?: 0L, download), true)
    }
}

/** The channel actions of the player; kind 1 adds the channel to favourites or takes it out. */
class ChannelActionTask(
    private val vm: PlaybackViewModel,
    private val item: ChannelItem,
    @Suppress("unused") completion: Continuation<*>?,
    @Suppress("unused") private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val favourite = vm.container.database.favouriteDao().toggleFavourite(vm.container.profiles.currentProfileId(), "CHANNEL", item.key(), item.channel.name)
        // The player's control row draws the heart from the channel it plays.
        vm._content.update { c -> if (c?.channel?.id == item.id) c.copy(channel = c.channel.copy(isFavourite = favourite)) else c }
        LibraryEvents.notifyChanged()
    }
}

/**
 * What the view model watches from its start: 0 the player's errors, shown with the content; 1 the
 * duration of what plays; 2 the access state; 3 the end of an episode, which plays the next one
 * where the settings say so or prompts for it; 4 nothing more.
 */
class ViewModelInitTask(private val vm: PlaybackViewModel, @Suppress("unused") completion: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> vm.playerHolder.state.collect { state ->
                if (state.status == PlayerStatus.ERROR) vm._content.update { it?.copy(error = state.error?.errorCodeName) }
            }
            1 -> while (true) {
                val duration = vm.playerHolder.player.duration
                if (duration > 0L) vm._duration.value = (duration / 1000L).toInt()
                delay(1000L)
            }
            2 -> AccessMonitor.accessState.collect { if (it?.blocked == true) vm.isBlocked() }
            3 -> vm.playerHolder.state.collect { state ->
                val episode = vm._content.value?.episode
                if (state.status == PlayerStatus.ENDED && episode != null) {
                    vm.completed = true
                    val next = vm.nextEpisode(episode)
                    val action = when {
                        next == null -> if (vm.episodes.isEmpty()) null else PromptAction.SHOW_SERIES_FINISHED
                        !vm.container.settingsRepository.settings.value.autoplayNext -> PromptAction.SHOW_UP_NEXT
                        vm.retryCount >= STILL_WATCHING_AFTER -> PromptAction.SHOW_STILL_WATCHING
                        else -> PromptAction.PLAY
                    }
                    if (action != null) ResumableBlock(action, vm, next, 18.toByte()).invoke()
                }
            }
        }
    }
}

/** Episodes played one after another on their own before the player asks whether anyone still watches. */
const val STILL_WATCHING_AFTER = 3

/** Where playback events from outside the app (media buttons) are sent. */
object PlaybackEvents {
    @JvmField var listener: PlaybackEventCallback? = null
}

/** Takes playback events for the view model: play and pause. */
class PlaybackEventCallback(private val vm: PlaybackViewModel, @Suppress("unused") completion: Continuation<*>?, @Suppress("unused") private val kind: Int) {
    fun onPlayPause(play: Boolean) {
        vm.playerHolder.player.playWhenReady = play
    }
}

/** The view model's listener on the player while episodes play: marks one as finished. */
class PlayerEventListener(private val vm: PlaybackViewModel) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) vm.completed = true
    }
}

/** Whether a programme can be played from its start: begun, and within its channel's archive. */
class AvailabilityChecker {
    fun isAvailable(channel: LiveChannel, program: ProgramSlot, now: Long): Boolean =
        channel.catchupDays > 0 && program.startMs <= now && program.startMs >= now - channel.catchupDays * 86_400_000L
}
