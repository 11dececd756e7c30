/*
 * Runs hand-written SQL over a Room database for recordings, movies, series and episodes, binding
 * arguments by position and mapping rows by column name. Reads go through performSuspending marked
 * read-only and outside a transaction, while writes are marked writable and run in a transaction.
 * observeById instead uses createFlow, so it runs its query again whenever the recordings table
 * changes. Whole movie and series rows are written through adapter objects whose SQL is built from
 * the column constants at the bottom, so movieValues and seriesValues must list their values in
 * that same column order.
 */
package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

/** The DAO of recordings, movies, series and episodes. */
class UpdateQueryExecutor(@JvmField val database: RoomDatabase) {
    /**
     * A second read-only name for database; both return the same instance.
     */
    val db: RoomDatabase get() = database

    /**
     * Updates a whole recording row matched by its id. The id is bound twice, first as the new
     * value of `id` and again for the WHERE clause, so 16 values fill the 16 placeholders. OR
     * ABORT makes a constraint conflict abort the statement.
     */
    private val recordingUpdate = object : EntityDeleteOrUpdateAdapter<ProgramRecord>() {
        override fun createQuery() =
            "UPDATE OR ABORT `recordings` SET `id` = ?,`playlistId` = ?,`channelId` = ?,`channelName` = ?,`title` = ?,`description` = ?,`startTime` = ?,`endTime` = ?,`paddingBeforeMinutes` = ?,`paddingAfterMinutes` = ?,`status` = ?,`filePath` = ?,`sizeBytes` = ?,`errorMessage` = ?,`createdAt` = ? WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: ProgramRecord) = with(entity) {
            statement.bindAll(
                id, playlistId, channelId, channelName, title, description, startTime, endTime, paddingBeforeMinutes,
                paddingAfterMinutes, status, filePath, sizeBytes, errorMessage, createdAt, id,
            )
        }
    }

    /** Writes of whole movie and series rows, as the generation merge makes them. */
    @JvmField val movieInsert = object : EntityInsertAdapter<MovieRecord>() {
        // nullif(?, 0) binds NULL instead of an id of 0, so a record not yet stored is not
        // inserted with the literal key 0. The other 20 values follow in MOVIE_COLUMNS order.
        override fun createQuery() = "INSERT OR ABORT INTO `movies` (`id`,$MOVIE_COLUMNS) VALUES (nullif(?, 0),$MOVIE_VALUES)"

        override fun bind(statement: SQLiteStatement, entity: MovieRecord) = statement.bindAll(entity.id, *movieValues(entity))
    }

    @JvmField val movieUpdate = object : EntityDeleteOrUpdateAdapter<MovieRecord>() {
        // The SET list is derived from MOVIE_COLUMNS: each comma becomes " = ?," and a final " =
        // ?" is appended, so "`playlistId`,`sourceKey`" turns into "`playlistId` = ?,`sourceKey` =
        // ?". This holds only while no column name contains a comma.
        override fun createQuery() = "UPDATE OR ABORT `movies` SET `id` = ?,${MOVIE_COLUMNS.replace(",", " = ?,")} = ? WHERE `id` = ?"

        // Binds 22 values: the id for `id`, the 20 column values, then the id again for the WHERE
        // clause.
        override fun bind(statement: SQLiteStatement, entity: MovieRecord) = statement.bindAll(entity.id, *movieValues(entity), entity.id)
    }

    @JvmField val seriesInsert = object : EntityInsertAdapter<SeriesRecord>() {
        // Same pattern as movieInsert, with the 18 series columns after the id.
        override fun createQuery() = "INSERT OR ABORT INTO `series` (`id`,$SERIES_COLUMNS) VALUES (nullif(?, 0),$SERIES_VALUES)"

        override fun bind(statement: SQLiteStatement, entity: SeriesRecord) = statement.bindAll(entity.id, *seriesValues(entity))
    }

    @JvmField val seriesUpdate = object : EntityDeleteOrUpdateAdapter<SeriesRecord>() {
        // Built the same way as movieUpdate, giving 20 placeholders: `id`, the 18 columns and the
        // id in the WHERE clause.
        override fun createQuery() = "UPDATE OR ABORT `series` SET `id` = ?,${SERIES_COLUMNS.replace(",", " = ?,")} = ? WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: SeriesRecord) = statement.bindAll(entity.id, *seriesValues(entity), entity.id)
    }

    /**
     * Position is the contract here. Element i is bound to column i of MOVIE_COLUMNS, so a new
     * column means editing this array, MOVIE_COLUMNS and MOVIE_VALUES together.
     */
    private fun movieValues(m: MovieRecord) = with(m) {
        arrayOf<Any?>(
            playlistId, externalId, name, categoryName, posterUrl, backdropUrl, streamUrl, containerExtension, plot, cast, director, genre,
            releaseYear, durationSeconds, rating, trailerUrl, addedAt, generation, tmdbId, releaseDate,
        )
    }

    /**
     * Same positional contract as movieValues, against the 18 entries of SERIES_COLUMNS.
     */
    private fun seriesValues(s: SeriesRecord) = with(s) {
        arrayOf<Any?>(
            sourceId, externalId, name, categoryId, coverUrl, backdropUrl, plot, cast, director, genre, releaseYear, rating, trailerUrl,
            addedAt, generation, episodeRunTime, releaseDate, tmdbId,
        )
    }

    /**
     * firstOrNull turns an id with no row into null.
     */
    suspend fun getById(id: Long): ProgramRecord? =
        performSuspending(database, true, false) { it.queryList("SELECT * FROM recordings WHERE id = ?", id, row = ::recording).firstOrNull() }

    /**
     * Emits the matching row or null. It emits again after each change Room reports for the
     * recordings table, even when a different row changed.
     */
    fun observeById(id: Long): Flow<ProgramRecord?> = createFlow(database, false, arrayOf("recordings")) {
        it.queryList("SELECT * FROM recordings WHERE id = ?", id, row = ::recording).firstOrNull()
    }

    suspend fun update(recording: ProgramRecord) {
        // A recording whose id is not stored matches no row, so nothing is changed and nothing is
        // inserted.
        performSuspending(database, false, true) { recordingUpdate.handle(it, recording) }
    }

    /** The playlist's movies with the given source keys. */
    suspend fun findMovies(playlistId: Long, sourceKeys: List<String>): List<MovieRecord> = performSuspending(database, true, false) {
        // The IN list gets one placeholder per key, so the arguments are the playlist id followed
        // by every key in order. For the keys ["a", "b"], the SQL ends in "sourceKey IN (?,?)".
        it.queryList(inList("SELECT * FROM movies WHERE playlistId = ? AND sourceKey IN (", sourceKeys.size), playlistId, *sourceKeys.toTypedArray(), row = ::movieRow)
    }

    /**
     * Columns are read by name, so the column order of SELECT * does not matter. Only the order of
     * the MovieRecord constructor arguments does.
     */
    private fun movieRow(s: SQLiteStatement) =
        MovieRecord(
            s.long("id"), s.long("playlistId"), s.text("sourceKey"), s.text("name"), s.textOrNull("categoryName"),
            s.textOrNull("posterUrl"), s.textOrNull("backdropUrl"), s.textOrNull("streamUrl"), s.textOrNull("containerExtension"),
            s.textOrNull("plot"), s.textOrNull("cast"), s.textOrNull("director"), s.textOrNull("genre"), s.intOrNull("releaseYear"),
            s.intOrNull("durationSec"), s.doubleOrNull("rating"), s.textOrNull("trailerUrl"), s.longOrNull("addedAt"), s.long("generation"),
            s.textOrNull("tmdbId"), s.textOrNull("releaseDate"),
        )

    /** The playlist's series with the given source keys. */
    suspend fun findSeries(playlistId: Long, sourceKeys: List<String>): List<SeriesRecord> = performSuspending(database, true, false) {
        // The IN list is built the same way as in findMovies.
        it.queryList(inList("SELECT * FROM series WHERE playlistId = ? AND sourceKey IN (", sourceKeys.size), playlistId, *sourceKeys.toTypedArray(), row = ::seriesRow)
    }

    private fun seriesRow(s: SQLiteStatement) =
        SeriesRecord(
            s.long("id"), s.long("playlistId"), s.text("sourceKey"), s.text("name"), s.textOrNull("categoryName"),
            s.textOrNull("posterUrl"), s.textOrNull("backdropUrl"), s.textOrNull("plot"), s.textOrNull("cast"), s.textOrNull("director"),
            s.textOrNull("genre"), s.intOrNull("releaseYear"), s.doubleOrNull("rating"), s.textOrNull("trailerUrl"),
            s.longOrNull("addedAt"), s.long("generation"), s.intOrNull("episodeRunTime"), s.textOrNull("releaseDate"), s.textOrNull("tmdbId"),
        )

    suspend fun movie(id: Long): MovieRecord? = performSuspending(database, true, false) {
        it.queryList("SELECT * FROM movies WHERE id = ?", id, row = ::movieRow).firstOrNull()
    }

    suspend fun movieBySourceKey(sourceKey: String): MovieRecord? = performSuspending(database, true, false) {
        // With no ORDER BY, if several playlists hold the same source key, which row LIMIT 1
        // returns is not defined.
        it.queryList("SELECT * FROM movies WHERE sourceKey = ? LIMIT 1", sourceKey, row = ::movieRow).firstOrNull()
    }

    suspend fun series(id: Long): SeriesRecord? = performSuspending(database, true, false) {
        it.queryList("SELECT * FROM series WHERE id = ?", id, row = ::seriesRow).firstOrNull()
    }

    /** The stored episodes of a series, by season and number. */
    suspend fun episodes(playlistId: Long, seriesKey: String): List<EpisodeEntity> = performSuspending(database, true, false) {
        // Rows come back sorted by season, then by number. The groupBy in toSeasons keeps this
        // order inside each season.
        it.queryList("SELECT * FROM episodes WHERE playlistId = ? AND seriesKey = ? ORDER BY season, number", playlistId, seriesKey) { s ->
            EpisodeEntity(
                s.long("id"), s.long("playlistId"), s.text("seriesKey"), s.text("streamId"), s.int("season"), s.int("number"),
                s.text("title"), s.textOrNull("plot"), s.textOrNull("imageUrl"), s.intOrNull("durationSec"), s.textOrNull("extension"),
                s.text("url"),
            )
        }
    }

    /** Replaces the stored episodes of the series the [episodes] belong to. */
    suspend fun replaceEpisodes(playlistId: Long, seriesKey: String, episodes: List<EpisodeEntity>) {
        // The delete and the inserts share one transaction. Readers never see the series with only
        // part of its episodes, and an insert that throws rolls the delete back as well.
        performSuspending(database, false, true) { c ->
            c.write("DELETE FROM episodes WHERE playlistId = ? AND seriesKey = ?", playlistId, seriesKey)
            // Each row takes playlistId and seriesKey from its own entity, not from the parameters
            // used for the delete. The id column is left for the database to fill, and an empty
            // list only clears the series.
            for (e in episodes) {
                c.write(
                    "INSERT INTO episodes (playlistId, seriesKey, streamId, season, number, title, plot, imageUrl, durationSec, extension, url) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    e.playlistId, e.seriesKey, e.streamId, e.season, e.number, e.title, e.plot, e.imageUrl, e.durationSec, e.extension, e.url,
                )
            }
        }
    }

    /**
     * Up to [limit] movies from [offset], of [category] and with [query] in their name where given:
     * the newest first when [newestFirst], else by name.
     */
    suspend fun movies(category: String?, query: String?, newestFirst: Boolean, limit: Int, offset: Int): List<MovieRecord> =
        performSuspending(database, true, false) { it.queryList(page("movies", newestFirst), category, category, query, query, limit, offset, row = ::movieRow) }

    /** Up to [limit] series from [offset], as [movies] picks them. */
    suspend fun series(category: String?, query: String?, newestFirst: Boolean, limit: Int, offset: Int): List<SeriesRecord> =
        performSuspending(database, true, false) { it.queryList(page("series", newestFirst), category, category, query, query, limit, offset, row = ::seriesRow) }

    /**
     * A null category or query makes its `? IS NULL` test true, which is why each is bound twice.
     * For example, category null, query "war", newestFirst false, limit 20 and offset 40 give
     * names containing "war" in any category, sorted by name ignoring case, rows 41 to 60. The
     * trailing id sort breaks ties so the pages stay stable.
     */
    private fun page(table: String, newestFirst: Boolean) =
        "SELECT * FROM $table WHERE (? IS NULL OR categoryName = ?) AND (? IS NULL OR name LIKE '%' || ? || '%') ORDER BY " +
            (if (newestFirst) "addedAt DESC, id DESC" else "name COLLATE NOCASE, id") + " LIMIT ? OFFSET ?"

    /**
     * Appends count comma-separated placeholders and a closing parenthesis to head; a count of 3
     * adds "?,?,?)".
     */
    private fun inList(head: String, count: Int) = StringBuilder(head).also { appendPlaceholders(it, count) }.append(")").toString()

    private fun recording(s: SQLiteStatement) = ProgramRecord(
        s.long("id"), s.long("playlistId"), s.long("channelId"), s.text("channelName"), s.text("title"), s.textOrNull("description"),
        s.long("startTime"), s.long("endTime"), s.int("paddingBeforeMinutes"), s.int("paddingAfterMinutes"), s.text("status"),
        s.textOrNull("filePath"), s.longOrNull("sizeBytes"), s.textOrNull("errorMessage"), s.long("createdAt"),
    )
}

/**
 * The column order shared by the movie insert and update SQL and by movieValues.
 */
private const val MOVIE_COLUMNS = "`playlistId`,`sourceKey`,`name`,`categoryName`,`posterUrl`,`backdropUrl`,`streamUrl`,`containerExtension`,`plot`," +
    "`cast`,`director`,`genre`,`releaseYear`,`durationSec`,`rating`,`trailerUrl`,`addedAt`,`generation`,`tmdbId`,`releaseDate`"
/**
 * One placeholder per entry of MOVIE_COLUMNS, 20 in all.
 */
private const val MOVIE_VALUES = "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?"
/**
 * The column order shared by the series insert and update SQL and by seriesValues.
 */
private const val SERIES_COLUMNS = "`playlistId`,`sourceKey`,`name`,`categoryName`,`posterUrl`,`backdropUrl`,`plot`,`cast`,`director`,`genre`," +
    "`releaseYear`,`rating`,`trailerUrl`,`addedAt`,`generation`,`episodeRunTime`,`releaseDate`,`tmdbId`"
/**
 * One placeholder per entry of SERIES_COLUMNS, 18 in all.
 */
private const val SERIES_VALUES = "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?"
