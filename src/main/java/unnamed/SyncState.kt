package unnamed

import com.fenrevel.mobile.MobileApp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/** Device sync as the settings show it: whether it is on, and the devices paired with this one. */
data class SyncState(@JvmField val enabled: Boolean, val peers: List<PeerInfo> = emptyList())

/** A device this one syncs with; [lastSyncAt] is 0 before the first sync. */
data class PeerInfo(@JvmField val lastSyncAt: Long)

/** Device sync on the LAN: its [state], from the sync setting and the [peers] found. */
class SyncManager(app: MobileApp, settings: SettingsRepository) {
    val peers = MutableStateFlow<List<PeerInfo>>(emptyList())

    @JvmField val state: StateFlow<SyncState> = combine(settings.settings, peers) { s, p -> SyncState(s.syncEnabled, p) }
        .stateIn(app.appScope, SharingStarted.Eagerly, SyncState(settings.settings.value.syncEnabled))
}
