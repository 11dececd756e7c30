package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import com.fenrevel.mobile.MainActivity
import com.fenrevel.mobile.MobileApp
import com.fenrevel.mobile.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/*
 * The downloads: their list (each download as the body of its sheet, DownloadItemContent), a
 * movie's, an episode's and a season's download (the "download season N?" sheet, ComposeLambda2
 * case 9) and the storage settings (the storage card, ComposeLambda2's default case, and
 * SettingsContent kind 3).
 */

private class Act(private val block: () -> Unit) : Callback {
    override fun invoke(): Any? = Unit.also { block() }
}

/** A download sheet's menu: nothing more. */
private object NoMenu : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? = Unit
}

private fun held(value: Any?) = mutableStateOf<Any?>(value)

@Composable
private fun Body(key: Int, body: Any, scope: Any) = ComposableContent(key, true, body).invoke(scope, currentComposer, 0)

/** The downloads as stored, read again when the one running settles (DownloadStatusPoller), else every half second. */
@Composable
private fun rememberDownloads(manager: DownloadManager): List<DownloadItem> = produceState(emptyList<DownloadItem>(), manager) {
    while (true) {
        value = manager.dao.all()
        value.firstOrNull { it.state == "DOWNLOADING" }?.let { DownloadStatusPoller(manager, it).pollUntilSettled() } ?: delay(500)
    }
}.value

/** [item]'s sheet: its state, progress and actions; [onOpenDownloads] where it shows outside the list. */
@Composable
private fun DownloadSheet(activity: MainActivity, item: DownloadItem, onOpenDownloads: Callback?) {
    val services = AppContainer.from(activity) as AppServices
    val manager = services.downloads()
    val progress by manager.progress.collectAsState()
    val unplugged = manager.isStorageMissing(item)
    val play = Act { activity.getViewModel().run { viewModelScope.launch { downloadStatus(activity.applicationContext, this@run, item) } } }
    val content = DownloadItemContent(item.title, item, activity, progress, unplugged, getDownloadState(item, unplugged), services, unplugged, play, Act {}, null, NoMenu, onOpenDownloads)
    Column(Modifier.heightIn(max = 480.dp)) { Body(-1_701_000, content, this) }
}

/** The downloads, opened from the home: each with its state, progress and actions (play, pause, resume, delete). */
object DownloadsScreen : Screen {
    @Composable
    override fun Show(activity: MainActivity) {
        val manager = AppContainer.from(activity).downloads()
        // A row that a stopped run left DOWNLOADING goes back to the queue.
        LaunchedEffect(manager) {
            for (item in manager.dao.all()) if (DownloadStatusPoller(manager, item).requeueIfStale() != null) manager.enqueueWorker()
        }
        val items = rememberDownloads(manager)
        LazyColumn(Modifier.fillMaxSize()) {
            item { Text(stringResource(R.string.dl_title), Modifier.padding(24.dp, 16.dp), style = MaterialTheme.typography.headlineMedium) }
            item { TextButton({ AppUi.open(activity, DownloadSettingsScreen) }, Modifier.padding(horizontal = 12.dp)) { Text(stringResource(R.string.set_downloads_storage)) } }
            if (items.isEmpty()) item { Text(stringResource(R.string.dl_none), Modifier.padding(horizontal = 24.dp)) }
            items(items, { it.id }) { DownloadSheet(activity, it, null) }
        }
    }
}

/** A movie's download on its page: "Download" queues it; then its sheet tells how it goes, with "Open downloads". */
@Composable
fun MovieDownload(activity: MainActivity, movie: MovieRecord) {
    val key = "${movie.playlistId}:${movie.externalId}"
    val services = AppContainer.from(activity)
    val item = rememberDownloads(services.downloads()).firstOrNull { it.parentId == key }
    if (item != null) return DownloadSheet(activity, item, Act { AppUi.open(activity, DownloadsScreen) })
    TextButton({
        DownloadStrings.enqueueDownload(
            activity,
            DownloadItem(
                kind = "MOVIE", playlistId = movie.playlistId, parentId = key, title = movie.name, streamId = movie.externalId,
                coverUrl = movie.posterUrl, durationSecs = movie.durationSeconds, extension = movie.containerExtension ?: "mp4",
                storageUri = services.settingsRepository.settings.value.driveUri.ifBlank { null },
            ),
        )
    }) { Text(stringResource(R.string.dl_download)) }
}

/** An episode's download button: queues it and tells how that went. */
@Composable
fun EpisodeDownload(activity: MainActivity, series: Series, episode: Episode) {
    val app = activity.application as MobileApp
    IconButton({ app.appScope.launch { enqueueEpisodeDownload(app, series, episode) } }) {
        Icon(painterResource(R.drawable.ic_download), stringResource(R.string.dl_download))
    }
}

/** "Download season", then the sheet asking "Download season N?" (ComposeLambda2 case 9), which queues its episodes. */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun SeasonDownload(activity: MainActivity, series: Series, season: Season) {
    val app = activity.application as MobileApp
    val asked = remember { mutableStateOf(false) }
    TextButton({ asked.value = true }) { Text(stringResource(R.string.dl_download_season)) }
    if (!asked.value) return
    val settings = held(AppContainer.from(activity).settingsRepository.settings.collectAsState().value)
    val confirm = Act {
        asked.value = false
        app.appScope.launch { enqueueSeasonDownload(app, season, series) }
    }
    ModalBottomSheet({ asked.value = false }) { Body(-1_701_001, ComposeLambda2(season, confirm, Act { asked.value = false }, settings, 9.toByte()), this) }
}

/**
 * The storage settings: where downloads go (the storage card, ComposeLambda2's default case, with
 * the choice of place), then how long they are kept, the space left free and deleting them all
 * (SettingsContent kind 3, with the alerts).
 */
object DownloadSettingsScreen : Screen {
    @Composable
    override fun Show(activity: MainActivity) {
        val services = AppContainer.from(activity) as AppServices
        val manager = services.downloads()
        val settings by services.settingsRepository.settings.collectAsState()
        val usage = remember { held(null) }
        val deleting = remember { held(false) }
        val moving = remember { held(false) }
        val real = rememberCoroutineScope()
        val scope = remember(real) { RememberedTaskScope(real) }
        val asked = remember { held(false) }
        LaunchedEffect(deleting.value) {
            val used = manager.totalBytesOnDisk()
            usage.value = IndexedItem(used, used + manager.freeSpaceBytes())
        }
        val storage = StorageInfo(settings.driveLabel.ifBlank { stringResource(R.string.dl_this_device) }, settings.driveUri.ifBlank { activity.filesDir.path })
        LazyColumn(Modifier.fillMaxSize()) {
            item { Row { Body(-1_701_002, ComposeLambda2(storage, usage, activity, moving, 10.toByte()), this) } }
            SettingsContent(settings, activity, usage, deleting, scope, services.app, asked).invoke(this)
        }
        if (deleting.value == true) {
            AlertDialog(
                { deleting.value = false },
                { TextButton({ scope.launch { manager.deleteAll(); deleting.value = false } }) { Text(stringResource(R.string.dl_delete)) } },
                dismissButton = { TextButton({ deleting.value = false }) { Text(stringResource(android.R.string.cancel)) } },
                title = { Text(stringResource(R.string.set_downloads_delete_all)) },
                text = { Text(stringResource(R.string.dl_delete_all_body)) },
            )
        }
        if (moving.value == true) {
            val places = listOf("" to stringResource(R.string.dl_this_device)) +
                FileStore(activity, 3.toByte()).locations().mapNotNull { it.path }.map { it to it }
            AlertDialog(
                { moving.value = false }, { },
                title = { Text(stringResource(R.string.set_downloads_change)) },
                text = {
                    Column {
                        for ((path, label) in places) Text(label, Modifier.fillMaxWidth().clickable {
                            services.app.appScope.launch { services.settingsRepository.update { it.copy(driveUri = path, driveLabel = if (path.isEmpty()) "" else label) } }
                            moving.value = false
                        }.padding(vertical = 12.dp))
                    }
                },
            )
        }
    }
}
