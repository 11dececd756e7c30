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
 * property steps, separated by ';': tap:TEXT, type:LABEL=VALUE, wait:TEXT, idle:SECONDS), saves the screen to
 * target/screen.png and prints the texts on it. The system property notices_url is the notices
 * service's address in the settings the app starts with. Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        String noticesUrl = System.getProperty("notices_url", "");
        if (!noticesUrl.isEmpty()) Screen.saveSettings("{\"noticesUrl\":\"" + noticesUrl + "\"}");
        Screen.startProviders();
        Screen.touchScreen();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        for (String extra : new String[] {"channel_ref", "series_ref"}) {
            String value = System.getProperty(extra, "");
            if (!value.isEmpty()) intent.putExtra(extra, value);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Screen.settle();
        View root = activity.getWindow().getDecorView();
        for (String step : System.getProperty("steps", "").split(";")) {
            String what = step.substring(step.indexOf(':') + 1);
            if (step.startsWith("tap:")) Screen.click(root, what);
            else if (step.startsWith("type:")) Screen.type(root, what.substring(0, what.indexOf('=')), what.substring(what.indexOf('=') + 1));
            else if (step.startsWith("wait:")) Screen.settle(() -> Screen.texts(root).stream().anyMatch(t -> t.contains(what)));
            // idle:SECONDS lets the app run that long (as the player plays).
            else if (step.startsWith("idle:")) Screen.idle(Long.parseLong(what));
            Screen.settle();
        }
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
        System.out.println("Player: " + activity.getViewModel().getContent().getValue());
        unnamed.s81 player = activity.getViewModel().playerHolder.getPlayer();
        System.out.println("Player state: " + activity.getViewModel().playerHolder.getState().getValue().getStatus()
                + (player.isPlaying() ? ", playing" : ", not playing") + ", position " + player.getCurrentPosition() + " ms");
    }
}
