package com.fenrevel.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import unnamed.IptvProvider;

/** The library update that adding a playlist schedules, as WorkManager runs it, against the IPTV provider stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "androidx.work") // WorkManager on the host's clock
public class LibraryUpdateTest {
    @Test
    @Config(qualifiers = "h1000dp") // the whole list in view, the added channel last
    public void anAddedPlaylistIsUpdatedEverySixHoursAndTheUpdateIsTold() throws Exception {
        Path data = Files.createTempDirectory("provider");
        Files.copy(Path.of("stubs/iptv-provider/data/provider.json"), data.resolve("provider.json"));
        IptvProvider provider = new IptvProvider("iptv-provider", List.of("--data", data.toString()));
        Screen.forgetEarlierApplication();
        Screen.online();
        Screen.startProviders();
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        View screen = activity.get().getWindow().getDecorView();
        Screen.settle();
        Screen.click(screen, "Add a playlist");
        Screen.settle();
        Screen.click(screen, "M3U link");
        Screen.settle();
        Screen.type(screen, "Playlist link", provider.url + "/playlist.m3u");
        Screen.click(screen, "Add");
        Screen.settle(() -> Screen.texts(screen).contains("Done"));
        Screen.click(screen, "Done");
        // The first update runs at once (a new playlist is due), the next one six hours later.
        NotificationManager manager = activity.get().getSystemService(NotificationManager.class);
        ShadowNotificationManager notifications = shadowOf(manager);
        Screen.settle(() -> !notifications.getAllNotifications().isEmpty());
        manager.cancelAll();
        new ProcessBuilder("python3", "stubs/iptv-provider/server.py", "--data", data.toString(), "--add-channel", "Harbor Weather")
                .start().waitFor();
        ShadowLooper.idleMainLooper(5, TimeUnit.HOURS);
        Screen.settle();
        assertTrue(notifications.getAllNotifications().isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        Screen.settle(() -> Screen.texts(screen).contains("Harbor Weather") && !notifications.getAllNotifications().isEmpty());

        assertTrue(Screen.texts(screen).toString(), Screen.texts(screen).contains("Harbor Weather"));
        Notification told = notifications.getAllNotifications().get(0);
        assertEquals("library_updates", told.getChannelId());
        assertEquals("1 of 1 updated: 127.0.0.1", told.extras.getString(Notification.EXTRA_TEXT));
        activity.pause().stop().destroy();
        Screen.settle();
        provider.stop();
    }
}
