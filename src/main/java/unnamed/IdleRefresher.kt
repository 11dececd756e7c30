package unnamed

class IdleRefresher(private val downloads: DownloadManager) {
    /** Watch the Wi-Fi-only setting and pause/resume transfers as it flips. */
    suspend fun watchWifi() {
        // This suspends while the flow emits. True pauses transfers; false resumes the
        // network-paused ones.
        downloads.wifiOnlyFlow.collect { offWifi ->
            if (offWifi) downloads.pauseForNetwork() else downloads.requeueNetworkItems()
        }
    }

    /** Resume transfers that were paused for the network. */
    suspend fun resumeOnNetwork() {
        downloads.requeueNetworkItems()
    }
}
