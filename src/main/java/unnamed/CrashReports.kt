package unnamed

import android.content.Context
import android.os.Build
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import kotlinx.coroutines.sync.Mutex

/** Where crash reports go. */
interface CrashReporter {
    fun record(context: Context, report: String)
}

/** Gives the device description that a crash report carries. */
fun interface DeviceInfoProvider {
    fun provide(): Any?
}

/**
 * Decides whether crash reports are taken, and keeps them in the app's files, one report a
 * crash, the newest last, in `crash.log`. [lock] is the app's shared mutex for that file.
 */
class CrashReportingGate(@JvmField val lock: Mutex) : CrashReporter {
    fun isEnabled(): Boolean = true

    override fun record(context: Context, report: String) {
        synchronized(this) { File(context.filesDir, LOG_NAME).appendText(report) }
    }

    companion object {
        const val LOG_NAME = "crash.log"
    }
}

object CrashReports {
    /** Writes one report: when, the device, and the exception with its stack trace. */
    @JvmStatic
    fun report(context: Context, reporter: CrashReporter, exception: Throwable, deviceInfo: String) {
        val trace = StringWriter().also { exception.printStackTrace(PrintWriter(it)) }
        reporter.record(context, "--- ${System.currentTimeMillis()}\n$deviceInfo\n$trace\n")
    }

    /** Android version, API level and model, as a crash report gives them. */
    @JvmStatic
    fun deviceInfo(): String = "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT}), ${Build.MANUFACTURER} ${Build.MODEL}"
}
