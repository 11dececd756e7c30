/*
 * Runs a full-text search over either series or movies on a given SQLite connection and returns
 * the matching rows as a list of records. The kind byte chosen at construction picks the table: 0
 * searches series, and any other value searches movies. Both paths prepare one statement, bind the
 * search text and the row limit, and look up each column index by name. They then step through the
 * rows, building one record per row, and close the statement in a finally block. Only rows whose
 * playlist exists and is enabled are returned.
 */
package unnamed;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import java.util.ArrayList;

public final class FtsSearchQuery implements Lambda1 {
    /**
     * Selects the branch in invoke: 0 means series, and every other value means movies.
     */
    public final byte kind;
    /**
     * Bound as the MATCH expression, so SQLite reads it with full-text query syntax rather than as
     * a literal string.
     */
    public final String query;
    /**
     * Bound as the LIMIT. In SQLite, a negative limit returns every match.
     */
    public final int limit;

    public FtsSearchQuery(String query, int limit, byte kind) {
        this.kind = kind;
        this.query = query;
        this.limit = limit;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a SQLiteConnection. The caller keeps it open, since only the
        // statement is closed here.
        switch (this.kind) {
            case 0: {
                SQLiteConnection db = (SQLiteConnection) obj;
                // The FTS rowid is joined to the series id. The playlist join drops series whose
                // playlist is missing or not enabled. With no ORDER BY, SQLite decides the row
                // order.
                SQLiteStatement statement = db.prepare("SELECT s.* FROM series s JOIN series_fts ON series_fts.rowid = s.id JOIN playlists pl ON pl.id = s.playlistId AND pl.enabled = 1 WHERE series_fts MATCH ? LIMIT ?");
                try {
                    // Parameters are 1-based: position 1 is the MATCH text and position 2 is the
                    // LIMIT.
                    statement.bindText(1, this.query);
                    statement.bindLong(2, this.limit);
                    // Each lookup throws if the column is absent from the result, so a schema
                    // mismatch fails before any row is read.
                    int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                    int playlistIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playlistId");
                    int sourceKeyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sourceKey");
                    int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                    int categoryNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "categoryName");
                    int posterUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "posterUrl");
                    int backdropUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "backdropUrl");
                    int plotIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "plot");
                    int castIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cast");
                    int directorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "director");
                    int genreIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "genre");
                    int releaseYearIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "releaseYear");
                    int ratingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rating");
                    int trailerUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "trailerUrl");
                    int addedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "addedAt");
                    int generationIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "generation");
                    ArrayList results = new ArrayList();
                    // step returns false after the last row, so a search with no matches yields an
                    // empty list, not null.
                    while (statement.step()) {
                        // id, playlistId, sourceKey, name and generation are read directly. Every
                        // other column is checked with isNull and becomes null when the row holds
                        // SQL NULL. releaseYear is narrowed from long to int by a cast, so a value
                        // past the int range would wrap.
                        results.add(new SeriesRecord(statement.getLong(idIndex), statement.getLong(playlistIdIndex), statement.getText(sourceKeyIndex), statement.getText(nameIndex), statement.isNull(categoryNameIndex) ? null : statement.getText(categoryNameIndex), statement.isNull(posterUrlIndex) ? null : statement.getText(posterUrlIndex), statement.isNull(backdropUrlIndex) ? null : statement.getText(backdropUrlIndex), statement.isNull(plotIndex) ? null : statement.getText(plotIndex), statement.isNull(castIndex) ? null : statement.getText(castIndex), statement.isNull(directorIndex) ? null : statement.getText(directorIndex), statement.isNull(genreIndex) ? null : statement.getText(genreIndex), statement.isNull(releaseYearIndex) ? null : Integer.valueOf((int) statement.getLong(releaseYearIndex)), statement.isNull(ratingIndex) ? null : Double.valueOf(statement.getDouble(ratingIndex)), statement.isNull(trailerUrlIndex) ? null : statement.getText(trailerUrlIndex), statement.isNull(addedAtIndex) ? null : Long.valueOf(statement.getLong(addedAtIndex)), statement.getLong(generationIndex)));
                    }
                    return results;
                } finally {
                    // Runs both on success and when binding, lookup or stepping throws, so the
                    // statement is closed on every path.
                    statement.close();
                }
            }
            default: {
                SQLiteConnection db = (SQLiteConnection) obj;
                // Same query shape as the series branch, run against the movies table and its FTS
                // index.
                SQLiteStatement statement = db.prepare("SELECT m.* FROM movies m JOIN movies_fts ON movies_fts.rowid = m.id JOIN playlists pl ON pl.id = m.playlistId AND pl.enabled = 1 WHERE movies_fts MATCH ? LIMIT ?");
                try {
                    statement.bindText(1, this.query);
                    statement.bindLong(2, this.limit);
                    int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                    int playlistIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playlistId");
                    int sourceKeyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sourceKey");
                    int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                    int categoryNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "categoryName");
                    int posterUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "posterUrl");
                    int backdropUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "backdropUrl");
                    // Movies carry streamUrl, containerExtension and durationSec, which series
                    // rows lack. All three are read as nullable.
                    int streamUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "streamUrl");
                    int containerExtensionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "containerExtension");
                    int plotIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "plot");
                    int castIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cast");
                    int directorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "director");
                    int genreIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "genre");
                    int releaseYearIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "releaseYear");
                    int durationSecIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "durationSec");
                    int ratingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rating");
                    int trailerUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "trailerUrl");
                    int addedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "addedAt");
                    int generationIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "generation");
                    ArrayList results = new ArrayList();
                    while (statement.step()) {
                        // durationSec is narrowed to int the same way as releaseYear. The argument
                        // order must match the MovieRecord constructor, so adding a column means
                        // updating both the index lookups and this call.
                        results.add(new MovieRecord(statement.getLong(idIndex), statement.getLong(playlistIdIndex), statement.getText(sourceKeyIndex), statement.getText(nameIndex), statement.isNull(categoryNameIndex) ? null : statement.getText(categoryNameIndex), statement.isNull(posterUrlIndex) ? null : statement.getText(posterUrlIndex), statement.isNull(backdropUrlIndex) ? null : statement.getText(backdropUrlIndex), statement.isNull(streamUrlIndex) ? null : statement.getText(streamUrlIndex), statement.isNull(containerExtensionIndex) ? null : statement.getText(containerExtensionIndex), statement.isNull(plotIndex) ? null : statement.getText(plotIndex), statement.isNull(castIndex) ? null : statement.getText(castIndex), statement.isNull(directorIndex) ? null : statement.getText(directorIndex), statement.isNull(genreIndex) ? null : statement.getText(genreIndex), statement.isNull(releaseYearIndex) ? null : Integer.valueOf((int) statement.getLong(releaseYearIndex)), statement.isNull(durationSecIndex) ? null : Integer.valueOf((int) statement.getLong(durationSecIndex)), statement.isNull(ratingIndex) ? null : Double.valueOf(statement.getDouble(ratingIndex)), statement.isNull(trailerUrlIndex) ? null : statement.getText(trailerUrlIndex), statement.isNull(addedAtIndex) ? null : Long.valueOf(statement.getLong(addedAtIndex)), statement.getLong(generationIndex)));
                    }
                    return results;
                } finally {
                    statement.close();
                }
            }
        }
    }
}
