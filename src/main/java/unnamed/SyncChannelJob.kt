/*
 * Builds the channel items for one sync target. It reads the current profile id, that profile's
 * favourite channel keys and the hidden keys, then runs a channel query chosen by the target's
 * type. Rows whose key is hidden are dropped, and each remaining row becomes a ChannelItem,
 * flagged as favourite when its entity key is in the favourite set.
 */
package unnamed

import androidx.room.util.performSuspending

object SyncChannelJob {
    suspend operator fun invoke(
        source: ChannelRepository,
        target: SyncTarget,
        maxItems: Int,
    ): List<ChannelItem> {
        val accountId = source.profiles.currentProfileId()
        val preferredOrder = source.database.favouriteDao().favoritesByType(accountId, "CHANNEL").map { it.channelKey }
        // The hash set gives constant-time lookups for the favourite flag below; the query's
        // ordering is not kept.
        val preferredOldestFirst = preferredOrder.toHashSet()
        val hiddenKeys = source.hiddenKeys()
        val hiddenKeyDao = source.database.channelDao()

        val rows = when (target) {
            AllChannels -> hiddenKeyDao.channels(
                accountId, 0L, null, maxItems, source.filterEnabled, hiddenKeys
            )

            Numbered -> performSuspending(
                hiddenKeyDao.database, true, false, FavouriteChannelsQuery(accountId, 4)
            )

            Favourites -> performSuspending(
                hiddenKeyDao.database, true, false, RecentChannelsQuery(source.queryLimit, accountId)
            )

            is GroupTarget -> hiddenKeyDao.channels(
                accountId, target.id, target.name, Int.MAX_VALUE, false, hiddenKeys
            )

            is SearchTarget -> performSuspending(
                hiddenKeyDao.database, true, false, SavedSearchChannelsQuery(0, accountId, target.id)
            )

            else -> throw NoWhenBranchMatchedException()
        }

        // 숨김 처리된 채널 제외
        val hiddenKeysSet = hiddenKeys.toHashSet()
        // Skips the filter pass when nothing is hidden. For example, hidden keys {a} with rows a,
        // b, c leave b and c.
        val filteredRows = if (hiddenKeysSet.isEmpty()) rows else
            rows.filter { it.channel.key !in hiddenKeysSet }
        // Computed once from the filtered rows and shared by every toChannel call below.
        val variantByNumber = source.variantsByNumber(filteredRows)

        return filteredRows.map { row ->
            val channel = row.channel
            ChannelItem(
                channel = source.toChannel(row, variantByNumber),
                label = row.label(),
                isPlayable = row.playable == true,
                isFavourite = FavouriteKeys.entityKey(channel.sourceId, channel.channelId) in preferredOldestFirst,
            )
        }
    }
}
