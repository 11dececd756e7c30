package unnamed

import android.content.Context

/** Μεταβιβάζει το [item] στο [DownloadUi.openItem] μαζί με το context και το [playbackViewModel]. */
internal suspend fun downloadStatus(
    appContext: Context,
    playbackViewModel: PlaybackViewModel,
    item: DownloadItem,
) {
    // Suspends until DownloadUi.openItem returns and adds no handling of its own.
    DownloadUi.openItem(appContext, playbackViewModel, item)
}
