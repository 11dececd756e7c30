package unnamed

/** A row of `downloads`: one movie or episode, queued, running or on disk. */
data class DownloadItem(
    val id: Long = 0,
    val kind: String,
    val playlistId: Long,
    /** The item's own key (column uid). */
    val parentId: String,
    val title: String,
    val seriesName: String? = null,
    val streamId: String,
    val seriesId: String? = null,
    val season: Int? = null,
    val episode: Int? = null,
    val coverUrl: String? = null,
    val durationSecs: Int? = null,
    /** The container extension (column container). */
    val extension: String,
    val fileName: String = "",
    val storageUri: String? = null,
    val wrappedKey: String = "",
    val iv: String = "",
    val state: String = "QUEUED",
    val reason: String? = null,
    val totalBytes: Long = 0,
    val bytesDone: Long = 0,
    val createdAt: Long = System.currentTimeMillis() / 1000,
    val completedAt: Long? = null,
    val expiresAt: Long? = null,
    val queuePosition: Long = 0,
)
