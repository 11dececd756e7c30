package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import coil3.disk.DiskCache
import com.fenrevel.mobile.MobileApp
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.fenrevel.mobile.MainActivity
import com.fenrevel.mobile.R
import kotlinx.coroutines.launch
import androidx.core.content.pm.PackageInfoCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.Path.Companion.toOkioPath

/** What the app's components share: the lock of their saved state. */
class AppComponentsState(@JvmField val lock: Mutex)

/** The app's optional components, fetched with the shared client. */
class AppComponents(
    @JvmField val app: MobileApp,
    @JvmField val state: AppComponentsState,
    @JvmField val client: OkHttpClient,
    @JvmField val onChange: MobileAppCallback,
)

/** In-app notices, fetched with the shared client from the notices service the settings name. */
class NoticeManager(
    @JvmField val app: MobileApp,
    @JvmField val gate: CrashReportingGate,
    @JvmField val client: OkHttpClient,
    @JvmField val onNotice: MobileAppCallback,
) {
    /** The version of the newest notice known; the notice sheet marks the one it shows as seen. */
    @JvmField var lastVersion: Int = app.getSharedPreferences("notices", Context.MODE_PRIVATE).getInt("seen_notice", 0)

    /**
     * Fetches the current notice while notices are switched on. It is shown when it is newer than
     * [lastVersion], or always when [force]d; true when it is shown.
     */
    suspend fun check(force: Boolean): Boolean {
        if (!app.getGraph().settingsRepository.settings.value.alertsEnabled) return false
        val notice = loadNotice() ?: return false
        val state = NoticeState(notice, force || notice.version > lastVersion)
        withContext(Dispatchers.Main) { SuspendBlocks.run(AsyncActionBlock(this@NoticeManager, state, null, 9.toByte()), this) }
        return state.shouldPublish
    }

    /** The service's current notice, or null when it has none. */
    suspend fun loadNotice(): Notice? =
        serviceReply(app, client, "notice")?.let { Json { ignoreUnknownKeys = true }.decodeFromString(Notice.serializer(), it) }

    /** The release the service offers, when newer than the installed app; else null. */
    suspend fun loadInstallPrompt(): InstallPrompt? = app.updateManager.run {
        check()
        offer.value
    }
}

/** App updates, checked with the shared client at the notices service the settings name. */
class UpdateManager(
    @JvmField val app: MobileApp,
    @JvmField val gate: CrashReportingGate,
    @JvmField val client: OkHttpClient,
) {
    /** The release offered to the user, or null. */
    @JvmField val offer = MutableStateFlow<InstallPrompt?>(null)

    /** Asks the service for its release, and offers it when it is newer than the installed app. */
    suspend fun check() {
        val reply = Json.parseToJsonElement(serviceReply(app, client, "update") ?: return).jsonObject
        fun text(name: String) = reply[name]?.jsonPrimitive?.contentOrNull
        val versionCode = text("versionCode")?.toLongOrNull() ?: return
        val installed = PackageInfoCompat.getLongVersionCode(app.packageManager.getPackageInfo(app.packageName, 0))
        if (versionCode <= installed) return
        val release = InstallPolicy(text("versionName") ?: "", text("url") ?: return, versionCode, text("notes"))
        offer.value = InstallPrompt(release, text("mandatory").toBoolean())
    }
}

/** The body of the notices service's answer at [path], or null when no service is set or it has none. */
private suspend fun serviceReply(app: MobileApp, client: OkHttpClient, path: String): String? {
    val base = app.getGraph().settingsRepository.settings.value.noticesUrl
    if (base.isBlank()) return null
    val request = Request.Builder().url(base.trimEnd('/') + "/" + path).build()
    return withContext(Dispatchers.IO) { client.newCall(request).execute().use { if (it.isSuccessful) it.body.string() else null } }
}

/**
 * The check for new episodes of the series the profiles follow (their "SERIES" history): each
 * one's episodes are fetched again, and those not known before are logged (the new-episodes
 * shelf) and told of on "library_updates".
 */
object NewEpisodeNotifier {
    @JvmStatic fun triggerRefresh(context: Context) {
        val app = context.applicationContext as MobileApp
        app.appScope.launch {
            val graph = app.getGraph()
            if (!graph.settingsRepository.settings.value.notificationsEnabled) return@launch
            val catalog = graph.database.catalogDao()
            val followed = graph.database.historyDao().getWatchHistory().filter { it.kind == "SERIES" }.map { it.key }.distinct()
            for (key in followed) {
                val series = EpisodeLookup.findSeries(graph, key) ?: continue
                // Episodes never loaded give nothing to compare with.
                val known = catalog.episodes(series.playlistId, series.seriesId).mapTo(HashSet()) { it.streamId }
                if (known.isEmpty() || runCatching { graph.apiClient.fetchEpisodes(series) }.isFailure) continue
                val added = catalog.episodes(series.playlistId, series.seriesId).filter { it.streamId !in known }
                if (added.isNotEmpty()) {
                    EpisodeProgressStore.log(app, key, added)
                    notify(app, key, series.name, added.size)
                }
            }
        }
    }

    /** Tells of [added] new episodes of the series [key]; tapping it opens the series. */
    private fun notify(app: MobileApp, key: String, name: String, added: Int) {
        val notifications = NotificationManagerCompat.from(app)
        if (!notifications.areNotificationsEnabled()) return
        val open = PendingIntent.getActivity(
            app, key.hashCode(), Intent(app, MainActivity::class.java).putExtra("series_ref", key),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val notification = NotificationCompat.Builder(app, "library_updates")
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .setContentTitle(name)
            .setContentText(app.resources.getQuantityString(R.plurals.new_episodes, added, added))
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        @SuppressLint("MissingPermission")
        notifications.notify(key.hashCode(), notification)
    }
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
class MobileAppSupplier(private val app: MobileApp, private val kind: Byte) : () -> Any?, DeviceInfoProvider {
    override fun provide(): Any? = invoke()

    override fun invoke(): Any? = when (kind.toInt()) {
        0 -> CrashReports.deviceInfo()
        1 -> app.getGraph().httpClient
        2 -> DiskCache.Builder().directory(app.cacheDir.resolve("image_cache").toOkioPath()).maxSizePercent(0.02).build()
        else -> throw IllegalStateException("kind $kind")
    }
}

/** The suspend callbacks MobileApp hands to its components (kind 0) and notices (kind 1). */
class MobileAppCallback(private val app: MobileApp, @Suppress("unused") completion: Continuation<*>?, private val kind: Byte) : suspend () -> Unit {
    override suspend fun invoke() {}
}

/**
 * MobileApp's startup tasks: kind 0 checks for a notice, kind 1 for an app update, kind 2 updates
 * the guide sources when the settings ask for it.
 */
class StartupTask(private val app: MobileApp, @Suppress("unused") completion: Continuation<*>?, private val kind: Byte) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            0 -> app.getNotices().checkAndLog(false)
            1 -> runCatching { app.updateManager.check() }.onFailure { Log.i("IwUpdates", "check failed: ${it.message}") }
            2 -> if (app.getGraph().settingsRepository.settings.value.updateOnStart) GuideUpdates.updateAll(app)
        }
    }
}

/** MobileApp's startup task that reloads the enabled playlists when the settings ask for it. */
class PlaylistReloadTask(private val app: MobileApp, @Suppress("unused") completion: Continuation<*>?, private val kind: Byte) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val graph = app.getGraph()
        if (!graph.settingsRepository.settings.value.playlistsOnStart) return
        for (playlist in graph.database.playlistDao().getAll()) {
            if (playlist.enabled) graph.playlistRepository.importPlaylist(playlist.id) {}
        }
        graph.reloadPlaylists()
    }
}
