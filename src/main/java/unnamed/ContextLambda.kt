package unnamed

import android.content.Context
import com.fenrevel.mobile.MobileApp
import kotlinx.coroutines.launch

/**
 * A setting changed on a settings page, saved in the app's scope; [kind] names the setting and the
 * value given is its new value: 10 notices on, 11 guide update interval (hours), 12 guide update
 * at start, 13 programme descriptions, 14 past days of guide kept.
 */
class ContextLambda(private val context: Context, private val kind: Byte) : Continuable {
    override fun invoke(x: Any?): Any? {
        val app = context.applicationContext as MobileApp
        app.appScope.launch {
            app.getGraph().settingsRepository.update {
                when (kind.toInt()) {
                    10 -> it.copy(alertsEnabled = x as Boolean)
                    11 -> it.copy(updateIntervalHours = x as Int)
                    12 -> it.copy(updateOnStart = x as Boolean)
                    13 -> it.copy(loadDescriptions = x as Boolean)
                    14 -> it.copy(pastDays = x as Int)
                    else -> it
                }
            }
        }
        return UnitValue.INSTANCE
    }
}
