package unnamed

/*
 * The app's catalogue as the screens and the player hold it: live channels, programmes, movies
 * and episodes to play, series with their seasons. Rows of the database are mapped to these.
 */

/** A live channel of a playlist, with what it takes to play it. */
data class LiveChannel(
    val id: Long,
    val sourceId: Long,
    val key: String,
    @JvmField val name: String,
    val streamUrl: String,
    val number: Int? = null,
    val groupName: String? = null,
    @JvmField val logoUrl: String? = null,
    @JvmField val epgId: String? = null,
    val catchupDays: Int = 0,
    val userAgent: String? = null,
    val referrer: String? = null,
)

/** A channel as a list shows it; [isHeader]: a heading row of the guide. */
data class ChannelItem(
    @JvmField val channel: LiveChannel,
    val label: String? = null,
    val isPlayable: Boolean = true,
    val isFavourite: Boolean = false,
    @JvmField val isHeader: Boolean = false,
) {
    val id: Long get() = channel.id

    fun key(): String = channel.key
}

/** A programme of the guide, from [startMs] to [endMs]. */
data class ProgramSlot(
    val epgId: String,
    val startMs: Long,
    val endMs: Long,
    val title: String,
    val description: String? = null,
) {
    fun isLiveAt(now: Long): Boolean = now in startMs until endMs
}

/**
 * A movie, an episode or a recording to play: its
 * [type] ("MOVIE", "EPISODE", "RECORDING"), its id in its playlist, and where it is kept.
 */
data class VodItem(
    val type: String,
    val id: String,
    val extension: String?,
    val title: String,
    val playlistId: Long,
    val description: String? = null,
    /** The uid of the download that holds it on this device, if one does. */
    val downloadKey: String? = null,
    val season: Int? = null,
    val episodeKey: String? = null,
    val seriesId: String? = null,
    val url: String? = null,
)

/** A series of a playlist. */
data class Series(
    val id: Long,
    val playlistId: Long,
    val seriesId: String,
    val name: String,
    val coverUrl: String? = null,
    val backdropUrl: String? = null,
)

/** One episode of a series; [id] is its stream id in the playlist. */
data class Episode(
    val id: String,
    val season: Int,
    val number: Int,
    val title: String,
    val description: String? = null,
    val imageUrl: String? = null,
    val durationSecs: Int? = null,
    val extension: String = "mp4",
    val url: String? = null,
)

data class Season(val number: Int, val episodes: List<Episode>)

/** The episode being played with what it was started from. */
data class EpisodeContext(val item: VodItem)

/**
 * What the player has now: a live channel at [index] of the
 * zapping list, maybe a catch-up programme of it, or a movie or episode; [error] tells why it
 * stopped.
 */
data class NowPlaying(
    @JvmField val channel: ChannelItem? = null,
    @JvmField val index: Int = 0,
    @JvmField val program: ProgramSlot? = null,
    @JvmField val catchupProgram: ProgramSlot? = null,
    @JvmField val episode: VodItem? = null,
    @JvmField val episodeContext: EpisodeContext? = null,
    @JvmField val error: String? = null,
    @JvmField val prompt: Prompt? = null,
) {
    /** Movies, episodes and catch-up can pause; live TV can't. */
    fun isPausable(): Boolean = episode != null || catchupProgram != null

    fun supportsSpeed(): Boolean = isPausable()
}

