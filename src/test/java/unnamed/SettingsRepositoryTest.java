/*
 * Exercises SettingsRepository under a plain Android application: one test writes through one
 * instance and reads through a new one, the other restores settings from a JSON string. Coroutine
 * calls are made from Java through BuildersKt.runBlocking, with the continuation passed to update
 * explicitly.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Settings are kept across store instances; a backup's settings JSON from another version restores. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsRepositoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The copy the User-Agent setter makes (the key at its position, bit 8 of the second mask). */
    private static Settings withUserAgent(Settings s, String key) {
        return Settings.copy(s, null, null, false, false, null, false, null, false, false, null, 0, 0, false, null, null, false, false, 0, 0, false, false, key, null, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, -1, -257, 8191);
    }

    @Test
    public void changedSettingSurvivesNewStore() throws Exception {
        SettingsRepository store = new SettingsRepository(context);
        // update suspends, so it runs to completion inside the blocking builder before the value
        // is read.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> store.update(s -> withUserAgent(s, "Test/1.0"), cont));
        assertEquals("Test/1.0", store.getSettings().getValue().getUserAgent());

        // A second repository on the same context reads the stored value back, as defaultUserAgent
        // here and as getUserAgent above, while an untouched field matches a new Settings object's
        // default.
        Settings reopened = new SettingsRepository(context).getData().getValue();
        assertEquals("Test/1.0", reopened.defaultUserAgent);
        assertEquals(new Settings().showAllGroup, reopened.showAllGroup);
    }

    @Test
    public void backupFromAnotherVersionRestoresKnownKeysAndDefaults() {
        Settings restored = new SettingsRepository(context)
                .fromBackup("{\"pastDays\":5,\"networkBuffer\":\"LARGE\",\"settingFromLaterVersion\":true}");
        assertEquals(5, restored.pastDays);
        assertEquals(BufferPreset.LARGE, restored.networkBuffer);
        assertEquals(new Settings().downloadsKeepDays, restored.downloadsKeepDays);
    }
}
