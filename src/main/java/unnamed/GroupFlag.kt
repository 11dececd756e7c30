package unnamed

/** A row of `group_flags`: how one profile shows a channel group. */
data class GroupFlag(
    val profileId: Long,
    val playlistId: Long,
    val groupName: String,
    val hidden: Boolean = false,
    val blocked: Boolean = false,
    val position: Int = 0,
)
