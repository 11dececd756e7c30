/*
 * Imports a playlist from a URL. It loads the playlist and may retry once with a fallback M3U
 * address. On success it creates and imports the playlist, updates the UI state, reloads the
 * playlists and schedules library updates. Any load or import failure goes to showError, and a
 * failed import first deletes the playlist it just created.
 */
package unnamed

import com.fenrevel.core.data.work.LibraryUpdateWorker
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Imports a playlist by URL.
 */
class PlaylistImportCoroutine(
    private val source: LoginState,
    private val repository: LoginViewModel,
    private val url: String,
    private val request: ImportRequest,
    private val label: String,
    @Suppress("unused") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend() {
        val uiState = repository.mutableState
        val container = repository.container

        // Record display-safe facts about the URL as the user entered it (the
        // literal source.url), never the normalized or authenticated request.
        if (source.sourceType == PlaylistType.M3U_LINK) {
            val entered = source.link
            val trimmed = entered.trim()
            val normalized = if ("://" in trimmed) trimmed else "http://" + trimmed
            val parsed = normalized.toHttpUrlOrNull()
            // Each check adds a tag. A trailing space gives "spaces-around", and any character
            // above '~' gives "non-ascii".
            val issues = listOfNotNull(
                if (entered != trimmed) "spaces-around" else null,
                if (trimmed.any { it.isWhitespace() }) "spaces-inside" else null,
                if ("&amp;" in trimmed) "&amp;" else null,
                if (trimmed.any { it > '~' }) "non-ascii" else null,
            )
            if (parsed != null) {
                val portGiven = Regex("^[a-zA-Z]+://[^/?#]+:\\d+").containsMatchIn(trimmed)
                "scheme=${parsed.scheme} portGiven=$portGiven port=${parsed.port} path=${parsed.encodedPath} params=${parsed.queryParameterNames}"
            }
            issues.toString()
        }

        var result = repository.loadPlaylist(url, request)
        val format = request.format
        LogSanitizer.sanitize(request.url)
        LoginViewModel.describeFailure(result)
        format.toString()

        // Only these API failures may fall back to the plain M3U address.
        var fallbackAllowed = true
        val firstError = result.exceptionOrNull()
        // A successful first load also ends up here, because a null error matches none of the
        // three types, so no retry happens.
        if (firstError !is ServerApiException && firstError !is ServerResponseException && firstError !is ServerAuthException) {
            fallbackAllowed = false
        }
        val fallbackUrl = request.fallbackUrl
        if (fallbackUrl != null && fallbackAllowed) {
            // The request is changed in place, so after a fallback the format, url and null
            // credentials passed to createPlaylist all come from the fallback.
            request.format = PlaylistFormat.M3U
            request.url = fallbackUrl
            request.credentials = null
            result = repository.loadPlaylist(url, request)
            val retriedFormat = request.format
            LogSanitizer.sanitize(request.url)
            LoginViewModel.describeFailure(result)
            retriedFormat.toString()
        }

        val error = result.exceptionOrNull()
        // If the fallback ran, this error comes from the second attempt only.
        if (error != null) {
            repository.showError(error)
            return
        }

        // The label is shown as the progress message while the playlist is created and imported.
        uiState.update { it.copy(message = label) }
        val playlistId = container.playlistRepository.createPlaylist(
            url,
            request.format,
            request.url,
            request.credentials,
            ContentScope.TV_AND_VOD,
        )
        val imported = container.playlistRepository.importPlaylist(playlistId) { progress ->
            repository.onImportProgress(progress)
        }
        imported.onSuccess { summary ->
            val app = repository.app
            uiState.update {
                it.copy(
                    status = Status.DONE,
                    message = "",
                    channelCount = summary.channelCount,
                    movieCount = summary.movieCount,
                    seriesCount = summary.seriesCount,
                )
            }
            // The reload is launched on the app scope, so it is not bound to this coroutine.
            app.appScope.launch { repository.reloadPlaylists() }
            LibraryUpdateWorker.schedule(app)
        }
        // After success, exceptionOrNull is null, so the method returns here. After a failure, the
        // playlist created at 221 is deleted on the IO dispatcher before the error is shown.
        val failure = imported.exceptionOrNull() ?: return
        val playlists = container.playlistRepository
        withContext(Dispatchers.IO) { playlists.deletePlaylist(playlistId) }
        repository.showError(failure)
    }
}
