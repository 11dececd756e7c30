package unnamed

/** A row of `channels`: one channel of a playlist. */
data class ChannelEntity(
    val id: Long = 0,
    val playlistId: Long,
    val key: String,
    val streamId: String? = null,
    val name: String,
    val number: Int? = null,
    val groupName: String? = null,
    val logoUrl: String? = null,
    val url: String,
    val epgId: String? = null,
    val catchupDays: Int = 0,
    val position: Int = 0,
    val hidden: Boolean = false,
)

/** The channel as the lists and the player hold it. */
fun ChannelEntity.toDomain(): LiveChannel =
    LiveChannel(id, playlistId, key, name, url, number, groupName, logoUrl, epgId, catchupDays)
