package unnamed

import android.content.Context
import com.fenrevel.mobile.MobileApp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Where the refresh of a playlist or of a guide source stands; a row shows a running one as busy. */
sealed interface RefreshState

/** A refresh under way. */
data object RefreshRunning : RefreshState

/** A refresh that failed, and why. */
class RefreshFailed(@JvmField val message: String?) : RefreshState

/**
 * The refreshes started from the settings, by playlist id ([playlists]) and by guide source id
 * ([guides]); an id has no entry before its first refresh and after one that ended well.
 */
object Refreshes {
    @JvmField val playlists = MutableStateFlow<Map<Long, RefreshState>>(emptyMap())
    @JvmField val guides = MutableStateFlow<Map<Long, RefreshState>>(emptyMap())

    /** Runs [work] for [id] in the app's scope, unless a refresh of [id] runs already. */
    fun start(context: Context, states: MutableStateFlow<Map<Long, RefreshState>>, id: Long, work: suspend (AppContainer) -> Unit) {
        val app = context.applicationContext as MobileApp
        var started = false
        states.update { if (it[id] == RefreshRunning) it else it + (id to RefreshRunning).also { started = true } }
        if (!started) return
        app.appScope.launch {
            val failure = runCatching { work(app.getGraph()) }.exceptionOrNull()
            if (failure is CancellationException) throw failure
            states.update { if (failure == null) it - id else it + (id to RefreshFailed(failure.message)) }
        }
    }
}
