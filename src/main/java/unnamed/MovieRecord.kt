package unnamed

/** A row of `movies`: one movie of a playlist's catalogue; [externalId] is its `sourceKey`. */
data class MovieRecord @JvmOverloads constructor(
    val id: Long = 0,
    val playlistId: Long,
    val externalId: String,
    val name: String,
    val categoryName: String? = null,
    val posterUrl: String? = null,
    val backdropUrl: String? = null,
    val streamUrl: String? = null,
    val containerExtension: String? = null,
    val plot: String? = null,
    val cast: String? = null,
    val director: String? = null,
    val genre: String? = null,
    val releaseYear: Int? = null,
    val durationSeconds: Int? = null,
    val rating: Double? = null,
    val trailerUrl: String? = null,
    val addedAt: Long? = null,
    val generation: Long = 0,
    val tmdbId: String? = null,
    val releaseDate: String? = null,
)
