package unnamed

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * A playlist as its settings show it: its row, with the options kept in its settings (JSON).
 * [timeOffset] is in minutes, [refreshInterval] in hours; a null option is the default one.
 */
class PlaylistEntry(
    @JvmField val id: Long,
    @JvmField val name: String,
    @JvmField val type: String,
    @JvmField val enabled: Boolean,
    @JvmField val refreshInterval: Int,
    @JvmField val userAgent: String?,
    @JvmField val timeOffset: Int,
    @JvmField val contentType: String,
    @JvmField val catchupType: String?,
    @JvmField val outputFormat: String?,
    @JvmField val logoSource: String?,
) {
    companion object {
        @JvmStatic fun of(record: PlaylistRecord): PlaylistEntry {
            val options = runCatching { Json.parseToJsonElement(record.settings!!) }.getOrNull() as? JsonObject
            fun option(key: String) = options?.get(key)?.jsonPrimitive?.contentOrNull
            return PlaylistEntry(
                record.id, record.name, record.type, record.enabled, record.updateInterval, record.userAgent, record.timeShift,
                option("contentType") ?: ContentScope.TV_AND_VOD.name, option("catchupType"), option("outputFormat"), option("logoSource"),
            )
        }
    }
}
