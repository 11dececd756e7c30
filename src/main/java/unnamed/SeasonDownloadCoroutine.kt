package unnamed

import com.fenrevel.mobile.MobileApp
import com.fenrevel.mobile.R
import kotlinx.coroutines.flow.first

/** Ζητά λήψη για κάθε επεισόδιο της σειράς και δείχνει ένα συνοπτικό μήνυμα
 *  (όσα μπήκαν στην ουρά, όσα υπήρχαν ήδη και όσα απορρίφθηκαν). */
internal suspend fun enqueueSeasonDownload(
    app: MobileApp,
    input: Season,
    entry: Series,
) {
    val graph = app.getGraph()
    // Episodes are requested one after another, in list order.
    val results = input.episodes.map { ep ->
        // Κάθε αποτυχία μετρά ως μη διαθέσιμο για λήψη.
        runCatching {
            graph.downloads().requestEpisode(
                entry,
                ep,
                "${entry.playlistId}:${entry.seriesId}#${ep.id}",
                EpisodeLabels.label(entry.name, ep),
            )
        }.getOrDefault(RejectReason.NotDownloadable)
    }
    // An empty episode list shows nothing; otherwise it would reach the all-queued message with
    // zero.
    if (results.isEmpty()) return
    val queued = results.count { it == RejectReason.Queued }
    val already = results.count { it == RejectReason.Already }
    // Όσα δεν μπήκαν στην ουρά ούτε υπήρχαν ήδη θεωρούνται απορριφθέντα.
    val rejected = results.size - queued - already
    val wifi = graph.downloads().wifiOnlyFlow.value
    when {
        queued == 0 && already == 0 && rejected > 0 -> {
            // Cannot fail, since rejected > 0 guarantees a match. Only the first rejection's
            // reason is shown.
            val reason = results.first { it != RejectReason.Queued && it != RejectReason.Already }
            val settings = graph.settingsRepository.data.first()
            DownloadStrings.showMessage(app, DownloadStrings.rejectMessage(app, reason, false, settings))
        }
        // The Wi-Fi waiting note is appended only when every episode was newly queued.
        already == 0 && rejected == 0 -> DownloadStrings.showMessage(
            app,
            app.resources.getQuantityString(R.plurals.dl_msg_season, queued, queued) +
                (if (wifi) ". ${app.getString(R.string.dl_detail_waiting_playback)}" else ""),
        )
        else -> DownloadStrings.showMessage(
            app,
            app.getString(R.string.dl_msg_season_partial, queued, queued + already + rejected, already, rejected),
        )
    }
}

/** Ζητά λήψη ενός επεισοδίου στο δικό του key στο DownloadManager και δείχνει
 *  το μήνυμα της κατάστασης που προέκυψε. */
internal suspend fun enqueueEpisodeDownload(
    app: MobileApp,
    entry: Series,
    ep: Episode,
) {
    val graph = app.getGraph()
    // Κάθε αποτυχία μετρά ως μη διαθέσιμο για λήψη.
    val state = runCatching {
        graph.downloads().requestEpisode(
            entry,
            ep,
            "${entry.playlistId}:${entry.seriesId}#${ep.id}",
            EpisodeLabels.label(entry.name, ep),
        )
    }.getOrDefault(RejectReason.NotDownloadable)
    val wifi = graph.downloads().wifiOnlyFlow.value
    val settings = graph.settingsRepository.data.first()
    DownloadStrings.showMessage(app, DownloadStrings.rejectMessage(app, state, wifi, settings))
}
