package unnamed

/** A row of `channel_prefs`: the user's own name, number or hiding of a playlist's channel. */
data class ChannelPref(
    val playlistId: Long,
    val channelKey: String,
    val customName: String? = null,
    val hidden: Boolean = false,
    val number: Int? = null,
)
