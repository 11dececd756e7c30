package unnamed

/** The app's colours as packed Color values, read from its [palette]. */
object AppColors {
    @JvmField val palette = ColorPalette(OwnerColor.c, Colors2.m, Colors2.m)

    /** Secondary text and lines. */
    @JvmField val secondary: Long = palette.secondary

    /** Muted text. */
    @JvmField val muted: Long = palette.muted

    /** The accent. */
    @JvmStatic fun accent(): Long = palette.accent
}

/** The colours of the app's theme. */
class ColorPalette(@JvmField val accent: Long, @JvmField val secondary: Long, @JvmField val muted: Long)
