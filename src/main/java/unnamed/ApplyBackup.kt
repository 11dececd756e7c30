/*
 * Restores a backup and scrolls an entry list to its selected entry. applyBackup decrypts the
 * saved credentials first, so a wrong passphrase throws before anything is written. It then writes
 * the records in one database transaction, sets the preference and active profile, and merges the
 * restored settings with this device's own fields. scrollToSelectedEntry uses the tracker's list
 * key to spot a new list and the scrolled flag to limit repeat scrolls on the same list.
 */
package unnamed

import android.util.Base64
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.room.withTransaction
import kotlinx.coroutines.flow.first
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec

/**
 * Restores a backup: decrypts the saved credentials with the passphrase, writes the
 * backup data, keeps the device-local settings and returns a summary of what was restored.
 */
internal suspend fun applyBackup(backup: BackupData, passphrase: String?, container: AppContainer): RestoreSummary {
    val profiles = backup.profiles
    val sources = backup.sources
    val encrypted = backup.encryptedCredentials
    val credentials: SecretPayload?
    if (encrypted != null && !passphrase.isNullOrEmpty()) {
        // Decoding, key derivation and decryption all run in runCatching, so a bad blob and a
        // failed GCM tag check both become null and give the same CredentialsException.
        val plain = runCatching {
            val rawBytes = Base64.decode(encrypted, 2)
            // layout: 16-byte salt, 12-byte GCM IV, then the ciphertext
            val salt = rawBytes.copyOfRange(0, 16)
            val iv = rawBytes.copyOfRange(16, 28)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // Mode 2 is Cipher.DECRYPT_MODE; the 128-bit tag length must match the one used for
            // encryption, or doFinal fails.
            cipher.init(2, AppContainer.deriveKey(passphrase, salt), GCMParameterSpec(128, iv))
            val decrypted = cipher.doFinal(rawBytes, 28, rawBytes.size - 28)
            String(decrypted, Charsets.UTF_8)
        }.getOrNull() ?: throw CredentialsException("Wrong passphrase for the saved credentials")
        credentials = container.json.decodeFromString(SecretPayload.serializer(), plain)
    } else {
        credentials = null
    }
    val passwords = credentials?.passwords ?: emptyMap()
    // A decrypted URL for the id wins; without credentials every source keeps its backed-up URL.
    val playlistUrl = { source: PlaylistBackup -> credentials?.playlistUrls?.get(source.id) ?: source.url }
    val epgUrl = { source: BEpgSource -> credentials?.epgUrls?.get(source.key) ?: source.url }
    // entries still holding the "***" mask have no restorable password
    val maskedCount = sources.count { playlistUrl(it).contains("***") } +
        backup.epgSources.count { epgUrl(it).contains("***") }
    // Record writes commit together or not at all; the preference and settings writes below run
    // outside this transaction.
    container.database.withTransaction {
        container.restoreRecords(backup, playlistUrl, passwords, epgUrl)
    }
    if (profiles.isNotEmpty()) {
        container.profiles.settings.preferences.edit()
            .putBoolean("ask_who_is_watching", backup.askWhoIsWatching).apply()
    }
    container.profiles.selectProfile(1L)
    val restored = container.settingsRepository.fromBackup(backup.settings)
    val current = container.settingsRepository.settings.first()
    // Device-local fields come from the current settings, so restoring never replaces this
    // install's identity.
    val merged = restored.copy(
        deviceId = current.deviceId,
        deviceName = current.deviceName,
        installId = current.installId,
        firstLaunch = current.firstLaunch
    )
    container.settingsRepository.update { merged }
    // The profile count is at least 1, so a backup with no profiles reports 1.
    return RestoreSummary(
        sources.size,
        backup.favorites.size,
        backup.history.size,
        passwords.isNotEmpty(),
        maskedCount,
        profiles.size.coerceAtLeast(1)
    )
}

/**
 * Scrolls the list to two entries before the selected one when the shown list changes,
 * or once for the same list while it is still at its top.
 */
internal suspend fun scrollToSelectedEntry(
    listState: LazyListState,
    tracker: ListKeyTracker,
    selected: State<Any?>,
    scrolled: MutableState<Any?>,
    uiState: MutableState<Any?>,
) {
    val list = (uiState.getValue() as EntryListUiState).entries
    if (list.isEmpty()) return
    var target = -1
    // Picks the first matching index; it stays -1 when the selection is absent.
    list.forEachIndexed { idx, entry -> if (target < 0 && entry.id == selected.getValue()) target = idx }
    if ((uiState.getValue() as EntryListUiState).listKey != tracker.current()) {
        // Target 5 scrolls to 3; targets 0, 1 or -1 scroll to 0.
        val jump = maxOf(target - 2, 0)
        listState.scrollToItem(jump)
        tracker.update((uiState.getValue() as EntryListUiState).listKey)
        // Left false only when a selection exists but is not listed yet, so the other branch can
        // retry once it appears.
        scrolled.setValue(if (target >= 0 || selected.getValue() == null) true else false)
    } else {
        if (scrolled.getValue() as Boolean) return
        if (target < 0) return
        // Scrolls only while the list is still at its very top, so a user's own scrolling is never
        // overridden.
        if (listState.firstVisibleItemIndex != 0 || listState.firstVisibleItemScrollOffset != 0) return
        val jump = maxOf(target - 2, 0)
        listState.scrollToItem(jump)
        scrolled.setValue(true)
    }
}
