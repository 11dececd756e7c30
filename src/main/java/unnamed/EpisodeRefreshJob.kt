/*
 * Runs one of two jobs on a series, picked by the public constructor used. Mode 0 loads the
 * seasons and selects the season of the most recently watched episode. Mode 1 toggles the series
 * subscription in history and, on Android 13 and later, asks for notification permission. The
 * private constructor sets only the fields its mode uses and leaves the rest null, so each branch
 * of invoke reads only its own fields.
 */
package unnamed

import android.content.Context
import android.os.Build
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class EpisodeRefreshJob private constructor(
    private val mode: Byte,
    private val appContainer: AppContainer,
    private val seriesState: MutableState<Series?>?,
    private val errorState: MutableState<Any?>?,
    private val seasonsState: MutableState<List<Season>>?,
    private val selectedSeason: MutableIntState?,
    private val series: Series?,
    private val context: Context?,
    private val callback: PermissionLauncher?,
    private val subscribedState: MutableState<Boolean>?,
) {
    constructor(
        appContainer: AppContainer,
        seriesState: MutableState<Series?>,
        errorState: MutableState<Any?>,
        seasonsState: MutableState<List<Season>>,
        selectedSeason: MutableIntState,
    ) : this(0, appContainer, seriesState, errorState, seasonsState, selectedSeason, null, null, null, null)

    constructor(
        series: Series,
        appContainer: AppContainer,
        context: Context,
        callback: PermissionLauncher,
        subscribedState: MutableState<Boolean>,
    ) : this(1, appContainer, null, null, null, null, series, context, callback, subscribedState)

    suspend operator fun invoke(scope: CoroutineScope) {
        when (mode.toInt()) {
            0 -> {
                val channelRepository = appContainer.content
                // With no series loaded nothing happens; otherwise the old error is cleared before
                // the new attempt.
                val episodeSource = seriesState!!.value ?: return
                errorState!!.value = null
                try {
                    var seasons: Collection<Season> = channelRepository.seasons(episodeSource)
                    if (seasons.isEmpty()) {
                        // Nothing available yet: load the seasons on the IO dispatcher
                        seasons = withContext(
                            Dispatchers.IO,
                            SeasonFetchTask(channelRepository, episodeSource, null, 8),
                        ) ?: emptyList()
                    }

                    // Seasons without episodes are dropped before publishing, so the index chosen
                    // below counts positions in the same list the UI receives.
                    val seasonsList = seasons.filter { it.episodes.isNotEmpty() }
                    seasonsState!!.value = seasonsList
                    // History keys take the form playlistId:seriesId#episodeId; e.g. playlist 3
                    // and series 42 give the prefix 3:42#, and episode 7 gives the key 3:42#7.
                    val prefix = episodeSource.playlistId.toString() + ":" + episodeSource.seriesId + "#"

                    val historyEntries = appContainer.history.recent(listOf("EPISODE"), 2000)

                    // Most recently watched episode of this series
                    val latestKey = historyEntries
                        .filter { it.key.startsWith(prefix, ignoreCase = false) }
                        .maxByOrNull { it.lastWatchedAt }?.key
                    if (latestKey != null) {
                        // seasonIndex counts seasons of the filtered list; finding the latest
                        // episode selects its season and returns before the fallback to the first
                        // season below.
                        var seasonIndex = 0
                        for (season in seasonsList) {
                            for (episode in season.episodes) {
                                if (
                                    episodeSource.playlistId.toString() + ":" + episodeSource.seriesId + "#" + episode.id == latestKey
                                ) {
                                    selectedSeason!!.intValue = if (seasonIndex < 0) 0 else seasonIndex
                                    return
                                }
                            }
                            seasonIndex++
                        }
                    }
                    selectedSeason!!.intValue = 0
                } catch (e: Exception) {
                    // Cancellation is rethrown so a cancelled job ends quietly instead of showing
                    // its exception as an error message.
                    if (e is CancellationException) throw e
                    errorState.value = SharedHelpers.messageOf(e)
                }
            }
            else -> {
                val episodeSource = series!!
                val history = appContainer.history
                // Subscriptions are stored under playlistId:seriesId, e.g. 3:42.
                val channelId = episodeSource.playlistId.toString() + ":" + episodeSource.seriesId
                val sourceId = episodeSource.id.toString()
                // Remove an entry stored under the old id-only key
                val wasSeriesSaved = history.contains("SERIES", sourceId)
                if (wasSeriesSaved) {
                    history.toggle("SERIES", sourceId)
                }
                val subscribed = subscribedState!!
                val wasEpisodeSaved = history.contains("SERIES", channelId)
                // When the new key is absent but the UI shows subscribed, as after a legacy entry
                // was just removed, the state is only switched off and nothing is added; otherwise
                // the toggle's result becomes the shown state.
                if (!wasEpisodeSaved && subscribed.value) {
                    subscribed.value = false
                } else {
                    val isNowSaved = history.toggle("SERIES", channelId)
                    subscribed.value = isNowSaved
                }
                // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions
                // and unsubscribing need no request.
                if (!subscribed.value || Build.VERSION.SDK_INT < 33) return
                val notificationsEnabled = appContainer.settingsRepository.settings.first().notificationsEnabled
                if (notificationsEnabled) {
                    // 0 is PackageManager.PERMISSION_GRANTED; the request is launched only when
                    // notifications are enabled in settings and not yet granted.
                    val hasPermission = ContextCompat.checkSelfPermission(
                        context!!,
                        "android.permission.POST_NOTIFICATIONS"
                    ) == 0
                    if (!hasPermission) {
                        callback!!.launch("android.permission.POST_NOTIFICATIONS")
                    }
                }
            }
        }
    }
}
