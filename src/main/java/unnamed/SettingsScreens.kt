/*
 * Shows the settings as a stack of named pages: the navigator's last entry picks which body
 * renders, back pops it, and an empty stack shows the home list. Each page is a LazyColumn built
 * by Page, and each section passes one of the sample's bodies to SettingsItems. Those bodies take
 * (scope, composer, changed), and Rows and Scoped adapt plain composables and wrapped receivers to
 * that shape. Setting changes and database writes run in the app's scope, and playlist edits
 * reload the playlists afterwards. Page names this screen does not draw itself are removed from
 * the stack and opened as their own screens.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.room.util.performSuspending
import com.fenrevel.mobile.MainActivity
import com.fenrevel.mobile.MobileApp
import com.fenrevel.mobile.R
import java.io.File
import kotlinx.coroutines.launch

/**
 * The settings: their home, and the page the settings navigator ([SettingsNavigator]) has open, each built from
 * the sample's bodies. Profiles, parental control, sync and backup open their own screens.
 */
object SettingsScreen : Screen {
    /**
     * Renders the top of the navigator's stack. A null top means the home list is shown.
     */
    @Composable
    override fun Show(activity: MainActivity) {
        // Remembered, so the page stack lasts as long as this composition and is not rebuilt on
        // each recomposition.
        val navigator = remember { SettingsNavigator() }
        val page = navigator.pages.lastOrNull()
        // Back is taken over only while a page is open, so on the home list back falls through to
        // whatever handles it outside. Popping the last entry turns [playlists, playlist:3] into
        // [playlists].
        if (page != null) BackHandler { navigator.pages.removeAt(navigator.pages.lastIndex) }
        // Requires the container to be an AppServices; any other container fails this cast with
        // ClassCastException.
        val container = AppContainer.from(activity) as AppServices
        // Collected as state, so every change to the stored settings recomposes whichever page is
        // shown.
        val settings by container.settingsRepository.settings.collectAsState()
        val real = rememberCoroutineScope()
        // Keyed on the composition's coroutine scope, so a new underlying scope also yields a new
        // RememberedTaskScope.
        val scope = remember(real) { RememberedTaskScope(real) }
        when {
            page == null -> Home(activity, navigator, container, settings)
            page == "playback" -> Page(stringResource(R.string.set_playback)) {
                val invalid = activity.getString(R.string.set_audio_language_invalid)
                // externalPlayers queries the package manager each time this lambda runs, and the
                // result is wrapped in a fresh state.
                SettingsLambda(settings, activity, invalid, held(externalPlayers(activity))).invoke(this)
                section(R.string.set_start_network, SettingsPageContent(settings, activity, 9))
            }
            page == "channels" -> Page(stringResource(R.string.set_channel_list)) {
                section(null, SettingsPageContent(settings, activity, 0))
                section(R.string.set_names, SettingsPageContent(settings, activity, 1), R.string.set_names_footer)
            }
            page == "playlists" -> Playlists(navigator, container)
            // Everything after the first colon must parse as a Long. "playlist:12" opens playlist
            // 12, and a non-numeric id throws NumberFormatException.
            page.startsWith("playlist:") -> Playlist(activity, navigator, container, scope, page.substringAfter(':').toLong())
            page == "diagnostics" -> Diagnostics(activity, container, scope)
            page == "about" -> {
                // ViewModelProvider(activity) scopes the model to the activity, so it survives
                // leaving and reopening the about page.
                val about = remember { ViewModelProvider(activity)[AboutViewModel::class.java] }
                val licences = remember { held(emptyList<String>()) }
                val shown = remember { held(null) }
                Page(stringResource(R.string.set_about)) {
                    SettingsLambda(0, about, licences, shown, activity.getString(R.string.app_name)).invoke(this)
                }
            }
            else -> LaunchedEffect(page) {
                navigator.pages.remove(page)
                if (page == "profiles") AppUi.open(activity, ProfileScreens.Profiles)
                if (page == "parental") AppUi.open(activity, ProfileScreens.Parental)
                if (page == "sync") AppUi.open(activity, SyncScreen)
                if (page == "backup") AppUi.open(activity, BackupScreen)
                if (page == "downloads") AppUi.open(activity, DownloadSettingsScreen)
            }
        }
    }

    /** The app's colours: the dark scheme with the accent chosen on the appearance row. */
    @JvmStatic
    @Composable
    fun colors(context: Context): ColorScheme {
        // Reads the accent from the same settings flow the pages use, so changing the accent
        // recolours the app.
        val accent = accentOf(AppContainer.from(context).settingsRepository.settings.collectAsState().value)
        // SideEffect runs after each applied composition, so the shared theme value follows the
        // accent without being written mid-composition.
        SideEffect { (SettingsColors.localTheme as UiValue).set(accent) }
        // Only primary and onPrimary change; every other colour stays at the dark scheme's
        // defaults.
        return darkColorScheme(primary = accent.color.toColor(), onPrimary = accent.iconColor.toColor())
    }
}

/** A MutableState of the sample's names, holding [value]. */
private fun held(value: Any?) = mutableStateOf<Any?>(value)

/**
 * Picks the entry whose name equals the stored accent. A name that matches no entry falls back to
 * BLUE.
 */
private fun accentOf(settings: Settings) = AccentOption.entries.firstOrNull { it.name == settings.accent } ?: AccentOption.BLUE

/** A settings page: its [title], then what [content] adds to its list. */
@Composable
private fun Page(title: String, content: LazyListScope.() -> Unit) = LazyColumn(Modifier.fillMaxSize()) {
    // The title is always the list's first item, so the rows that content adds follow it.
    item { Text(title, Modifier.padding(24.dp, 16.dp), style = MaterialTheme.typography.headlineMedium) }
    // Runs inside the LazyColumn builder, so content may only add items; it cannot compose
    // directly.
    content()
}

/** A section of a page: its title, the sample's [body] (scope, composer, changed) and its footer. */
private fun LazyListScope.section(title: Int?, body: Any, footer: Int? = null) =
    SettingsItems.addItem(this, title, null, footer, ComposableContent(title ?: 0, true, body), 2)

/** Content (scope, composer, changed) that draws [content]. */
private class Rows(private val content: @Composable () -> Unit) : Function3<Any?, Any?, Any?, Any?> {
    // Ignores scope and changed, and composes content into the given composer. It always returns
    // Unit.
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        composeIn(composer, content)
        return Unit
    }
}

/** A body that takes its scope as ReceiverScope. */
private class Scoped(private val body: Function3<Any?, Any?, Any?, Any?>) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Only the scope is replaced, by ReceiverBridge.wrap's result; the composer and changed flags
     * pass through unchanged.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? = body.invoke(ReceiverBridge.wrap(scope), composer, changed)
}

/** A setting changed in the app's scope, as the settings' own setters do. */
private fun update(container: AppContainer, change: (Settings) -> Settings) {
    // Launched in the app's scope, not the screen's, so the write still completes if the settings
    // screen leaves composition first.
    container.app.appScope.launch { container.settingsRepository.update(change) }
}

/** The home: the sample's two halves of the list (SettingsPageLambda 8 and its default) around the app's own pages. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun Home(activity: MainActivity, navigator: SettingsNavigator, container: AppServices, settings: Settings) {
    // True once a PIN hash is stored. rememberUpdatedState keeps one State object whose value
    // follows each recomposition, so the body holding it sees the current value.
    val parental = rememberUpdatedState<Any?>(settings.parentalPinHash.isNotEmpty())
    // Rebuilt when the stored accent changes, so the appearance row shows the newly chosen option.
    val accent = remember(settings.accent) { held(accentOf(settings)) }
    val picking = remember { held(false) }
    val resetting = remember { held(false) }
    Page(stringResource(R.string.you_settings)) {
        section(null, SettingsPageLambda(navigator, activity, parental, 8))
        section(R.string.set_appearance, SettingsComposable(accent, picking, 3))
        // Four fixed rows, each pushing its page name onto the navigator; they draw between the
        // sample's two halves of the list.
        section(null, Rows {
            for ((page, title, summary) in listOf(
                Triple("channels", R.string.set_channel_list, R.string.set_channel_list_summary),
                Triple("playlists", R.string.set_playlists, R.string.set_playlists_summary),
                Triple("diagnostics", R.string.set_diagnostics, R.string.set_diagnostics_summary),
                Triple("about", R.string.set_about, R.string.set_about_summary),
            )) SettingRow(stringResource(title), stringResource(summary), onClick = { navigator.open(page) })
        })
        section(null, SettingsPageLambda(navigator, container, resetting))
    }
    // Compared with true because the state holds Any?, so a null value keeps the sheet closed.
    if (picking.value == true) {
        // Remembered once. It closes over container and picking, which are themselves stable for
        // this composable.
        val choose = remember {
            object : Lambda1 {
                override fun invoke(x: Any?): Any? {
                    // The chosen value must be an AccentOption. Its name is what settings store
                    // and what accentOf matches.
                    update(container) { it.copy(accent = (x as AccentOption).name) }
                    picking.value = false
                    return Unit
                }
            }
        }
        // Dismissing the sheet only clears the flag; the accent changes only through choose.
        ModalBottomSheet({ picking.value = false }) {
            // The content is rebuilt only when the shown accent changes. It is invoked with the
            // sheet's scope, the current composer and changed flags of 0.
            remember(accent.value) { ComposableContent(4, true, SettingsComposable(accent.value, choose, 4)) }.invoke(this, currentComposer, 0)
        }
    }
    // Confirming launches the reset in the app's scope, so it finishes even if the page closes.
    Confirm(resetting, R.string.set_history_reset, R.string.set_history_reset_body, R.string.set_history_reset_button) {
        container.app.appScope.launch { resetWatchHistory(container) }
    }
}

/** While [asked] holds true, asks to confirm [title]: [button] runs [onConfirm]. */
@Composable
private fun Confirm(asked: MutableState<Any?>, title: Int, body: Int, button: Int, onConfirm: () -> Unit) {
    // Draws nothing unless the state is exactly true.
    if (asked.value != true) return
    // Dismissing and cancelling only clear the flag. The confirm button clears it first and then
    // runs onConfirm.
    AlertDialog(
        { asked.value = false },
        { TextButton({ asked.value = false; onConfirm() }) { Text(stringResource(button)) } },
        dismissButton = { TextButton({ asked.value = false }) { Text(stringResource(android.R.string.cancel)) } },
        title = { Text(stringResource(title)) }, text = { Text(stringResource(body)) },
    )
}

/** Forgets what the profile in use watched: its watch history (continue watching, the channels watched last). */
suspend fun resetWatchHistory(container: AppContainer) = performSuspending(container.database, false, true) {
    // The current profile id is bound to the single placeholder, so other profiles' history rows
    // stay.
    it.write("DELETE FROM history WHERE profileId = ?", container.profiles.currentProfileId())
}

/** The playlists, each opening its page. */
@Composable
private fun Playlists(navigator: SettingsNavigator, container: AppContainer) {
    // Reloads whenever this page enters composition with a container, so the list reflects the
    // database.
    LaunchedEffect(container) { container.reloadPlaylists() }
    val playlists by container.playlists.collectAsState()
    Page(stringResource(R.string.set_playlists)) {
        // The playlists are null until loaded, and orEmpty then shows no rows. Each row opens
        // "playlist:" followed by its id.
        section(null, Rows { for (p in playlists.orEmpty()) SettingRow(p.name, p.type, onClick = { navigator.open("playlist:${p.id}") }) })
    }
}

/**
 * Playlist [id]'s page: its counts and refresh (SettingsContentLambda 2), name, switch, content,
 * interval and User-Agent (PlaylistSettingsContent), catch-up, offset, format and logos
 * (SettingsContentLambda 3), then test, move and delete (PlaylistSettingsEntry).
 */
@Composable
private fun Playlist(activity: MainActivity, navigator: SettingsNavigator, container: AppServices, scope: RememberedTaskScope, id: Long) {
    val records = container.playlists.collectAsState().value.orEmpty()
    // A map keyed by playlist id. refreshes[id] is null for a playlist with no refresh recorded.
    val refreshes by Refreshes.playlists.collectAsState()
    val renaming = remember { held(false) }
    val tested = remember { held(null) }
    val testing = remember { held(false) }
    val deleting = remember { held(false) }
    val stats = remember { held(null) }
    // Recounted whenever the records list changes, such as after a rename or reload reloads the
    // playlists.
    LaunchedEffect(records) { stats.value = playlistStats(container, id) }
    val index = records.indexOfFirst { it.id == id }
    // An id not in the list draws nothing, for example before loading or after deletion. All
    // states and effects are created before this return, so the call order stays the same either
    // way.
    if (index < 0) return
    val entry = PlaylistEntry.of(records[index])
    Page(entry.name) {
        section(null, SettingsContentLambda(entry, refreshes[id], activity, id, stats, 2))
        section(null, PlaylistSettingsContent(entry, activity, container, id, activity.getString(R.string.set_content_note), renaming))
        section(R.string.set_playlist_advanced, SettingsContentLambda(entry, null as String?, activity, scope, id, 3))
        section(null, Scoped(PlaylistSettingsEntry(entry.name, scope, container, id, activity, index, records, tested, testing, deleting)))
    }
    // OK closes the dialog before renaming with the trimmed text, so "  News " is stored as
    // "News".
    if (renaming.value == true) Rename(entry.name, activity.getString(R.string.set_name_empty), { renaming.value = false }) { name ->
        container.app.appScope.launch {
            container.database.playlistDao().rename(id, name)
            // Reloading updates the records flow, which redraws this page under the new name and
            // recounts the stats.
            container.reloadPlaylists()
        }
    }
    Confirm(deleting, R.string.set_playlist_delete, R.string.set_playlist_delete_body, R.string.set_delete) {
        // Pops this page before the deletion starts, so it is not left open on an id that is about
        // to disappear.
        navigator.pages.removeAt(navigator.pages.lastIndex)
        container.app.appScope.launch {
            container.playlistRepository.deletePlaylist(id)
            container.reloadPlaylists()
        }
    }
}

/** Asks for a new name in place of [name]; QueryDispatcher's blank check (kind 22) gives [refusal] for an empty one. */
@Composable
private fun Rename(name: String, refusal: String, onClose: () -> Unit, onRename: (String) -> Unit) {
    // Starts at the current name and is remembered without a key, so edits survive recomposition
    // while the dialog is open.
    var text by remember { mutableStateOf(name) }
    // A null result means the text is accepted; any string is shown under the field and disables
    // OK.
    val error = QueryDispatcher(refusal, 22).invoke(text) as String?
    AlertDialog(
        onClose,
        { TextButton({ onClose(); onRename(text.trim()) }, enabled = error == null) { Text(stringResource(android.R.string.ok)) } },
        dismissButton = { TextButton(onClose) { Text(stringResource(android.R.string.cancel)) } },
        title = { Text(stringResource(R.string.set_name)) },
        text = {
            OutlinedTextField(
                text, { text = it }, label = { Text(stringResource(R.string.set_name)) }, singleLine = true,
                isError = error != null, supportingText = error?.let { { Text(it) } },
            )
        },
    )
}

/**
 * Returns one row of three counts for playlist id, with ?1 binding the same id in all three
 * subqueries. first() takes that single row, for example (120, 40, 6).
 */
private suspend fun playlistStats(container: AppContainer, id: Long) = performSuspending(container.database, true, false) { c ->
    c.queryList(
        "SELECT (SELECT COUNT(*) FROM channels WHERE playlistId = ?1), (SELECT COUNT(*) FROM movies WHERE playlistId = ?1), " +
            "(SELECT COUNT(*) FROM series WHERE playlistId = ?1)", id,
    ) { PlaylistStats(it.getLong(0).toInt(), it.getLong(1).toInt(), it.getLong(2).toInt()) }.first()
}

/** The diagnostics (SettingsContent 2): the device, what plays, the library's counts, and the log to save. */
@Composable
private fun Diagnostics(activity: MainActivity, container: AppContainer, scope: RememberedTaskScope) {
    // Built once per composition, since device, release and app version do not change while the
    // screen is shown.
    val device = remember {
        listOf(
            IndexedItem(activity.getString(R.string.set_diag_android), "${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"),
            IndexedItem(activity.getString(R.string.set_diag_model), "${Build.MANUFACTURER} ${Build.MODEL}"),
            IndexedItem(activity.getString(R.string.set_diag_app), activity.packageManager.getPackageInfo(activity.packageName, 0).versionName),
        )
    }
    val playing by activity.getViewModel().playerHolder.info.collectAsState()
    // Holds null when the info equals a fresh MediaInfo(), so a default value shows no media
    // block.
    val media = remember(playing) { held(playing.info.takeIf { it != MediaInfo() }) }
    val library = remember { held(null) }
    LaunchedEffect(container) { library.value = libraryStats(container, activity) }
    // Read from disk on every recomposition. A missing log file gives no text.
    val log = File(activity.filesDir, CrashReportingGate.LOG_NAME).takeIf { it.exists() }?.readText().orEmpty()
    // Device facts are flattened to "label: value" lines, for example "Model: maker phone", and
    // saved with the log.
    val save = SettingsLambda(scope, activity, device.map { "${it.first}: ${it.second}" }, log)
    // The picker's result goes straight to save, including a null uri when the user backs out.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/plain")) { uri: Uri? -> save.invoke(uri) }
    Page(stringResource(R.string.set_diagnostics)) {
        // "app-log.txt" is the file name offered in the system's save dialog.
        SettingsContent(held(device), media, library, activity, emptyList<Any>(), SaveFileLauncher(launcher), "app-log.txt", 2).invoke(this)
    }
}

/**
 * Five counts in one row: all channels, movies plus series with a tmdbId, all movies plus series,
 * programmes, and channels whose epgId is null or absent from epg_channels. The sixth value is the
 * database file's size in bytes, which File.length reports as 0 when the file is missing.
 */
private suspend fun libraryStats(container: AppContainer, context: Context) = performSuspending(container.database, true, false) { c ->
    c.queryList(
        "SELECT (SELECT COUNT(*) FROM channels), (SELECT COUNT(*) FROM movies WHERE tmdbId IS NOT NULL) + " +
            "(SELECT COUNT(*) FROM series WHERE tmdbId IS NOT NULL), (SELECT COUNT(*) FROM movies) + (SELECT COUNT(*) FROM series), " +
            "(SELECT COUNT(*) FROM programmes), (SELECT COUNT(*) FROM channels WHERE epgId IS NULL OR epgId NOT IN (SELECT epgId FROM epg_channels))",
    ) { s ->
        DiagnosticsState(
            s.getLong(0).toInt(), s.getLong(1).toInt(), s.getLong(2).toInt(), s.getLong(3).toInt(), s.getLong(4).toInt(),
            context.getDatabasePath("fenrevel.db").length(),
        )
    }.first()
}

/** The apps that play a video link (package, name): the external players to choose from. */
private fun externalPlayers(context: Context): List<Pair<String, String>> {
    val pm = context.packageManager
    val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("http://127.0.0.1/video.m3u8"), "video/*")
    // This app itself is filtered out, and distinctBy keeps the first label per package when a
    // package has several matching activities.
    return pm.queryIntentActivities(intent, 0).map { Pair(it.activityInfo.packageName, it.loadLabel(pm).toString()) }
        .filter { it.first != context.packageName }.distinctBy { it.first }
}
