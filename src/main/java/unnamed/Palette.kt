package unnamed

/** The app's colours as packed Color values: the accent, text and muted text. */
object Palette {
    @JvmField val TEXT: Long = Colors2.l
    @JvmField val MUTED_TEXT: Long = Colors2.m

    @JvmStatic fun accent(): Long = OwnerColor.c
}
