package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/*
 * The app's settings: one serializable value, kept by [SettingsRepository] and read as a Flow.
 */

/** The app settings. Java code reads the fields directly. */
@Serializable
@SerialName("unnamed.Settings2")
data class Settings(
    // Channel list: sorting and groups.
    @JvmField val sortOrder: String = "DEFAULT",
    @JvmField val recentChannelsCount: Int = 20,
    @JvmField val groupByPlaylist: Boolean = false,
    @JvmField val showAllGroup: Boolean = true,
    @JvmField val showFavouritesGroup: Boolean = true,
    // Channel names: text taken off their start and end.
    @JvmField val playlistNamePrefixes: String = "",
    @JvmField val playlistNameSuffixes: String = "",
    // Playback: decoding, buffer, seeking, live TV, start-up.
    @JvmField val swVideoDecoding: Boolean = false,
    @JvmField val swAudioDecoding: Boolean = false,
    @JvmField val networkBuffer: BufferPreset = BufferPreset.MEDIUM,
    @JvmField val seekForward: Int = 30,
    @JvmField val seekBack: Int = 10,
    @JvmField val autoplayNext: Boolean = true,
    @JvmField val blackScreenWhenChanging: Boolean = false,
    @JvmField val playlistsOnStart: Boolean = false,
    /** Blank: the app's own User-Agent. */
    @JvmField val defaultUserAgent: String = "",
    /** host:port of an HTTP proxy for udp/rtp streams; blank for none. */
    @JvmField val defaultUdpProxy: String = "",
    // Playback: languages and external player.
    /** Normalized language code; blank for none. */
    @JvmField val audioLanguage: String = "",
    @JvmField val subtitlesDefault: Boolean = false,
    /** Package of the external player; blank to ask. */
    @JvmField val externalPlayer: String = "",
    /** Appearance: the accent colour, the name of an AccentOption. */
    @JvmField val accent: String = "BLUE",
    // Guide.
    @JvmField val updateIntervalHours: Int = 24,
    @JvmField val pastDays: Int = 2,
    @JvmField val updateOnStart: Boolean = true,
    @JvmField val loadDescriptions: Boolean = true,
    // Search.
    @JvmField val sortSearchResults: Boolean = false,
    @JvmField val searchDescriptions: Boolean = false,
    // Downloads and recordings.
    @JvmField val downloadsKeepDays: Int = 30,
    @JvmField val downloadsMinFree: Int = 1024,
    /** Blank: the app's own storage. */
    @JvmField val driveUri: String = "",
    @JvmField val driveLabel: String = "",
    /** Blank: the app's own storage. */
    @JvmField val recordingFolderUri: String = "",
    // Notices and new-episode notifications.
    @JvmField val alertsEnabled: Boolean = true,
    @JvmField val notificationsEnabled: Boolean = true,
    /** The address of the notices and update service; blank: none. */
    @JvmField val noticesUrl: String = "",
    // Parental control.
    @JvmField val protectSettings: Boolean = false,
    @JvmField val protectPlaylists: Boolean = false,
    @JvmField val unlockDuration: UnlockDuration = UnlockDuration.ALWAYS_ASK,
    @JvmField val alwaysLock: Boolean = false,
    /** The PIN and its second secret, each hashed with [parentalPinSalt], joined by ":". */
    @JvmField val parentalPinHash: String = "",
    /** Hex of the salt. */
    @JvmField val parentalPinSalt: String = "",
    // Sync and backup.
    @JvmField val syncEnabled: Boolean = false,
    @JvmField val backupEnabled: Boolean = false,
    @JvmField val syncAccount: String = "",
    @JvmField val syncToken: String = "",
    // This device; a restored backup keeps them.
    @JvmField val deviceId: String = "",
    @JvmField val deviceName: String = "",
    @JvmField val installId: String = "",
    /** Time of the first launch, in milliseconds; 0 before it. */
    @JvmField val firstLaunch: Long = 0L,
) {
    /** The names the download code reads the same settings by. */
    val reserveMb: Int get() = downloadsMinFree
    val retentionDays: Int get() = downloadsKeepDays
    val downloadDir: String get() = driveUri
    val userAgent: String get() = defaultUserAgent

    companion object {
        /**
         * The copy the Java setters make: each sets one setting, given at its position, and clears
         * that setting's bit in [m1], [m2] or [m3] (bits 9-14, 16, 17, 29-31 of m1; 0, 2, 6-10,
         * 15-18 of m2; 8 of m3, as named below). The a-positions are set by no caller.
         */
        @Suppress("UNUSED_PARAMETER")
        @JvmStatic fun copy(
            s: Settings, prefixes: String?, suffixes: String?, groupByPlaylist: Boolean,
            showAllGroup: Boolean, sortOrder: String?, showFavouritesGroup: Boolean, a6: Any?, blackScreen: Boolean,
            autoplayNext: Boolean, a9: Any?, a10: Int, a11: Int, swVideo: Boolean, audioLanguage: String?,
            externalPlayer: String?, subtitlesDefault: Boolean, swAudio: Boolean, a17: Int, a18: Int,
            updateOnStart: Boolean, loadDescriptions: Boolean, userAgent: String?, udpProxy: String?,
            playlistsOnStart: Boolean, pinHash: String?, pinSalt: String?, protectSettings: Boolean,
            protectPlaylists: Boolean, a28: Any?, a29: Int, a30: Long, a31: Int, a32: Int, a33: Any?, a34: Any?,
            a35: Int, alertsEnabled: Boolean, m1: Int, m2: Int, m3: Int,
        ): Settings {
            fun given(mask: Int, bit: Int) = mask and (1 shl bit) == 0
            return s.copy(
                playlistNamePrefixes = if (given(m1, 9)) prefixes!! else s.playlistNamePrefixes,
                playlistNameSuffixes = if (given(m1, 10)) suffixes!! else s.playlistNameSuffixes,
                groupByPlaylist = if (given(m1, 11)) groupByPlaylist else s.groupByPlaylist,
                showAllGroup = if (given(m1, 12)) showAllGroup else s.showAllGroup,
                sortOrder = if (given(m1, 13)) sortOrder!! else s.sortOrder,
                showFavouritesGroup = if (given(m1, 14)) showFavouritesGroup else s.showFavouritesGroup,
                blackScreenWhenChanging = if (given(m1, 16)) blackScreen else s.blackScreenWhenChanging,
                autoplayNext = if (given(m1, 17)) autoplayNext else s.autoplayNext,
                swVideoDecoding = if (given(m1, 29)) swVideo else s.swVideoDecoding,
                audioLanguage = if (given(m1, 30)) audioLanguage!! else s.audioLanguage,
                externalPlayer = if (given(m1, 31)) externalPlayer!! else s.externalPlayer,
                subtitlesDefault = if (given(m2, 0)) subtitlesDefault else s.subtitlesDefault,
                swAudioDecoding = if (given(m2, 2)) swAudio else s.swAudioDecoding,
                updateOnStart = if (given(m2, 6)) updateOnStart else s.updateOnStart,
                loadDescriptions = if (given(m2, 7)) loadDescriptions else s.loadDescriptions,
                defaultUserAgent = if (given(m2, 8)) userAgent!! else s.defaultUserAgent,
                defaultUdpProxy = if (given(m2, 9)) udpProxy!! else s.defaultUdpProxy,
                playlistsOnStart = if (given(m2, 10)) playlistsOnStart else s.playlistsOnStart,
                parentalPinHash = if (given(m2, 15)) pinHash!! else s.parentalPinHash,
                parentalPinSalt = if (given(m2, 16)) pinSalt!! else s.parentalPinSalt,
                protectSettings = if (given(m2, 17)) protectSettings else s.protectSettings,
                protectPlaylists = if (given(m2, 18)) protectPlaylists else s.protectPlaylists,
                alertsEnabled = if (given(m3, 8)) alertsEnabled else s.alertsEnabled,
            )
        }
    }
}

/** How much the player buffers from the network. */
enum class BufferPreset(@JvmField val minBufferMs: Int, @JvmField val maxBufferMs: Int) {
    MINIMAL(1_000, 5_000),
    SMALL(2_500, 15_000),
    MEDIUM(15_000, 50_000),
    LARGE(30_000, 120_000),
    VERY_LARGE(60_000, 300_000),
}

/** How long an entered parental PIN keeps protected places open. */
enum class UnlockDuration(@JvmField val minutes: Int) {
    ALWAYS_ASK(0),
    MINUTES_5(5),
    MINUTES_15(15),
    HOUR_1(60),
    UNTIL_RESTART(0),
    ;

    companion object {
        @JvmField val entriesList = entries
    }
}
