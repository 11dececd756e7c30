/*
 * CrashHandler is checked with an uncaught exception. It must write a report to the crash log
 * under the app's files directory, named by CrashReportingGate.LOG_NAME, then pass the same
 * exception to the handler given as its first argument. The gate is built on an unlocked Mutex.
 * When the device-info supplier throws, the report must still contain the crash and leave out that
 * failure's message. The exception must still be handed on once.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import kotlinx.coroutines.sync.MutexKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A crash is written to the crash log, then handed on to the handler that was there before. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CrashHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final CrashReportingGate gate = new CrashReportingGate(MutexKt.Mutex(false));
    private final List<Throwable> handedOn = new ArrayList<>();

    private String crashLog() throws Exception {
        return new String(Files.readAllBytes(new File(context.getFilesDir(), CrashReportingGate.LOG_NAME).toPath()));
    }

    @Test
    public void crashIsReportedThenHandedOn() throws Exception {
        // This lambda plays the earlier handler and only records what it receives.
        CrashHandler handler = new CrashHandler((t, e) -> handedOn.add(e), context, gate, () -> "Pixel test");
        IllegalStateException crash = new IllegalStateException("boom");
        handler.uncaughtException(Thread.currentThread(), crash);
        assertTrue(crashLog().contains("Pixel test"));
        assertTrue(crashLog().contains("IllegalStateException: boom"));
        assertEquals(List.of(crash), handedOn);
    }

    @Test
    public void failingDeviceInfoStillReportsAndHandsOn() throws Exception {
        CrashHandler handler = new CrashHandler((t, e) -> handedOn.add(e), context, gate, () -> { throw new RuntimeException("no info"); });
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("second"));
        assertTrue(crashLog().contains("IllegalStateException: second"));
        assertFalse(crashLog().contains("no info"));
        assertEquals(1, handedOn.size());
    }
}
