package com.fenrevel.mobile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Starts the app as Android does (MobileApp, then MainActivity with the intent given by the
 * system properties channel_ref and series_ref), lets it settle, runs the user's steps (system
 * property steps, separated by ';': tap:TEXT, type:LABEL=VALUE, wait:TEXT, hold:TEXT for a long
 * press, back, restart: the app is closed and opened again with the launch intent, show: prints the texts on screen then,
 * sh:COMMAND runs a shell command, later:HOURS moves the clock on, pick:FILE answers the file
 * picker with FILE, idle:SECONDS), saves the screen to
 * target/screen.png and prints the texts on it and the notifications. The system property
 * notices_url is the notices service's address in the settings the app starts with.
 * nsd:NAME=HOST:PORT: the app finds device NAME at HOST:PORT as NsdManager would (SyncSteps).
 * Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp", instrumentedPackages = {"androidx.work", "com.fenrevel.core.data.schedule", "unnamed.HlsRecorder"}) // WorkManager and the recorder on the host's clock
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        // Native graphics' first call with an NIO buffer runs here on the main thread: on the image loader's threads its class lookup fails and aborts the JVM.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        String noticesUrl = System.getProperty("notices_url", "");
        if (!noticesUrl.isEmpty()) Screen.saveSettings("{\"noticesUrl\":\"" + noticesUrl + "\"}");
        Screen.online();
        Screen.hostClock();
        Screen.startProviders();
        Screen.touchScreen();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        for (String extra : new String[] {"channel_ref", "series_ref"}) {
            String value = System.getProperty(extra, "");
            if (!value.isEmpty()) intent.putExtra(extra, value);
        }
        Intent launch = new Intent(intent); // as given: MainActivity removes the links it has read
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        Screen.settle();
        for (String step : System.getProperty("steps", "").split(";")) {
            View root = activity.getWindow().getDecorView();
            String what = step.substring(step.indexOf(':') + 1);
            if (step.startsWith("tap:")) Screen.click(root, what);
            else if (step.startsWith("type:")) Screen.type(root, what.substring(0, what.indexOf('=')), what.substring(what.indexOf('=') + 1));
            else if (step.startsWith("hold:")) Screen.longClick(root, what);
            else if (step.equals("back")) activity.getOnBackPressedDispatcher().onBackPressed();
            else if (step.startsWith("wait:")) Screen.settle(() -> Screen.texts(root).stream().anyMatch(t -> t.contains(what)));
            else if (step.startsWith("sh:")) new ProcessBuilder("sh", "-c", what.replace("{sync_port}", System.getProperty("sync_port", ""))).inheritIO().start().waitFor();
            else if (step.startsWith("nsd:")) SyncSteps.found(what);
            else if (step.startsWith("later:")) org.robolectric.shadows.ShadowLooper.idleMainLooper(Long.parseLong(what), java.util.concurrent.TimeUnit.HOURS);
            else if (step.equals("show")) System.out.println("Shows: " + Screen.texts(root));
            else if (step.equals("down")) Screen.scrollDown(root);
            else if (step.equals("restart")) activity = (controller = Screen.restart(controller, new Intent(launch))).get();
            else if (step.startsWith("pick:")) Screen.pick(activity, what);
            // idle:SECONDS lets the app run that long (as the player plays).
            else if (step.startsWith("idle:")) Screen.idle(Long.parseLong(what));
            Screen.settle();
        }
        View root = activity.getWindow().getDecorView();
        java.util.List<String> texts = Screen.texts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // The windows over the activity (dialogs, sheets), in the order they were shown.
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View window = windows.getRootView(name);
            if (window != null && window != root) window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png; texts on it:");
        for (String text : texts) System.out.println("  " + text);
        for (android.app.Notification n : org.robolectric.Shadows.shadowOf(activity.getSystemService(android.app.NotificationManager.class)).getAllNotifications())
            System.out.println("Notification on " + n.getChannelId() + ": " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        System.out.println("Player: " + activity.getViewModel().getContent().getValue());
        androidx.media3.exoplayer.ExoPlayer player = activity.getViewModel().playerHolder.getPlayer();
        System.out.println("Player state: " + activity.getViewModel().playerHolder.getState().getValue().getStatus()
                + (player.isPlaying() ? ", playing" : ", not playing") + ", position " + player.getCurrentPosition() + " ms");
    }
}
