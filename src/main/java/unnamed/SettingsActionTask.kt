/*
 * Runs settings actions such as backup and restore as suspend work, reporting outcomes into
 * Compose state holders. The class is itself a suspend function object: the long constructor binds
 * a restoreFromInput call as the action, and invoke runs it with the instance as receiver. The
 * backup and restore methods run their work in app.appScope through async and runCatching, await
 * the Result, and clear the loading flag. Only then do they write a StatusMessage or a parsed
 * result into the caller's state.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.fenrevel.mobile.MobileApp
import com.fenrevel.mobile.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.async

/**
 * Background actions started from the UI, each reporting back through state holders; made with
 * an action's values it is that action as a coroutine block (SettingsContent launches the restore).
 */
@Suppress("UNUSED_PARAMETER")
class SettingsActionTask private constructor(private val action: (suspend SettingsActionTask.() -> Unit)?) : suspend (Any?) -> Any? {
    /**
     * With no action, invoke does nothing and still returns Unit.
     */
    constructor() : this(null)

    /** [restoreFromInput] of [input] with [password], as a launch block. */
    constructor(
        app: MobileApp, appContainer: AppServices, input: BackupData, password: String?, isLoading: MutableState<Any?>, context: Context,
        restoreResult: MutableState<Any?>, completion: Continuation<*>?,
    ) : this({ restoreFromInput(app, context, appContainer, input, password, isLoading, restoreResult) })

    /**
     * The scope argument is ignored, and the result is always Unit.
     */
    override suspend fun invoke(scope: Any?): Any? {
        action?.invoke(this)
        return Unit
    }

    /**
     * Reads a backup from [uri] and hands the parsed result to [restoreResult];
     * a failure is reported as an invalid file through [error].
     */
    suspend fun restoreFromUri(
        app: MobileApp,
        context: Context,
        uri: Uri,
        appContainer: AppServices,
        isLoading: MutableState<Any?>,
        restoreResult: MutableState<Any?>,
        error: MutableState<Any?>,
    ) {
        // runCatching turns a thrown exception into a failed Result, so await returns either
        // outcome instead of throwing here.
        val result = app.appScope.async {
            runCatching { readBackup(context, uri, appContainer) }
        }.await()
        // The loading flag is cleared before either outcome is reported, on success and on failure
        // alike.
        LoadingState.set(isLoading, false)
        // Exactly one of this line and the next acts, since a Result holds either a value or an
        // exception.
        result.getOrNull()?.let { stats -> restoreResult.setValue(stats) }
        result.exceptionOrNull()?.let { failure ->
            error.setValue(
                StatusMessage(
                    context.getString(R.string.set_restore_invalid),
                    failure.message ?: failure.javaClass.simpleName,
                ),
            )
        }
    }

    /** Restores from an already-read backup [input] and reports what was brought back. */
    suspend fun restoreFromInput(
        app: MobileApp,
        context: Context,
        appContainer: AppServices,
        input: BackupData,
        password: String?,
        isLoading: MutableState<Any?>,
        restoreResult: MutableState<Any?>,
    ) {
        // The restore runs in app.appScope and is awaited, so this call suspends until it
        // finishes.
        val result = app.appScope.async {
            runCatching { restoreBackup(appContainer, input, password, app) }
        }.await()
        LoadingState.set(isLoading, false)
        // fold maps both outcomes to a StatusMessage, so restoreResult is set on every completed
        // call.
        restoreResult.setValue(
            result.fold(
                onSuccess = { stats ->
                    val lines = buildList {
                        // The counts fill the done message in the order playlists, favourites,
                        // history. Each added line becomes a paragraph, since the lines are joined
                        // with a blank line between them.
                        add(
                            context.getString(
                                R.string.set_restore_done_body,
                                stats.playlistCount,
                                stats.favoriteCount,
                                stats.historyCount,
                            ),
                        )
                        // The note appears only when the input carried encrypted credentials but
                        // the stats report that passwords were not restored.
                        if (input.encryptedCredentials != null && !stats.passwordsIncluded) {
                            add(context.getString(R.string.set_restore_no_passwords))
                        }
                        // A single profile adds no line; two or more do.
                        if (stats.profileCount > 1) {
                            add(context.getString(R.string.set_restore_profiles, stats.profileCount))
                        }
                        // Zero addresses adds no line.
                        if (stats.addressCount > 0) {
                            add(context.getString(R.string.set_restore_addresses, stats.addressCount))
                        }
                    }
                    StatusMessage(context.getString(R.string.set_restore_done), lines.joinToString("\n\n"))
                },
                onFailure = { failure ->
                    StatusMessage(
                        context.getString(R.string.set_restore_failed),
                        failure.message ?: failure.javaClass.simpleName,
                    )
                },
            ),
        )
    }

    /** Writes a backup to [uri] and reports whether it was saved with a [password]. */
    suspend fun saveBackup(
        app: MobileApp,
        context: Context,
        uri: Uri,
        appContainer: AppServices,
        password: String?,
        isLoading: MutableState<Any?>,
        backupResult: MutableState<Any?>,
    ) {
        // The write runs in app.appScope and is awaited before anything is reported.
        val result = app.appScope.async {
            runCatching { writeBackup(context, uri, appContainer, password) }
        }.await()
        LoadingState.set(isLoading, false)
        // On success, the body text depends only on whether a password was passed, not on what
        // writeBackup returned.
        backupResult.setValue(
            result.fold(
                onSuccess = {
                    StatusMessage(
                        context.getString(R.string.set_backup_saved),
                        context.getString(
                            if (password != null) R.string.set_backup_saved_with
                            else R.string.set_backup_saved_without,
                        ),
                    )
                },
                onFailure = { failure ->
                    StatusMessage(
                        context.getString(R.string.set_backup_failed),
                        failure.message ?: failure.javaClass.simpleName,
                    )
                },
            ),
        )
    }

    /** Saves the entered text; a refused save shows [errorText], and the busy flag is cleared either way. */
    suspend fun saveValue(
        store: ValueStore,
        holder: ItemHolder,
        key: String,
        errorText: String,
        text: MutableState<Any?>,
        error: MutableState<Any?>,
        isBusy: MutableState<Any?>,
    ) {
        // The text holder must hold a String, or this cast throws.
        val saved = store.trySave(text.getValue() as String, holder.item, key)
        // A false result from trySave is the refused case. Only then is errorText shown.
        if (!saved) {
            error.setValue(errorText)
        }
        // This runs after trySave returns, whichever result it gave.
        isBusy.setValue(false)
    }
}
