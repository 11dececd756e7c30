package unnamed

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.ui.graphics.Color

/** The app's colours, as packed Color values: the accent, texts, cards, and the colour scheme. */
object AppColors {
    @JvmField val scheme = ColorSet(darkColorScheme())
    /** Secondary and muted text. */
    @JvmField val secondaryText: Long = PackedColors.secondaryText
    @JvmStatic fun accent(): Long = PackedColors.accent.value
    /** A card's or a screen's background. */
    @JvmField val surface: Long = Color(0xFF211F26).packed()
    /** Body text on a card. */
    @JvmField val bodyText: Long = Color(0xFFCAC4D0).packed()
    /** Hints and footers. */
    @JvmField val hintText: Long = Color(0xFF938F99).packed()
}

/** The app's Material colour scheme. */
class ColorSet(@JvmField val real: ColorScheme)
