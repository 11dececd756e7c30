package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The list of a sheet's section: one row per option of [options] (value and label), the one whose
 * value is [selected] in bold. A tap hands the value to [onSelect], then hides the sheet and
 * closes it ([onDismiss]).
 */
class ActionLambda(
    private val options: List<*>, private val selected: Any?, private val onSelect: Continuable, private val scope: CoroutineScope,
    private val sheet: DialogState, private val onDismiss: ActionCallback,
) : Continuable {
    override fun invoke(x: Any?): Any? {
        (x as LazyListScope).items(options.size) { index ->
            val option = options[index] as IndexedItem
            Text(
                option.second.toString(),
                Modifier.fillMaxWidth().clickable {
                    onSelect.invoke(option.first)
                    scope.launch { sheet.hide() }.invokeOnCompletion { onDismiss.invoke() }
                }.padding(horizontal = 24.dp, vertical = 14.dp),
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = if (option.first == selected) FontWeight.Bold else null,
            )
        }
        return UnitValue.INSTANCE
    }
}
