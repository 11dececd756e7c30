package unnamed

import android.content.Context
import kotlinx.coroutines.launch

/**
 * The setters the settings pages hand to their rows, over a Context: each kind writes the setting
 * it names with the value chosen. 8 the days downloads are kept (and their expiry with it),
 * 9 the free space downloads leave (MB), 10 notices on, 11 guide update interval (hours),
 * 12 guide update at start, 13 programme descriptions, 14 past days of guide kept,
 * 16 protect the settings, 17 protect the playlists, 18 how long an unlock lasts.
 */
class ContextLambda(private val context: Context, private val kind: Byte) : Lambda1 {
    override fun invoke(x: Any?): Any? {
        val graph = AppContainer.from(context)
        graph.app.appScope.launch {
            graph.settingsRepository.update {
                when (kind.toInt()) {
                    8 -> it.copy(downloadsKeepDays = x as Int)
                    9 -> it.copy(downloadsMinFree = x as Int)
                    10 -> it.copy(alertsEnabled = x as Boolean)
                    11 -> it.copy(updateIntervalHours = x as Int)
                    12 -> it.copy(updateOnStart = x as Boolean)
                    13 -> it.copy(loadDescriptions = x as Boolean)
                    14 -> it.copy(pastDays = x as Int)
                    16 -> it.copy(protectSettings = x as Boolean)
                    17 -> it.copy(protectPlaylists = x as Boolean)
                    18 -> it.copy(unlockDuration = x as UnlockDuration)
                    else -> it
                }
            }
            if (kind.toInt() == 8) graph.downloads().applyRetention(x as Int)
        }
        return Unit
    }
}
