package unnamed

import android.content.Context

/** Μεταβιβάζει το [item] στο [DownloadStrings.resolvePlaybackState] μαζί με το context και το [playbackViewModel]. */
internal suspend fun downloadStatus(
    appContext: Context,
    playbackViewModel: PlaybackViewModel,
    item: DownloadItem,
) {
    // Suspends until resolvePlaybackState returns and adds no handling of its own.
    DownloadStrings.resolvePlaybackState(appContext, playbackViewModel, item)
}
