/*
 * Walks from adding an M3U playlist on the home screen to the guide grid, then adds a guide source
 * that cannot be reached. Before checking its condition, `await` repeats `Screen.settle` up to 12
 * times, because imports finish on other threads. `shows` matches a title as a substring, since
 * the grid's texts may hold more than the title. The activity and provider are torn down in
 * `finally`, even when an assertion fails.
 */
package com.fenrevel.mobile;

import static org.junit.Assert.assertTrue;

import android.view.View;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import unnamed.IptvProvider;

/** The guide as a user reaches it: a playlist added from the home brings its guide, the grid shows it. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    private static boolean shows(List<String> texts, String title) {
        return texts.stream().anyMatch(t -> t.contains(title));
    }

    /** Settles until [done] holds, for up to about a minute (imports run on other threads). */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Stops as soon as `done` holds. After 12 rounds it returns anyway and leaves the outcome
        // to the assertion that follows.
        for (int i = 0; i < 12 && !done.getAsBoolean(); i++) Screen.settle(done);
    }

    @Test
    public void aPlaylistsGuideShowsInTheGridAndASilentSourceFails() throws Exception {
        Screen.forgetEarlierApplication();
        IptvProvider provider = new IptvProvider();
        Screen.startProviders();
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        View screen = activity.get().getWindow().getDecorView();
        try {
            Screen.settle();
            Screen.click(screen, "Add a playlist");
            Screen.settle();
            Screen.click(screen, "M3U link");
            Screen.settle();
            Screen.type(screen, "Playlist link", provider.url + "/playlist.m3u");
            Screen.settle();
            Screen.click(screen, "Add");
            await(() -> Screen.texts(screen).contains("Done"));
            Screen.click(screen, "Done");
            Screen.settle(() -> Screen.texts(screen).contains("Guide"));
            Screen.click(screen, "Guide");
            // Harbor News and Field Sports rows, each with one of its programmes now.
            await(() -> {
                List<String> texts = Screen.texts(screen);
                // Any one of the news titles counts, together with either sports title.
                return (shows(texts, "Morning Briefing") || shows(texts, "World Desk") || shows(texts, "Business Today"))
                        && (shows(texts, "Football Live") || shows(texts, "Highlights"));
            });
            List<String> texts = Screen.texts(screen);
            // Reasserts the sports row, so a timed-out wait fails here with the screen's texts in
            // the message.
            assertTrue(texts.toString(), shows(texts, "Football Live") || shows(texts, "Highlights"));

            Screen.click(screen, "Sources");
            Screen.settle();
            Screen.click(screen, "Add a guide source");
            Screen.settle();
            // Port 1 on the local host, which the update is expected to fail to load from.
            Screen.type(screen, "Guide address", "http://127.0.0.1:1/epg.xml");
            Screen.settle();
            Screen.click(screen, "OK");
            await(() -> shows(Screen.texts(screen), "Update failed"));
            // "Update failed" must show on the Sources page once the update of that source has
            // run.
            assertTrue(Screen.texts(screen).toString(), shows(Screen.texts(screen), "Update failed"));
        } finally {
            activity.pause().stop().destroy();
            Screen.settle();
            provider.stop();
        }
    }
}
