@file:Suppress("UNCHECKED_CAST")

package unnamed

import androidx.compose.foundation.lazy.grid.LazyGridScope

/**
 * Merged app lambdas; [kind] picks the body. Kinds 27 and 28 play the channel at the index they
 * are given, of the list in [b]'s matches (27) or of the list [b] (28), with the view model [a].
 * Kind 29 fills a grid with the titles the state [a] holds; a tap calls [b] with the title.
 */
class ActionLambda(private val a: Any?, private val b: Any?, private val kind: Byte) : Continuable {
    override fun invoke(x: Any?): Any? {
        when (kind.toInt()) {
            27 -> (a as PlaybackViewModel).selectItem(((b as ObservableState).value as PlaylistState).items as List<ChannelRef>, x as Int, false)
            28 -> (a as PlaybackViewModel).selectItem(b as List<ChannelRef>, x as Int, false)
            else -> (x as LazyGridScope).titles((a as ObservableState).value as List<ChannelSummary>, b as Continuable)
        }
        return UnitValue.INSTANCE
    }
}
