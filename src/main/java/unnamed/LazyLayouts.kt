package unnamed

/** The lazy column and grid as the Java screens call them, with the Composer and its flags last. */
object LazyLayouts {
    /** LazyColumn(modifier, content); the call leaves the rest at their defaults. */
    @JvmStatic
    fun lazyColumn(
        modifier: androidx.compose.ui.Modifier, state: Any?, contentPadding: Any?, reverseLayout: Any?, arrangement: Any?, alignment: Any?,
        userScrollEnabled: Boolean, flingBehavior: Any?, content: Lambda1, composer: Composer, changed: Int, defaults: Int,
    ) = composeIn(composer) { androidx.compose.foundation.lazy.LazyColumn(modifier.real()) { content.invoke(this) } }

    /** LazyVerticalGrid with [columns] and [spacing] between rows and columns; [content] fills it. */
    @JvmStatic
    fun lazyGrid(
        modifier: Any?, state: Any?, columns: androidx.compose.foundation.lazy.grid.GridCells, spacing: SpacedBy, padding: Any?,
        fling: Any?, reverse: Boolean, overscroll: Any?, content: Lambda1, composer: Composer, changed: Int, defaults: Int,
    ) = GridLayouts.lazyGrid(columns, null, spacing, content, composer)
}
