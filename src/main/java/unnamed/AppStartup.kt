package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import coil3.disk.DiskCache
import com.fenrevel.mobile.MobileApp
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import okio.Path.Companion.toOkioPath

/** What the app's components share: the lock of their saved state. */
class AppComponentsState(@JvmField val lock: k5)

/** The app's optional components, fetched with the shared client. */
class AppComponents(
    @JvmField val app: MobileApp,
    @JvmField val state: AppComponentsState,
    @JvmField val client: OkHttpClient,
    @JvmField val onChange: op2,
) {
    companion object
}

/** In-app notices, fetched with the shared client while the gate allows it. */
class NoticeManager(
    @JvmField val app: MobileApp,
    @JvmField val gate: CrashReportingGate,
    @JvmField val client: OkHttpClient,
    @JvmField val onNotice: op2,
) {
    @JvmField var lastVersion: Int = 0
    companion object
}

/** App updates, checked with the shared client while the gate allows it. */
class UpdateManager(
    @JvmField val app: MobileApp,
    @JvmField val gate: CrashReportingGate,
    @JvmField val client: OkHttpClient,
) {
    companion object
}

/** Starts the check for new episodes of followed series (the check itself is job 10's). */
object NewEpisodeNotifier {
    @JvmStatic fun triggerRefresh(@Suppress("UNUSED_PARAMETER") context: Context) {}
}

/** Keeps the app's services told of the activity in front. */
class AppLifecycleCallbacks(private val app: MobileApp) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

/**
 * MobileApp's merged lambdas: kind 0 describes the device for crash reports, kind 1 gives the
 * shared OkHttp client to the image loader, kind 2 makes the image loader's disk cache.
 */
class np2(private val app: MobileApp, private val kind: Byte) : () -> Any?, DeviceInfoProvider {
    override fun provide(): Any? = invoke()

    override fun invoke(): Any? = when (kind.toInt()) {
        0 -> CrashReports.deviceInfo()
        1 -> app.getGraph().httpClient
        2 -> DiskCache.Builder().directory(app.cacheDir.resolve("image_cache").toOkioPath()).maxSizePercent(0.02).build()
        else -> throw IllegalStateException("kind $kind")
    }
}

/** The suspend callbacks MobileApp hands to its components (kind 0) and notices (kind 1). */
class op2(private val app: MobileApp, @Suppress("unused") completion: Continuation<*>?, private val kind: Byte) : suspend () -> Unit {
    override suspend fun invoke() {}
}

/** MobileApp's startup tasks. */
class rp2(private val app: MobileApp, @Suppress("unused") completion: Continuation<*>?, private val kind: Byte) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}

/** MobileApp's last startup task. */
class cx0(private val app: MobileApp, @Suppress("unused") completion: Continuation<*>?, private val kind: Byte) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}
