/*
 * Builds a single JSON backup of playlists, EPG sources, groups, channel overrides, profiles with
 * their favorites, history, reminders and per-profile settings, plus the app settings, and writes
 * it to the output stream. Every record refers to others by its position in the export rather than
 * by database id, using id-to-position maps built first and consulted by all later steps. Rows
 * whose referenced profile or playlist is not in those maps are dropped. Secret-bearing URLs and
 * stored credentials go only into a password-encrypted blob, while the plain records carry
 * redacted URLs. The stream is closed once the JSON is written.
 */
package unnamed

import android.util.Base64
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.security.SecureRandom
import javax.crypto.Cipher
import kotlinx.coroutines.flow.first

/**
 * Exports the app's configuration and data as a JSON stream.
 * Sensitive values (playlist credentials and URLs that carry secrets) are collected into a
 * separate blob that is encrypted with the given password.
 *
 * @param container The app's services, for data access.
 * @param password The password used to encrypt the sensitive parts of the backup; without one they are left out.
 * @param output The [OutputStream] where the backup data will be written.
 */
class BackupExporter(
    private val container: AppContainer,
    private val password: String?,
    private val output: OutputStream
) {
    /**
     * Performs the export operation. Fetches data from the database, encrypts sensitive fields,
     * serializes the backup structure and writes it to the output stream, which is closed afterwards.
     */
    suspend fun export() {
        // --- 1. Fetch Original Data ---
        // Records are referenced by their position in the export instead of their database ids.
        val playlists = container.database.playlistDao().getAll()
        // Positions follow the DAO's order: playlists with ids 7, 3 and 12 map to 7→0, 3→1, 12→2.
        val playlistIndex = playlists.mapIndexed { index, playlist -> playlist.id to index }.toMap()
        val epgSources = container.database.epgSourceDao().getAll()
        val epgSourceIndex = epgSources.mapIndexed { index, source -> source.id to index }.toMap()
        // The arguments 1L and true are passed unchanged to the DAO.
        val groups = container.database.groupDao().getGroups(1L, true)
        // Only custom groups are numbered, counting among themselves: groups A (custom), B, C
        // (custom) give A→0 and C→1.
        val customGroupIndex = groups.filter { it.isCustom }
            .mapIndexed { index, group -> group.id to index }.toMap()
        // Each channel keeps its position within its custom group. If the channel's playlist is
        // not exported, its playlist index becomes -1, and those rows are removed before
        // serialization.
        val groupChannels = customGroupIndex.keys.flatMap { groupId ->
            container.database.channelDao().getGroupChannels(1L, groupId)
                .mapIndexed { position, entry ->
                    GroupChannelBackup(
                        customGroupIndex.getValue(groupId),
                        playlistIndex[entry.channel.playlistId] ?: -1,
                        position,
                        entry.channel.key
                    )
                }
        }
        // The settings repository is synced before its first emitted value is read below.
        container.settingsRepository.sync()
        val profiles = container.database.profileDao().getAll()
            .sortedWith(compareBy<Profile>({ it.position }, { it.name }, { it.id }))
        val profileIndex = profiles.mapIndexed { index, profile -> profile.id to index }.toMap()
        // Some settings are reset in the exported copy.
        val settings = container.settingsRepository.data.first().copy(
            syncEnabled = false,
            backupEnabled = false,
            syncAccount = "",
            syncToken = ""
        )

        // --- 2. Encrypt Sensitive Data Blob ---
        // URLs that change when redacted carry secrets; their originals only go into the encrypted blob.
        val playlistUrls = playlists.filter { Redactor.redact(it.url) != it.url }
            .associate { playlistIndex.getValue(it.id) to it.url }
        // A URL is treated as secret-bearing only when redaction alters it; unchanged URLs appear
        // only in the plain records.
        val epgUrls = epgSources.filter { Redactor.redact(it.url) != it.url }
            .associate { epgSourceIndex.getValue(it.id) to it.url }

        // With a null or empty password, neither credentials nor original URLs are exported, so
        // the backup carries only redacted URLs.
        val encryptedBlob: String? = if (!password.isNullOrEmpty()) {
            // Playlists with no stored credentials are skipped. Each remaining entry becomes a tag
            // prefix followed by pipe-separated fields, with null optional fields written as empty
            // strings.
            val credentialsByPlaylist = playlists.mapNotNull { playlist ->
                container.credentialStore.find(playlist.credentialKey)?.let { credentials ->
                    playlistIndex.getValue(playlist.id) to when (credentials) {
                        is PasswordCredentials -> "x|" + credentials.username + "|" + credentials.password
                        is DeviceCredentials ->
                            "s|${credentials.mac}|${credentials.serial ?: ""}|${credentials.deviceId ?: ""}|" +
                                "${credentials.secondDeviceId ?: ""}|${credentials.signature ?: ""}"
                    }
                }
            }.toMap()
            // No blob is produced when there is nothing sensitive to store, even if a password was
            // given.
            if (credentialsByPlaylist.isNotEmpty() || playlistUrls.isNotEmpty() || epgUrls.isNotEmpty()) {
                val sensitiveDataJson = container.json.encodeToString(
                    SecretPayload.serializer(),
                    SecretPayload(credentialsByPlaylist, playlistUrls, epgUrls)
                )
                // The payload is serialized with the container's JSON instance and then encrypted
                // as a UTF-8 string.
                encryptBlob(password, sensitiveDataJson)
            } else {
                null
            }
        } else {
            null
        }

        // The timestamp records when the export ran. It is written as the first field of the
        // backup.
        val backupTimestamp = System.currentTimeMillis()
        val playlistBackups = playlists.map {
            // The URL is stored redacted; its original, if it differs, exists only in the
            // encrypted blob.
            PlaylistBackup(
                playlistIndex.getValue(it.id), it.name, it.type, Redactor.redact(it.url), it.userAgent,
                it.referrer, it.autoUpdate, it.updateInterval, it.lastUpdated, it.sortOrder, it.hidden,
                it.catchupEnabled, it.timeShift, it.color
            )
        }
        val epgSourceBackups = epgSources.map {
            // The EPG source index doubles as this record's identity for the link records below.
            BEpgSource(
                epgSourceIndex.getValue(it.id), it.priority, it.timeOffsetMinutes, it.name,
                Redactor.redact(it.url), it.enabled
            )
        }
        // Links to EPG sources outside the exported set are dropped by mapNotNull.
        val playlistEpgLinks = playlists.flatMap { playlist ->
            container.database.epgSourceDao().getLinkedEpgSourceIds(playlist.id).mapNotNull { epgSourceId ->
                epgSourceIndex[epgSourceId]?.let { PlaylistEpgLink(playlistIndex.getValue(playlist.id), it) }
            }
        }
        // Custom groups carry a null playlist index and their custom index. Other groups carry
        // their playlist's index, or null if that playlist is absent, and a null custom index.
        val groupBackups = groups.map { group ->
            ChannelGroupBackup(
                if (group.isCustom) null else playlistIndex[group.playlistId],
                group.name,
                group.isCustom,
                group.position,
                group.hidden,
                customGroupIndex[group.id]
            )
        }
        val channelOverrides = container.database.channelDao().getChannelOverrides().mapNotNull { entry ->
            playlistIndex[entry.playlistId]?.let {
                // Overrides whose playlist is not exported are omitted.
                ChannelOverrideBackup(it, entry.channelKey, entry.customName, entry.hidden, entry.number)
            }
        }
        // This drops the -1 rows produced when a channel's playlist had no index.
        val resolvedGroupChannels = groupChannels.filter { it.playlistIndex >= 0 }
        val favorites = container.database.profileDataDao().getFavorites().mapNotNull { favorite ->
            profileIndex[favorite.profileId]?.let {
                // The channel key is passed through AppContainer.remapPlaylistIds with the
                // id-to-position map. Favorites of unexported profiles are dropped.
                FavoriteBackup(
                    favorite.name,
                    AppContainer.remapPlaylistIds(favorite.channelKey, playlistIndex),
                    favorite.position,
                    favorite.addedAt,
                    it,
                    favorite.type
                )
            }
        }
        val watchHistory = container.database.profileDataDao().getWatchHistory().mapNotNull { entry ->
            profileIndex[entry.profileId]?.let {
                // History entries are kept only for exported profiles, and their keys go through
                // the same remapping as favorites.
                WatchHistoryBackup(
                    it, entry.position, entry.duration, entry.lastWatchedAt, entry.kind, entry.title,
                    AppContainer.remapPlaylistIds(entry.key, playlistIndex), entry.url
                )
            }
        }
        // Settings are encoded with the repository's own JSON instance and embedded as a string
        // field, not as a nested object.
        val settingsJson = container.settingsRepository.json.encodeToString(Settings.serializer(), settings)
        val profileBackups = profiles.map {
            // A null last channel key stays null; otherwise it is remapped like the other channel
            // keys.
            BProfile(
                profileIndex.getValue(it.id),
                it.position,
                it.name,
                it.avatar,
                it.lastChannelKey?.let { key -> AppContainer.remapPlaylistIds(key, playlistIndex) },
                it.isKids
            )
        }

        // Read global application setting.
        val askWhoIsWatching = container.profiles.settings.preferences
            .getBoolean("ask_who_is_watching", true)

        // A setting survives only if both its profile and its playlist are in the export.
        val profilePlaylistSettings =
            container.database.channelDao().getProfilePlaylistSettings().mapNotNull { setting ->
                profileIndex[setting.profileId]?.let { profile ->
                    playlistIndex[setting.playlistId]?.let { playlist ->
                        ProfilePlaylistSettingBackup(
                            profile, playlist, setting.enabled, setting.position, setting.lastChannelKey
                        )
                    }
                }
            }
        // A playlist id of 0 means the setting is not bound to a playlist.
        val profileGroupSettings =
            container.database.groupDao().getProfileGroupSettings().mapNotNull { setting ->
                profileIndex[setting.profileId]?.let { profile ->
                    if (setting.playlistId == 0L) {
                        // Unbound settings keep a null playlist index, so they still apply after
                        // import.
                        BGroupFlag(profile, null, setting.groupName, setting.hidden, setting.blocked)
                    } else {
                        // A setting bound to an unexported playlist yields null and is dropped.
                        playlistIndex[setting.playlistId]?.let {
                            BGroupFlag(profile, it, setting.groupName, setting.hidden, setting.blocked)
                        }
                    }
                }
            }
        val reminders = container.database.profileDataDao().getReminders().mapNotNull { reminder ->
            profileIndex[reminder.profileId]?.let {
                // Reminders belonging to unexported profiles are skipped; the channel key is
                // remapped as with favorites.
                ReminderBackup(
                    it,
                    AppContainer.remapPlaylistIds(reminder.channelKey, playlistIndex),
                    reminder.title,
                    reminder.description,
                    reminder.startTime,
                    reminder.endTime,
                    reminder.notifyBefore,
                    reminder.createdAt,
                    reminder.notified
                )
            }
        }

        // --- 3. Serialize Final Backup Structure ---
        val backup = BackupData(
            backupTimestamp,
            "1.0.1",
            playlistBackups,
            epgSourceBackups,
            playlistEpgLinks,
            groupBackups,
            channelOverrides,
            resolvedGroupChannels,
            favorites,
            watchHistory,
            settingsJson,
            encryptedBlob,
            profileBackups,
            askWhoIsWatching,
            profilePlaylistSettings,
            profileGroupSettings,
            reminders
        )
        // The use block closes the writer, and with it the caller's output stream, even when
        // encoding or writing throws.
        OutputStreamWriter(output, Charsets.UTF_8).use { writer ->
            val jsonString = container.json.encodeToString(BackupData.serializer(), backup)
            // The whole backup is built in memory as one string before any of it is written.
            writer.write(jsonString)
        }
    }

    /**
     * Helper to encrypt a string blob using AES-GCM with a key derived from the password and a random salt.
     * Output format: Base64( salt | IV | ciphertext )
     */
    private fun encryptBlob(password: String, plaintext: String): String {
        // Generate a random 16-byte salt
        val salt = ByteArray(16)
        // A fresh salt on every export means the same password yields a different key each time.
        SecureRandom().nextBytes(salt)

        // The salt is stored in clear at the start of the output, so decryption can derive the
        // same key from the password.
        val keySpec = AppContainer.deriveKey(password, salt)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, keySpec)
        // No IV is passed to init, so the cipher generates one. It is read back here because
        // decryption needs it.
        val iv = cipher.iv
        val combinedMetadata = salt + iv

        val plaintextBytes = plaintext.toByteArray(Charsets.UTF_8)
        // In Java's AES-GCM, doFinal appends the authentication tag to the ciphertext, so the tag
        // is included in the encoded output.
        val ciphertext = cipher.doFinal(plaintextBytes)

        // Combine components and encode
        return Base64.encodeToString(
            combinedMetadata + ciphertext,
            Base64.NO_WRAP
        )
    }
}
