/*
 * Checks that starting the Application builds its service graph with a database, creates its
 * notification channels with the expected importance, and installs its crash handler as the thread
 * default. The main looper is idled first, so any work the Application posted at start has run
 * before the checks.
 */
package com.fenrevel.mobile;

import static org.junit.Assert.*;

import android.app.NotificationManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The Application starts as Android starts it: its service graph and notification channels. */
@RunWith(RobolectricTestRunner.class)
public class MobileAppTest {
    @Test
    public void startsItsServicesAndChannels() {
        MobileApp app = (MobileApp) RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
        assertNotNull(app.getGraph().database);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel("reminders").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_LOW, notifications.getNotificationChannel("recordings").getImportance());
        assertNotNull(notifications.getNotificationChannel("library_updates"));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof unnamed.CrashHandler);
    }
}
