package unnamed

import android.content.Context
import com.fenrevel.mobile.MobileApp
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * A setting changed from its row, given the new value: kinds 1, 2 the names' prefixes and
 * suffixes, 3 the sort order, 4-6 grouping by playlist and the All and Favourites groups, 7 the
 * recent channels' count, 19 the audio language (a language code, normalized; "" for none),
 * 20 subtitles on by default, 21 black screen on zapping, 22, 23 software video and audio
 * decoding, 24, 25 the seek steps, 26 autoplay of the next one, 27 the buffer, 28 the external
 * player's package, 29 the playlists page on start.
 */
class SettingSetter(private val context: Context, private val kind: Byte) : Function1<Any?, Any?> {
    override fun invoke(x: Any?): Any? = updateSettings(context) { s ->
        when (kind.toInt()) {
            1 -> s.copy(playlistNamePrefixes = x as String)
            2 -> s.copy(playlistNameSuffixes = x as String)
            3 -> s.copy(sortOrder = x as String)
            4 -> s.copy(groupByPlaylist = x as Boolean)
            5 -> s.copy(showAllGroup = x as Boolean)
            6 -> s.copy(showFavouritesGroup = x as Boolean)
            7 -> s.copy(recentChannelsCount = x as Int)
            19 -> s.copy(audioLanguage = (x as String).let { if (it.isBlank()) "" else Locale.forLanguageTag(it).toLanguageTag() })
            20 -> s.copy(subtitlesDefault = x as Boolean)
            21 -> s.copy(blackScreenWhenChanging = x as Boolean)
            22 -> s.copy(swVideoDecoding = x as Boolean)
            23 -> s.copy(swAudioDecoding = x as Boolean)
            24 -> s.copy(seekForward = x as Int)
            25 -> s.copy(seekBack = x as Int)
            26 -> s.copy(autoplayNext = x as Boolean)
            27 -> s.copy(networkBuffer = x as BufferPreset)
            28 -> s.copy(externalPlayer = x as String)
            29 -> s.copy(playlistsOnStart = x as Boolean)
            else -> s
        }
    }
}

/** A text setting changed from its row: kind 0 the default User-Agent, 1 the default UDP proxy. */
class TextSettingSetter(private val context: Context, private val kind: Byte) : Function1<Any?, Any?> {
    override fun invoke(x: Any?): Any? = updateSettings(context) { s ->
        if (kind.toInt() == 0) s.copy(defaultUserAgent = x as String) else s.copy(defaultUdpProxy = x as String)
    }
}

/** Stores the settings [change] makes, in the app's scope. */
private fun updateSettings(context: Context, change: (Settings) -> Settings): Any? {
    val app = context.applicationContext as MobileApp
    app.appScope.launch { app.getGraph().settingsRepository.update(change) }
    return Unit
}
