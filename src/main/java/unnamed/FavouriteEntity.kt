package unnamed

/** A row of `favorites`: a channel, movie or series a profile marked. */
data class FavouriteEntity(
    val id: Long = 0,
    val profileId: Long,
    val type: String,
    val channelKey: String,
    val name: String,
    val position: Int = 0,
    val addedAt: Long = System.currentTimeMillis(),
)
