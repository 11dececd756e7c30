package unnamed

/**
 * A row of `series`: one series of a playlist's catalogue. Columns: [sourceId] is `playlistId`,
 * [externalId] `sourceKey`, [categoryId] `categoryName`, [coverUrl] `posterUrl`.
 */
data class SeriesRecord @JvmOverloads constructor(
    val id: Long = 0,
    val sourceId: Long,
    val externalId: String,
    val name: String,
    val categoryId: String? = null,
    val coverUrl: String? = null,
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
    val episodeRunTime: Int? = null,
    val releaseDate: String? = null,
    val tmdbId: String? = null,
)

/** The series as the screens and downloads hold it. */
fun SeriesRecord.toDomain(): Series = Series(id, sourceId, externalId, name, coverUrl, backdropUrl)
