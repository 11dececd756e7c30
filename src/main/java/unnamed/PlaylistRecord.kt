package unnamed

/** A row of `playlists`: an M3U link or file, or an Xtream login. */
data class PlaylistRecord(
    val id: Long = 0,
    val name: String,
    val type: String,
    val url: String,
    val userAgent: String? = null,
    val referrer: String? = null,
    val credentialKey: String? = null,
    val autoUpdate: Boolean = true,
    val updateInterval: Int = 0,
    val lastUpdated: Long? = null,
    val sortOrder: Int = 0,
    val hidden: Boolean = false,
    val enabled: Boolean = true,
    val catchupEnabled: Boolean = false,
    val timeShift: Int = 0,
    val color: String? = null,
    val settings: String? = null,
)
