package unnamed

/** A row of `series`: one series of a playlist's catalogue. */
data class SeriesRecord(
    val id: Long = 0,
    val playlistId: Long,
    val sourceKey: String,
    val name: String,
    val categoryName: String? = null,
    val posterUrl: String? = null,
    val backdropUrl: String? = null,
    val plot: String? = null,
    val cast: String? = null,
    val director: String? = null,
    val genre: String? = null,
    val releaseYear: Int? = null,
    val rating: Double? = null,
    val trailerUrl: String? = null,
    val addedAt: Long? = null,
    val generation: Long = 0,
)

/** The series as the screens and downloads hold it. */
fun SeriesRecord.toDomain(): Series = Series(id, playlistId, sourceKey, name, posterUrl, backdropUrl)
