package unnamed

import com.fenrevel.core.database.FenreVelDatabase

/**
 * Loads rows through the recording DAO and passes them to the repository.
 */
class DatabaseRefreshCoroutine(
    val savedRepository: ChannelRepository,
    val kind: Byte,
) {
    suspend fun invokeSuspend(): Any? {
        val database = savedRepository.database as FenreVelDatabase
        val dao = database.recordingDao()
        // Kind 0 reads with RowReader(2), and any other kind reads with RowReader(1).
        val rows = when (kind.toInt()) {
            0 -> RoomCalls.perform(dao.database, true, false, RowReader(2))
            else -> RoomCalls.perform(dao.database, true, false, RowReader(1))
        }
        return savedRepository.render(rows)
    }
}
