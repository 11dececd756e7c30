package unnamed

import android.content.Context
import com.fenrevel.mobile.MobileApp
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * A setting changed from its row, given the new value: kind 19 the audio language (a language
 * code, normalized; "" for none), 20 subtitles on by default, 28 the external player's package.
 */
class h10(private val context: Context, private val kind: Byte) : qi1 {
    override fun a(x: Any?): Any? {
        val app = context.applicationContext as MobileApp
        app.appScope.launch {
            app.getGraph().settingsRepository.update { s ->
                when (kind.toInt()) {
                    19 -> s.copy(audioLanguage = (x as String).let { if (it.isBlank()) "" else Locale.forLanguageTag(it).toLanguageTag() })
                    20 -> s.copy(subtitlesDefault = x as Boolean)
                    28 -> s.copy(externalPlayer = x as String)
                    else -> s
                }
            }
        }
        return Unit
    }
}
