@file:Suppress("ClassName")
@file:OptIn(InternalSerializationApi::class)

package unnamed

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/*
 * The backup file: what BackupExporter writes and the restore (applyBackup)
 * reads. Records point at each other by their position in the file (their export index), never by
 * database id.
 */

/** The whole backup; [settings] is the settings' own JSON, [encryptedCredentials] the sealed [SecretPayload]. */
@Serializable
data class BackupData(
    val createdAt: Long,
    val version: String,
    val sources: List<PlaylistBackup>,
    val epgSources: List<@Serializable(with = EpgSourceSerial::class) BEpgSource>,
    val playlistEpgLinks: List<PlaylistEpgLink>,
    val groups: List<ChannelGroupBackup>,
    val channelOverrides: List<ChannelOverrideBackup>,
    val groupChannels: List<GroupChannelBackup>,
    val favorites: List<FavoriteBackup>,
    val history: List<WatchHistoryBackup>,
    val settings: String,
    val encryptedCredentials: String?,
    val profiles: List<@Serializable(with = BProfileSerializer::class) BProfile>,
    val askWhoIsWatching: Boolean,
    val profilePlaylistSettings: List<ProfilePlaylistSettingBackup>,
    val profileGroupSettings: List<@Serializable(with = GroupFlagSerial::class) BGroupFlag>,
    val reminders: List<ReminderBackup>,
)

/** A playlist; [url] has its secrets masked ("***"), the real one is in the sealed part. */
@Serializable
data class PlaylistBackup(
    val id: Int,
    val name: String,
    val type: String,
    val url: String,
    val userAgent: String?,
    val referrer: String?,
    val autoUpdate: Boolean,
    val updateInterval: Int,
    val lastUpdated: Long?,
    val sortOrder: Int,
    val hidden: Boolean,
    val catchupEnabled: Boolean,
    val timeShift: Int,
    val color: String?,
)

/** An EPG source in a backup. */
data class BEpgSource(
    /** The export index. */
    @JvmField val key: Int,
    @JvmField val name: String,
    /** Address, secrets masked. */
    @JvmField val url: String,
    @JvmField val enabled: Boolean,
    @JvmField val priority: Int,
    @JvmField val timeOffsetMinutes: Int,
) {
    /** The exporter's order. */
    constructor(key: Int, priority: Int, timeOffsetMinutes: Int, name: String, url: String, enabled: Boolean) :
        this(key, name, url, enabled, priority, timeOffsetMinutes)

    /** The generated serializer's: [seen] marks the elements read; all six are required. */
    constructor(seen: Int, key: Int, name: String?, url: String?, enabled: Boolean, priority: Int, timeOffsetMinutes: Int) :
        this(requireSeen(seen, 63, BEpgSourceSerializer.INSTANCE.descriptor, key), name!!, url!!, enabled, priority, timeOffsetMinutes)
}

/** [BEpgSourceSerializer], typed for the plugin. */
@Suppress("UNCHECKED_CAST")
object EpgSourceSerial : KSerializer<BEpgSource> by (BEpgSourceSerializer.INSTANCE as KSerializer<BEpgSource>)

/** One profile's flags on a group; [playlistKey] is null for a group of no playlist. */
data class BGroupFlag(
    @JvmField val profile: Int,
    @JvmField val playlistKey: Int?,
    @JvmField val groupName: String,
    @JvmField val hidden: Boolean,
    @JvmField val blocked: Boolean,
) {
    /** The generated serializer's: [seen] marks the elements read; all five are required. */
    constructor(seen: Int, profile: Int, playlistKey: Int?, groupName: String?, hidden: Boolean, blocked: Boolean) :
        this(requireSeen(seen, 31, BGroupFlagSerializer.INSTANCE.descriptor, profile), playlistKey, groupName!!, hidden, blocked)
}

/** [BGroupFlagSerializer], typed for the plugin. */
@Suppress("UNCHECKED_CAST")
object GroupFlagSerial : KSerializer<BGroupFlag> by (BGroupFlagSerializer.INSTANCE as KSerializer<BGroupFlag>)

/** [value], once the elements marked in [golden] are all in [seen]; else the plugin's missing-field error. */
private fun <T> requireSeen(seen: Int, golden: Int, descriptor: SerialDescriptor, value: T): T {
    if (seen and golden != golden) throwMissingFieldException(seen, golden, descriptor)
    return value
}

/** BProfile's companion. */
class BProfileCompanion {
    fun serializer(): KSerializer<BProfile> = BProfileSerializer
}

/** BProfile's generated serializer; lastChannelRef is optional and left out when null. */
object BProfileSerializer : GeneratedSerializer<BProfile> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.fenrevel.core.data.backup.BProfile") {
        element<Int>("key")
        element<String>("name")
        element<String>("color")
        element<Boolean>("isKids")
        element<Int>("position")
        element<String?>("lastChannelRef", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Int.serializer(), String.serializer(), String.serializer(), Boolean.serializer(), Int.serializer(), String.serializer().nullable,
    )

    override fun deserialize(decoder: Decoder): BProfile = decoder.decodeStructure(descriptor) {
        var seen = 0
        var key = 0
        var name: String? = null
        var color: String? = null
        var isKids = false
        var position = 0
        var lastChannelRef: String? = null
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> key = decodeIntElement(descriptor, 0).also { seen = seen or 1 }
                1 -> name = decodeStringElement(descriptor, 1).also { seen = seen or 2 }
                2 -> color = decodeStringElement(descriptor, 2).also { seen = seen or 4 }
                3 -> isKids = decodeBooleanElement(descriptor, 3).also { seen = seen or 8 }
                4 -> position = decodeIntElement(descriptor, 4).also { seen = seen or 16 }
                5 -> lastChannelRef = decodeNullableSerializableElement(descriptor, 5, String.serializer(), lastChannelRef).also { seen = seen or 32 }
                else -> SerializationErrors.unknownIndex(index)
            }
        }
        BProfile(seen, key, name, color, isKids, position, lastChannelRef)
    }

    override fun serialize(encoder: Encoder, value: BProfile) = encoder.encodeStructure(descriptor) {
        encodeIntElement(descriptor, 0, value.key)
        encodeStringElement(descriptor, 1, value.name)
        encodeStringElement(descriptor, 2, value.color)
        encodeBooleanElement(descriptor, 3, value.isKids)
        encodeIntElement(descriptor, 4, value.position)
        if (shouldEncodeElementDefault(descriptor, 5) || value.lastChannelRef != null) {
            encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.lastChannelRef)
        }
    }
}

@Serializable
data class PlaylistEpgLink(val playlistIndex: Int, val epgSourceIndex: Int)

/** A channel group; a custom group has no playlist and a [customIndex] its channels point at. */
@Serializable
data class ChannelGroupBackup(
    val playlistIndex: Int?,
    val name: String,
    val isCustom: Boolean,
    val position: Int,
    val hidden: Boolean,
    val customIndex: Int?,
)

@Serializable
data class ChannelOverrideBackup(
    val playlistIndex: Int,
    val channelKey: String,
    val customName: String?,
    val hidden: Boolean,
    val number: Int?,
)

/** A channel of a custom group, at [position] in it. */
@Serializable
data class GroupChannelBackup(val customGroupIndex: Int, val playlistIndex: Int, val position: Int, val channelKey: String)

@Serializable
data class FavoriteBackup(val name: String, val channelKey: String, val position: Int, val addedAt: Long, val profile: Int, val type: String)

@Serializable
data class WatchHistoryBackup(
    val profile: Int,
    val position: Long,
    val duration: Long,
    val watchedAt: Long,
    val type: String,
    val title: String,
    val channelKey: String,
    val url: String?,
)

@Serializable
data class ProfilePlaylistSettingBackup(
    val profile: Int,
    val playlist: Int,
    val enabled: Boolean,
    val position: Int,
    val lastChannelKey: String?,
)

@Serializable
data class ReminderBackup(
    val profile: Int,
    val channelKey: String,
    val title: String,
    val description: String?,
    val startTime: Long,
    val endTime: Long,
    val notifyBefore: Int,
    val createdAt: Long,
    val notified: Boolean,
)

/**
 * The sealed part of a backup, by export index: each playlist's login ("x|user|pass", or
 * "s|mac|serial|deviceId|secondDeviceId|signature"), and the unmasked addresses of playlists and
 * EPG sources.
 */
@Serializable
data class SecretPayload(val passwords: Map<Int, String>, val playlistUrls: Map<Int, String>, val epgUrls: Map<Int, String>)

/** What a restore brought back; [addressCount] is the addresses still masked. */
data class RestoreSummary(
    val playlistCount: Int,
    val favoriteCount: Int,
    val historyCount: Int,
    val passwordsIncluded: Boolean,
    val addressCount: Int,
    val profileCount: Int,
)
