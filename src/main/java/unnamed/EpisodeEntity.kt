package unnamed

/** A row of `episodes`: one episode of a series of a playlist. */
data class EpisodeEntity(
    val id: Long = 0,
    val playlistId: Long,
    val seriesKey: String,
    val streamId: String,
    val season: Int,
    val number: Int,
    val title: String,
    val plot: String? = null,
    val imageUrl: String? = null,
    val durationSec: Int? = null,
    val extension: String? = null,
    val url: String,
)
