/*
 * Starts MainActivity through Robolectric with different database and preference states, then
 * checks what it shows and plays. The cases are the home with no playlist, a channel link held
 * back while the profile picker is up, a series link, a live channel's player released on stop and
 * rebuilt on start, and the home's channel list with a tap that plays. Rows are written with raw
 * SQL through Room's open helper before the activity is built, so the first screen already reads
 * them. Each test keeps its controller and provider in fields so that close can end them after the
 * test, pass or fail.
 */
package com.fenrevel.mobile;

import static org.junit.Assert.*;

import android.content.Intent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import unnamed.PlaybackViewModel;
import unnamed.AppServices;
import unnamed.NowPlaying;

/** MainActivity as Android starts it: the home, and channel links around the profile picker. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Lifecycle's AndroidViewModelFactory keeps the first Application of the process; Robolectric
     * makes one Application per test, so the one kept is dropped before each test.
     */
    @Before
    public void forgetEarlierApplication() throws Exception {
        Screen.forgetEarlierApplication();
    }

    /**
     * Set by each test that builds the activity; it stays null otherwise, which close checks.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Only the test that needs a playing stream starts a provider.
     */
    private unnamed.IptvProvider provider;

    /** The activity ends with the test, so that the player screen's work does not stay behind in Compose's dispatcher. */
    @After
    public void close() throws InterruptedException {
        // The activity is destroyed and the looper settled before the provider stops, so the
        // player no longer reads from it.
        if (controller != null) controller.pause().stop().destroy();
        Screen.settle();
        if (provider != null) provider.stop();
    }

    @Test
    public void showsTheHomeOfferingToAddAPlaylist() throws Exception {
        MainActivity activity = (controller = Robolectric.buildActivity(MainActivity.class).setup()).get();
        Screen.settle();
        // With no playlist the home lists only its fixed entries and the empty state, with no
        // channel list or content entries.
        assertEquals(java.util.List.of("DEMOPLAY", "Switch", "Parental control", "Device sync", "Backup and restore", "Recordings", "Downloads", "Settings", "No playlist yet"), Screen.texts(activity.getWindow().getDecorView()));
    }

    @Test
    public void channelLinkWaitsForTheProfilePicker() throws Exception {
        MobileApp app = (MobileApp) RuntimeEnvironment.getApplication();
        AppServices graph = app.getGraph();
        // Two profiles and a PIN on the active one make the app ask who is watching before
        // anything plays, as the checks below show.
        graph.profiles.settings.preferences.edit().putInt("profile_count", 2).putBoolean("active_has_pin", true).apply();
        graph.database.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO channels (playlistId, `key`, name, url, catchupDays, position, hidden) VALUES (1, 'news-1', 'News', 'http://127.0.0.1:9/news.ts', 0, 0, 0)");
        // The link names the channel by news-1, the key given in the insert above.
        Intent link = new Intent(app, MainActivity.class).putExtra("channel_ref", "news-1");
        MainActivity activity = (controller = Robolectric.buildActivity(MainActivity.class, link).setup()).get();
        Screen.settle();

        assertTrue(Screen.texts(activity.getWindow().getDecorView()).contains("Who's watching?"));
        // While the picker is up, the link is kept in pendingChannelRef and nothing is playing
        // yet.
        assertEquals("news-1", activity.pendingChannelRef);
        assertNull(activity.getViewModel().getContent().getValue());

        // Picking the profile Main consumes the link: pendingChannelRef is cleared and the linked
        // channel becomes the content.
        Screen.click(activity.getWindow().getDecorView(), "Main");
        Screen.settle(() -> activity.getViewModel().getContent().getValue() != null);
        assertEquals(Boolean.FALSE, activity.profileSelectionNeeded.getValue());
        assertNull(activity.pendingChannelRef);
        NowPlaying playing = (NowPlaying) activity.getViewModel().getContent().getValue();
        assertEquals("news-1", playing.channel.key());
    }

    @Test
    public void seriesLinkOpensItsPage() throws Exception {
        MobileApp app = (MobileApp) RuntimeEnvironment.getApplication();
        androidx.sqlite.db.SupportSQLiteDatabase db = app.getGraph().database.getOpenHelper().getWritableDatabase();
        db.execSQL("INSERT INTO series (playlistId, sourceKey, name, generation) VALUES (2, 's7', 'Harbour Lights', 0)");
        db.execSQL("INSERT INTO episodes (playlistId, seriesKey, streamId, season, number, title, url) VALUES (2, 's7', 'e1', 1, 1, 'Arrival', 'http://127.0.0.1:9/e1.mp4')");
        // "2:s7" joins the series row's playlistId 2 and its sourceKey s7 with a colon.
        Intent link = new Intent(app, MainActivity.class).putExtra("series_ref", "2:s7");
        MainActivity activity = (controller = Robolectric.buildActivity(MainActivity.class, link).setup()).get();
        Screen.settle(() -> Screen.texts(activity.getWindow().getDecorView()).contains("Arrival"));
        assertEquals(java.util.List.of("Harbour Lights", "Follow", "Season 1", "1 episode", "Season 1", "Download season", "1.", "Arrival"), Screen.texts(activity.getWindow().getDecorView()));
    }

    @Test
    public void liveChannelIsReleasedOnStopAndRestartedOnReturn() throws Exception {
        MobileApp app = (MobileApp) RuntimeEnvironment.getApplication();
        // A stream that plays: a failed one is not started again on return.
        provider = new unnamed.IptvProvider();
        app.getGraph().database.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO channels (playlistId, `key`, name, url, catchupDays, position, hidden) VALUES (1, 'news-1', 'News', ?, 0, 0, 0)",
                new Object[] {provider.url + "/live/demo/demo123/101.m3u8"});
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("channel_ref", "news-1")).setup();
        PlaybackViewModel viewModel = controller.get().getViewModel();
        Screen.settle(() -> viewModel.getContent().getValue() != null);
        // The player from before the stop is kept so the check after start can show that a new one
        // was built.
        Object released = viewModel.playerHolder.getPlayer();
        assertEquals(1, viewModel.playerHolder.getPlayer().getMediaItemCount());

        // Stopping the activity marks the view model finished, without a settle in between.
        controller.pause().stop();
        assertTrue(viewModel.isFinished);

        controller.start();
        Screen.settle(() -> !viewModel.isFinished);
        // After start, a different player instance holds the channel again, as one media item.
        assertNotSame(released, viewModel.playerHolder.getPlayer());
        assertEquals(1, viewModel.playerHolder.getPlayer().getMediaItemCount());
    }

    @Test
    public void homeListsTheChannelsAndPlaysTheOneTapped() throws Exception {
        MobileApp app = (MobileApp) RuntimeEnvironment.getApplication();
        androidx.sqlite.db.SupportSQLiteDatabase db = app.getGraph().database.getOpenHelper().getWritableDatabase();
        // With a playlist row, the home adds its Movies and series and Guide entries and the
        // channel list, which the no-playlist home lacks.
        db.execSQL("INSERT INTO playlists (id, name, type, url, autoUpdate, updateInterval, sortOrder, hidden, enabled, catchupEnabled, timeShift) VALUES (1, 'Home', 'M3U', 'http://127.0.0.1:9/p.m3u', 1, 0, 0, 0, 1, 0, 0)");
        for (String name : new String[] {"News", "Sport"}) {
            // Each channel's key and name are the same text, so Sport's key is "Sport"; both rows
            // have position 0, and the list shows News before Sport.
            db.execSQL("INSERT INTO channels (playlistId, `key`, name, url, catchupDays, position, hidden) VALUES (1, ?, ?, ?, 0, 0, 0)",
                    new Object[] {name, name, "http://127.0.0.1:9/" + name + ".ts"});
        }
        MainActivity activity = (controller = Robolectric.buildActivity(MainActivity.class).setup()).get();
        Screen.settle(() -> Screen.texts(activity.getWindow().getDecorView()).contains("Sport"));
        assertEquals(java.util.List.of("DEMOPLAY", "Switch", "Parental control", "Movies and series", "Guide", "Device sync", "Backup and restore", "Recordings", "Downloads", "Settings", "Favourites", "All channels", "Search channels", "News", "Sport"), Screen.texts(activity.getWindow().getDecorView()));

        Screen.click(activity.getWindow().getDecorView(), "Sport");
        // The content is read right after the click with no settle, so the tap must set it without
        // waiting on the looper.
        NowPlaying playing = (NowPlaying) activity.getViewModel().getContent().getValue();
        assertEquals("Sport", playing.channel.key());
        // index is Sport's place in the tapped list: News is 0, Sport is 1.
        assertEquals(1, playing.index);
    }
}
