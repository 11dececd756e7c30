package unnamed

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.room.util.getLastInsertedRowId
import androidx.room.util.performSuspending
import com.fenrevel.core.data.work.LibraryUpdateWorker
import com.fenrevel.mobile.MobileApp
import java.io.FileNotFoundException
import java.util.UUID
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/*
 * The app side of backup and restore: the service graph as BackupExporter and the restore call it,
 * the key and address helpers, the writing of a restored backup, and the settings actions' pieces.
 */

private val backupJson = Json { ignoreUnknownKeys = true }

/** The Json a backup and its sealed part are written and read with; unknown keys are skipped. */
val AppContainer.json: Json get() = backupJson

/** The AES key that seals a backup's secrets: PBKDF2 (HMAC-SHA256) of [password] with [salt]. */
fun AppContainer.Companion.deriveKey(password: String, salt: ByteArray): SecretKeySpec {
    val spec = PBEKeySpec(password.toCharArray(), salt, 120_000, 256)
    return SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded, "AES")
}

/** [key] with its leading playlist id ("12:…") put through [ids]; a key of no mapped playlist stays. */
fun AppContainer.Companion.remapPlaylistIds(key: String, ids: Map<Long, *>): String {
    val mapped = key.substringBefore(':', "").toLongOrNull()?.let { ids[it] } ?: return key
    return "$mapped:" + key.substringAfter(':')
}

/** Masks the secrets of an address: its user info and the values of login parameters become "***". */
object Redactor {
    private val userInfo = Regex("^([a-zA-Z][a-zA-Z0-9+.-]*://)[^/?#@]+@")
    private val loginParams = Regex("([?&](?:username|password|user|pass|token|auth|key|mac|sn|signature)=)[^&#]*", RegexOption.IGNORE_CASE)

    fun redact(url: String): String = url.replace(userInfo, "$1***@").replace(loginParams, "$1***")
}

/** A MAC-portal login. */
data class DeviceCredentials(
    val mac: String,
    val serial: String?,
    val deviceId: String?,
    val secondDeviceId: String?,
    val signature: String?,
) : Credentials()

/** The sealed part of a backup could not be opened with the passphrase given. */
class CredentialsException(message: String) : Exception(message)

/** A row of `profile_playlists`: how one profile uses a playlist. */
data class ProfilePlaylistSetting(val profileId: Long, val playlistId: Long, val enabled: Boolean, val position: Int, val lastChannelKey: String?)

suspend fun ChannelDao.getProfilePlaylistSettings(): List<ProfilePlaylistSetting> = performSuspending(database, true, false) {
    it.queryList("SELECT * FROM profile_playlists") { s ->
        ProfilePlaylistSetting(s.long("profileId"), s.long("playlistId"), s.bool("enabled"), s.int("position"), s.textOrNull("lastChannelKey"))
    }
}

/** Makes profile [id] the active one. */
suspend fun ProfileStore.selectProfile(id: Long) {
    val profile = database.profileDao().findById(id)
    settings.preferences.edit().putLong("active_profile_id", id).putBoolean("active_has_pin", profile?.pinHash != null).apply()
    currentProfile = profile
}

/** Tables a restore writes anew; the profiles' own ones only when the backup has profiles. */
private val RESTORED_TABLES = listOf(
    "epg_channels", "programmes", "epg_sources", "playlist_epg", "groups", "custom_group_members", "channel_prefs", "group_flags",
    "favorites", "history", "reminders", "profile_playlists",
)

/**
 * Writes [backup] in place of this device's playlists, guide sources, groups, channel and group
 * settings, favourites, history, reminders and (when it has any) profiles. A playlist of the same
 * name and type keeps its id, and so its channels and catalogue; the other playlists are deleted.
 * Addresses come from [sourceUrl] and [epgUrl], logins from [logins] (by export index).
 */
suspend fun AppContainer.restoreRecords(
    backup: BackupData,
    sourceUrl: (PlaylistBackup) -> String,
    logins: Map<Int, String>,
    epgUrl: (BEpgSource) -> String,
) {
    val old = database.playlistDao().getAll()
    val playlistIds = HashMap<Int, Long>()
    for (source in backup.sources) {
        val kept = old.firstOrNull { it.name == source.name && it.type == source.type && it.id !in playlistIds.values }
        val login = logins[source.id]?.split('|')?.takeIf { it.size == 3 && it[0] == "x" }
        val credentialKey = if (login == null) kept?.credentialKey else {
            (kept?.credentialKey ?: ("playlist-" + UUID.randomUUID())).also { credentialStore.save(it, PasswordCredentials(login[1], login[2])) }
        }
        val values = arrayOf<Any?>(
            source.name, source.type, sourceUrl(source), source.userAgent, source.referrer, credentialKey, source.autoUpdate, source.updateInterval,
            source.lastUpdated, source.sortOrder, source.hidden, source.catchupEnabled, source.timeShift, source.color,
        )
        playlistIds[source.id] = performSuspending(database, false, true) { c ->
            if (kept != null) {
                c.write(
                    "UPDATE playlists SET name = ?, type = ?, url = ?, userAgent = ?, referrer = ?, credentialKey = ?, autoUpdate = ?, updateInterval = ?, " +
                        "lastUpdated = ?, sortOrder = ?, hidden = ?, catchupEnabled = ?, timeShift = ?, color = ? WHERE id = ?",
                    *values, kept.id,
                )
                kept.id
            } else {
                c.write(
                    "INSERT INTO playlists (name, type, url, userAgent, referrer, credentialKey, autoUpdate, updateInterval, lastUpdated, sortOrder, hidden, " +
                        "enabled, catchupEnabled, timeShift, color) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 1, ?, ?, ?)",
                    *values,
                )
                getLastInsertedRowId(c)
            }
        }
    }
    for (playlist in old) if (playlist.id !in playlistIds.values) playlistRepository.deletePlaylist(playlist.id)
    val byIndex = playlistIds.entries.associate { it.key.toLong() to it.value }
    fun key(channelKey: String) = AppContainer.remapPlaylistIds(channelKey, byIndex)
    performSuspending(database, false, true) { c ->
        for (table in RESTORED_TABLES) c.write("DELETE FROM $table")
        val epgIds = HashMap<Int, Long>()
        for (source in backup.epgSources) {
            val (index, name, _, enabled, priority, timeOffsetMinutes) = source
            c.write(
                "INSERT INTO epg_sources (name, url, enabled, priority, timeOffsetMinutes, fullScan, lastChannelCount, lastProgrammeCount, activeGeneration) " +
                    "VALUES (?, ?, ?, ?, ?, 0, 0, 0, 0)",
                name, epgUrl(source), enabled, priority, timeOffsetMinutes,
            )
            epgIds[index] = getLastInsertedRowId(c)
        }
        for (link in backup.playlistEpgLinks) {
            val playlist = playlistIds[link.playlistIndex] ?: continue
            c.write("INSERT OR IGNORE INTO playlist_epg (playlistId, epgSourceId) VALUES (?, ?)", playlist, epgIds[link.epgSourceIndex] ?: continue)
        }
        // The groups are the default profile's: a custom group is its own, a playlist's group everyone's (0).
        val customIds = HashMap<Int, Long>()
        for (group in backup.groups) {
            c.write(
                "INSERT INTO groups (name, isCustom, position, playlistId, profileId, hidden) VALUES (?, ?, ?, ?, ?, ?)",
                group.name, group.isCustom, group.position, group.playlistIndex?.let { playlistIds[it] }, if (group.isCustom) 1L else 0L, group.hidden,
            )
            if (group.customIndex != null) customIds[group.customIndex] = getLastInsertedRowId(c)
        }
        // A custom group's channel comes back where its playlist kept its channels.
        for (member in backup.groupChannels) {
            c.write(
                "INSERT OR IGNORE INTO custom_group_members (profileId, groupId, channelId, position) SELECT 1, ?, id, ? FROM channels WHERE playlistId = ? AND `key` = ?",
                customIds[member.customGroupIndex] ?: continue, member.position, playlistIds[member.playlistIndex] ?: continue, member.channelKey,
            )
        }
        for (pref in backup.channelOverrides) {
            c.write(
                "INSERT OR REPLACE INTO channel_prefs (playlistId, channelKey, customName, hidden, number) VALUES (?, ?, ?, ?, ?)",
                playlistIds[pref.playlistIndex] ?: continue, pref.channelKey, pref.customName, pref.hidden, pref.number,
            )
        }
        // Profiles come back under ids 1, 2, … in their export order.
        if (backup.profiles.isNotEmpty()) {
            c.write("DELETE FROM profiles")
            c.write("DELETE FROM channel_flags")
        }
        for (profile in backup.profiles) {
            c.write(
                "INSERT INTO profiles (id, name, color, isKids, failedPinAttempts, pinLockedUntilMs, position, lastChannelRef, createdAt) VALUES (?, ?, ?, ?, 0, 0, ?, ?, ?)",
                profile.key + 1L, profile.name, profile.color, profile.isKids, profile.position, profile.lastChannelRef?.let(::key), System.currentTimeMillis(),
            )
        }
        val profileIds = backup.profiles.associate { it.key to it.key + 1L }
        for (f in backup.favorites) {
            c.write(
                "INSERT INTO favorites (profileId, type, channelKey, name, position, addedAt) VALUES (?, ?, ?, ?, ?, ?)",
                profileIds[f.profile] ?: continue, f.type, key(f.channelKey), f.name, f.position, f.addedAt,
            )
        }
        for (h in backup.history) {
            c.write(
                "INSERT OR REPLACE INTO history (profileId, kind, key, title, url, position, duration, lastWatchedAt) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                profileIds[h.profile] ?: continue, h.type, key(h.channelKey), h.title, h.url, h.position, h.duration, h.watchedAt,
            )
        }
        for (s in backup.profilePlaylistSettings) {
            c.write(
                "INSERT OR REPLACE INTO profile_playlists (profileId, playlistId, enabled, position, lastChannelKey) VALUES (?, ?, ?, ?, ?)",
                profileIds[s.profile] ?: continue, playlistIds[s.playlist] ?: continue, s.enabled, s.position, s.lastChannelKey,
            )
        }
        for (flag in backup.profileGroupSettings) {
            val playlist = if (flag.playlistKey == null) 0L else playlistIds[flag.playlistKey] ?: continue
            c.write(
                "INSERT OR REPLACE INTO group_flags (profileId, playlistId, groupName, hidden, blocked, position) VALUES (?, ?, ?, ?, ?, 0)",
                profileIds[flag.profile] ?: continue, playlist, flag.groupName, flag.hidden, flag.blocked,
            )
        }
        for (r in backup.reminders) {
            c.write(
                "INSERT INTO reminders (profileId, channelKey, title, description, startTime, endTime, notifyBefore, createdAt, notified, scheduled) " +
                    "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, 0)",
                profileIds[r.profile] ?: continue, key(r.channelKey), r.title, r.description, r.startTime, r.endTime, r.notifyBefore, r.createdAt, r.notified,
            )
        }
    }
}

/** Restores [input] with [password], then the library takes the playlists back: listed anew and their update scheduled, as when one is added. */
suspend fun restoreBackup(container: AppContainer, input: BackupData, password: String?, app: MobileApp): RestoreSummary =
    applyBackup(input, password, container).also {
        container.reloadPlaylists()
        LibraryEvents.notifyChanged()
        LibraryUpdateWorker.schedule(app)
    }

/** Writes a backup of the app's data to [uri], its secrets sealed with [password]. */
suspend fun writeBackup(context: Context, uri: Uri, container: AppContainer, password: String?) = withContext(Dispatchers.IO) {
    BackupExporter(container, password, context.contentResolver.openOutputStream(uri, "wt") ?: throw FileNotFoundException(uri.toString())).export()
}

/** Reads the backup at [uri]. */
suspend fun readBackup(context: Context, uri: Uri, container: AppContainer): BackupData = withContext(Dispatchers.IO) {
    val text = (context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())).use { it.readBytes().toString(Charsets.UTF_8) }
    container.json.decodeFromString(BackupData.serializer(), text)
}

/** A result shown to the user: a title and its text. */
data class StatusMessage(val title: String, val body: String)

object LoadingState {
    @JvmStatic fun set(state: MutableState<Any?>, loading: Boolean) {
        state.value = loading
    }
}

/** State's and MutableState's accessors by their Java names, as the settings tasks call them. */
fun State<Any?>.getValue(): Any? = value

fun MutableState<Any?>.setValue(value: Any?) {
    this.value = value
}

/** Where an entered text is saved: false when [value] is refused for [item]'s [key]. */
fun interface ValueStore {
    suspend fun trySave(value: String, item: Any?, key: String): Boolean
}

/** What an entered text belongs to. */
interface ItemHolder {
    val item: Any?
}

/** A list a screen shows, with the key of the list its entries belong to. */
data class EntryListUiState(val entries: List<Entry>, val listKey: Any?) {
    interface Entry {
        val id: Any?
    }
}

/** The key of the list last scrolled to. */
class ListKeyTracker {
    private var key: Any? = null

    fun current(): Any? = key

    fun update(key: Any?) {
        this.key = key
    }
}
