package unnamed

import com.fenrevel.mobile.MobileApp
import com.fenrevel.mobile.R
import kotlinx.coroutines.flow.first

/** Ζητά λήψη για κάθε επεισόδιο της σειράς και δείχνει ένα συνοπτικό μήνυμα
 *  (όσα μπήκαν στην ουρά, όσα υπήρχαν ήδη και όσα απορρίφθηκαν). */
internal suspend fun enqueueSeasonDownload(
    app: MobileApp,
    input: SeasonSource,
    entry: DownloadRequest,
) {
    val graph = app.iptvServices
    // Episodes are requested one after another, in list order.
    val results = input.episodes.map { ep ->
        // Κάθε αποτυχία μετρά ως μη διαθέσιμο για λήψη.
        runCatching {
            graph.downloadManager.requestEpisode(
                entry,
                ep,
                "${entry.providerId}:${entry.itemId}#${ep.key}",
                EpisodeLabels.label(entry.codec, ep),
            )
        }.getOrDefault(DownloadState.NOT_DOWNLOADABLE)
    }
    // An empty episode list shows nothing; otherwise it would reach the all-queued message with
    // zero.
    if (results.isEmpty()) return
    val queued = results.count { it == DownloadState.QUEUED }
    val already = results.count { it == DownloadState.ALREADY_THERE }
    // Όσα δεν μπήκαν στην ουρά ούτε υπήρχαν ήδη θεωρούνται απορριφθέντα.
    val rejected = results.size - queued - already
    val wifi = graph.downloadManager.wifiOnly.value
    when {
        queued == 0 && already == 0 && rejected > 0 -> {
            // Cannot fail, since rejected > 0 guarantees a match. Only the first rejection's
            // reason is shown.
            val reason = results.first { it != DownloadState.QUEUED && it != DownloadState.ALREADY_THERE }
            val settings = graph.settingsStore.data.first()
            DownloadUi.showMessage(app, DownloadUi.detailText(app, reason, false, settings))
        }
        // The Wi-Fi waiting note is appended only when every episode was newly queued.
        already == 0 && rejected == 0 -> DownloadUi.showMessage(
            app,
            app.resources.getQuantityString(R.plurals.dl_msg_season, queued, queued) +
                (if (wifi) ". ${app.getString(R.string.dl_detail_waiting_playback)}" else ""),
        )
        else -> DownloadUi.showMessage(
            app,
            app.getString(R.string.dl_msg_season_partial, queued, queued + already + rejected, already, rejected),
        )
    }
}

/** Ζητά λήψη ενός επεισοδίου στο δικό του key στο DownloadManager και δείχνει
 *  το μήνυμα της κατάστασης που προέκυψε. */
internal suspend fun enqueueEpisodeDownload(
    app: MobileApp,
    entry: DownloadRequest,
    ep: EpisodeRef,
) {
    val graph = app.iptvServices
    // Κάθε αποτυχία μετρά ως μη διαθέσιμο για λήψη.
    val state = runCatching {
        graph.downloadManager.requestEpisode(
            entry,
            ep,
            "${entry.providerId}:${entry.itemId}#${ep.key}",
            EpisodeLabels.label(entry.codec, ep),
        )
    }.getOrDefault(DownloadState.NOT_DOWNLOADABLE)
    val wifi = graph.downloadManager.wifiOnly.value
    val settings = graph.settingsStore.data.first()
    DownloadUi.showMessage(app, DownloadUi.detailText(app, state, wifi, settings))
}
