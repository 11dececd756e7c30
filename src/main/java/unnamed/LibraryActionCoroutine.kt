/*
 * Runs one of several suspend tasks through a single callable class. Each constructor captures its
 * arguments and binds a lambda that calls one of the top-level functions below, and invoke hands
 * its one receiver to that lambda. Some tasks ignore the receiver, while others treat it as the
 * PIN, the coroutine scope or the flow collector, and cast it to that type. Where one constructor
 * serves two tasks, its kind byte picks the lambda once, at construction. The functions unlock
 * profiles, import playlists, load the home and search screens, add channels to user lists,
 * resolve playback, refresh VOD details, run priority-guarded mutations and stream the animator
 * duration scale.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.Settings
import android.widget.Toast

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.MutatePriority
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.room.util.performSuspending
import androidx.room.withTransaction

import com.fenrevel.core.data.work.LibraryUpdateWorker
import com.fenrevel.mobile.MobileApp
import com.fenrevel.mobile.R

import java.util.Locale
import java.util.concurrent.CancellationException

import kotlin.coroutines.Continuation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class LibraryActionCoroutine private constructor(
    private val body: suspend (Any?) -> Any?,
) : suspend (Any?) -> Any? {

    /**
     * The receiver passed to invoke must be the PIN String, or the cast throws; the result is an
     * error message, or null once the profile switch has run.
     */
    constructor(
        container: AppContainer,
        profile: Profile,
        context: Context,
        pinError: MutableState<String?>,
        session: ProfileStore,
        switching: MutableState<Boolean>,
        completion: Continuation<*>?,
    ) : this({ pin -> unlockProfile(pin as String, container, profile, context, pinError, session, switching) })

    /**
     * Ignores the receiver and yields the Result from importPlaylist.
     */
    constructor(
        container: AppContainer,
        request: ImportRequest,
        name: String,
        app: MobileApp,
        completion: Continuation<*>?,
    ) : this({ importPlaylist(container, request, name, app) })

    constructor(
        viewModel: HomeViewModel,
        completion: Continuation<*>?,
    ) : this({ loadHome(viewModel) })

    constructor(
        item: MovieRecord,
        vod: VodRepository,
        completion: Continuation<*>?,
    ) : this({ refreshVodDetails(item, vod) })

    /**
     * A kind of 3 selects the PriorityMutex path and any other value the InterruptibleMutex path;
     * the receiver must be a CoroutineScope whose context holds a Job.
     */
    constructor(
        priority: MutatePriority,
        mutex: Any?,
        block: suspend () -> Any?,
        completion: Continuation<*>?,
        kind: Byte,
    ) : this(
        if (kind == 3.toByte()) {
            { scope -> mutateExclusively(scope as CoroutineScope, priority, mutex as PriorityMutex, block) }
        } else {
            { scope -> mutateInterruptibly(scope as CoroutineScope, priority, mutex as InterruptibleMutex, block) }
        },
    )

    constructor(
        viewModel: SearchViewModel,
        query: String,
        completion: Continuation<*>?,
    ) : this({ search(viewModel, query) })

    constructor(
        live: ChannelRepository,
        channel: LiveChannel,
        completion: Continuation<*>?,
    ) : this({ resolvePlayback(live, channel) })

    /**
     * The receiver must be the FlowCollector<Float> that receives each scale value.
     */
    constructor(
        resolver: ContentResolver,
        uri: Uri,
        observer: AnimationScaleObserver,
        changes: Channel<Unit>,
        context: Context,
        completion: Continuation<*>?,
    ) : this({ collector ->
        emitAnimationScale(collector as FlowCollector<Float>, resolver, uri, observer, changes, context)
    })

    /**
     * A kind of 1 binds addToUserList and any other value binds submitPin; the untyped arguments
     * are cast only when invoked, so a kind that does not match the arguments throws
     * ClassCastException at that point.
     */
    constructor(
        target: Any?,
        text: String,
        subject: Any?,
        host: Any?,
        busy: MutableState<Boolean>,
        primaryOutput: Any?,
        secondaryOutput: Any?,
        completion: Continuation<*>?,
        kind: Byte,
    ) : this(
        if (kind == 1.toByte()) {
            {
                addToUserList(
                    target as AppContainer,
                    text,
                    subject as LiveChannel,
                    host as Context,
                    busy,
                    primaryOutput as () -> Unit,
                    secondaryOutput as () -> Unit,
                )
            }
        } else {
            {
                submitPin(
                    target as suspend (String) -> String?,
                    text,
                    subject as HapticFeedback,
                    host as Animatable<Float, AnimationVector1D>,
                    busy,
                    primaryOutput as MutableState<String>,
                    secondaryOutput as MutableState<String>,
                )
            }
        },
    )

    override suspend fun invoke(receiver: Any?): Any? = body(receiver)
}

/**
 * If the import throws, the worker scheduling, history sync and change notice are skipped and the
 * failure is returned inside the Result.
 */
private suspend fun importPlaylist(
    container: AppContainer,
    request: ImportRequest,
    name: String,
    app: MobileApp,
): Result<ImportSummary> = runCatching {
    val importer = container.playlistImporter
    // The import runs on the IO dispatcher, and the follow-up steps run only after it has
    // completed.
    val summary = withContext(Dispatchers.IO, PlaylistImportBlock(request, name, importer, null))
    LibraryUpdateWorker.schedule(app)
    container.history.sync()
    LibraryEvents.notifyChanged()
    summary
}

private suspend fun addToUserList(
    container: AppContainer,
    listName: String,
    channel: LiveChannel,
    context: Context,
    dialogVisible: MutableState<Boolean>,
    onClose: () -> Unit,
    onAdded: () -> Unit,
) {
    val lists = container.userLists
    // The trimmed name is used both for the lookup and for the toast, so " News " and "News"
    // resolve to the same list.
    val listId = lists.findOrCreate(listName.trim())
    // The channel's source id and key are written to the list inside one Room transaction.
    lists.database.withTransaction(AddToListBlock(lists, listId, channel.sourceId, channel.key, null))
    dialogVisible.value = false
    Toast.makeText(context, context.getString(R.string.cm_added_to, listName.trim()), Toast.LENGTH_SHORT).show()
    // The callbacks run only after the dialog is hidden and the toast has been shown.
    invokeCallbacks(onClose, onAdded)
}

private suspend fun loadHome(viewModel: HomeViewModel) {
    val container = viewModel.container
    val profile = container.profiles.currentProfile()
    val lastChannelKey = container.profiles.lastChannelKey()
    // The history lookup runs only when a last channel key is stored, and the program lookup below
    // runs only when that entry's channel has an EPG id.
    val lastWatched = if (lastChannelKey == null) null else container.channelRepository.findHistoryEntry(lastChannelKey)
    val epgId = lastWatched?.channel?.epgId
    val currentProgram = if (epgId == null) {
        null
    } else {
        container.channelRepository.currentProgram(System.currentTimeMillis(), epgId).current
    }
    // Recent channels are capped at 40 and favorites at 20.
    val recent = container.channelRepository.listChannels(RecentChannelsFilter, 40)
    val favorites = container.channelRepository.listChannels(FavoriteChannelsFilter, 20)
    // Only this read falls back to an empty list on failure; an exception from any other read
    // propagates and leaves uiState unchanged.
    val continueWatching = runCatching { container.content.listRecent(null, 0) }.getOrDefault(emptyList())
    // The profile with id 1 gets a null greeting name.
    val greetingName = if (profile.id == 1L) null else profile.name
    viewModel.uiState.value =
        HomeUiState(greetingName, profile, lastWatched, currentProgram, recent, favorites, continueWatching, true)
}

private suspend fun mutateExclusively(
    scope: CoroutineScope,
    priority: MutatePriority,
    guard: PriorityMutex,
    block: suspend () -> Any?,
): Any? {
    // The scope's context must contain a Job, or the !! throws before any state changes.
    val mutator = PriorityMutator(priority, scope.coroutineContext[Job]!!)
    val current = guard.currentMutator
    // Take over from a running mutation unless it has a higher priority.
    while (true) {
        val previous = current.get()
        // MutatePriority compares by declaration order, so a Default request made while a
        // UserInput mutation is running throws here, while an equal or higher priority takes over.
        if (previous != null && mutator.priority.compareTo(previous.priority) < 0) {
            throw CancellationException("Current mutation had a higher priority")
        }
        // If another mutator was swapped in after the read, the compareAndSet fails and the loop
        // checks again against that newer holder.
        if (current.compareAndSet(previous, mutator)) {
            // Cancelling the previous job does not release the mutex at once, so withLock below
            // waits until that job's block has finished.
            previous?.job?.cancel(null)
            break
        }
    }
    return guard.mutex.withLock {
        try {
            block()
        } finally {
            // Clears the slot only if it still holds this mutator, so a newer one that took over
            // is not erased.
            current.compareAndSet(mutator, null)
        }
    }
}

private suspend fun mutateInterruptibly(
    scope: CoroutineScope,
    priority: MutatePriority,
    guard: InterruptibleMutex,
    block: suspend () -> Any?,
): Any? {
    val mutator = InterruptibleMutator(priority, scope.coroutineContext[Job]!!)
    // The mutator is offered to the guard before the lock is taken, as on the exclusive path.
    guard.tryMutateOrCancel(mutator)
    return guard.mutex.withLock {
        try {
            block()
        } finally {
            guard.currentMutator.compareAndSet(mutator, null)
        }
    }
}

private suspend fun submitPin(
    submit: suspend (String) -> String?,
    pin: String,
    haptics: HapticFeedback,
    shakeOffset: Animatable<Float, AnimationVector1D>,
    busy: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    input: MutableState<String>,
) {
    // A null result from submit means success, and any other value is the error text to show.
    val error = submit(pin)
    // busy is cleared whether or not the PIN was accepted.
    busy.value = false
    if (error == null) {
        return
    }
    errorMessage.value = error
    input.value = ""
    haptics.performHapticFeedback(HapticFeedbackType(17))
    // Shakes for 360 ms through offsets of -14, 12, -8 and 5 at 60, 130, 200 and 270 ms, then
    // settles at 0.
    shakeOffset.animateTo(
        0f,
        keyframes {
            durationMillis = 360
            -14f at 60
            12f at 130
            -8f at 200
            5f at 270
        },
    )
}

private suspend fun search(viewModel: SearchViewModel, query: String) {
    val state = viewModel.uiState
    val container = viewModel.container
    // Debounce typing before querying.
    delay(250L)
    // Nothing is written to state until the 250 ms delay has passed.
    state.update { it.copy(isLoading = true) }
    val settings = container.channelRepository.preferences.first()
    // Each source falls back to an empty list on its own, so one failing query does not hide the
    // others.
    var channels = runCatching { container.channelRepository.search(query) }.getOrDefault(emptyList())
    if (settings.sortSearchResults) {
        channels = channels.sortedWith(ItemComparator(8))
    }
    val programs = runCatching {
        withContext(
            Dispatchers.IO,
            ProgramSearchBlock(query, settings.searchDescriptions, container.channelRepository, null),
        )
    }.getOrDefault(emptyList())
    val movies = runCatching {
        // The two VOD calls differ only in their last argument, and their results fill movies and
        // series respectively.
        withContext(Dispatchers.IO, VodSearchBlock(query, container.content, 40, null, 0))
    }.getOrDefault(emptyList())
    val series = runCatching {
        withContext(Dispatchers.IO, VodSearchBlock(query, container.content, 40, null, 1))
    }.getOrDefault(emptyList())
    // Results and isLoading = false are published in one update, so no state shows loading
    // finished without its results.
    state.update {
        it.copy(isLoading = false, channels = channels, programs = programs, movies = movies, series = series)
    }
}

internal suspend fun resolvePlayback(live: ChannelRepository, channel: LiveChannel): PlaybackRequest {
    val source = live.sourceDao.findById(channel.sourceId)
    // The channel's user agent takes precedence, then the source's, then the shared default.
    val userAgent = channel.userAgent ?: source?.userAgent ?: live.userAgentSource.get()
    // Only URLs with the "stalker-" prefix that have a known source are resolved through the
    // client; all others are used as stored.
    var streamUrl = if (!channel.streamUrl.startsWith("stalker-") || source == null) {
        channel.streamUrl
    } else {
        live.stalkerClients.create(source, live.userAgentSource.get()).resolveStreamUrl(channel.streamUrl, false)
    }
    val udpProxy = live.preferences.get()
    // Multicast udp/rtp streams are played through the configured HTTP proxy.
    val proxyHost = udpProxy?.trim()?.removePrefix("http://")?.trimEnd('/')?.takeIf { it.isNotEmpty() }
    if (proxyHost != null) {
        val match = Regex("^(udp|rtp)://@?([^/?#]+)", RegexOption.IGNORE_CASE).find(streamUrl.trim(), 0)
        if (match != null) {
            val scheme = match.groupValues[1].lowercase(Locale.ROOT)
            streamUrl = "http://" + proxyHost + "/" + scheme + "/" + match.groupValues[2]
        }
    }
    // A blank user agent is sent as null rather than as an empty header value.
    val headerUserAgent = if (userAgent != null && !userAgent.isBlank()) userAgent else null
    return PlaybackRequest(streamUrl, true, headerUserAgent, channel.referrer, null)
}

private suspend fun refreshVodDetails(item: MovieRecord, vod: VodRepository): MovieRecord {
    // A record that already has both a plot and a cast is returned without any network call.
    if (item.plot != null && item.cast != null) {
        return item
    }
    val source = vod.sourceDao.findById(item.playlistId) ?: return item
    val refreshed = runCatching {
        vod.stalkerClients.create(source, vod.userAgentSource.get()).loadDetails(item)
    }.getOrDefault(item)
    // When the loaded record equals the input, there is nothing new to store.
    if (refreshed == item) {
        return refreshed
    }
    val dao = vod.database.vodDao()
    // Keeps the original row id so the write targets the existing record.
    val entity = refreshed.copy(id = item.id)
    performSuspending(dao.database, false, true, DaoWriteBlock(dao, entity, 28))
    return refreshed
}

private suspend fun unlockProfile(
    pin: String,
    container: AppContainer,
    profile: Profile,
    context: Context,
    pinError: MutableState<String?>,
    session: ProfileStore,
    switching: MutableState<Boolean>,
): Any? {
    val profiles = container.profiles
    // The PIN check runs on the IO dispatcher.
    val result = withContext(Dispatchers.IO, PinCheckBlock(profiles, profile.id, pin, null))
    val outcome = PinOutcomes.from(result)
    if (outcome != PinAccepted) {
        // On any outcome other than PinAccepted, the returned text becomes the error, and pinError
        // and the switch are left untouched.
        return PinMessages.describe(context, outcome)
    }
    pinError.value = null
    ProfileSwitcher.switchTo(container, session, context, switching, profile)
    return null
}

private suspend fun emitAnimationScale(
    collector: FlowCollector<Float>,
    resolver: ContentResolver,
    uri: Uri,
    observer: AnimationScaleObserver,
    changes: Channel<Unit>,
    context: Context,
) {
    // The observer is registered before the loop and removed in finally, so cancelling the
    // collection also unregisters it.
    resolver.registerContentObserver(uri, false, observer)
    try {
        for (change in changes) {
            // A scale is read and emitted only when an element arrives on changes; 1.0 is used
            // when the setting is absent.
            val scale = Settings.Global.getFloat(context.contentResolver, "animator_duration_scale", 1.0f)
            collector.emit(scale)
        }
    } finally {
        resolver.unregisterContentObserver(observer)
    }
}
