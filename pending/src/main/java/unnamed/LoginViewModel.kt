package unnamed

import android.app.Application
import com.fenrevel.mobile.MobileApp
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class LoginViewModel(application: Application) : AndroidViewModelBase(application) {

    val app: MobileApp = application as MobileApp
    val container = app.getGraph()

    val _uiState = MutableStateFlowFactory.create(PlaylistSource())
    val uiState: StateFlowLike = FlowUtils.readOnly(_uiState)

    /**
     * Shows the form and clears any earlier picker error.
     */
    fun showForm() {
        // Compare-and-set retry loop: if another update lands between the read and the write, it
        // re-reads and retries, so no concurrent change is lost.
        do {
            val state = _uiState
            val value = state.value
        } while (!state.compareAndSet(value, (value as PlaylistSource).copy(sourcePickerVisible = ImportStatus.FORM, sourcePickerError = "")))
    }

    fun showError(e: Throwable) {
        do {
            val state = _uiState
            val value = state.value
            // The message is recomputed on every retry.
            val message = SharedHelpers.messageOf(e)
        } while (!state.compareAndSet(value, (value as PlaylistSource).copy(sourcePickerVisible = ImportStatus.FAILED, sourcePickerError = message)))
    }

    fun onInputChanged(input: String) {
        // A URL carrying username and password parameters is parsed into login credentials
        val credentials = if (input.contains("username=", ignoreCase = true) &&
            input.contains("password=", ignoreCase = true)) {
            val trimmed = input.trim()
            Mappers.parseLoginUrl(if (!trimmed.contains("://", ignoreCase = false)) "http://" + trimmed else trimmed)
        } else {
            null
        }
        val state = _uiState
        // Parsed credentials replace the state through the update lambda rather than storing the
        // raw text. inputError is cleared on both paths.
        if (credentials != null) {
            val transform: Lambda1 = UpdateLambda(credentials, 6.toByte())
            do {
                val value = state.value
            } while (!state.compareAndSet(value, (transform.invoke(value as PlaylistSource) as PlaylistSource).copy(inputError = null)))
            return
        }
        // Input without both parameters is stored as typed, untrimmed.
        do {
            val value = state.value
            val current = value as PlaylistSource
            val next = current.copy(inputUrl = input).copy(inputError = null)
        } while (!state.compareAndSet(value, next))
    }

    /**
     * Suspends once, on the database import; the label 1 branch returns the value unwrapped from
     * ResultBox.
     */
    fun loadPlaylist(input: String, sb: ImportRequest, completion: ContinuationFrame): Any? {
        val continuation: ImportContinuation
        if (completion is ImportContinuation && (completion.label and Int.MIN_VALUE) != 0) {
            completion.label -= Int.MIN_VALUE
            continuation = completion
        } else {
            continuation = ImportContinuation(this, completion)
        }
        val result = continuation.result
        val label = continuation.label
        if (label != 0) {
            if (label == 1) {
                ErrorChecks.throwOnFailure(result)
                return (result as ResultBox).value
            }
            CoroutineGuard.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        ErrorChecks.throwOnFailure(result)
        val name = sb.sourceType.name
        val displayName = sb.displayName
        val settings = sb.settings
        // Settings are encoded only when present; otherwise null is passed.
        val encodedSettings = if (settings != null) Serializer(15.toByte()).encode(settings) else null
        val request = PlaylistRecord(input, name, displayName, false, 0, "TV_AND_VOD", null, null, 0, 0, false, null, null, encodedSettings, 16646065)
        val database = container.database
        // The label is set before the call, so a resume is routed to the label 1 branch.
        continuation.label = 1
        val imported = database.importPlaylist(request, continuation)
        if (imported === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        return imported
    }

    companion object {
        @JvmStatic
        fun describeFailure(result: Any?) {
            val e = ResultBox.exceptionOrNull(result)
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
