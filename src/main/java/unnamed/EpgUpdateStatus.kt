package unnamed

import android.content.Context
import com.fenrevel.mobile.MobileApp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Where the refresh of a playlist or the update of a guide source stands; a row shows a running one as busy. */
sealed class EpgUpdateStatus

/** Under way. */
object ProgressStatus : EpgUpdateStatus()

/** Done: [count] of [total] updated (for all sources together: sources). */
class DoneStatus(@JvmField val count: Int, @JvmField val total: Int) : EpgUpdateStatus()

/** Failed, with the reason. */
class FailedStatus(@JvmField val message: String?) : EpgUpdateStatus()

/**
 * The refreshes started from the settings, by playlist id ([playlists]) and by guide source id
 * ([guides], -1 standing for all sources together); an id has no entry before its first refresh.
 */
object Refreshes {
    @JvmField val playlists = MutableStateFlow<Map<Long, EpgUpdateStatus>>(emptyMap())
    @JvmField val guides = MutableStateFlow<Map<Long, EpgUpdateStatus>>(emptyMap())

    /** Runs [work] for [id] in the app's scope, unless a refresh of [id] runs already; one that ends well leaves no entry. */
    fun start(context: Context, states: MutableStateFlow<Map<Long, EpgUpdateStatus>>, id: Long, work: suspend (AppContainer) -> Unit) {
        val app = context.applicationContext as MobileApp
        var started = false
        states.update { if (it[id] == ProgressStatus) it else it + (id to ProgressStatus).also { started = true } }
        if (!started) return
        app.appScope.launch {
            val failure = runCatching { work(app.getGraph()) }.exceptionOrNull()
            if (failure is CancellationException) throw failure
            states.update { if (failure == null) it - id else it + (id to FailedStatus(failure.message)) }
        }
    }
}

/** The guide updates the settings pages show: [statuses] are [Refreshes.guides]. */
object GuideUpdates {
    @JvmField val statuses = Refreshes.guides

    private fun set(id: Long, status: EpgUpdateStatus) = statuses.update { it + (id to status) }

    /** Updates every enabled source in turn (its XMLTV import, AppContainer.refreshGuide), in the app's scope. */
    @JvmStatic fun updateAll(context: Context) {
        val app = context.applicationContext as MobileApp
        app.appScope.launch {
            set(-1L, ProgressStatus)
            val sources = app.getGraph().database.epgDao().getAll().filter { it.enabled }
            var updated = 0
            var failure: String? = null
            for (source in sources) {
                set(source.id, ProgressStatus)
                val result = runCatching { app.getGraph().refreshGuide(source.id) }
                result.onSuccess { updated++; set(source.id, DoneStatus(it, it)) }
                    .onFailure { failure = it.message; set(source.id, FailedStatus(it.message)) }
            }
            set(-1L, if (updated == 0 && failure != null) FailedStatus(failure) else DoneStatus(updated, sources.size))
        }
    }
}
