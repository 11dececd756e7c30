package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.fenrevel.core.database.FenreVelDatabase
import com.fenrevel.mobile.MobileApp
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.OkHttpClient

/**
 * The app's service graph, made once by [MobileApp] (`graph`) and reached from every screen and
 * worker. Other files call it AppContainer; [AppServices] is the same graph.
 */
open class AppContainer(@JvmField val app: MobileApp) {
    /** The one HTTP client, shared by playlists, guides, images, notices and updates. */
    @JvmField val httpClient = OkHttpClient()

    @JvmField val database: FenreVelDatabase = FenreVelDatabase.get(app)

    @JvmField val profiles = ProfileStore(app, database)

    @JvmField val settingsRepository = SettingsRepository(app)

    @JvmField val history: HistoryRepository = StateHolder(database, profiles)

    /** The parental lock, and how long an entered PIN keeps protected places open. */
    @JvmField val sessionLock = SessionLock(settingsRepository)

    @JvmField val playerDependencies = PlayerDependencies(httpClient)

    @JvmField val availabilityChecker = AvailabilityChecker()

    @JvmField val channelRepository = ChannelRepository(database, settingsRepository, profiles)

    @JvmField val streamResolver = StreamResolver(channelRepository)

    @JvmField val recorder = HlsRecorder(HttpClient(httpClient))

    @JvmField val recordingNotifier = RecordingNotifier(app)

    @JvmField val credentialStore = CredentialStore(app)

    @JvmField val apiClient = ApiClient(httpClient, database, credentialStore)

    @JvmField val content = VodRepository(database, apiClient, profiles, history, settingsRepository)

    @JvmField val playlistRepository = PlaylistRepository(app, database, httpClient, credentialStore, settingsRepository)

    @JvmField val playlistImporter = playlistRepository

    /** The stored playlists as the screens show them; null until first read. */
    val playlists = MutableStateFlow<List<PlaylistRecord>?>(null)

    suspend fun reloadPlaylists() {
        playlists.value = database.playlistDao().getAll()
    }

    private val downloadManager by lazy {
        DownloadManager(app, database, apiClient, settingsRepository, HttpClient(httpClient))
    }

    fun downloads(): DownloadManager = downloadManager

    @JvmField val syncManager: Lazy<SyncManager> = lazy { SyncManager(app, settingsRepository) }

    companion object {
        @JvmStatic fun getInstance(context: Context): AppContainer = from(context)

        @JvmStatic fun from(context: Context): AppContainer = (context.applicationContext as MobileApp).getGraph()
    }
}

class AppServices(app: MobileApp) : AppContainer(app) {
    companion object {
        /** How the graph is made; set before [create] runs. */
        @JvmField var factory: ServicesFactory? = null

        fun create(app: MobileApp): AppServices = (factory ?: ServicesFactory()).create(app)
    }
}

open class ServicesFactory {
    open fun create(app: MobileApp): AppServices = AppServices(app)
}

/** The profiles of this device, with the app-wide settings they are chosen by. */
class ProfileStore(context: Context, @JvmField val database: FenreVelDatabase) {
    @JvmField val settings = ProfilePreferences(context.getSharedPreferences("profiles", Context.MODE_PRIVATE))

    /** The active profile as last read or edited; null until then. */
    @Volatile var currentProfile: Profile? = null

    /** The profile in use; the default profile (1) until another is chosen. */
    fun currentProfileId(): Long = settings.preferences.getLong("active_profile_id", 1L)
}

/**
 * What each profile watched (channels, movies, episodes, followed series, locked titles): the sample's
 * history repository, a [StateHolder] over the database and the profiles.
 */
typealias HistoryRepository = StateHolder

/** Records [key] as watched now, at [position] of [duration] (0 where that doesn't apply). */
suspend fun HistoryRepository.record(kind: String, key: String, title: String, position: Long = 0L, duration: Long = 0L) {
    suspendCoroutineUninterceptedOrReturn<Any?> { persistEntry(kind, key, title, position, duration, 0L, it) }
}

suspend fun HistoryRepository.find(kind: String, key: String): HistoryEntry? =
    suspendCoroutineUninterceptedOrReturn<Any?> { queryByKey(kind, key, it) } as HistoryEntry?

/** Settings kept beside the profiles: ask_who_is_watching, profile_count, active_has_pin. */
class ProfilePreferences(@JvmField val preferences: SharedPreferences)
