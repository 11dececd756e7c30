package unnamed

/** A row of `groups`: a playlist's channel group, or a profile's own custom group. */
data class GroupEntity(
    val id: Long = 0,
    val name: String,
    val isCustom: Boolean,
    val position: Int,
    val playlistId: Long?,
    val profileId: Long = 0,
    val hidden: Boolean = false,
)
