/*
 * Handles a thread's uncaught exceptions. It collects device info from the provider and passes it,
 * with the exception, context and reporter, to CrashReports. A provider that throws leads to an
 * empty device info string rather than an aborted report. Whatever happens while reporting, the
 * previous handler is then called if there is one.
 */
package unnamed;

import android.content.Context;

/**
 * Reports uncaught exceptions, then passes them on to the previous handler.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler previousHandler;
    public final Context context;
    public final CrashReporter reporter;
    public final DeviceInfoProvider deviceInfoProvider;

    public CrashHandler(Thread.UncaughtExceptionHandler previousHandler, Context context,
            CrashReporter reporter, DeviceInfoProvider deviceInfoProvider) {
        this.previousHandler = previousHandler;
        this.context = context;
        this.reporter = reporter;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable exception) {
        try {
            Object deviceInfo;
            try {
                // A failing provider is wrapped as ResultFailure, which the report below turns
                // into an empty string.
                deviceInfo = deviceInfoProvider.provide();
            } catch (Throwable providerError) {
                deviceInfo = new ResultFailure(providerError);
            }
            CrashReports.report(context, reporter, exception,
                    (String) (deviceInfo instanceof ResultFailure ? "" : deviceInfo));
        } catch (Throwable reportError) {
            // Reporting must never keep the crash from reaching the previous handler.
        }
        // Without a previous handler, handling of the exception stops here.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, exception);
        }
    }
}
