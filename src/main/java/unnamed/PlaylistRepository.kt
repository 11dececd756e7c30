package unnamed

import android.content.Context
import android.net.Uri
import androidx.room.util.getLastInsertedRowId
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import com.fenrevel.core.database.FenreVelDatabase
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/** How a playlist is loaded: an M3U text (link or file) or an Xtream server's player API. */
enum class PlaylistFormat { M3U, XTREAM }

/** What a playlist brings in: live channels and the catalogue, or only one of them. */
enum class ContentScope { TV_AND_VOD, TV_ONLY, VOD_ONLY }

/** What the add-playlist form asks to load; [fallbackUrl] is the M3U link tried when the API fails. */
class ImportRequest(var format: PlaylistFormat, @JvmField var url: String, var credentials: Credentials?, val fallbackUrl: String?)

/** What an import stored. */
data class ImportSummary(val channelCount: Int, val movieCount: Int, val seriesCount: Int)

/** How far an import has come: the step under way and the counts so far. */
data class ImportProgress(val step: ImportStep, val channelCount: Int = 0, val movieCount: Int = 0, val seriesCount: Int = 0)

enum class ImportStep { LOADING, CHANNELS, MOVIES, SERIES }

/** The server answered with an error (an HTTP error status). */
class ServerApiException(message: String) : IOException(message)

/** The server's answer is not what was asked for (not JSON, not an M3U playlist). */
class ServerResponseException(message: String, cause: Throwable? = null) : IOException(message, cause)

/** The server refused the login. */
class ServerAuthException(message: String = "The server refused the login") : IOException(message)

/** A playlist as loaded, before it is stored: rows with the playlist id they will get. */
class PlaylistContent(
    val channels: List<ChannelEntity>,
    val movies: List<MovieRecord>,
    val series: List<SeriesRecord>,
    /** The episodes an M3U lists; null for Xtream, whose episodes are fetched per series. */
    val episodes: List<EpisodeEntity>?,
    /** The playlist's own guide address: the M3U header's url-tvg, the Xtream server's xmltv.php. */
    val guideUrl: String? = null,
)

/**
 * The playlists: added, loaded from their server or file, and stored with their channels, movies,
 * series and episodes. Other files call it playlistImporter.
 */
class PlaylistRepository(
    private val context: Context,
    override val database: FenreVelDatabase,
    private val client: OkHttpClient,
    private val credentialStore: CredentialStore,
    private val settings: SettingsRepository,
) : DatabaseHolder {
    override val sourceFactory = SourceFactory { PortalClient(ApiClient(client, database, credentialStore), it.playlist, it.userAgent) }

    override val userAgentSource = UserAgentSource(settings)

    /** Stores a new playlist (its login under a new credentialKey) and returns its id. */
    suspend fun createPlaylist(name: String, format: PlaylistFormat, url: String, credentials: Credentials?, scope: ContentScope): Long {
        val login = credentials as? PasswordCredentials
        val key = login?.let { "playlist-" + UUID.randomUUID() }
        if (key != null) credentialStore.save(key, login)
        val options = buildJsonObject { put("contentType", scope.name) }.toString()
        return performSuspending(database, false, true) { c ->
            c.write(
                "INSERT INTO playlists (name, type, url, credentialKey, autoUpdate, updateInterval, sortOrder, hidden, enabled, catchupEnabled, timeShift, settings) " +
                    "VALUES (?, ?, ?, ?, 1, 0, (SELECT COALESCE(MAX(sortOrder) + 1, 0) FROM playlists), 0, 1, 0, 0, ?)",
                name, format.name, if (format == PlaylistFormat.XTREAM) serverUrl(url) else url.trim(), key, options,
            )
            getLastInsertedRowId(c)
        }
    }

    /** Loads what [request] names without storing it: checks the link or the login. */
    suspend fun loadPlaylist(request: ImportRequest): Result<ImportSummary> = runCatching {
        val content = load(0L, request.format, request.url, request.credentials, ContentScope.TV_AND_VOD)
        ImportSummary(content.channels.size, content.movies.size, content.series.size)
    }.onFailure { if (it is CancellationException) throw it }

    /** Loads playlist [playlistId] and stores its channels (in place of its old ones), movies and series. */
    suspend fun importPlaylist(playlistId: Long, onProgress: (ImportProgress) -> Unit): Result<ImportSummary> = runCatching {
        onProgress(ImportProgress(ImportStep.LOADING))
        store(playlistId, loadStored(playlistId), onProgress)
    }.onFailure { if (it is CancellationException) throw it }

    /** Loads stored playlist [playlistId] as its update would, without storing it: checks that it still loads. */
    suspend fun testPlaylist(playlistId: Long): Result<ImportSummary> = runCatching {
        loadStored(playlistId).run { ImportSummary(channels.size, movies.size, series.size) }
    }.onFailure { if (it is CancellationException) throw it }

    /** Loads stored playlist [playlistId] with its login, content and User-Agent. */
    private suspend fun loadStored(playlistId: Long): PlaylistContent {
        val playlist = database.playlistDao().findById(playlistId) ?: throw IllegalArgumentException("No playlist $playlistId")
        val format = if (playlist.type.startsWith("M3U")) PlaylistFormat.M3U else PlaylistFormat.valueOf(playlist.type)
        val scope = runCatching { ContentScope.valueOf((Json.parseToJsonElement(playlist.settings!!) as JsonObject)["contentType"]!!.jsonPrimitive.content) }
            .getOrDefault(ContentScope.TV_AND_VOD)
        return load(playlistId, format, playlist.url, credentialStore.find(playlist.credentialKey), scope, playlist.userAgent)
    }

    /** Deletes a playlist with its login, channels (and their places in custom groups), catalogue and settings. */
    suspend fun deletePlaylist(playlistId: Long) {
        val key = database.playlistDao().findById(playlistId)?.credentialKey
        performSuspending(database, false, true) { c ->
            c.write("DELETE FROM custom_group_members WHERE channelId IN (SELECT id FROM channels WHERE playlistId = ?)", playlistId)
            for (table in PLAYLIST_TABLES) c.write("DELETE FROM $table WHERE playlistId = ?", playlistId)
            c.write("DELETE FROM playlists WHERE id = ?", playlistId)
        }
        if (key != null) credentialStore.remove(key)
    }

    /** Loads a playlist, asking with the User-Agent [userAgent], else the one set for all streams. */
    private suspend fun load(playlistId: Long, format: PlaylistFormat, url: String, credentials: Credentials?, scope: ContentScope, userAgent: String? = null) =
        withContext(Dispatchers.IO) {
            val provider = Provider(userAgent ?: settings.settings.value.defaultUserAgent.ifBlank { null })
            when (format) {
                PlaylistFormat.XTREAM -> provider.loadXtream(
                    playlistId, serverUrl(url), credentials as? PasswordCredentials ?: throw ServerAuthException("No login for $url"), scope,
                )
                PlaylistFormat.M3U -> parseM3u(provider.readM3u(url.trim()), playlistId, scope)
            }
        }

    /** The loading of one playlist, with the User-Agent it is asked with (null: the HTTP client's own). */
    private inner class Provider(userAgent: String?) {
        private val http = if (userAgent == null) client else
            client.newBuilder().addNetworkInterceptor { it.proceed(it.request().newBuilder().header("User-Agent", userAgent).build()) }.build()

        fun loadXtream(playlistId: Long, server: String, login: PasswordCredentials, scope: ContentScope): PlaylistContent {
            val info = api(server, login, null) as? JsonObject ?: throw ServerResponseException("The server's answer is not an Xtream login")
            if ((info["user_info"] as? JsonObject)?.text("auth") != "1") throw ServerAuthException()
            val tv = scope != ContentScope.VOD_ONLY
            val vod = scope != ContentScope.TV_ONLY
            val channels = if (!tv) emptyList() else {
                val groups = categories(server, login, "get_live_categories")
                list(api(server, login, "get_live_streams")).mapIndexedNotNull { i, o ->
                    val id = o.text("stream_id") ?: return@mapIndexedNotNull null
                    ChannelEntity(
                        playlistId = playlistId, key = id, streamId = id, name = o.text("name") ?: id, number = o.text("num")?.toIntOrNull(),
                        groupName = groups[o.text("category_id")], logoUrl = o.text("stream_icon"),
                        url = "$server/live/${login.username}/${login.password}/$id.ts", epgId = o.text("epg_channel_id"),
                        catchupDays = if (o.text("tv_archive") == "1") o.text("tv_archive_duration")?.toIntOrNull() ?: 0 else 0, position = i,
                    )
                }
            }
            val movies = if (!vod) emptyList() else {
                val groups = categories(server, login, "get_vod_categories")
                list(api(server, login, "get_vod_streams")).mapNotNull { o ->
                    val id = o.text("stream_id") ?: return@mapNotNull null
                    val extension = o.text("container_extension") ?: "mp4"
                    MovieRecord(
                        playlistId = playlistId, externalId = id, name = o.text("name") ?: id, categoryName = groups[o.text("category_id")],
                        posterUrl = o.text("stream_icon"), streamUrl = "$server/movie/${login.username}/${login.password}/$id.$extension",
                        containerExtension = extension, rating = o.text("rating")?.toDoubleOrNull(), addedAt = o.text("added")?.toLongOrNull()?.times(1000),
                        tmdbId = o.text("tmdb"),
                    )
                }
            }
            val series = if (!vod) emptyList() else {
                val groups = categories(server, login, "get_series_categories")
                list(api(server, login, "get_series")).mapNotNull { o ->
                    val id = o.text("series_id") ?: return@mapNotNull null
                    SeriesRecord(
                        sourceId = playlistId, externalId = id, name = o.text("name") ?: id, categoryId = groups[o.text("category_id")],
                        coverUrl = o.text("cover"), plot = o.text("plot"), cast = o.text("cast"), director = o.text("director"), genre = o.text("genre"),
                        episodeRunTime = o.text("episode_run_time")?.toIntOrNull(), releaseDate = o.text("releaseDate"), tmdbId = o.text("tmdb"),
                        rating = o.text("rating")?.toDoubleOrNull(), addedAt = o.text("last_modified")?.toLongOrNull()?.times(1000),
                    )
                }
            }
            val guide = "$server/xmltv.php".toHttpUrl().newBuilder()
                .addQueryParameter("username", login.username).addQueryParameter("password", login.password).build()
            return PlaylistContent(channels, movies, series, null, if (tv) guide.toString() else null)
        }

        private fun categories(server: String, login: PasswordCredentials, action: String): Map<String?, String?> =
            list(api(server, login, action)).associate { it.text("category_id") to it.text("category_name") }

        private fun list(answer: JsonElement): List<JsonObject> =
            (answer as? JsonArray ?: throw ServerResponseException("The server's answer is not a list")).mapNotNull { it as? JsonObject }

        /** One call of the player API; [action] null is the login itself. */
        private fun api(server: String, login: PasswordCredentials, action: String?): JsonElement {
            val url = "$server/player_api.php".toHttpUrl().newBuilder()
                .addQueryParameter("username", login.username)
                .addQueryParameter("password", login.password)
                .apply { if (action != null) addQueryParameter("action", action) }
                .build()
            val body = fetch(Request.Builder().url(url).build())
            return try {
                Json.parseToJsonElement(body)
            } catch (e: IllegalArgumentException) {
                throw ServerResponseException("The server's answer is not JSON", e)
            }
        }

        private fun fetch(request: Request): String = http.newCall(request).execute().use {
            when {
                it.code == 401 || it.code == 403 -> throw ServerAuthException()
                !it.isSuccessful -> throw ServerApiException("The server answered HTTP ${it.code}")
                else -> it.body.string()
            }
        }

        /** The text of an M3U link, or of a file named by a content or file Uri or a path. */
        fun readM3u(url: String): String = when {
            url.startsWith("http://", true) || url.startsWith("https://", true) -> fetch(Request.Builder().url(url).build())
            url.startsWith("/") -> File(url).readText()
            else -> context.contentResolver.openInputStream(Uri.parse(url))?.use { it.reader().readText() }
                ?: throw IOException("Cannot open $url")
        }
    }

    /**
     * Stores what was loaded: the playlist's channels in place of its old ones (a channel keeps its
     * id by its key); movies and series merged by [GenerationUpdateRoutine], stamped with this
     * run's generation, those of other generations removed.
     */
    private suspend fun store(playlistId: Long, content: PlaylistContent, onProgress: (ImportProgress) -> Unit): ImportSummary {
        val generation = System.currentTimeMillis()
        val summary = ImportSummary(content.channels.size, content.movies.size, content.series.size)
        onProgress(ImportProgress(ImportStep.CHANNELS, summary.channelCount))
        val names = settings.settings.value.run { NameFormatter(playlistNamePrefixes, playlistNameSuffixes) }
        performSuspending(database, false, true) { c ->
            val ids = c.queryList("SELECT id, `key` FROM channels WHERE playlistId = ?", playlistId) { it.text("key") to it.long("id") }.toMap()
            c.write("DELETE FROM channels WHERE playlistId = ?", playlistId)
            c.writeEach(insert("channels", CHANNEL_COLUMNS), content.channels.map { ch ->
                with(ch) { arrayOf(ids[key], playlistId, key, streamId, names.format(name), number, groupName, logoUrl, url, epgId, catchupDays, position, hidden) }
            })
        }
        onProgress(ImportProgress(ImportStep.MOVIES, summary.channelCount, summary.movieCount))
        GenerationUpdateRoutine(content.movies, generation, this, playlistId, 0).run()
        onProgress(ImportProgress(ImportStep.SERIES, summary.channelCount, summary.movieCount, summary.seriesCount))
        GenerationUpdateRoutine(content.series, generation, this, playlistId, 1).run()
        performSuspending(database, false, true) { c ->
            for (table in listOf("movies", "series")) c.write("DELETE FROM $table WHERE playlistId = ? AND generation <> ?", playlistId, generation)
            if (content.episodes != null) {
                c.write("DELETE FROM episodes WHERE playlistId = ?", playlistId)
                c.writeEach(insert("episodes", EPISODE_COLUMNS), content.episodes.map { e ->
                    with(e) { arrayOf(null, playlistId, seriesKey, streamId, season, number, title, plot, imageUrl, durationSec, extension, url) }
                })
            } else {
                c.write("DELETE FROM episodes WHERE playlistId = ? AND seriesKey NOT IN (SELECT sourceKey FROM series WHERE playlistId = ?)", playlistId, playlistId)
            }
            c.write("UPDATE playlists SET lastUpdated = ? WHERE id = ?", generation, playlistId)
        }
        val guide = content.guideUrl
        if (guide != null && database.epgDao().findByUrl(guide) == null) {
            addGuideSource(AppContainer.from(context), guide, database.playlistDao().findById(playlistId)?.name ?: guide, context)
        }
        return summary
    }

    /** Runs one write for each row of values, on one prepared statement. */
    private fun SQLiteConnection.writeEach(sql: String, rows: List<Array<Any?>>) = prepare(sql).use { statement ->
        for (row in rows) {
            statement.bindAll(*row)
            statement.step()
            statement.reset()
            statement.clearBindings()
        }
    }

    private fun insert(table: String, columns: List<String>) =
        "INSERT INTO $table (${columns.joinToString { "`$it`" }}) VALUES (${columns.joinToString { "?" }})"

    private fun JsonObject.text(name: String): String? = (get(name) as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotBlank() }

    /** The server of an Xtream login, with a scheme and without a trailing slash. */
    private fun serverUrl(url: String) = url.trim().let { if ("://" in it) it else "http://$it" }.trimEnd('/')
}

/** The tables whose rows belong to one playlist; its recordings stay. */
private val PLAYLIST_TABLES = listOf(
    "channels", "channel_prefs", "channel_flags", "group_flags", "movies", "series", "episodes", "playlist_epg", "update_log", "profile_playlists",
)
private val CHANNEL_COLUMNS =
    listOf("id", "playlistId", "key", "streamId", "name", "number", "groupName", "logoUrl", "url", "epgId", "catchupDays", "position", "hidden")
private val EPISODE_COLUMNS =
    listOf("id", "playlistId", "seriesKey", "streamId", "season", "number", "title", "plot", "imageUrl", "durationSec", "extension", "url")

private val ATTRIBUTE = Regex("""([A-Za-z0-9_-]+)="([^"]*)"""")
private val EPISODE_TITLE = Regex("""^(.*?)[\s._-]*[Ss](\d{1,3})[\s._-]*[Ee](\d{1,4})\b""")

/**
 * Reads an M3U text: the guide address of its `#EXTM3U` header (url-tvg or x-tvg-url, the first
 * of a list), each `#EXTINF` line (attributes tvg-id, tvg-name, tvg-logo, group-title,
 * tvg-chno, catchup-days; the title after the comma) with the address below it. Addresses with
 * `/movie/` are movies, with `/series/` episodes (the series and season/episode numbers from the
 * title, "Name S01 E02"); the rest are live channels.
 */
internal fun parseM3u(text: String, playlistId: Long, scope: ContentScope): PlaylistContent {
    if ("#EXTINF" !in text && !text.trimStart().startsWith("#EXTM3U")) throw ServerResponseException("The answer is not an M3U playlist")
    val channels = mutableListOf<ChannelEntity>()
    val movies = LinkedHashMap<String, MovieRecord>()
    val series = LinkedHashMap<String, SeriesRecord>()
    val episodes = mutableListOf<EpisodeEntity>()
    val keys = HashSet<String>()
    var info: String? = null
    val head = text.lineSequence().firstOrNull { it.trimStart().startsWith("#EXTM3U", true) }.orEmpty()
    val guides = ATTRIBUTE.findAll(head).associate { it.groupValues[1].lowercase() to it.groupValues[2].trim() }
    for (raw in text.lineSequence()) {
        val line = raw.trim()
        if (line.startsWith("#EXTINF", ignoreCase = true)) info = line
        if (line.isEmpty() || line.startsWith("#")) continue
        val header = info.orEmpty()
        info = null
        val matches = ATTRIBUTE.findAll(header).toList()
        val attributes = matches.associate { it.groupValues[1].lowercase() to it.groupValues[2].trim() }.filterValues { it.isNotEmpty() }
        val title = header.substring(header.indexOf(',', matches.lastOrNull()?.range?.last ?: 0) + 1).trim()
            .ifEmpty { attributes["tvg-name"] ?: line.substringAfterLast('/') }
        val file = line.substringBefore('?').substringAfterLast('/')
        val streamId = file.substringBeforeLast('.')
        val extension = file.substringAfterLast('.', "").ifEmpty { null }
        val logo = attributes["tvg-logo"]
        val group = attributes["group-title"]
        val path = line.substringBefore('?')
        when {
            "/movie/" in path -> if (scope != ContentScope.TV_ONLY) movies.getOrPut(streamId) {
                MovieRecord(playlistId = playlistId, externalId = streamId, name = title, categoryName = group, posterUrl = logo, streamUrl = line, containerExtension = extension)
            }
            "/series/" in path -> if (scope != ContentScope.TV_ONLY) {
                val match = EPISODE_TITLE.find(title)
                val name = match?.groupValues?.get(1)?.trim()?.ifEmpty { null } ?: title
                series.getOrPut(name) { SeriesRecord(sourceId = playlistId, externalId = name, name = name, categoryId = group, coverUrl = logo) }
                episodes += EpisodeEntity(
                    playlistId = playlistId, seriesKey = name, streamId = streamId, season = match?.groupValues?.get(2)?.toInt() ?: 1,
                    number = match?.groupValues?.get(3)?.toInt() ?: (episodes.count { it.seriesKey == name } + 1), title = title, extension = extension, url = line,
                )
            }
            scope != ContentScope.VOD_ONLY -> {
                val base = attributes["tvg-id"] ?: attributes["tvg-name"] ?: title
                val key = generateSequence(1) { it + 1 }.map { if (it == 1) base else "$base#$it" }.first { keys.add(it) }
                channels += ChannelEntity(
                    playlistId = playlistId, key = key, streamId = streamId, name = title, number = attributes["tvg-chno"]?.toIntOrNull(),
                    groupName = group, logoUrl = logo, url = line, epgId = attributes["tvg-id"],
                    catchupDays = attributes["catchup-days"]?.toIntOrNull() ?: attributes["timeshift"]?.toIntOrNull() ?: 0, position = channels.size,
                )
            }
        }
    }
    val guide = (guides["url-tvg"] ?: guides["x-tvg-url"])?.split(',')?.first()?.trim()?.ifEmpty { null }
    return PlaylistContent(channels, movies.values.toList(), series.values.toList(), episodes, if (channels.isEmpty()) null else guide)
}
