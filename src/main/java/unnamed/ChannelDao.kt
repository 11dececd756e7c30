/*
 * A Room DAO written out by hand for the channels table, channel_prefs and custom group members.
 * Each method goes through performSuspending, whose two flags mean read-only and in-transaction:
 * reads pass true, false, and the update passes false, true. Rows are built by column name in
 * channelEntity, so a renamed column breaks every read of channels.
 */
package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

/** The DAO of channels, channel preferences and flags. */
class ChannelDao(@JvmField val database: RoomDatabase) {
    val db: RoomDatabase get() = database

    /**
     * There are 14 placeholders: 13 SET columns, then the id again for the WHERE clause. bind must
     * keep exactly this order. UPDATE OR ABORT means a constraint conflict aborts the statement.
     */
    private val channelUpdate = object : EntityDeleteOrUpdateAdapter<ChannelEntity>() {
        override fun createQuery() =
            "UPDATE OR ABORT `channels` SET `id` = ?,`playlistId` = ?,`key` = ?,`streamId` = ?,`name` = ?,`number` = ?,`groupName` = ?,`logoUrl` = ?,`url` = ?,`epgId` = ?,`catchupDays` = ?,`position` = ?,`hidden` = ? WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: ChannelEntity) = with(entity) {
            statement.bindAll(id, playlistId, key, streamId, name, number, groupName, logoUrl, url, epgId, catchupDays, position, hidden, id)
        }
    }

    suspend fun all(): List<ChannelEntity> =
        performSuspending(database, true, false) { it.queryList("SELECT * FROM channels ORDER BY position, id", row = ::channelEntity) }

    suspend fun findById(id: Long): ChannelEntity? = performSuspending(database, true, false, ChannelByIdQuery(id, 15))

    suspend fun findByKey(key: String): ChannelEntity? =
        performSuspending(database, true, false) { it.queryList("SELECT * FROM channels WHERE `key` = ? LIMIT 1", key, row = ::channelEntity).firstOrNull() }

    suspend fun update(channel: ChannelEntity) {
        performSuspending(database, false, true) { channelUpdate.handle(it, channel) }
    }

    /** The channels of a profile's custom group, in the group's order. */
    suspend fun getGroupChannels(profileId: Long, groupId: Long): List<GroupChannel> = performSuspending(database, true, false) {
        // An inner join, so a member whose channel row is missing drops out. The rows follow the
        // member's position, not the channel's.
        it.queryList(
            "SELECT c.* FROM custom_group_members m JOIN channels c ON c.id = m.channelId WHERE m.profileId = ? AND m.groupId = ? ORDER BY m.position",
            profileId, groupId,
        ) { s -> GroupChannel(channelEntity(s)) }
    }

    suspend fun getChannelOverrides(): List<ChannelPref> = performSuspending(database, true, false) {
        // Returns the preferences of every playlist at once. customName and number stay null when
        // the user set none.
        it.queryList("SELECT * FROM channel_prefs") { s ->
            ChannelPref(s.long("playlistId"), s.text("channelKey"), s.textOrNull("customName"), s.bool("hidden"), s.intOrNull("number"))
        }
    }
}

/** A row of `channels` read by its column names. */
internal fun channelEntity(s: SQLiteStatement) = ChannelEntity(
    s.long("id"), s.long("playlistId"), s.text("key"), s.textOrNull("streamId"), s.text("name"), s.intOrNull("number"),
    s.textOrNull("groupName"), s.textOrNull("logoUrl"), s.text("url"), s.textOrNull("epgId"), s.int("catchupDays"),
    s.int("position"), s.bool("hidden"),
)

/** A channel as a member of a custom group. */
class GroupChannel(val channel: ChannelEntity)
