package unnamed

import com.fenrevel.core.database.FenreVelDatabase

/** Movies and series of the playlists, with their seasons (container.content in other files). */
class VodRepository(
    @JvmField val database: FenreVelDatabase,
    @JvmField val api: ApiClient,
    @JvmField val profiles: ProfileStore,
    private val history: HistoryRepository,
    @JvmField val settings: SettingsRepository,
) {
    /** The seasons of [series] with their episodes, fetched from its server when none are stored. */
    suspend fun loadSeasons(series: Series): List<Season> {
        val catalog = database.catalogDao()
        var rows = catalog.episodes(series.playlistId, series.seriesId)
        if (rows.isEmpty()) {
            api.fetchEpisodes(series)
            rows = catalog.episodes(series.playlistId, series.seriesId)
        }
        return rows.toSeasons()
    }

    /**
     * Whether the active profile is a kids profile and the series (or, for a movie, [movieKey]) of
     * playlist [playlistId] is locked for it.
     */
    suspend fun isKidsLocked(seriesId: String?, playlistId: Long, movieKey: String?): Boolean {
        val profile = database.profileDao().findById(profiles.currentProfileId()) ?: return false
        if (!profile.isKids) return false
        val key = seriesId ?: movieKey ?: return false
        return history.find(LOCKED, "$playlistId:$key") != null
    }

    companion object {
        /** The history kind under which locked titles are kept. */
        const val LOCKED = "LOCKED"
    }
}

/** The episodes by season, as the screens list them. */
fun List<EpisodeEntity>.toSeasons(): List<Season> = groupBy { it.season }.map { (number, episodes) ->
    Season(number, episodes.map { Episode(it.streamId, it.season, it.number, it.title, it.plot, it.imageUrl, it.durationSec, it.extension ?: "mp4", it.url) })
}

/** Finds movies and series of the catalogue by their keys. */
object EpisodeLookup {
    /** The movie with stream [streamId] in any playlist. */
    suspend fun findMovie(container: AppContainer, streamId: String): MovieRecord? =
        container.database.catalogDao().movieBySourceKey(streamId)

    /** The series of key "playlistId:seriesId". */
    suspend fun findSeries(container: AppContainer, key: String): Series? {
        val playlistId = key.substringBefore(':').toLongOrNull() ?: return null
        return container.database.catalogDao().findSeries(playlistId, listOf(key.substringAfter(':'))).firstOrNull()?.toDomain()
    }
}
