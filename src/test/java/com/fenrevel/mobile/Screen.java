package com.fenrevel.mobile;

import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.text.AnnotatedString;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import org.robolectric.shadows.ShadowLooper;

/** What an activity shows: its Compose texts, once the app has settled. */
final class Screen {
    private Screen() {}

    /**
     * Creates the app's startup provider, as Android does before the app starts and Robolectric
     * does not: it starts WorkManager.
     */
    static void startProviders() throws ReflectiveOperationException {
        // Both libraries keep their instance in statics, which outlive an earlier test's app in the sandbox.
        for (String kept : new String[] {"androidx.startup.AppInitializer.sInstance", "androidx.work.impl.WorkManagerImpl.sDefaultInstance", "androidx.work.impl.WorkManagerImpl.sDelegatedInstance"}) {
            java.lang.reflect.Field field = Class.forName(kept.substring(0, kept.lastIndexOf('.'))).getDeclaredField(kept.substring(kept.lastIndexOf('.') + 1));
            field.setAccessible(true);
            field.set(null, null);
        }
        org.robolectric.Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.fenrevel.mobile.androidx-startup");
    }

    /** The host's clock starts at the real time; alarms go off as it moves on; the disk has room. */
    static void hostClock() {
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        org.robolectric.shadows.ShadowAlarmManager.setAutoSchedule(true);
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
    }

    /** The device is on a validated Wi-Fi network (Robolectric's default network is not connected). */
    static void online() {
        android.net.ConnectivityManager net = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        org.robolectric.shadows.ShadowNetworkCapabilities shadow = org.robolectric.Shadows.shadowOf(caps);
        shadow.addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        shadow.addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadow.addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        org.robolectric.Shadows.shadowOf(net).setNetworkCapabilities(net.getActiveNetwork(), caps);
    }

    /** The view-model factory keeps the application of the test before; a new test starts without it. */
    static void forgetEarlierApplication() throws ReflectiveOperationException {
        java.lang.reflect.Field kept = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("_instance");
        kept.setAccessible(true);
        kept.set(null, null);
    }

    /**
     * Leaves [json] as the app's saved settings, as an earlier run would have, before the app
     * starts (the test loads the app lazily): in the data folder Robolectric gives it.
     */
    static void saveSettings(String json) throws java.io.IOException {
        java.nio.file.Path files = org.robolectric.RuntimeEnvironment.getTempDirectory()
                .createIfNotExists("com.fenrevel.mobile-dataDir").resolve("files");
        java.nio.file.Files.createDirectories(files);
        java.nio.file.Files.writeString(files.resolve("settings.json"), json);
    }

    /**
     * Puts the windows in touch mode, as on a phone: the first control of a new window is not
     * focused (a focused sheet handle would show its tooltip, which asks for frames forever).
     */
    static void touchScreen() {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** Closes the activity of [controller] (the player stops with it) and opens it again with [intent]. */
    static org.robolectric.android.controller.ActivityController<MainActivity> restart(
            org.robolectric.android.controller.ActivityController<MainActivity> controller, android.content.Intent intent) {
        controller.pause().stop().destroy();
        return org.robolectric.Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Answers the file picker [activity] opened last with the file at [path], as the system's picker would. */
    static void pick(android.app.Activity activity, String path) {
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(activity);
        android.content.Intent asked = shadow.getNextStartedActivityForResult().intent;
        android.net.Uri file = android.net.Uri.fromFile(new java.io.File(path).getAbsoluteFile());
        shadow.receiveResult(asked, android.app.Activity.RESULT_OK, new android.content.Intent().setData(file));
    }

    /** Runs the main looper frame by frame and lets background work (database, network) finish. */
    static void settle() throws InterruptedException {
        settle(() -> false);
    }

    /** As [settle], ending early once [done] holds. */
    static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 30 || (i < 100 && !done.getAsBoolean()); i++) {
            // The clock moves on a frame at a time, so that Compose recomposes and lays out.
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (i >= 30 && done.getAsBoolean()) break;
            Thread.sleep(30);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets the app run [seconds] of its clock, a frame at a time, as [settle] does. */
    static void idle(long seconds) throws InterruptedException {
        for (long i = 0; i < seconds * 1000 / 16; i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /** Clicks the clickable node that shows [text], as a tap would. */
    static void click(View root, String text) {
        press(root, text, SemanticsActions.INSTANCE.getOnClick());
    }

    /** Long-presses the node that shows [text], as a finger held on it would. */
    static void longClick(View root, String text) {
        press(root, text, SemanticsActions.INSTANCE.getOnLongClick());
    }

    private static void press(View root, String text, SemanticsPropertyKey<AccessibilityAction<Function0<Boolean>>> action) {
        List<SemanticsNode> nodes = new ArrayList<>();
        collectWindows(root, nodes);
        for (SemanticsNode node : nodes) {
            AccessibilityAction<Function0<Boolean>> onClick =
                    node.getConfig().getOrElseNullable(action, () -> null);
            if (onClick != null && textOf(node, true).contains(text)) {
                onClick.getAction().invoke();
                return;
            }
        }
        throw new AssertionError("Nothing to click shows " + text + " in " + texts(root));
    }

    /** Scrolls the list shown last down by most of its height, as a swipe up would. */
    static void scrollDown(View root) {
        List<SemanticsNode> nodes = new ArrayList<>();
        collectWindows(root, nodes);
        for (int i = nodes.size() - 1; i >= 0; i--) {
            AccessibilityAction<kotlin.jvm.functions.Function2<Float, Float, Boolean>> scroll =
                    nodes.get(i).getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getScrollBy(), () -> null);
            if (scroll != null) {
                scroll.getAction().invoke(0f, nodes.get(i).getBoundsInRoot().getHeight() * 0.8f);
                return;
            }
        }
        throw new AssertionError("Nothing scrolls in " + texts(root));
    }

    /** Types [value] into the text field labelled [label], in place of its text, as the keyboard would. */
    static void type(View root, String label, String value) {
        List<SemanticsNode> nodes = new ArrayList<>();
        collectWindows(root, nodes);
        for (SemanticsNode node : nodes) {
            AccessibilityAction<Function1<AnnotatedString, Boolean>> setText =
                    node.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getSetText(), () -> null);
            if (setText != null && textOf(node, true).contains(label)) {
                setText.getAction().invoke(new AnnotatedString(value, List.of(), List.of()));
                return;
            }
        }
        throw new AssertionError("No text field is labelled " + label);
    }

    static List<String> texts(View root) {
        List<SemanticsNode> nodes = new ArrayList<>();
        collectWindows(root, nodes);
        List<String> out = new ArrayList<>();
        for (SemanticsNode node : nodes) out.addAll(textOf(node, false));
        return out;
    }

    /** The nodes of [root], then those of the windows shown over it (dialogs and sheets). */
    private static void collectWindows(View root, List<SemanticsNode> out) {
        collect(root, out);
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View window = windows.getRootView(name);
            if (window != null && window != root) collect(window, out);
        }
    }

    private static void collect(View view, List<SemanticsNode> out) {
        if (view instanceof ViewRootForTest) {
            // Lazy lists compose their items when measured.
            ((ViewRootForTest) view).measureAndLayoutForTest();
            nodes(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    private static void nodes(SemanticsNode node, List<SemanticsNode> out) {
        out.add(node);
        for (SemanticsNode child : node.getChildren()) nodes(child, out);
    }

    /** The node's own texts, and with [deep] its icons' descriptions and its children's texts. */
    private static List<String> textOf(SemanticsNode node, boolean deep) {
        List<String> out = new ArrayList<>();
        List<AnnotatedString> text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (text != null) for (AnnotatedString s : text) out.add(s.getText());
        // An icon is told by its description, as TalkBack reads it.
        if (deep) out.addAll(node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getContentDescription(), List::of));
        if (deep) for (SemanticsNode child : node.getChildren()) out.addAll(textOf(child, true));
        return out;
    }
}
