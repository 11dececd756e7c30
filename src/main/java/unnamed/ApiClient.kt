package unnamed

import android.content.Context
import com.fenrevel.core.database.FenreVelDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/** A playlist's login. */
sealed class Credentials

data class PasswordCredentials(val username: String, val password: String) : Credentials()

/** The logins of the playlists, kept apart from the database under each playlist's credentialKey. */
class CredentialStore(context: Context) {
    private val prefs = context.getSharedPreferences("credentials", Context.MODE_PRIVATE)

    fun find(key: String?): Credentials? {
        val parts = prefs.getString(key ?: return null, null)?.split('|') ?: return null
        return if (parts.size == 3 && parts[0] == "x") PasswordCredentials(parts[1], parts[2]) else null
    }

    fun save(key: String, credentials: PasswordCredentials) {
        prefs.edit().putString(key, "x|${credentials.username}|${credentials.password}").apply()
    }

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }
}

/** The Xtream player API of a playlist's server, for what the catalogue lacks. */
class ApiClient(
    @JvmField val client: OkHttpClient,
    private val database: FenreVelDatabase,
    @JvmField val credentials: CredentialStore,
) {
    /** The address to play [url] of playlist [playlistId] at; stored addresses play as they are. */
    @Suppress("UNUSED_PARAMETER")
    fun resolve(url: String, playlistId: Long): String = url

    /**
     * Loads the episodes of [series] from its Xtream server (`get_series_info`) and stores them in
     * place of those kept; other playlists keep theirs.
     */
    suspend fun fetchEpisodes(series: Series) {
        val playlist = database.playlistDao().findById(series.playlistId) ?: return
        val episodes = loadEpisodes(playlist, series.seriesId) ?: return
        database.catalogDao().replaceEpisodes(series.playlistId, series.seriesId, episodes)
    }

    /** The episodes of series [seriesKey] of [playlist] as its Xtream server lists them (`get_series_info`); null when it gives none. */
    suspend fun loadEpisodes(playlist: PlaylistRecord, seriesKey: String, userAgent: String? = null): List<EpisodeEntity>? {
        val login = credentials.find(playlist.credentialKey) as? PasswordCredentials ?: return null
        val server = playlist.url.trimEnd('/')
        val seasons = ask(playlist, login, "get_series_info", "series_id" to seriesKey, userAgent)?.get("episodes") as? JsonObject ?: return null
        return seasons.flatMap { (season, list) ->
            (list as? JsonArray).orEmpty().mapNotNull { (it as? JsonObject)?.toEpisode(playlist.id, seriesKey, season.toIntOrNull() ?: 0, server, login) }
        }
    }

    /** The answer of [playlist]'s player API to [action] with [parameter], asked with [userAgent]; null when refused. */
    suspend fun ask(playlist: PlaylistRecord, login: PasswordCredentials, action: String, parameter: Pair<String, String>, userAgent: String? = null): JsonObject? {
        val api = "${playlist.url.trimEnd('/')}/player_api.php".toHttpUrl().newBuilder()
            .addQueryParameter("username", login.username)
            .addQueryParameter("password", login.password)
            .addQueryParameter("action", action)
            .addQueryParameter(parameter.first, parameter.second)
            .build()
        val request = Request.Builder().url(api).apply { if (!userAgent.isNullOrBlank()) header("User-Agent", userAgent) }.build()
        val body = withContext(Dispatchers.IO) {
            client.newCall(request).execute().use { if (it.isSuccessful) it.body.string() else null }
        } ?: return null
        return Json.parseToJsonElement(body) as? JsonObject
    }

    private fun JsonObject.toEpisode(playlistId: Long, seriesKey: String, season: Int, server: String, login: PasswordCredentials): EpisodeEntity? {
        val id = text("id") ?: return null
        val extension = text("container_extension") ?: "mp4"
        val info = get("info") as? JsonObject
        return EpisodeEntity(
            playlistId = playlistId,
            seriesKey = seriesKey,
            streamId = id,
            season = text("season")?.toIntOrNull() ?: season,
            number = text("episode_num")?.toIntOrNull() ?: 0,
            title = text("title") ?: id,
            plot = info?.text("plot"),
            imageUrl = info?.text("movie_image"),
            durationSec = info?.text("duration_secs")?.toIntOrNull(),
            extension = extension,
            url = "$server/series/${login.username}/${login.password}/$id.$extension",
        )
    }

    private fun JsonObject.text(name: String): String? = (get(name) as? JsonPrimitive)?.contentOrNull
}

private fun JsonElement?.orEmpty(): List<JsonElement> = (this as? JsonArray) ?: emptyList()
