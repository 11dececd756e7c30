@file:Suppress("UNUSED_PARAMETER")

package unnamed

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import java.security.GeneralSecurityException

/*
 * The download sheet's parts (DownloadItemContent) and the season download's requests
 * (SeasonDownloadCoroutine). Java passes the Composer and its flags last.
 */

/** The download sheet's layout: its panel, header and action rows. */
object DownloadSheetLayout {
    /** The sheet's panel: clear of the navigation bar. */
    @JvmField val ITEM_DECORATION: Modifier = Modifier.navigationBarsPadding()

    @JvmStatic fun decorate(modifier: Modifier, style: Modifier): Modifier = modifier.then(style)

    /** The title, the detail lines under it, and the status ([status]: its text and packed colour). */
    @JvmStatic fun header(title: String, details: String?, status: IndexedItem?, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) {
            Column(Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 12.dp)) {
                Text(title, style = MaterialTheme.typography.titleMedium)
                if (!details.isNullOrEmpty()) Text(details, style = MaterialTheme.typography.bodySmall, color = Palette.secondaryText.toColor())
                if (status != null) {
                    Text(status.first as String, style = MaterialTheme.typography.labelMedium, color = (status.second as ColorValue).value.toColor())
                }
            }
        }

    /** A full-width action with its icon; the icon takes the content colour unless [tint] is given (bit 2 of [defaults] clear). */
    @JvmStatic fun actionButton(icon: Int, label: String, tint: Long, onClick: Callback, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) {
            TextButton({ onClick.invoke() }, Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
                Icon(painterResource(icon), null, tint = if (defaults and 4 != 0) LocalContentColor.current else tint.toColor())
                Spacer(Modifier.width(12.dp))
                Text(label, Modifier.weight(1f))
            }
        }
}

/** A download's progress bar in the state's colour. */
object DownloadProgressBar {
    @JvmStatic fun show(fraction: Float, modifier: Modifier, color: Long, height: Float, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) { LinearProgressIndicator({ fraction }, modifier.real(), color = color.toColor()) }
}

/** A download's progress as the sheet shows it: in percent, as a fraction, and whether it runs. */
object UiHelpers {
    @JvmStatic fun percentDone(item: DownloadItem, progress: DownloadProgress?): Int? =
        downloadSizes(item, progress).let { (done, total) -> if (total > 0) (done * 100 / total).toInt() else null }

    @JvmStatic fun progressFraction(item: DownloadItem, progress: DownloadProgress?): Float? =
        downloadSizes(item, progress).let { (done, total) -> if (total > 0) (done.toFloat() / total).coerceIn(0f, 1f) else null }

    @JvmStatic fun isActive(state: DownloadState): Boolean = state == DownloadState.Downloading || state == DownloadState.Retrying
}

/** [DownloadStrings] as the download sheet calls it; [unplugged] tells that the item's drive is away. */
object DownloadText {
    @JvmStatic fun details(context: Context, item: DownloadItem, progress: DownloadProgress?, unplugged: Boolean, daysLeft: Int?, showUnplugged: Boolean): String =
        DownloadStrings.detailText(context, item, progress, unplugged, daysLeft, showUnplugged)

    @JvmStatic fun statusText(context: Context, state: DownloadState, percent: Int?, unplugged: Boolean): String =
        DownloadStrings.stateLabel(context, state, percent, unplugged)

    @JvmStatic fun statusColor(state: DownloadState, item: DownloadItem?, showUnplugged: Boolean): Long =
        DownloadStrings.stateColor(state, item, showUnplugged).packed()
}

/**
 * The download sheet's actions on [item] (R8 merged them by [kind]): 0 and 2 cancel, 4 remove and
 * 5 delete it, 1 resumes, 3 retries, 6 pauses; each then closes the sheet ([onDone]).
 */
class DownloadAction(
    private val context: Context,
    private val item: DownloadItem,
    private val onDone: Callback,
    private val kind: Byte,
) : Callback {
    override fun invoke(): Any? {
        when (kind.toInt()) {
            1, 3 -> DownloadStrings.launchInApp(context) { it.downloads().resumeDownload(item.id) }
            6 -> DownloadStrings.launchInApp(context) { it.downloads().pauseDownload(item.id) }
            else -> DownloadStrings.removeDownload(context, item)
        }
        return onDone.invoke()
    }
}

/** An action of the sheet given by its caller: closes the sheet ([onDone]), then runs [action]; [kind] tells the places apart. */
class ChainedAction(private val action: Callback, private val onDone: Callback, private val kind: Byte) : Callback {
    override fun invoke(): Any? {
        onDone.invoke()
        return action.invoke()
    }
}

/** The title of an episode's download. */
object EpisodeLabels {
    /** "S01E02 – title"; an episode without a title of its own is named by its series. */
    @JvmStatic fun label(seriesName: String, episode: Episode): String =
        "S%02dE%02d – %s".format(episode.season, episode.number, episode.title.ifBlank { seriesName })
}

/**
 * Queues [episode] of [series] under the row key [parentId], titled [showTitle], or tells why not:
 * it is there already, its drive is away, too little space would stay free, it is an HLS stream,
 * or its key can't be made.
 */
suspend fun DownloadManager.requestEpisode(series: Series, episode: Episode, parentId: String, showTitle: String): RejectReason {
    if (dao.all().any { it.parentId == parentId }) return RejectReason.Already
    if (episode.url?.let(DownloadChecks::isHls) == true) return RejectReason.Hls
    if (!FileStore.isAvailable(downloadDirectory())) return RejectReason.DriveMissing
    if (freeSpaceBytes() < reserveBytes()) return RejectReason.NoSpace
    return try {
        enqueueEpisode(series, episode, showTitle, parentId)
        RejectReason.Queued
    } catch (e: GeneralSecurityException) {
        RejectReason.Keystore
    }
}
