@file:Suppress("UNCHECKED_CAST")

package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Merged app lambdas; [kind] picks the body. Kinds 27 and 28 play the channel at the index they
 * are given, of the list in [b]'s matches (27) or of the list [b] (28), with the view model [a].
 * Kind 29 fills a grid with the titles the state [a] holds; a tap calls [b] with the title.
 * Built with a [SheetList], it is the list of a sheet's section.
 */
class ActionLambda private constructor(private val a: Any?, private val b: Any?, private val kind: Byte, private val sheet: SheetList?) : Lambda1 {
    constructor(a: Any?, b: Any?, kind: Byte) : this(a, b, kind, null)

    /** The sheet's list: [options] (IndexedItem: value, label), the one [selected] in bold. */
    constructor(options: List<*>, selected: Any?, onSelect: Lambda1, scope: CoroutineScope, sheet: DialogState, onDismiss: Callback) :
        this(options, selected, 0, SheetList(onSelect, scope, sheet, onDismiss))

    /** A tap hands the value to [onSelect], then hides the sheet and closes it ([onDismiss]). */
    private class SheetList(val onSelect: Lambda1, val scope: CoroutineScope, val sheet: DialogState, val onDismiss: Callback)

    override fun invoke(x: Any?): Any? {
        if (sheet != null) {
            val options = a as List<*>
            (x as LazyListScope).items(options.size) { index ->
                val option = options[index] as IndexedItem
                Text(
                    option.second.toString(),
                    Modifier.fillMaxWidth().clickable {
                        sheet.onSelect.invoke(option.first)
                        sheet.scope.launch { sheet.sheet.hide() }.invokeOnCompletion { sheet.onDismiss.invoke() }
                    }.padding(horizontal = 24.dp, vertical = 14.dp),
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = if (option.first == b) FontWeight.Bold else null,
                )
            }
            return Unit
        }
        when (kind.toInt()) {
            27 -> (a as PlaybackViewModel).selectItem(((b as State<Any?>).value as PlaylistState).items as List<ChannelItem>, x as Int, false)
            28 -> (a as PlaybackViewModel).selectItem(b as List<ChannelItem>, x as Int, false)
            else -> (x as LazyGridScope).titles((a as State<Any?>).value as List<VodSummary>, b as Lambda1)
        }
        return Unit
    }
}
