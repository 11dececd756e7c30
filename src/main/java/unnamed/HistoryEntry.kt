package unnamed

/** A row of `history`: what a profile watched last, and how far. */
data class HistoryEntry(
    val id: Long = 0,
    val profileId: Long,
    val kind: String,
    val key: String,
    val title: String,
    val url: String? = null,
    val position: Long = 0,
    val duration: Long = 0,
    val lastWatchedAt: Long = System.currentTimeMillis(),
)
