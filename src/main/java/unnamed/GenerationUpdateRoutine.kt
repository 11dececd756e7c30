/*
 * Reconciles a batch of incoming movie or series records with the rows already stored for one
 * source, and stamps every one of them with the current generation. run picks the movie or series
 * path from the variant byte. Each path loads the stored rows by external id in chunks, merges
 * incoming values over stored ones, and sorts every item into an insert, a full update or a
 * generation-only touch. Writes then go out in that order: touch batches as hand-built UPDATE
 * statements, then one update block and one insert block, each run by performSuspending in a
 * writable transaction.
 */
package unnamed

import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending

/**
 * generation is written onto every inserted, updated or touched row. sourceId scopes the lookups,
 * so an equal external id under another source is never matched.
 */
class GenerationUpdateRoutine(
    private val items: List<*>,
    private val generation: Long,
    private val holder: DatabaseHolder,
    private val sourceId: Long,
    private val variant: Byte
) {

    /**
     * A touch query binds the generation plus up to 900 ids, 901 arguments in all, which stays
     * under SQLite's long-standing default of 999 bound parameters.
     */
    private val chunkSize = 900

    suspend fun run() {
        // Variant 0 means the items are MovieRecord. Any other value treats them as SeriesRecord,
        // and a mismatch fails in the unchecked cast's first element access.
        when (variant.toInt()) {
            0 -> runMovies()
            else -> runSeries()
        }
    }

    suspend fun runMovies() {
        @Suppress("UNCHECKED_CAST")
        val movieItems = items as List<MovieRecord>
        // Lookups run one query per chunk: 2,000 items give chunks of 900, 900 and 200. An empty
        // item list issues no query and writes nothing.
        val chunks = movieItems.map { it.externalId }.chunked(chunkSize)
        val fetched = mutableListOf<MovieRecord>()
        chunks.forEach { chunk ->
            val result = holder.database.recordingDao().findMovies(sourceId, chunk)
            fetched.addAll(result)
        }
        // If several stored rows share an external id, the last one fetched wins. Duplicate
        // external ids among the items each pass through the loop, so each can add its own insert
        // or update.
        val existingMap = fetched.associateBy { it.externalId }
        val inserts = mutableListOf<MovieRecord>()
        val touchOnly = mutableListOf<Long>()
        val updated = mutableListOf<MovieRecord>()

        movieItems.forEach { item ->
            val merged = MovieMerger.toRecord(item, generation)
            val existing = existingMap[merged.externalId]
            if (existing == null) {
                inserts.add(merged)
            } else {
                // Fresh values win, missing ones fall back to the stored record; tmdbId keeps the stored value
                val refreshed = merged.copy(
                    id = existing.id,
                    posterUrl = merged.posterUrl ?: existing.posterUrl,
                    plot = merged.plot ?: existing.plot,
                    cast = merged.cast ?: existing.cast,
                    director = merged.director ?: existing.director,
                    genre = merged.genre ?: existing.genre,
                    durationSeconds = merged.durationSeconds ?: existing.durationSeconds,
                    releaseYear = merged.releaseYear ?: existing.releaseYear,
                    rating = merged.rating ?: existing.rating,
                    releaseDate = merged.releaseDate ?: existing.releaseDate,
                    tmdbId = existing.tmdbId ?: merged.tmdbId
                )
                // Comparing against the stored row with only generation replaced means a
                // generation change alone never counts as a difference. Example: stored plot "A",
                // incoming plot null, all else equal; refreshed keeps "A", equals this shape, and
                // the id goes to touchOnly.
                val existingShape = existing.copy(generation = generation)
                val unchanged = refreshed == existingShape
                if (unchanged) touchOnly.add(existing.id) else updated.add(refreshed)
            }
        }

        // Unchanged records only get their generation bumped
        touchOnly.chunked(chunkSize).forEach { batch ->
            val dao = holder.database.recordingDao()
            val builder = StringBuilder()
            builder.append("UPDATE movies SET generation = ? WHERE id IN (")
            // This writes one comma-separated ? per id, so the statement holds batch.size + 1
            // placeholders, the first one for the generation.
            appendPlaceholders(builder, batch.size)
            val sql = builder.append(")").toString()
            // Each touch batch commits in its own transaction, so a failure partway through leaves
            // earlier batches written.
            performSuspending(dao.db, false, true, IdListUpdateBlock(sql, generation, batch, 5.toByte()))
        }

        // Updates run before inserts. Each whole list goes to RecordWriteBlock in a single
        // transaction, and an empty list skips the call.
        if (updated.isNotEmpty()) {
            val dao = holder.database.recordingDao()
            performSuspending(dao.db, false, true, RecordWriteBlock(dao, updated, 0.toByte()))
        }
        if (inserts.isNotEmpty()) {
            val dao = holder.database.recordingDao()
            performSuspending(dao.db, false, true, RecordWriteBlock(dao, inserts, 1.toByte()))
        }
    }

    suspend fun runSeries() {
        @Suppress("UNCHECKED_CAST")
        val seriesItems = items as List<SeriesRecord>
        val chunks = seriesItems.map { it.externalId }.chunked(chunkSize)
        val fetched = mutableListOf<SeriesRecord>()
        chunks.forEach { chunk ->
            val result = holder.database.recordingDao().findSeries(sourceId, chunk)
            fetched.addAll(result)
        }
        val existingMap = fetched.associateBy { it.externalId }
        val inserts = mutableListOf<SeriesRecord>()
        val touchOnly = mutableListOf<Long>()
        val updated = mutableListOf<SeriesRecord>()

        seriesItems.forEach { item ->
            val existing = existingMap[item.externalId]
            // The incoming record with only generation replaced. A new row is inserted with the
            // item's own id, while a matched row below takes the stored id instead.
            val draft = SeriesRecord(
                id = item.id,
                sourceId = item.sourceId,
                externalId = item.externalId,
                name = item.name,
                categoryId = item.categoryId,
                addedAt = item.addedAt,
                coverUrl = item.coverUrl,
                plot = item.plot,
                cast = item.cast,
                director = item.director,
                genre = item.genre,
                episodeRunTime = item.episodeRunTime,
                rating = item.rating,
                releaseDate = item.releaseDate,
                tmdbId = item.tmdbId,
                generation = generation
            )
            if (existing == null) {
                inserts.add(draft)
            } else {
                // Same merge rule as movies: incoming non-null values win, and nulls fall back to
                // stored ones. tmdbId prefers the stored value and takes the incoming one only
                // when the stored value is null.
                val refreshed = SeriesRecord(
                    id = existing.id,
                    sourceId = draft.sourceId,
                    externalId = draft.externalId,
                    name = draft.name,
                    categoryId = draft.categoryId,
                    addedAt = draft.addedAt,
                    coverUrl = draft.coverUrl ?: existing.coverUrl,
                    plot = draft.plot ?: existing.plot,
                    cast = draft.cast ?: existing.cast,
                    director = draft.director ?: existing.director,
                    genre = draft.genre ?: existing.genre,
                    episodeRunTime = draft.episodeRunTime ?: existing.episodeRunTime,
                    rating = draft.rating ?: existing.rating,
                    releaseDate = draft.releaseDate ?: existing.releaseDate,
                    tmdbId = existing.tmdbId ?: draft.tmdbId,
                    generation = generation
                )
                // The stored row with only generation replaced, so the equality check below flags
                // real field changes only.
                val existingShape = SeriesRecord(
                    id = existing.id,
                    sourceId = existing.sourceId,
                    externalId = existing.externalId,
                    name = existing.name,
                    categoryId = existing.categoryId,
                    addedAt = existing.addedAt,
                    coverUrl = existing.coverUrl,
                    plot = existing.plot,
                    cast = existing.cast,
                    director = existing.director,
                    genre = existing.genre,
                    episodeRunTime = existing.episodeRunTime,
                    rating = existing.rating,
                    releaseDate = existing.releaseDate,
                    tmdbId = existing.tmdbId,
                    generation = generation
                )
                val unchanged = refreshed == existingShape
                if (unchanged) touchOnly.add(existing.id) else updated.add(refreshed)
            }
        }

        // Unchanged records only get their generation bumped
        touchOnly.chunked(chunkSize).forEach { batch ->
            val dao = holder.database.recordingDao()
            val builder = StringBuilder()
            builder.append("UPDATE series SET generation = ? WHERE id IN (")
            appendPlaceholders(builder, batch.size)
            val sql = builder.append(")").toString()
            // Same batching as the movie path, against the series table.
            performSuspending(dao.db, false, true, IdListUpdateBlock(sql, generation, batch, 6.toByte()))
        }

        if (updated.isNotEmpty()) {
            val dao = holder.database.recordingDao()
            performSuspending(dao.db, false, true, RecordWriteBlock(dao, updated, 2.toByte()))
        }
        if (inserts.isNotEmpty()) {
            val dao = holder.database.recordingDao()
            performSuspending(dao.db, false, true, RecordWriteBlock(dao, inserts, 3.toByte()))
        }
    }

}
