/*
 * Builds the app's two Room databases under Robolectric and checks them through both their DAOs
 * and raw SQL. Suspend DAO calls are made from Java by `await`, which blocks on the IO dispatcher.
 * `count` reads row counts. The tests cover the default profile seeded on creation, a download
 * row's columns as found by uid, and `clearAllTables` emptying every main table, full-text tables
 * included. Each test closes its database at the end.
 */
package com.fenrevel.core.database;

import static org.junit.Assert.*;

import android.app.Application;
import android.database.Cursor;
import androidx.sqlite.db.SupportSQLiteDatabase;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.DownloadItem;
import unnamed.Profile;

/** The two Room databases as the app builds them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabasesTest {
    /**
     * Every table of the main database. The `_fts` entries cannot be inserted into directly; they
     * are filled from their content tables and checked only for being empty after clearing.
     */
    private static final String[] MAIN_TABLES = {"playlists", "channels", "channels_fts", "channel_prefs", "groups",
            "custom_group_members", "epg_sources", "playlist_epg", "epg_channels", "programmes", "programmes_fts", "movies",
            "movies_fts", "series", "series_fts", "episodes", "favorites", "history", "search_history", "recordings",
            "reminders", "update_log", "watch_later", "profiles", "channel_flags", "group_flags"};

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Java passes a lambda that hands the Continuation on to the suspend DAO method. runBlocking
     * on the IO dispatcher waits for it and returns its value.
     */
    private static <T> T await(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(Dispatchers.getIO(), block);
    }

    /**
     * The table name is concatenated as is, so callers can append a WHERE clause, as the
     * `movies_fts` MATCH check does.
     */
    private static long count(SupportSQLiteDatabase db, String table) {
        try (Cursor c = db.query("SELECT COUNT(*) FROM " + table)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Test
    public void creatingTheDatabaseSeedsOneDefaultProfile() throws Exception {
        FenreVelDatabase db = FenreVelDatabase.get(app);
        List<Profile> profiles = await((scope, cont) -> db.profileDao().getAll(cont));
        assertEquals(1, profiles.size());
        assertEquals(1L, profiles.get(0).id);
        assertEquals("Main", profiles.get(0).name);
        db.close();
    }

    @Test
    public void aDownloadWrittenByTheDaoIsReadByItsUid() throws Exception {
        DownloadsDatabase db = DownloadsDatabase.get(app);
        // Positional constructor arguments. Uid "3:77" is the key the raw query below looks the
        // row up by.
        DownloadItem item = new DownloadItem(0, "MOVIE", 3, "3:77", "Film", null, "77", null, null, null, null, 5400,
                "mkv", "f.bin", null, "k", "v", "QUEUED", null, 0, 0, 100, null, null, 0);
        long id = await((scope, cont) -> db.downloadDao().insert(item, cont));
        // From the assertions below, 10 lands in `bytesDone` and 500 in `sizeBytes` of the row
        // with the returned id.
        await((scope, cont) -> db.downloadDao().updateProgress(10L, 500L, id, cont));
        // The query and columns QueryDispatcher (kinds 11 and 12) reads a download row with.
        try (Cursor c = db.getOpenHelper().getReadableDatabase().query("SELECT * FROM downloads WHERE uid = ?", new Object[]{"3:77"})) {
            assertTrue(c.moveToFirst());
            assertEquals(id, c.getLong(c.getColumnIndexOrThrow("id")));
            assertEquals("mkv", c.getString(c.getColumnIndexOrThrow("container")));
            assertEquals("QUEUED", c.getString(c.getColumnIndexOrThrow("status")));
            assertEquals(500L, c.getLong(c.getColumnIndexOrThrow("sizeBytes")));
            assertEquals(10L, c.getLong(c.getColumnIndexOrThrow("bytesDone")));
            // `expiresAt` was never set by the insert or the progress update, so it stays NULL.
            assertTrue(c.isNull(c.getColumnIndexOrThrow("expiresAt")));
        }
        db.close();
    }

    @Test
    public void clearingEmptiesEveryTable() throws Exception {
        FenreVelDatabase db = FenreVelDatabase.get(app);
        SupportSQLiteDatabase sql = db.getOpenHelper().getWritableDatabase();
        // One row in every table; the full-text tables fill from their content tables.
        for (String table : MAIN_TABLES) {
            // Full-text tables are skipped here because a row in their content table fills them.
            if (table.endsWith("_fts")) continue;
            List<String> columns = new ArrayList<>();
            try (Cursor c = sql.query("PRAGMA table_info(`" + table + "`)")) {
                while (c.moveToNext()) columns.add("`" + c.getString(1) + "`");
            }
            // Every column gets the value 2. With n columns, n − 1 copies of "?," plus a final "?"
            // give n placeholders, for example "?,?,?" for three.
            sql.execSQL("INSERT INTO `" + table + "` (" + String.join(",", columns) + ") VALUES (" + "?,".repeat(columns.size() - 1) + "?)",
                    Collections.nCopies(columns.size(), 2).toArray());
        }
        // One match on '2' shows that the movie row inserted above reached `movies_fts`.
        assertEquals(1, count(sql, "movies_fts WHERE movies_fts MATCH '2'"));
        // Room refuses to run `clearAllTables` on the main thread, which is the test's thread
        // here, so it runs on another thread and the test waits for it.
        Executors.newSingleThreadExecutor().submit(db::clearAllTables).get();
        for (String table : MAIN_TABLES) {
            // The table name is the failure message, so a table that was not cleared names itself.
            assertEquals(table, 0, count(sql, table));
        }
        db.close();
    }
}
