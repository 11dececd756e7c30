/*
 * Drives the player screen for live channels, catch-up programmes and on-demand episodes, and
 * publishes its state to the UI as mutable flows with read-only views. Each new start first runs
 * clearPlaybackState, which reports watch time and saved progress for the outgoing item, drops any
 * pending ad and bumps playbackGeneration. Only then is a NowPlaying value set and start and
 * load-monitor coroutines launched. isBlocked, and for channels ParentalGate, can refuse a start
 * before the new item is set. Ads pass from fetchAd to presentAd, which pauses the player and
 * publishes an AdPresentation; onCleared detaches the shared callback and listener and releases
 * the player.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.ExoPlayer
import com.fenrevel.mobile.MobileApp
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PlaybackViewModel(application: Application) : AndroidViewModel(application) {
    var pendingSeek = false
    var retryCount = 0
    /**
     * Set by presentAd and cleared by clearPlaybackState.
     */
    @JvmField var pendingRequest: Callback? = null
    /**
     * presentAd pre-increments it, so the first presentation gets 1 and each later one a new id.
     */
    var requestId = 0L
    var adResultHandled = false
    var adCompleted = false
    var prefetchJob: Job? = null
    /**
     * Incremented by every clearPlaybackState; playEpisode hands the value it reads after its own
     * clear to its play task.
     */
    var playbackGeneration = 0L
    var completed = false
    /**
     * Set once in playEpisode so playerListener is added at most once; onCleared removes it only
     * when set.
     */
    var listenerAttached = false
    var loadJob: Job? = null
    var sleepTimerJob: Job? = null
    var resumeJob: Job? = null
    /**
     * Set by startPlayback; 0 means no start is recorded, and reportWatchTime sets it back to 0
     * after reporting.
     */
    var lastUpdateTime = 0L
    var firstFrameReported = false

    /** Set when the activity released the player on stop, so that it restarts on return. */
    @JvmField var isFinished = false

    val app = application as MobileApp
    val container = app.getGraph()
    @JvmField val playerHolder = PlayerHolder(application, container.playerDependencies, PlayerConfig())

    val _content = MutableStateFlow<NowPlaying?>(null)
    val content = _content.asStateFlow()

    val _overlay = MutableStateFlow(OverlayState.HIDDEN)
    val overlay = _overlay.asStateFlow()

    val _index = MutableStateFlow(0)
    val index = _index.asStateFlow()

    val _duration = MutableStateFlow(0)
    val duration = _duration.asStateFlow()

    val _scaleMode = MutableStateFlow(ScaleMode.FIT)
    val scaleMode = _scaleMode.asStateFlow()

    val _sleepTimerEnd = MutableStateFlow<Long?>(null)
    val sleepTimerEnd = _sleepTimerEnd.asStateFlow()

    val _controlsLocked = MutableStateFlow(false)
    val controlsLocked = _controlsLocked.asStateFlow()

    var playlist: List<ChannelItem> = emptyList()
    var episodes: List<VodItem> = emptyList()
    var currentId = ""
    var shortDelayMs = 10000L
    var longDelayMs = 30000L
    var pendingMessage = ""

    val _isInteracting = MutableStateFlow(false)
    val isInteracting = _isInteracting.asStateFlow()

    val _pendingPlayback = MutableStateFlow<AdPresentation?>(null)
    val pendingPlayback = _pendingPlayback.asStateFlow()

    val _preview = MutableStateFlow<Any?>(null)
    val preview = _preview.asStateFlow()

    /**
     * playEpisode resets it to -1 before each episode.
     */
    var seekPosition = -1L
    val playerListener = PlayerEventListener(this)
    val eventCallback = PlaybackEventCallback(this, null, 1)

    init {
        viewModelScope.launch(block = ViewModelInitTask(this, null, 0))
        viewModelScope.launch(block = ViewModelInitTask(this, null, 1))
        // onCleared removes this callback only if it is still the installed one, so a callback
        // installed after it is left in place.
        PlaybackEvents.listener = eventCallback
        viewModelScope.launch(block = ViewModelInitTask(this, null, 2))
        viewModelScope.launch(block = ViewModelInitTask(this, null, 3))
        viewModelScope.launch(block = ViewModelInitTask(this, null, 4))
    }

    public override fun onCleared() {
        if (PlaybackEvents.listener === eventCallback) {
            PlaybackEvents.listener = null
        }
        // Runs before release because reportPlaybackState reads the player's position and
        // duration.
        clearPlaybackState()
        if (listenerAttached) {
            val player: ExoPlayer = playerHolder.player
            player.removeListener(playerListener)
        }
        playerHolder.release()
    }

    /**
     * True only when the overlay is FULL and the controls are not locked.
     */
    val fullscreen: Boolean get() = _overlay.value == OverlayState.FULL && !_controlsLocked.value

    suspend fun fetchAd(placement: AdPlacement, elapsedMs: Long, watchTimeMs: Long): AdOffer? {
        if (!fullscreen || _pendingPlayback.value != null) {
            return null
        }
        // Placement 4 is only offered early in playback, placement 5 only after 45 minutes.
        val ordinal = placement.ordinal
        // For example, ordinal 4 with elapsedMs 60000 is refused, and ordinal 5 with 2000000 ms
        // watched is refused (below 2700000). Other ordinals pass this check.
        if (if (ordinal != 4) ordinal == 5 && watchTimeMs < 2700000L else elapsedMs >= 60000L) {
            return null
        }
        val offer = AdProvider.loadAd(app, placement)
        // Rechecked because loadAd suspends, and fullscreen or a pending presentation can change
        // in the meantime.
        return if (offer != null && fullscreen && _pendingPlayback.value == null) offer else null
    }

    /** Whether [program] of [item] can be played again from its start (catch-up). */
    fun canRestart(item: ChannelItem, program: ProgramSlot): Boolean {
        val checker = container.availabilityChecker
        val channel = item.channel
        val nowMillis = System.currentTimeMillis()
        return checker.isAvailable(channel, program, nowMillis)
    }

    fun reset() {
        // Reports run first, while _content still holds the outgoing item.
        clearPlaybackState()
        loadJob?.cancel()
        resumeJob?.cancel()
        playerHolder.stop()
        _content.value = null
        playlist = emptyList()
        _overlay.value = OverlayState.HIDDEN
        setSleepTimer(null)
    }

    // Drops the catch-up program and starts the channel again.
    fun retryCurrentItem() {
        val content = _content.value ?: return
        val channel = content.channel ?: return
        // Once catchupProgram is cleared, selectItem restarts only if the channel differs or the
        // status is ERROR or IDLE; otherwise it just updates the index.
        _content.value = content.copy(catchupProgram = null)
        playerHolder.stop()
        // With no playlist, the lone channel is played at index 0.
        val list = playlist.ifEmpty { listOf(channel) }
        val index = if (playlist.isNotEmpty()) content.index else 0
        selectItem(list, index, false)
    }

    /** Plays the current programme of the channel from its start, as catch-up. */
    fun restartProgramme() {
        val content = _content.value ?: return
        val item = content.channel ?: return
        val program = content.program ?: return
        val list = playlist.ifEmpty { listOf(item) }
        // Passing the programme as catch-up makes a later selectItem of the same channel restart
        // live playback.
        playFromList(list, if (playlist.isNotEmpty()) content.index else 0, program, false)
    }

    fun cancelPrefetch() {
        prefetchJob?.cancel()
        _preview.value = null
    }

    fun clearPlaybackState() {
        // Both reports read _content, so they must run before a caller replaces it.
        reportPlaybackState()
        reportWatchTime()
        pendingRequest = null
        _pendingPlayback.value = null
        cancelPrefetch()
        playbackGeneration += 1L
    }

    fun nextEpisode(episode: VodItem): VodItem? {
        // Returns null when the episode is not in the list or is the last one; for example, index
        // 2 of 3 gives null.
        val index = episodes.indexOfFirst { it.id == episode.id }
        if (index < 0) {
            return null
        }
        return episodes.getOrNull(index + 1)
    }

    fun playFromList(channels: List<ChannelItem>, index: Int, program: ProgramSlot, fullscreen: Boolean) {
        val item = channels.getOrNull(index)
        if (item != null && !isBlocked()) {
            // When the gate holds, the request stops here; the lambda repeats the same call with
            // the same arguments.
            if (ParentalGate.holds(this, item.channel) { playFromList(channels, index, program, fullscreen) }) return
            if (fullscreen) _overlay.value = OverlayState.FULL

            clearPlaybackState()
            playlist = channels
            _content.value = NowPlaying(
                channel = item,
                index = index,
                program = program,
                catchupProgram = program,
            )
            viewModelScope.launch(block = ProgramStartTask(this, item, program, null, 25))
            // The old monitor is cancelled so only one load monitor runs at a time.
            loadJob?.cancel()
            loadJob = viewModelScope.launch(block = LoadMonitorTask(this, null))
        }
    }

    fun selectItem(channels: List<ChannelItem>, index: Int, fullscreen: Boolean) {
        val item = channels.getOrNull(index)
        if (item != null && !isBlocked()) {
            if (ParentalGate.holds(this, item.channel) { selectItem(channels, index, fullscreen) }) return
            if (fullscreen) _overlay.value = OverlayState.FULL

            val current = _content.value
            val status = playerHolder.state.value.status
            // Restarts when nothing plays, the channel differs, a catch-up is playing, or the
            // player is in ERROR or IDLE. Otherwise the stream keeps playing and only the list and
            // index change.
            if (current == null || current.channel?.id != item.id || current.catchupProgram != null ||
                (status == PlayerStatus.ERROR || status == PlayerStatus.IDLE)) {
                clearPlaybackState()
                playlist = channels
                _content.value = NowPlaying(
                    channel = item,
                    index = index,
                )
                viewModelScope.launch(block = ChannelStartTask(this, item, null, 14))
                loadJob?.cancel()
                loadJob = viewModelScope.launch(block = LoadMonitorTask(this, null))
            } else {
                playlist = channels
                _content.value = current.copy(index = index)
            }
        }
    }

    /** Plays the channel [step] places on in the zapping list, going round at its ends. */
    fun zap(step: Int) {
        // ifEmpty returns from zap, so zapping does nothing while an episode plays.
        val list = playlist.ifEmpty { return }
        val current = _content.value ?: return
        // floorMod wraps in both directions; for example, index 0, step -1 and 5 channels give 4.
        selectItem(list, Math.floorMod(current.index + step, list.size), false)
    }

    fun restartEpisode() {
        val episode = _content.value?.episodeContext?.item ?: return
        retryCount = 0
        playEpisode(episode)
    }

    fun reportWatchTime(): Job? {
        val data = _content.value ?: return null
        val channel = data.channel

        // Only live channels are counted. Example: a start 12000 ms ago reports 12000 and resets
        // the start, so that span is not reported twice.
        if (channel != null && data.catchupProgram == null) {
            val now = System.currentTimeMillis()
            val startedAt = lastUpdateTime
            val elapsed = now - startedAt
            if (startedAt != 0L && elapsed >= 10000L) {
                lastUpdateTime = 0L
                // Launched outside viewModelScope, which is cancelled when the view model is
                // cleared, so the report can still run from onCleared.
                return app.appScope.launch(block = WatchTimeReportTask(this, channel, elapsed, null))
            }
        }
        return null
    }

    fun isBlocked(): Boolean {
        val access = AccessMonitor.accessState.value
        return if (access != null && access.blocked) {
            // Publishes the blocked state and clears anything shown; returning true makes callers
            // drop the request.
            AccessMonitor.blockedState.value = access
            val content = _content.value
            val overlayState = _overlay.value
            if (content != null || overlayState != OverlayState.HIDDEN) {
                reset()
            }
            true
        } else {
            false
        }
    }

    fun reportPlaybackState(): Job? {
        val data = _content.value ?: return null
        val episode = data.episode ?: return null
        val holder = playerHolder
        val currentPosition = holder.player.currentPosition
        val durationMs = holder.player.duration
        if (durationMs > 0L && currentPosition > 0L) {
            // Close to the end counts as finished, so the saved position starts over.
            val isNearEnd = currentPosition >= durationMs * 0.95
            val isFinished = currentPosition > durationMs - 60000L
            val finalPosition = if (isNearEnd || isFinished) 0L else currentPosition
            val rawDuration = System.currentTimeMillis() - lastUpdateTime
            // Negative spans, such as after a clock change, are clamped to 0.
            val min = if (rawDuration < 0L) 0L else rawDuration
            return app.appScope.launch(
                block = ProgressSaveTask(this, episode, finalPosition, durationMs, min, null)
            )
        }
        return null
    }

    fun setSleepTimer(minutes: Int?) {
        // The previous timer is cancelled first so only one timer job exists.
        sleepTimerJob?.cancel()
        if (minutes == null) {
            _sleepTimerEnd.value = null
            return
        }
        val now = System.currentTimeMillis()
        // Example: 30 minutes sets the end to now plus 1800000 ms.
        val endTime = minutes * 60000L + now
        _sleepTimerEnd.value = endTime
        sleepTimerJob = viewModelScope.launch(block = SleepTimerTask(endTime, null, this))
    }

    fun presentAd(offer: AdOffer, placement: AdPlacement, callback: Callback?) {
        cancelPrefetch()
        pendingRequest = callback
        adResultHandled = false
        val presentation = AdPresentation(offer, placement, ++requestId)
        _pendingPlayback.value = presentation
        // Pauses the content while the ad is pending.
        playerHolder.player.playWhenReady = false
    }

    fun startPlayback(source: PlaybackRequest, playWhenReady: Boolean) {
        // The start time later measures watch time and the playback span in saved progress.
        lastUpdateTime = System.currentTimeMillis()
        firstFrameReported = false
        val holder = playerHolder
        holder.player.volume = 1.0f
        holder.clearError()
        // Resets the holder's retry and error state before prepare so the new source starts clean.
        holder.retryCount = 0
        holder.hasFailed = false
        holder.autoRetry = true
        holder.currentSource = source
        holder.prepare(source)
        holder.player.playWhenReady = playWhenReady
    }

    fun playEpisode(episode: VodItem) {
        if (isBlocked()) return

        clearPlaybackState()
        // An empty playlist makes zap do nothing during episodes.
        playlist = emptyList()
        loadJob?.cancel()
        pendingSeek = false
        completed = false
        seekPosition = -1L
        if (!listenerAttached) {
            listenerAttached = true
            playerHolder.player.addListener(playerListener)
        }
        _overlay.value = OverlayState.FULL
        _content.value = NowPlaying(
            channel = null,
            index = 0,
            episode = episode,
        )

        resumeJob?.cancel()

        // The episode list of the series is reloaded unless it already contains this episode.
        val seriesId = episode.seriesId
        if (episode.type == "EPISODE" && seriesId != null) {
            if (episodes.none { it.id == episode.id }) {
                episodes = emptyList()
                resumeJob = viewModelScope.launch(block = EpisodeListLoadTask(this, seriesId, null, 1))
            }
        } else {
            episodes = emptyList()
        }

        // Read after clearPlaybackState incremented it, so this start has its own generation.
        val gen = playbackGeneration
        viewModelScope.launch(block = EpisodePlayTask(gen, null, this, episode))
    }

    /** The series [episodes] belong to, named by the series-finished prompt. */
    @JvmField var seriesName: String? = null

    /** The package of the external player the settings name; blank to ask. */
    val externalPlayer: String get() = container.settingsRepository.settings.value.externalPlayer

    fun closePrompt() {
        // Does nothing when nothing is playing.
        _content.value = _content.value?.copy(prompt = null)
    }

    fun launchChannelAction() {
        // Only channel content has an action.
        val channel = _content.value?.channel ?: return
        viewModelScope.launch(block = ChannelActionTask(this, channel, null, 1))
    }
}
