package unnamed

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.fenrevel.mobile.MobileApp
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * What device sync shows: whether it is on, the devices paired with this one ([peers]) and the
 * devices found nearby ([nearby]).
 */
class SyncState(@JvmField val enabled: Boolean, private val peers: List<PeerInfo> = emptyList(), @JvmField val nearby: List<PeerInfo> = emptyList()) {
    fun getPeers(): List<PeerInfo> = peers
}

/** A device found for sync: when it last synced with this one (ms, 0 never), whether it is online, whether it is on this account. */
class PeerInfo(@JvmField val name: String, @JvmField val lastSyncAt: Long, @JvmField val online: Boolean, @JvmField val sameAccount: Boolean)

/** What syncs this device with another. */
interface SyncSource {
    suspend fun syncWith(peer: PeerInfo)
}

/**
 * Device sync on the LAN (also SyncSettings): its [state], from the sync setting and the [peers]
 * found. While it is on, this device's sync server runs and is announced through NsdManager, and
 * the devices announced are resolved into [nsd]'s list.
 */
class SyncManager(private val app: MobileApp, private val settings: SettingsRepository) : SyncSource {
    val peers = MutableStateFlow<List<PeerInfo>>(emptyList())
    @JvmField val nsd = NsdHost(Handler(Looper.getMainLooper()))
    private val database get() = AppContainer.from(app).database
    private val server by lazy { StateHolder(SyncSnapshots.answer(database)) }
    private val manager get() = app.getSystemService(NsdManager::class.java)!!
    private val lastSync = HashMap<String, Long>()
    private var name = ""

    @JvmField val state: StateFlow<SyncState> = combine(settings.settings, peers) { s, p -> SyncState(s.syncEnabled, p) }
        .stateIn(app.appScope, SharingStarted.Eagerly, SyncState(settings.settings.value.syncEnabled))

    private val announced = object : NsdManager.RegistrationListener {
        override fun onServiceRegistered(info: NsdServiceInfo) { name = info.serviceName }
        override fun onRegistrationFailed(info: NsdServiceInfo, errorCode: Int) {}
        override fun onServiceUnregistered(info: NsdServiceInfo) {}
        override fun onUnregistrationFailed(info: NsdServiceInfo, errorCode: Int) {}
    }

    private val discovery = object : NsdManager.DiscoveryListener {
        override fun onServiceFound(info: NsdServiceInfo) {
            if (info.serviceName != name) manager.resolveService(info, NsdResolveListener(nsd))
        }
        override fun onServiceLost(info: NsdServiceInfo) {
            nsd.handler.post { nsd.found.value = nsd.found.value.filter { it.serviceName != info.serviceName } }
        }
        override fun onDiscoveryStarted(serviceType: String) {}
        override fun onDiscoveryStopped(serviceType: String) {}
        override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {}
        override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {}
    }

    init {
        app.appScope.launch {
            settings.settings.map { it.syncEnabled }.distinctUntilChanged().collect { on ->
                if (on) start() else if (name.isNotEmpty()) stop()
            }
        }
        app.appScope.launch { nsd.found.collect { listPeers() } }
    }

    /** Turns device sync on or off (the sync setting). */
    fun setEnabled(enabled: Boolean) {
        app.appScope.launch { settings.update { it.copy(syncEnabled = enabled) } }
    }

    /** The name other devices see this one by. */
    fun deviceName(): String = settings.settings.value.deviceName.ifBlank { Build.MODEL }

    private suspend fun start() {
        val port = withContext(Dispatchers.IO) { server.startServer() }
        name = deviceName()
        val info = NsdServiceInfo().apply { serviceName = name; serviceType = SERVICE_TYPE; this.port = port }
        manager.registerService(info, NsdManager.PROTOCOL_DNS_SD, announced)
        manager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, discovery)
    }

    private fun stop() {
        manager.unregisterService(announced)
        manager.stopServiceDiscovery(discovery)
        name = ""
        nsd.found.value = emptyList()
    }

    private fun listPeers() {
        peers.value = nsd.found.value.map { PeerInfo(it.serviceName, lastSync[it.serviceName] ?: 0L, true, true) }
    }

    /** Fetches [peer]'s snapshot from its sync server and merges it into this device's data (PageSyncFlow). */
    override suspend fun syncWith(peer: PeerInfo) {
        val device = nsd.found.value.first { it.serviceName == peer.name }
        val merge = withContext(Dispatchers.IO) {
            val line = Socket(device.host, device.port).use { it.getInputStream().bufferedReader().readLine() }
            val profiles = database.profileDataDao().getAll().associateTo(LinkedHashMap()) { it.name to it.id }
            MergeResult(SyncSnapshots.read(database), Json.decodeFromString(SyncSnapshot.serializer(), line), profiles)
        }
        @Suppress("UNCHECKED_CAST")
        PageSyncFlow(merge.theirs, merge.base as LinkedHashMap<String, Long>, { it }, database.profileDataDao(), SyncCounter())()
        lastSync[peer.name] = System.currentTimeMillis()
        listPeers()
    }

    companion object {
        const val SERVICE_TYPE = "_fenrevel-sync._tcp"
    }
}
