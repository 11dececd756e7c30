/*
 * Gives Room the schema steps for both of the app's databases: one delegate class serves each,
 * choosing the downloads list or the main list by the database's class. createAllTables runs the
 * chosen CREATE statements and, for the main database, the full-text sync triggers after them.
 * dropAllTables derives its DROP statements from the same list. Around a migration, Room's
 * full-text triggers are dropped before and rebuilt after. The companion's lists are shared with
 * DatabaseMigration, which runs PROFILE_TABLES alone when upgrading the main database.
 */
package unnamed

import androidx.room.RoomOpenDelegate
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.fenrevel.core.database.DownloadsDatabase

/**
 * The schema of both databases, as Room generates it for each; the database's class tells the
 * downloads database from the main one.
 */
class DatabaseOpenDelegate(private val db: AppRoomDatabase) : RoomOpenDelegate(2, hash(db), hash(db)) {
    /**
     * Decided once, when the delegate is built, from the class of the database it belongs to;
     * every later branch reads this flag.
     */
    private val downloads = db is DownloadsDatabase
    /**
     * A getter, read on each use; since both lists are fixed, it gives the same list on every read
     * for one delegate.
     */
    private val tables get() = if (downloads) DOWNLOADS else MAIN

    override fun createAllTables(connection: SQLiteConnection) {
        tables.forEach(connection::execSQL)
        // The triggers come after the tables because each names a base table and its _fts table,
        // and SQLite refuses CREATE TRIGGER on a table that does not exist; the downloads list has
        // no full-text table, so it gets no triggers.
        if (!downloads) FTS_TRIGGERS.forEach(connection::execSQL)
    }

    override fun dropAllTables(connection: SQLiteConnection) {
        for (sql in tables) {
            // Splits a CREATE statement into words to find the table name, the word after EXISTS,
            // with its backticks kept: for CREATE TABLE IF NOT EXISTS `downloads` (... that is
            // `downloads`, giving DROP TABLE IF EXISTS `downloads`.
            val words = sql.split(' ')
            // Only statements containing the word TABLE, plain or VIRTUAL, produce a drop; CREATE
            // INDEX statements are skipped, and SQLite removes an index, like a trigger, together
            // with its table. Every table statement in the lists carries IF NOT EXISTS, so the
            // word after it is the name.
            if ("TABLE" in words) connection.execSQL("DROP TABLE IF EXISTS ${words[words.indexOf("EXISTS") + 1]}")
        }
    }

    /**
     * No step of its own after the tables are first created.
     */
    override fun onCreate(connection: SQLiteConnection) {}

    override fun onOpen(connection: SQLiteConnection) {
        // Each time a connection opens, it is handed to the database's initTracker.
        db.initTracker(connection)
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
        // Room's helper drops the full-text sync triggers before the migration runs, so the
        // migration steps work on the tables without them; the room_fts_content_sync_ prefix of
        // the names built in FTS_TRIGGERS is what the helper looks for.
        dropFtsSyncTriggers(connection)
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
        // Rebuilds the triggers once the migration has run, for the main database only, matching
        // createAllTables; IF NOT EXISTS keeps this from failing on a trigger that is still there.
        if (!downloads) FTS_TRIGGERS.forEach(connection::execSQL)
    }

    /**
     * Reports every schema as valid without reading the database, so whatever the tables hold
     * after opening or migrating is accepted.
     */
    override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult =
        RoomOpenDelegate.ValidationResult(true, null)

    companion object {
        // Room stores this identity string in the database and compares it on open. The
        // constructor passes it as both the identity and the legacy hash alongside version 2. It
        // is one fixed string per database kind, so the stored value matches as long as these
        // strings stay the same.
        private fun hash(db: AppRoomDatabase) = if (db is DownloadsDatabase) "fenrevel-downloads-2" else "fenrevel-main-2"

        /** The downloads table; expiresAt and queuePosition came with version 2. */
        @JvmField val DOWNLOADS = listOf(
            "CREATE TABLE IF NOT EXISTS `downloads` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kind` TEXT NOT NULL, `playlistId` INTEGER NOT NULL, `uid` TEXT NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT, `sourceKey` TEXT NOT NULL, `seriesKey` TEXT, `season` INTEGER, `episode` INTEGER, `imageUrl` TEXT, `durationSec` INTEGER, `container` TEXT NOT NULL, `fileName` TEXT NOT NULL, `storageDir` TEXT, `wrappedKey` TEXT NOT NULL, `iv` TEXT NOT NULL, `status` TEXT NOT NULL, `error` TEXT, `sizeBytes` INTEGER NOT NULL, `bytesDone` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `completedAt` INTEGER, `expiresAt` INTEGER, `queuePosition` INTEGER NOT NULL DEFAULT 0)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_downloads_uid` ON `downloads` (`uid`)",
        )

        /** The profile tables, which came with version 2 of the main database. */
        @JvmField val PROFILE_TABLES = listOf(
            "CREATE TABLE IF NOT EXISTS `profiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `color` TEXT NOT NULL, `isKids` INTEGER NOT NULL, `pinHash` TEXT, `pinSalt` TEXT, `failedPinAttempts` INTEGER NOT NULL, `pinLockedUntilMs` INTEGER NOT NULL, `position` INTEGER NOT NULL, `lastChannelRef` TEXT, `createdAt` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `channel_flags` (`profileId` INTEGER NOT NULL, `playlistId` INTEGER NOT NULL, `channelKey` TEXT NOT NULL, `hidden` INTEGER NOT NULL, `blocked` INTEGER NOT NULL, PRIMARY KEY(`profileId`, `playlistId`, `channelKey`))",
            "CREATE TABLE IF NOT EXISTS `group_flags` (`profileId` INTEGER NOT NULL, `playlistId` INTEGER NOT NULL, `groupName` TEXT NOT NULL, `hidden` INTEGER NOT NULL, `blocked` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`profileId`, `playlistId`, `groupName`))",
            "CREATE TABLE IF NOT EXISTS `profile_playlists` (`profileId` INTEGER NOT NULL, `playlistId` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `position` INTEGER NOT NULL, `lastChannelKey` TEXT, PRIMARY KEY(`profileId`, `playlistId`))",
        )

        // MAIN is built from PROFILE_TABLES, which therefore has to stay declared above it: the
        // companion's vals are initialized top to bottom, and a later one would still be null
        // here. The FTS4 tables declared with content= keep only the index and read their text
        // from the named table, which is why FTS_TRIGGERS has to keep them in step.
        @JvmField val MAIN = listOf(
            "CREATE TABLE IF NOT EXISTS `playlists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `url` TEXT NOT NULL, `userAgent` TEXT, `referrer` TEXT, `credentialKey` TEXT, `autoUpdate` INTEGER NOT NULL, `updateInterval` INTEGER NOT NULL, `lastUpdated` INTEGER, `sortOrder` INTEGER NOT NULL, `hidden` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `catchupEnabled` INTEGER NOT NULL, `timeShift` INTEGER NOT NULL, `color` TEXT, `settings` TEXT)",
            "CREATE TABLE IF NOT EXISTS `channels` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistId` INTEGER NOT NULL, `key` TEXT NOT NULL, `streamId` TEXT, `name` TEXT NOT NULL, `number` INTEGER, `groupName` TEXT, `logoUrl` TEXT, `url` TEXT NOT NULL, `epgId` TEXT, `catchupDays` INTEGER NOT NULL, `position` INTEGER NOT NULL, `hidden` INTEGER NOT NULL)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_channels_playlistId_key` ON `channels` (`playlistId`, `key`)",
            "CREATE VIRTUAL TABLE IF NOT EXISTS `channels_fts` USING FTS4(`name` TEXT NOT NULL, content=`channels`)",
            "CREATE TABLE IF NOT EXISTS `channel_prefs` (`playlistId` INTEGER NOT NULL, `channelKey` TEXT NOT NULL, `customName` TEXT, `hidden` INTEGER NOT NULL, `number` INTEGER, PRIMARY KEY(`playlistId`, `channelKey`))",
            "CREATE TABLE IF NOT EXISTS `groups` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `isCustom` INTEGER NOT NULL, `position` INTEGER NOT NULL, `playlistId` INTEGER, `profileId` INTEGER NOT NULL, `hidden` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `custom_group_members` (`profileId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `channelId` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`profileId`, `groupId`, `channelId`))",
            "CREATE TABLE IF NOT EXISTS `epg_sources` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `timeOffsetMinutes` INTEGER NOT NULL, `fullScan` INTEGER NOT NULL, `lastUpdatedAt` INTEGER, `lastError` TEXT, `lastChannelCount` INTEGER NOT NULL, `lastProgrammeCount` INTEGER NOT NULL, `activeGeneration` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `playlist_epg` (`playlistId` INTEGER NOT NULL, `epgSourceId` INTEGER NOT NULL, PRIMARY KEY(`playlistId`, `epgSourceId`))",
            "CREATE TABLE IF NOT EXISTS `epg_channels` (`sourceId` INTEGER NOT NULL, `epgId` TEXT NOT NULL, `displayName` TEXT NOT NULL, `iconUrl` TEXT, `generation` INTEGER NOT NULL, PRIMARY KEY(`sourceId`, `epgId`))",
            "CREATE TABLE IF NOT EXISTS `programmes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sourceId` INTEGER NOT NULL, `epgId` TEXT NOT NULL, `startMs` INTEGER NOT NULL, `endMs` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `rating` TEXT, `category` TEXT, `iconUrl` TEXT, `episodeNum` TEXT, `generation` INTEGER NOT NULL)",
            "CREATE INDEX IF NOT EXISTS `index_programmes_epgId_startMs` ON `programmes` (`epgId`, `startMs`)",
            "CREATE VIRTUAL TABLE IF NOT EXISTS `programmes_fts` USING FTS4(`title` TEXT NOT NULL, content=`programmes`)",
            "CREATE TABLE IF NOT EXISTS `movies` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistId` INTEGER NOT NULL, `sourceKey` TEXT NOT NULL, `name` TEXT NOT NULL, `categoryName` TEXT, `posterUrl` TEXT, `backdropUrl` TEXT, `streamUrl` TEXT, `containerExtension` TEXT, `plot` TEXT, `cast` TEXT, `director` TEXT, `genre` TEXT, `releaseYear` INTEGER, `durationSec` INTEGER, `rating` REAL, `trailerUrl` TEXT, `addedAt` INTEGER, `generation` INTEGER NOT NULL, `tmdbId` TEXT, `releaseDate` TEXT)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_movies_playlistId_sourceKey` ON `movies` (`playlistId`, `sourceKey`)",
            "CREATE VIRTUAL TABLE IF NOT EXISTS `movies_fts` USING FTS4(`name` TEXT NOT NULL, content=`movies`)",
            "CREATE TABLE IF NOT EXISTS `series` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistId` INTEGER NOT NULL, `sourceKey` TEXT NOT NULL, `name` TEXT NOT NULL, `categoryName` TEXT, `posterUrl` TEXT, `backdropUrl` TEXT, `plot` TEXT, `cast` TEXT, `director` TEXT, `genre` TEXT, `releaseYear` INTEGER, `rating` REAL, `trailerUrl` TEXT, `addedAt` INTEGER, `generation` INTEGER NOT NULL, `episodeRunTime` INTEGER, `releaseDate` TEXT, `tmdbId` TEXT)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_series_playlistId_sourceKey` ON `series` (`playlistId`, `sourceKey`)",
            "CREATE VIRTUAL TABLE IF NOT EXISTS `series_fts` USING FTS4(`name` TEXT NOT NULL, content=`series`)",
            "CREATE TABLE IF NOT EXISTS `episodes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistId` INTEGER NOT NULL, `seriesKey` TEXT NOT NULL, `streamId` TEXT NOT NULL, `season` INTEGER NOT NULL, `number` INTEGER NOT NULL, `title` TEXT NOT NULL, `plot` TEXT, `imageUrl` TEXT, `durationSec` INTEGER, `extension` TEXT, `url` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `favorites` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profileId` INTEGER NOT NULL, `type` TEXT NOT NULL, `channelKey` TEXT NOT NULL, `name` TEXT NOT NULL, `position` INTEGER NOT NULL, `addedAt` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profileId` INTEGER NOT NULL, `kind` TEXT NOT NULL, `key` TEXT NOT NULL, `title` TEXT NOT NULL, `url` TEXT, `position` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `lastWatchedAt` INTEGER NOT NULL)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_history_profileId_kind_key` ON `history` (`profileId`, `kind`, `key`)",
            "CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profileId` INTEGER NOT NULL, `query` TEXT NOT NULL, `searchedAt` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `recordings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistId` INTEGER NOT NULL, `channelId` INTEGER NOT NULL, `channelName` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `paddingBeforeMinutes` INTEGER NOT NULL, `paddingAfterMinutes` INTEGER NOT NULL, `status` TEXT NOT NULL, `filePath` TEXT, `sizeBytes` INTEGER, `errorMessage` TEXT, `createdAt` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `reminders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profileId` INTEGER NOT NULL, `channelKey` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `notifyBefore` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `notified` INTEGER NOT NULL, `scheduled` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `update_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistId` INTEGER NOT NULL, `kind` TEXT NOT NULL, `itemKey` TEXT NOT NULL, `title` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `watch_later` (`profileId` INTEGER NOT NULL, `kind` TEXT NOT NULL, `key` TEXT NOT NULL, `title` TEXT NOT NULL, `addedAt` INTEGER NOT NULL, PRIMARY KEY(`profileId`, `kind`, `key`))",
        ) + PROFILE_TABLES

        /** Room's sync triggers between each full-text table and its content table. */
        private val FTS_TRIGGERS = listOf("channels" to "name", "programmes" to "title", "movies" to "name", "series" to "name")
            .flatMap { (table, column) ->
                val fts = "${table}_fts"
                // Removes the old row's index entry, keyed by a docid equal to the content row's
                // rowid; it runs before an update or delete so the old values are still in the
                // base table when FTS4 reads them to clear the index.
                val delete = "BEGIN DELETE FROM `$fts` WHERE `docid`=OLD.`rowid`; END"
                // Adds the new row's entry after an insert or update, so an update becomes a
                // delete of the old text followed by an insert of the new.
                val insert = "BEGIN INSERT INTO `$fts`(`docid`, `$column`) VALUES (NEW.`rowid`, NEW.`$column`); END"
                // Four triggers per table, sixteen over the four tables. Worked for channels: the
                // name becomes room_fts_content_sync_channels_fts_BEFORE_UPDATE, with the space in
                // the timing replaced by an underscore, and the statement reads CREATE TRIGGER IF
                // NOT EXISTS with that name, BEFORE UPDATE ON `channels`, followed by the delete
                // body.
                listOf("BEFORE UPDATE" to delete, "BEFORE DELETE" to delete, "AFTER UPDATE" to insert, "AFTER INSERT" to insert)
                    .map { (whenOn, body) ->
                        "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_${fts}_${whenOn.replace(' ', '_')} $whenOn ON `$table` $body"
                    }
            }
    }
}
