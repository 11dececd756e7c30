/*
 * Holds the login screen state in a MutableStateFlow of LoginState and exposes it read-only as
 * uiState. Each manual update loops on compareAndSet, rereading the current value until no
 * concurrent write intervenes, so edits made elsewhere are not lost. Input handling either fills
 * server, username and password from a parsed URL or stores the raw text as the server. Playlist
 * loading and reloads go through the graph returned by getGraph.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.fenrevel.mobile.MobileApp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class LoginViewModel(application: Application) : AndroidViewModel(application) {

    val app: MobileApp = application as MobileApp
    val container = app.getGraph()

    @JvmField val mutableState = MutableStateFlow(LoginState())
    val uiState: StateFlow<LoginState> = mutableState.asStateFlow()

    fun showForm() {
        do {
            val state = mutableState
            val value = state.value
        } while (!state.compareAndSet(value, (value as LoginState).copy(status = Status.FORM, message = "")))
    }

    fun showError(e: Throwable) {
        do {
            val state = mutableState
            val value = state.value
            // messageOf runs inside the loop, so every retry derives the message again before
            // storing it with status FAILED.
            val message = SharedHelpers.messageOf(e)
        } while (!state.compareAndSet(value, (value as LoginState).copy(status = Status.FAILED, message = message)))
    }

    fun onInputChanged(input: String) {
        // A URL carrying username and password parameters is parsed into login credentials
        val credentials = if (input.contains("username=", ignoreCase = true) &&
            input.contains("password=", ignoreCase = true)) {
            val trimmed = input.trim()
            MovieMerger.parse(if (!trimmed.contains("://", ignoreCase = false)) "http://" + trimmed else trimmed)
        } else {
            null
        }
        val state = mutableState
        if (credentials != null) {
            // The parsed triple fills server, username and password in that order, and inputError
            // is cleared in the same write.
            val transform = { s: LoginState -> s.copy(server = credentials.first, username = credentials.second, password = credentials.third) }
            do {
                val value = state.value
            } while (!state.compareAndSet(value, (transform.invoke(value as LoginState) as LoginState).copy(inputError = null)))
            return
        }
        do {
            val value = state.value
            val current = value as LoginState
            // Without both parameters, the whole untrimmed input becomes the server.
            val next = current.copy(server = input).copy(inputError = null)
        } while (!state.compareAndSet(value, next))
    }

    /** Loads the playlist that [sb] names, to check it before the playlist named [input] is stored. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun loadPlaylist(input: String, sb: ImportRequest): Result<ImportSummary> =
        container.playlistRepository.loadPlaylist(sb)

    fun onImportProgress(progress: ImportProgress) {
        // update retries the same way as the loops above and changes only the three counts.
        mutableState.update { it.copy(channelCount = progress.channelCount, movieCount = progress.movieCount, seriesCount = progress.seriesCount) }
    }

    suspend fun reloadPlaylists() {
        container.reloadPlaylists()
    }

    companion object {
        @JvmStatic
        fun describeFailure(result: Result<*>) {
            // Only a failed result is examined. Both the exception's message and its cause's
            // message go through LogSanitizer.sanitize, and the cause's simple class name is taken
            // alongside.
            val e = result.exceptionOrNull()
            if (e != null) {
                val message = e.message
                LogSanitizer.sanitize(message ?: "")
                val cause = e.cause
                if (cause != null) {
                    val simpleName = cause.javaClass.simpleName
                    val causeMessage = cause.message
                    val sanitized = LogSanitizer.sanitize(causeMessage ?: "")
                    StringBuilder(" (cause ").append(simpleName).append(": ").append(sanitized).append(")")
                }
            }
        }
    }
}
