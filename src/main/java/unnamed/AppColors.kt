package unnamed

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme

/** The app's colours, as packed Color values: the accent, secondary text, and the colour scheme. */
object AppColors {
    @JvmField val scheme = ColorSet(darkColorScheme())
    @JvmField val MUTED_TEXT: Long = Colors2.m
    @JvmField val secondaryText: Long = Colors2.m
    @JvmStatic fun primary(): Long = Colors2.g.value
    @JvmStatic fun accent(): Long = Colors2.g.value
}

/** The app's Material colour scheme. */
class ColorSet(@JvmField val real: ColorScheme)
