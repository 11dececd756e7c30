package unnamed

import androidx.room.util.performSuspending

/**
 * Loads the channel groups through the recording DAO and has the repository pick the profile's.
 */
class ChannelGroupsLoader(
    val repository: ChannelRepository,
    val kind: Byte,
) {
    suspend fun load(): Any? {
        val database = repository.database
        val dao = database.recordingDao()
        // Kind 0 reads with GroupRowsQuery(2), and any other kind reads with GroupRowsQuery(1).
        val rows = when (kind.toInt()) {
            0 -> performSuspending(dao.database, true, false, GroupRowsQuery(2))
            else -> performSuspending(dao.database, true, false, GroupRowsQuery(1))
        }
        return repository.profileGroups(rows)
    }
}
