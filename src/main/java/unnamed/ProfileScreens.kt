package unnamed

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.room.util.performSuspending
import com.fenrevel.mobile.MainActivity
import com.fenrevel.mobile.R
import java.security.SecureRandom
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 * Profiles and parental control: "who's watching" (SettingsContentLambda's picker), the profiles
 * page (ComposeLambda2 7, SettingsComposable 14), a profile's page (ProfilePageContent), the
 * parental page (ComposeLambda2 5), the PIN prompts (LibraryActionCoroutine's PIN submit) and a
 * channel's lock.
 */

private class Take(private val block: (Any?) -> Unit) : Lambda1 {
    override fun invoke(x: Any?): Any? = block(x)
}

private fun held(value: Any?) = mutableStateOf<Any?>(value)

object ProfileScreens {
    /** Moves when profiles change, so that the pages read them again. */
    private val changes = mutableIntStateOf(0)

    /** The page a settings row opens (OpenSettingsPage's "profiles" and "parental"). */
    @JvmStatic fun page(name: String): Screen? = when (name) {
        "profiles" -> Profiles
        "parental" -> Parental
        else -> null
    }

    /** "Who's watching": a tap opens a profile (ParentalPinLoader), asking its PIN where it has one. */
    @Composable
    fun WhoIsWatching(activity: MainActivity) {
        val container = AppContainer.from(activity)
        val profiles by produceState<List<Profile>?>(null, changes.intValue) { value = container.database.profileDao().getAll() }
        val scope = rememberCoroutineScope()
        val onOpen = remember { held(Tap { opened(activity) }) }
        val parental = remember { held(null) }
        val dialogs = remember { DialogHost() }
        var adding by remember { mutableStateOf(false) }
        val onSelect = remember {
            Take { profile ->
                scope.launch {
                    val open = ParentalPinLoader(
                        container, profile as Profile, ProfileOptions(false), dialogs, activity, onOpen, parental, scope, held(true), null,
                    )
                    SuspendBlocks.run(open, this)
                }
            }
        }
        BoxWithConstraints(Modifier.fillMaxSize()) {
            SettingsContentLambda(profiles, Tap { AppUi.open(activity, Profiles) }, Tap { adding = true }, container.profiles.currentProfileId(), onSelect, 4)
                .invoke(ConstraintsScope(this), ComposerBridge.wrap(currentComposer), 0)
        }
        val own = ProfilePinRequest.profile.collectAsState().value
        val fromKids = parental.value as Profile?
        val close = { ProfilePinRequest.profile.value = null; parental.value = null }
        if (own != null) {
            PinPrompt(stringResource(R.string.pin_of_profile, own.name), close) { pin ->
                val unlock = LibraryActionCoroutine(container, own, activity, mutableStateOf<String?>(null), container.profiles, mutableStateOf(true), null)
                (unlock.invoke(pin) as String?).also { if (it == null) { close(); opened(activity) } }
            }
        } else if (fromKids != null) {
            // Leaving a kids profile takes the PIN of a grown-up profile.
            PinPrompt(stringResource(R.string.pin_parental), close) { pin ->
                val grownUps = container.database.profileDao().getAll().filter { !it.isKids && it.pinHash != null }
                if (grownUps.none { pinDigest(it.pinSalt.orEmpty(), pin) == it.pinHash }) return@PinPrompt activity.getString(R.string.profile_pin_wrong)
                ProfileSwitcher.switchTo(container, container.profiles, activity, mutableStateOf(true), fromKids)
                close()
                opened(activity)
                null
            }
        }
        dialogs.message.value?.let { message ->
            AlertDialog(
                { dialogs.message.value = null }, {
                    TextButton({ dialogs.message.value = null; message.action?.invoke() }) { Text(message.label ?: stringResource(R.string.notice_ok)) }
                },
                text = { Text(message.text) },
            )
        }
        if (adding) ProfileDialog(activity, null) { adding = false; if (it != null) AppUi.open(activity, ProfilePage(it)) }
    }

    /** The home's entries to "who's watching" and the parental page (the account and the settings home open them too). */
    @Composable
    fun Entries(activity: MainActivity) {
        TextButton({ activity.profileSelectionNeeded.value = true }) { Text(stringResource(R.string.you_switch)) }
        TextButton({ AppUi.open(activity, Parental) }) { Text(stringResource(R.string.set_parental)) }
    }

    /** The profile opened: the picker closes, the lists follow it, and a channel link held back plays. */
    private fun opened(activity: MainActivity) {
        activity.profileSelectionNeeded.value = false
        LibraryEvents.notifyChanged()
        val ref = activity.pendingChannelRef ?: return
        activity.pendingChannelRef = null
        val viewModel = activity.getViewModel()
        viewModel.viewModelScope.launch { playChannelRef(viewModel, ref) }
    }

    /** The profiles with what each holds, the one in use marked; "ask who's watching" under them. */
    object Profiles : Screen {
        @Composable
        override fun Show(activity: MainActivity) {
            val container = AppContainer.from(activity)
            val list = remember { held(null) }
            val stats = remember { held(emptyMap<Long, ProfileStats>()) }
            val active = remember { held(container.profiles.currentProfileId()) }
            val ask = remember { held(container.profiles.settings.preferences.getBoolean("ask_who_is_watching", true)) }
            LaunchedEffect(changes.intValue) {
                list.value = container.database.profileDao().getAll()
                stats.value = container.profiles.stats()
            }
            val onSelect = remember { Take { AppUi.open(activity, ProfilePage((it as Profile).id)) } }
            Page(stringResource(R.string.profiles_title)) {
                val profiles = list.value as List<*>?
                if (profiles.isNullOrEmpty()) {
                    AppUiContext.item(LazyScope(this), null, SettingsSections.emptyContent, 3)
                } else {
                    val people = ComposeLambda2(profiles, onSelect, stats as Any, active as Any, 7)
                    SettingsSections.section(LazyScope(this), null, "people", null, ComposableContent(758626148, true, people), 5)
                    val options = SettingsComposable(container as AppServices, ask, 14)
                    SettingsSections.section(LazyScope(this), R.string.profiles_options, "options", null, ComposableContent(1251012315, true, options), 4)
                }
            }
        }
    }

    /** A profile's page: its name and kind (edited in a dialog), its PIN, the grown-up profile of a kids one, deleting it. */
    class ProfilePage(private val id: Long) : Screen {
        @Composable
        override fun Show(activity: MainActivity) {
            val container = AppContainer.from(activity)
            val profile by produceState<Profile?>(null, changes.intValue) { value = container.database.profileDao().findById(id) }
            val active = remember { held(container.profiles.currentProfileId()) }
            val pinDialog = remember { held(null) }
            val owner = remember { held(null) }
            val deleting = remember { held(false) }
            var editing by remember { mutableStateOf(false) }
            LaunchedEffect(profile) {
                owner.value = if (profile?.isKids == true) suspendCoroutineUninterceptedOrReturn<Any?> { container.profiles.parentProfile(it) } else null
            }
            val shown = profile
            Page(null) {
                ProfilePageContent(shown, active, Take { editing = true }, Labels(activity), System.currentTimeMillis(), pinDialog, owner, deleting)
                    .invoke(LazyScope(this))
            }
            if (shown == null) return
            if (editing) ProfileDialog(activity, shown) { editing = false }
            (pinDialog.value as PinDialog?)?.let { dialog ->
                PinEditor(dialog, { withContext(Dispatchers.IO, PinCheckBlock(container.profiles, id, it, null)) }, { container.profiles.setPin(shown, it) }) { pinDialog.value = null }
            }
            if (deleting.value == true) {
                val scope = rememberCoroutineScope()
                AlertDialog(
                    { deleting.value = false }, {
                        TextButton({ scope.launch { container.profiles.delete(id); AppUi.close(activity) } }) { Text(stringResource(R.string.profiles_delete)) }
                    },
                    dismissButton = { TextButton({ deleting.value = false }) { Text(stringResource(R.string.dialog_cancel)) } },
                    text = { Text(stringResource(R.string.profiles_delete_summary, shown.name)) },
                )
            }
        }
    }

    /** Adding a profile ([profile] null) or editing one: name, colour, kids mode. [onDone] gets the new profile's id. */
    @Composable
    private fun ProfileDialog(activity: MainActivity, profile: Profile?, onDone: (Long?) -> Unit) {
        val container = AppContainer.from(activity)
        val scope = rememberCoroutineScope()
        var name by remember { mutableStateOf(profile?.name ?: "") }
        var avatar by remember { mutableStateOf(profile?.avatar ?: AVATARS[0]) }
        var kids by remember { mutableStateOf(profile?.isKids ?: false) }
        val kidsLock = KidsLockAction(KidsLockHost(activity, ParentalDialogs(container.sessionLock))) { kids = !kids }
        AlertDialog(
            { onDone(null) }, {
                TextButton({
                    scope.launch {
                        if (profile == null) onDone(container.profiles.add(name, avatar, kids))
                        else updateProfile(container.profiles, profile.id, name, avatar, kids).also { changes.intValue++; onDone(null) }
                    }
                }, enabled = name.isNotBlank()) { Text(stringResource(R.string.dialog_save)) }
            },
            dismissButton = { TextButton({ onDone(null) }) { Text(stringResource(R.string.dialog_cancel)) } },
            title = { Text(stringResource(if (profile == null) R.string.profiles_add else R.string.profiles_edit)) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    OutlinedTextField(name, { name = it }, singleLine = true, label = { Text(stringResource(R.string.set_name)) })
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        for (colour in AVATARS) {
                            val selected = if (colour == avatar) MaterialTheme.colorScheme.onSurface else Color.Transparent
                            Avatar(Profile(name = name, avatar = colour), 32f, Modifier.border(2.dp, selected, CircleShape).clickable { avatar = colour })
                        }
                    }
                    Row(Modifier.fillMaxWidth().clickable { scope.launch { kidsLock() } }, Arrangement.SpaceBetween) {
                        Text(stringResource(R.string.profiles_kind_kids))
                        Switch(kids, { scope.launch { kidsLock() } })
                    }
                }
            },
        )
    }

    private val AVATARS = listOf("cyan", "magenta", "green", "blue", "red")

    /** The parental PIN (set, change, remove) and what it protects (ComposeLambda2 5); the PIN is asked first where it is set. */
    object Parental : Screen {
        @Composable
        override fun Show(activity: MainActivity) {
            val container = AppContainer.from(activity)
            val lock = container.sessionLock
            val settings by container.settingsRepository.settings.collectAsState()
            var passed by remember { mutableStateOf(!lock.isEnabled() || lock.isOpen()) }
            if (!passed) {
                PinPrompt(stringResource(R.string.pin_parental), { AppUi.close(activity) }) { pin -> parentalCheck(activity, lock, pin) { passed = true } }
                return
            }
            var dialog by remember { mutableStateOf<PinDialog?>(null) }
            Page(stringResource(R.string.set_parental)) {
                val pinRows = object : Function3<Any?, Any?, Any?, Any?> {
                    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
                        composeIn(composer) {
                            if (settings.parentalPinHash.isEmpty()) {
                                SettingRow(stringResource(R.string.parental_pin_set), stringResource(R.string.parental_pin_set_summary), R.drawable.ic_settings_lock, onClick = { dialog = PinDialog.SET })
                            } else {
                                SettingRow(stringResource(R.string.set_pin_change), null, R.drawable.ic_settings_lock, onClick = { dialog = PinDialog.CHANGE })
                                SettingRow(stringResource(R.string.set_pin_remove), null, R.drawable.ic_close, onClick = { dialog = PinDialog.REMOVE })
                            }
                        }
                        return Unit
                    }
                }
                SettingsSections.section(LazyScope(this), R.string.set_pin_section, "pin", null, ComposableContent(-1229844782, true, pinRows), 4)
                val protects = ComposeLambda2(settings, activity, lock, activity.getString(R.string.cm_locked), 5)
                SettingsSections.section(LazyScope(this), null, "protect", null, ComposableContent(-1805588826, true, protects), 5)
            }
            dialog?.let {
                PinEditor(it, { pin -> lock.check(pin) }, { pin -> container.settingsRepository.setParentalPin(pin) }) { dialog = null }
            }
        }
    }

    /** Asks the parental PIN where [ParentalGate] waits for it, over whatever shows. */
    @Composable
    fun ParentalPrompt(activity: MainActivity) {
        val (message, action) = ParentalGate.request.collectAsState().value ?: return
        val lock = AppContainer.from(activity).sessionLock
        PinPrompt(message ?: stringResource(R.string.pin_parental), { ParentalGate.request.value = null }) { pin ->
            parentalCheck(activity, lock, pin) { ParentalGate.request.value = null; action() }
        }
    }

    /** Null once [pin] is the parental PIN (the lock opens for the unlock duration, then [onPass] runs), else why not. */
    private fun parentalCheck(activity: MainActivity, lock: SessionLock, pin: String, onPass: () -> Unit): String? {
        if (!lock.check(pin)) return activity.getString(R.string.profile_pin_wrong)
        lock.unlock()
        onPass()
        return null
    }

    /** Locks [channel] for the active profile, or unlocks it once the parental PIN is given; then [onDone]. */
    @Composable
    fun LockOption(activity: MainActivity, channel: LiveChannel, onDone: () -> Unit) {
        val container = AppContainer.from(activity)
        val locked by produceState<Boolean?>(null) { value = container.channelRepository.isLocked(channel) }
        val scope = rememberCoroutineScope()
        val set = { to: Boolean ->
            scope.launch {
                container.history.setChannelLocked(channel, to)
                container.channelRepository.refresh()
                LibraryEvents.notifyChanged()
                onDone()
            }
            Unit
        }
        val shown = locked ?: return
        Text(
            stringResource(if (shown) R.string.channel_unlock else R.string.channel_lock),
            Modifier.fillMaxWidth().clickable { if (shown) ParentalGate.guard(container.sessionLock) { set(false) } else set(true) }.padding(vertical = 16.dp),
        )
    }

    /** A page: its title (if any) over its settings list. */
    @Composable
    private fun Page(title: String?, content: androidx.compose.foundation.lazy.LazyListScope.() -> Unit) = Column(Modifier.fillMaxSize()) {
        if (title != null) Text(title, Modifier.padding(24.dp, 16.dp), style = MaterialTheme.typography.headlineSmall)
        LazyColumn(Modifier.fillMaxSize(), content = content)
    }

    /**
     * Asks for a PIN: [submit] gives null when it is right, else the message shown; the field
     * empties and shakes on a wrong one (LibraryActionCoroutine's PIN submit).
     */
    @Composable
    fun PinPrompt(title: String, onCancel: () -> Unit, submit: suspend (String) -> String?) {
        val input = remember { mutableStateOf("") }
        val error = remember { mutableStateOf("") }
        val busy = remember { mutableStateOf(false) }
        val shake = remember { Animatable(0f) }
        val haptics = LocalHapticFeedback.current
        val scope = rememberCoroutineScope()
        AlertDialog(
            onCancel, {
                TextButton({
                    busy.value = true
                    scope.launch { LibraryActionCoroutine(submit, input.value, haptics, shake, busy, error, input, null, 0).invoke(null) }
                }, enabled = !busy.value) { Text(stringResource(R.string.notice_ok)) }
            },
            dismissButton = { TextButton(onCancel) { Text(stringResource(R.string.dialog_cancel)) } },
            title = { Text(title) },
            text = {
                Column {
                    PinField(R.string.pin_label, input, Modifier.offset { IntOffset(shake.value.dp.roundToPx(), 0) })
                    if (error.value.isNotEmpty()) Text(error.value, color = MaterialTheme.colorScheme.error)
                }
            },
        )
    }

    /** Setting, changing or removing a PIN: the current one is [check]ed first where there is one; [save] takes the new one (null: none). */
    @Composable
    private fun PinEditor(dialog: PinDialog, check: suspend (String) -> Boolean, save: suspend (String?) -> Unit, onClose: () -> Unit) {
        val current = remember { mutableStateOf("") }
        val next = remember { mutableStateOf("") }
        var wrong by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        AlertDialog(
            onClose, {
                TextButton({
                    scope.launch {
                        wrong = dialog != PinDialog.SET && !check(current.value)
                        if (!wrong) {
                            save(if (dialog == PinDialog.REMOVE) null else next.value)
                            changes.intValue++
                            onClose()
                        }
                    }
                }, enabled = dialog == PinDialog.REMOVE || next.value.isNotEmpty()) { Text(stringResource(R.string.dialog_save)) }
            },
            dismissButton = { TextButton(onClose) { Text(stringResource(R.string.dialog_cancel)) } },
            text = {
                Column {
                    if (dialog != PinDialog.SET) PinField(R.string.pin_current, current)
                    if (dialog != PinDialog.REMOVE) PinField(R.string.pin_new, next)
                    if (wrong) Text(stringResource(R.string.profile_pin_wrong), color = MaterialTheme.colorScheme.error)
                }
            },
        )
    }

    @Composable
    private fun PinField(label: Int, value: MutableState<String>, modifier: Modifier = Modifier) = OutlinedTextField(
        value.value, { value.value = it.filter(Char::isDigit) }, modifier, singleLine = true,
        label = { Text(stringResource(label)) }, visualTransformation = PasswordVisualTransformation(),
    )
}

/**
 * The parental PIN asked before what it protects. [request] holds what waits for it, with why
 * it is asked (null: the plain prompt); [ProfileScreens.ParentalPrompt] shows it.
 */
object ParentalGate {
    @JvmField val request = MutableStateFlow<Pair<String?, () -> Unit>?>(null)
    private var passing = false

    fun ask(message: String?, action: () -> Unit) {
        request.value = message to action
    }

    /** Runs [action] at once where it [protects] nothing, no parental PIN is set or the lock is open, else once the PIN is given. */
    fun guard(lock: SessionLock, protects: Boolean = true, action: () -> Unit) =
        if (!protects || !lock.isEnabled() || lock.isOpen()) action() else ask(null, action)

    /** [guard] for the playlists, while the parental control protects them. */
    fun guardPlaylists(context: Context, action: () -> Unit) =
        AppContainer.from(context).let { guard(it.sessionLock, it.settingsRepository.settings.value.protectPlaylists, action) }

    /**
     * Whether playing [channel] waits: while the lock is closed, the channel is looked up; one
     * locked for the active profile plays once the PIN is given, another at once ([play] again).
     */
    @JvmStatic fun holds(vm: PlaybackViewModel, channel: LiveChannel, play: () -> Unit): Boolean {
        val lock = vm.container.sessionLock
        if (passing || !lock.isEnabled() || lock.isOpen()) return false
        vm.viewModelScope.launch { if (vm.container.channelRepository.isLocked(channel)) ask(null) { pass(play) } else pass(play) }
        return true
    }

    private fun pass(play: () -> Unit) {
        passing = true
        try {
            play()
        } finally {
            passing = false
        }
    }
}

/** The PIN dialogs of the kids-lock switch: the parental PIN, asked always or while the lock is closed. */
class ParentalDialogs(private val lock: SessionLock) : PinDialogs {
    override fun promptSetPin(message: String, onDone: () -> Unit) = ParentalGate.ask(message, onDone)

    override fun requestPin(onDone: () -> Unit) = ParentalGate.guard(lock, action = onDone)
}

/** Whether [channel], or its group, is locked for the active profile. */
suspend fun ChannelRepository.isLocked(channel: LiveChannel): Boolean = performSuspending(database, true, false) {
    val profileId = profiles.currentProfileId()
    it.queryList(
        "SELECT 1 FROM channel_flags WHERE profileId = ? AND playlistId = ? AND channelKey = ? AND blocked = 1 " +
            "UNION SELECT 1 FROM group_flags WHERE profileId = ? AND playlistId = ? AND groupName = ? AND blocked = 1",
        profileId, channel.sourceId, channel.key, profileId, channel.sourceId, channel.groupName ?: "",
    ) { true }.isNotEmpty()
}

/** Locks or unlocks [channel] for the active profile ([StateHolder.runInTransaction]). */
suspend fun HistoryRepository.setChannelLocked(channel: LiveChannel, locked: Boolean) {
    suspendCoroutineUninterceptedOrReturn<Any?> { runInTransaction(channel.sourceId, channel.key, locked, it) }
}

/** Sets the parental PIN (hashed with a new salt, [StateLambda] 24), or removes it ([pin] null). */
suspend fun SettingsRepository.setParentalPin(pin: String?) = if (pin == null) {
    update { it.copy(parentalPinHash = "", parentalPinSalt = "") }
} else {
    @Suppress("UNCHECKED_CAST")
    update(StateLambda(pin, ByteArray(16).also(SecureRandom()::nextBytes), pin, 24) as (Settings) -> Settings)
}

/** Sets [profile]'s PIN with a new salt, or removes it ([pin] null); the active profile's "has a PIN" follows. */
suspend fun ProfileStore.setPin(profile: Profile, pin: String?) {
    val salt = pin?.let { ByteArray(16).also(SecureRandom()::nextBytes).joinToString("") { b -> "%02x".format(b) } }
    val updated = profile.copy(pinHash = pin?.let { pinDigest(salt!!, it) }, pinSalt = salt, failedPinAttempts = 0)
    database.profileDao().update(updated)
    if (profile.id == currentProfileId()) {
        settings.preferences.edit().putBoolean("active_has_pin", pin != null).apply()
        currentProfile = updated
    }
}

/** Adds a profile after the others and counts the profiles; gives its id. */
suspend fun ProfileStore.add(name: String, avatar: String, kids: Boolean): Long = performSuspending(database, false, true) {
    it.write(
        "INSERT INTO profiles (name, color, isKids, failedPinAttempts, pinLockedUntilMs, position, createdAt) " +
            "VALUES (?, ?, ?, 0, 0, (SELECT IFNULL(MAX(position), 0) + 1 FROM profiles), ?)",
        name.trim().take(20), avatar, kids, System.currentTimeMillis(),
    )
    it.queryList("SELECT last_insert_rowid()") { s -> s.getLong(0) }.first()
}.also { countProfiles() }

/** Deletes profile [id] with its favourites, history and flags, and counts the profiles. */
suspend fun ProfileStore.delete(id: Long) {
    performSuspending(database, false, true) {
        for (table in listOf("favorites", "history", "channel_flags", "group_flags")) it.write("DELETE FROM $table WHERE profileId = ?", id)
        it.write("DELETE FROM profiles WHERE id = ?", id)
    }
    countProfiles()
}

/** Keeps profile_count, which MainActivity reads at start. */
private suspend fun ProfileStore.countProfiles() {
    settings.preferences.edit().putInt("profile_count", database.profileDao().getAll().size).apply()
}

/** What each profile holds: favourites, hidden and locked channels, groups and titles. */
suspend fun ProfileStore.stats(): Map<Long, ProfileStats> = performSuspending(database, true, false) {
    it.queryList(
        "SELECT p.id, (SELECT COUNT(*) FROM favorites WHERE profileId = p.id), " +
            "(SELECT COUNT(*) FROM channel_flags WHERE profileId = p.id AND hidden = 1) + (SELECT COUNT(*) FROM group_flags WHERE profileId = p.id AND hidden = 1), " +
            "(SELECT COUNT(*) FROM channel_flags WHERE profileId = p.id AND blocked = 1) + (SELECT COUNT(*) FROM group_flags WHERE profileId = p.id AND blocked = 1) " +
            "+ (SELECT COUNT(*) FROM history WHERE profileId = p.id AND kind = ?) FROM profiles p",
        VodRepository.LOCKED,
    ) { s -> s.getLong(0) to ProfileStats(s.getLong(1).toInt(), s.getLong(2).toInt(), s.getLong(3).toInt()) }.toMap()
}
