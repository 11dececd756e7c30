package unnamed

import com.fenrevel.mobile.R

class GuideLoader(
    private val retry: Boolean,
    private val variant: SyncTarget,
    private val source: ChannelsViewModel,
) {
    suspend operator fun invoke() {
        val channels = source.appContainer.channelRepository
        var attempts = 0
        // The head page is loaded only when retry is set and the variant is Full. Any other
        // combination goes straight to the full load.
        if (retry && variant == AllChannels) {
            // Quick first page: the initial 150 channels land on screen in one
            // query before the full list is loaded.
            val head = channels.loadChannels(variant, 150)
            source.updateChannels(head, bumpRevision = true)
            if (head.size < 150) return // the whole grid fit in one page
            attempts = 1
        }
        val result = channels.loadChannels(variant)
        // Paging stays on only when retry is set and no head page was shown. After a head page,
        // the full list replaces it with paging off.
        source.updateChannels(result, bumpRevision = retry && attempts == 0)
        // Tell the user once when a full grid reaches the 5,000-channel cap.
        if (variant == AllChannels && result.size >= 5000 && !source.loaded) {
            // This flag is set before the message is shown, so later full loads of 5000 or more
            // rows stay silent.
            source.loaded = true
            source.pagingConfig.show(source.formatResource(R.string.guide_capped, 5000))
        }
    }
}
