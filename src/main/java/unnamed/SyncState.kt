package unnamed

import com.fenrevel.mobile.MobileApp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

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

/** Device sync on the LAN (also SyncSettings): its [state], from the sync setting and the [peers] found. */
class SyncManager(private val app: MobileApp, private val settings: SettingsRepository) {
    val peers = MutableStateFlow<List<PeerInfo>>(emptyList())

    @JvmField val state: StateFlow<SyncState> = combine(settings.settings, peers) { s, p -> SyncState(s.syncEnabled, p) }
        .stateIn(app.appScope, SharingStarted.Eagerly, SyncState(settings.settings.value.syncEnabled))

    /** Turns device sync on or off (the sync setting). */
    fun setEnabled(enabled: Boolean) {
        app.appScope.launch { settings.update { it.copy(syncEnabled = enabled) } }
    }
}
