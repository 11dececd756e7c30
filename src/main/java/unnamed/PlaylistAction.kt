package unnamed

import android.content.Context

/**
 * The refresh actions of the settings: kind 0 updates guide source [id] now, kind 1 reloads
 * playlist [id]; each shows in [Refreshes] while it runs.
 */
class PlaylistAction(private val context: Context, private val id: Long, private val kind: Byte) : ActionCallback {
    override fun invoke(): Any? {
        if (kind.toInt() == 0) {
            Refreshes.start(context, Refreshes.guides, id) { graph -> graph.refreshGuide(id) }
        } else {
            Refreshes.start(context, Refreshes.playlists, id) { graph ->
                graph.playlistRepository.importPlaylist(id) {}.getOrThrow()
                graph.reloadPlaylists()
            }
        }
        return UnitValue.INSTANCE
    }
}
