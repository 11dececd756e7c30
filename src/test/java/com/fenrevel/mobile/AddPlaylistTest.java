package com.fenrevel.mobile;

import static org.junit.Assert.*;

import android.view.View;
import androidx.lifecycle.ViewModelProvider;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import unnamed.IptvProvider;

/** Adding a playlist from the home screen, against the IPTV provider stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddPlaylistTest {
    private IptvProvider provider;
    private ActivityController<MainActivity> activity;
    private View screen;

    @Before
    public void openTheForm() throws Exception {
        Screen.forgetEarlierApplication();
        provider = new IptvProvider();
        Screen.startProviders();
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        screen = activity.get().getWindow().getDecorView();
        Screen.settle();
        Screen.click(screen, "Add a playlist");
        Screen.settle();
    }

    @After
    public void stopProvider() throws InterruptedException {
        // Its compositions end with it, and the frame they asked for runs, so that Compose's
        // dispatcher, which the main thread keeps, is not left waiting for it in the next test.
        activity.pause().stop().destroy();
        Screen.settle();
        provider.stop();
    }

    private List<String> add() throws InterruptedException {
        Screen.click(screen, "Add");
        Screen.settle(() -> Screen.texts(screen).contains("Done") || Screen.texts(screen).contains("Try again"));
        return Screen.texts(screen);
    }

    @Test
    public void m3uLinkImportsAndTheHomeShowsItsChannels() throws Exception {
        Screen.click(screen, "M3U link");
        Screen.settle();
        Screen.type(screen, "Playlist link", provider.url + "/playlist.m3u");
        Screen.settle();
        assertTrue(add().contains("6 channels, 3 movies, 2 series"));
        assertEquals(1, androidx.work.WorkManager.getInstance(activity.get())
                .getWorkInfosForUniqueWork(com.fenrevel.core.data.work.LibraryUpdateWorker.NAME).get().size());

        Screen.click(screen, "Done");
        Screen.settle(() -> Screen.texts(screen).contains("Nature Kids"));
        assertTrue(Screen.texts(screen).contains("Harbor News"));
    }

    @Test
    public void xtreamLoginImportsChannelsMoviesAndSeries() throws Exception {
        Screen.click(screen, "Xtream login");
        Screen.settle();
        Screen.type(screen, "Server", provider.url);
        Screen.type(screen, "User name", "demo");
        Screen.type(screen, "Password", "demo123");
        Screen.settle();
        assertTrue(add().contains("6 channels, 3 movies, 2 series"));
    }

    /** The checks made before anything is loaded, each with its message; nothing is stored. */
    @Test
    public void inputChecksShowTheirMessages() throws Exception {
        Screen.click(screen, "Xtream login");
        Screen.settle();
        Screen.type(screen, "Server", provider.url);
        Screen.click(screen, "Add");
        Screen.settle();
        assertTrue(Screen.texts(screen).contains("Enter the server, user name and password"));

        Screen.click(screen, "M3U link");
        Screen.settle();
        Screen.click(screen, "Add");
        Screen.settle();
        assertTrue(Screen.texts(screen).contains("Enter the playlist link"));
        Screen.type(screen, "Playlist link", "not a link");
        Screen.click(screen, "Add");
        Screen.settle();
        assertTrue(Screen.texts(screen).contains("That is not a valid server link"));
        Screen.click(screen, "M3U file");
        Screen.settle();
        Screen.click(screen, "Add");
        Screen.settle();
        assertTrue(Screen.texts(screen).contains("Choose a playlist file"));
        assertTrue(((MobileApp) activity.get().getApplication()).getGraph().getPlaylists().getValue().isEmpty());
    }

    /** A link with a login is tried as Xtream first; the refused login falls back to the link itself. */
    @Test
    public void refusedXtreamLoginFallsBackToTheM3uLink() throws Exception {
        Screen.click(screen, "M3U link");
        Screen.settle();
        Screen.type(screen, "Playlist link", provider.url + "/playlist.m3u?username=demo&password=wrong");
        assertTrue(add().contains("6 channels, 3 movies, 2 series"));
    }

    /** A server that can't be reached fails with its message, and "Try again" brings the form back. */
    @Test
    public void unreachableServerFailsAndTheFormComesBack() throws Exception {
        Screen.click(screen, "M3U link");
        Screen.settle();
        Screen.type(screen, "Playlist link", "http://127.0.0.1:9/playlist.m3u");
        List<String> failed = add();
        assertTrue(failed.toString(), failed.stream().anyMatch(t -> t.contains("127.0.0.1")));
        Screen.click(screen, "Try again");
        Screen.settle();
        assertTrue(Screen.texts(screen).contains("Playlist link"));
    }

    /** A whole get.php link pasted into the server field fills in the server and its login. */
    @Test
    public void pastedXtreamLinkFillsTheLogin() throws Exception {
        Screen.click(screen, "Xtream login");
        Screen.settle();
        Screen.type(screen, "Server", provider.url + "/get.php?username=demo&password=demo123&type=m3u_plus");
        Screen.settle();
        unnamed.LoginState state = new ViewModelProvider(activity.get()).get(unnamed.LoginViewModel.class).getUiState().getValue();
        assertEquals(List.of(provider.url, "demo", "demo123"), List.of(state.server, state.username, state.password));
        assertTrue(add().contains("6 channels, 3 movies, 2 series"));
    }

    /** A link typed into the name field, with no link given, is taken as the link. */
    @Test
    public void linkTypedAsTheNameIsTakenAsTheLink() throws Exception {
        Screen.click(screen, "M3U link");
        Screen.settle();
        Screen.type(screen, "Playlist name", provider.url + "/playlist.m3u");
        Screen.settle();
        assertTrue(add().contains("6 channels, 3 movies, 2 series"));
    }
}
