package unnamed

import android.content.Context
import com.fenrevel.mobile.MobileApp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Where the update of a guide source stands. */
sealed class EpgUpdateStatus

/** Updating. */
object ProgressStatus : EpgUpdateStatus()

/** Done: [count] of [total] updated (for all sources together: sources). */
class DoneStatus(@JvmField val count: Int, @JvmField val total: Int) : EpgUpdateStatus()

/** Failed, with the reason. */
class FailedStatus(@JvmField val message: String?) : EpgUpdateStatus()

/** The guide updates the settings pages show, by source id; -1 stands for all sources together. */
object GuideUpdates {
    @JvmField val statuses = MutableStateFlow<Map<Long, EpgUpdateStatus>>(emptyMap())

    private fun set(id: Long, status: EpgUpdateStatus) = statuses.update { it + (id to status) }

    /** Updates every enabled source in turn, in the app's scope. */
    @JvmStatic fun updateAll(context: Context) {
        val app = context.applicationContext as MobileApp
        app.appScope.launch {
            set(-1L, ProgressStatus)
            val sources = app.getGraph().database.epgDao().getAll().filter { it.enabled }
            var updated = 0
            var failure: String? = null
            for (source in sources) {
                set(source.id, ProgressStatus)
                val result = runCatching { update(source) }
                result.onSuccess { updated++; set(source.id, DoneStatus(it, it)) }
                    .onFailure { failure = it.message; set(source.id, FailedStatus(it.message)) }
            }
            set(-1L, if (updated == 0 && failure != null) FailedStatus(failure) else DoneStatus(updated, sources.size))
        }
    }

    /**
     * One source's update: its XMLTV guide read and stored, giving the programmes stored. The
     * import itself (CacheImporter) is not in the build yet, so the update fails with that reason.
     */
    private fun update(source: ChannelPosition): Int = throw UnsupportedOperationException("The guide import is not available")
}
