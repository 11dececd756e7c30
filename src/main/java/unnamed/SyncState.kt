package unnamed

/**
 * What device sync shows: whether it is on, the devices paired with this one ([peers]) and the
 * devices found nearby ([nearby]).
 */
class SyncState(@JvmField val enabled: Boolean, private val peers: List<PeerInfo>, @JvmField val nearby: List<PeerInfo>) {
    fun getPeers(): List<PeerInfo> = peers
}

/** A device found for sync: when it last synced with this one (ms, 0 never), whether it is online, whether it is on this account. */
class PeerInfo(@JvmField val name: String, @JvmField val lastSyncAt: Long, @JvmField val online: Boolean, @JvmField val sameAccount: Boolean)

/** What syncs this device with another. */
interface SyncSource {
    suspend fun syncWith(peer: PeerInfo)
}
