package unnamed

import androidx.compose.ui.graphics.Color

/** The app's colours for cards and their text, as packed Color values. */
object AppColors {
    /** A card's or a screen's background. */
    @JvmField val surface: Long = Color(0xFF211F26).packed()
    /** Body text on a card. */
    @JvmField val bodyText: Long = Color(0xFFCAC4D0).packed()
    /** Hints and footers. */
    @JvmField val hintText: Long = Color(0xFF938F99).packed()
}
