@file:Suppress("ClassName", "FunctionName", "UNCHECKED_CAST", "UNUSED_PARAMETER")

package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/*
 * Compose and Kotlin library names as ComposeLambda2's app cases call them. Java hands over the
 * Composer and its flags; the composables run in that composition through composeIn.
 */

/** A Function2 implemented as invoke: a `@Composable () -> T`, a measure block or an effect block. */
interface BiCallback : Lambda2

/** LazyItemScope, the scope an item of a lazy list is drawn in. */
interface ItemScope : LazyItemScope

/** The scope a labelled item's content is drawn in. */
interface ItemContentScope

/** kotlin.enums.EnumEntries. */
class EntryList<E>(entries: List<E>) : List<E> by entries

object UiNodeFactories {
    @JvmField val nodeConstructor = NodeFactories.LAYOUT_NODE
}

/** ComposeUiNode.Companion. */
object UiNode {
    @JvmField val companion: Any = Stub.instance
}

/** ComposeUiNode's setters and the alignments of columns and rows. */
object LayoutConstants {
    @JvmField val setMeasurePolicy = LayoutKeys.SET_MEASURE_POLICY
    @JvmField val setLocalMap = LayoutKeys.SET_LOCALS
    @JvmField val setKeyHash = LayoutKeys.SET_HASH
    @JvmField val setModifier = LayoutKeys.SET_MODIFIER
    @JvmField val start = LayoutKeys.alignStart
    @JvmField val centerVertically = LayoutKeys.alignCenterVertically
}

/** ColumnScope.weight(weight, fill). */
class WeightElement(weight: Float, fill: Boolean) : UiModifier, Modifier by WeightValues(weight, fill)

/** LazyColumn(modifier) { content }; the other parameters are left at their defaults ([defaults] 510). */
object LazyLists {
    @JvmStatic fun lazyColumn(
        modifier: Modifier, state: Any?, contentPadding: Any?, a3: Any?, arrangement: Any?, alignment: Any?, a6: Boolean, fling: Any?,
        content: Continuable, composer: UiComposer, changed: Int, defaults: Int,
    ) = SqlPlaceholders.lazyColumn(modifier, state, contentPadding, a3, arrangement, alignment, a6, fling, content, composer, changed, defaults)
}

/** TextFieldColors. */
class FieldColors(@JvmField val real: TextFieldColors)

/** TextFieldDefaults.colors with the cursor and the focused and unfocused indicator colours given. */
object FieldDefaults {
    @JvmStatic fun colors(cursor: Long, focused: Long, unfocused: Long, a3: Long, a4: Long, a5: Long, a6: Long, composer: UiComposer, defaults: Int) =
        FieldColors(SwitchColorsFactory.switchColors(cursor, focused, unfocused, a3, a4, a5, a6, composer, defaults).real)
}

/** Material3 TextField(value, onValueChange, modifier, placeholder, singleLine, colors), as [defaults] 4063096 gives it. */
object TextFields {
    @JvmStatic fun textField(
        value: String, onValueChange: Continuable, modifier: Modifier, a3: Boolean, a4: Any?, a5: Any?, placeholder: Any?, a7: Any?,
        a8: Boolean, a9: Any?, a10: Any?, a11: Any?, singleLine: Boolean, a13: Int, a14: Int, a15: Any?, colors: FieldColors,
        composer: UiComposer, changed: Int, changed1: Int, defaults: Int,
    ) = composeIn(composer) {
        TextField(value, { onValueChange.invoke(it) }, modifier.real(), placeholder = placeholder as (@Composable () -> Unit)?,
            singleLine = singleLine, colors = colors.real)
    }
}
