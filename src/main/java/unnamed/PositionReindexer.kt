/*
 * Moves one channel by a relative offset within the stored order, rewrites the positions of
 * channels whose list index no longer matches their stored position, then refreshes the
 * repository. Channels are read once as id and position pairs, and each changed one is re-read by
 * id and updated before the single refresh.
 */
package unnamed

import androidx.room.util.performSuspending
import com.fenrevel.core.database.FenreVelDatabase

class PositionReindexer(
    private val owner: AppServices,
    private val itemId: Long,
    private val targetPosition: Int
) {

    suspend fun run() {
        val repository = owner.channelRepository
        val all = (repository.database as FenreVelDatabase).channelDao().all().map {
            IndexedItem(id = it.id, position = it.position)
        }
        val index = all.indexOfFirst { it.id.toLong() == itemId }
        val result: List<IndexedItem> = if (index < 0) {
            emptyList()
        } else {
            var reordered = all
            if (index >= 0 && index < reordered.size) {
                // targetPosition is an offset relative to the current index
                val target = (targetPosition + index).coerceIn(0, reordered.size - 1)
                if (target != index) {
                    val moved = reordered.toMutableList()
                    moved.add(target, moved.removeAt(index))
                    reordered = moved
                }
            }
            // Positions become the 0-based list index, so only rows that differ are written. If
            // the id is missing or nothing differs, the method returns without refreshing.
            reordered.mapIndexedNotNull { position, item ->
                if (item.position.toInt() != position) {
                    IndexedItem(id = item.id.toLong(), position = position)
                } else {
                    null
                }
            }
        }
        if (result.isEmpty()) return
        for (item in result) {
            val channelId = item.id.toLong()
            val pos = item.position.toInt()
            val dao = owner.database.channelDao()
            val channel = performSuspending(dao.db, true, false, ChannelByIdQuery(channelId, 15.toByte())) as ChannelEntity?
            if (channel != null) {
                (owner.channelRepository.database as FenreVelDatabase).channelDao().update(channel.copy(position = pos))
            }
        }
        repository.refresh()
    }

}
