package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/** The app's colours as packed Color values: the accent, text and muted text, and the guide grid's colours ([theme] is the accent's state). */
object Palette {
    @JvmField val theme: MutableState<Any?> = GuideColors.accent
    @JvmField val hoverFill: Long = PackedColors.placeholder
    @JvmField val liveFill: Long = Color(0xFF352F44).packed()
    @JvmField val pastFill: Long = PackedColors.sheetBackground
    @JvmField val futureFill: Long = PackedColors.unselectedRow
    @JvmField val markerColor: Long = Color(0xFFEFB8C8).packed()
    @JvmField val primaryText: Long = PackedColors.text
    @JvmField val secondaryText: Long = PackedColors.secondaryText
    @JvmField val mutedText: Long = Color(0xFF938F99).packed()

    @JvmStatic fun accent(): Long = OwnerColor.accent

    /** The outline of the selected channel's live programme: the accent. */
    @JvmStatic fun selectionStroke(): Long = GuideColors.accentColor()
}
