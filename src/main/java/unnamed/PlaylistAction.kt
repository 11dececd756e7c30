package unnamed

import android.content.Context
import kotlinx.coroutines.launch

/**
 * The refresh actions of the settings: kind 0 updates guide source [id] now, kind 1 reloads
 * playlist [id]; each shows in [Refreshes] while it runs. Kinds 2 and 3 move playlist [id] up or
 * down in [graph]'s list.
 */
class PlaylistAction(private val context: Context, private val id: Long, private val kind: Byte) : Callback {
    private var graph: AppContainer? = null

    constructor(context: Context, graph: AppContainer, id: Long, kind: Byte) : this(context, id, kind) {
        this.graph = graph
    }

    override fun invoke(): Any? {
        if (kind > 1) {
            val graph = graph ?: AppContainer.from(context)
            graph.app.appScope.launch {
                graph.database.playlistDao().move(id, kind.toInt() == 2)
                graph.reloadPlaylists()
            }
            return Unit
        }
        if (kind.toInt() == 0) {
            Refreshes.start(context, Refreshes.guides, id) { graph -> graph.refreshGuide(id) }
        } else {
            Refreshes.start(context, Refreshes.playlists, id) { graph ->
                graph.playlistRepository.importPlaylist(id) {}.getOrThrow()
                graph.reloadPlaylists()
            }
        }
        return Unit
    }
}
