@file:Suppress("ClassName", "FunctionName", "UNCHECKED_CAST", "UNUSED_PARAMETER", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle

/*
 * Compose and Kotlin library names as ComposeLambda2's app cases call them. Java hands over the
 * Composer and its flags; the composables run in that composition through composeIn.
 */

/** A Function2 implemented as invoke: a `@Composable () -> T`, a measure block or an effect block. */
interface BiCallback : Lambda2

/** androidx.compose.runtime.State. */
interface ValueState : State<Any?>

/** androidx.compose.runtime.MutableState; [MutableStateBridge] is one. */
interface MutableValueState : ValueState, MutableState<Any?>

/** LazyItemScope, the scope an item of a lazy list is drawn in. */
interface ItemScope : LazyItemScope

/** The scope a labelled item's content is drawn in. */
interface ItemContentScope

/** kotlin.Pair, read by its fields. */
data class ValuePair(@JvmField val first: Any?, @JvmField val second: Any?)

/** kotlin.enums.EnumEntries. */
class EntryList<E>(entries: List<E>) : List<E> by entries

/** kotlin.text.isBlank. */
object StringUtils {
    @JvmStatic fun isBlank(s: CharSequence): Boolean = s.isBlank()
}

/** An Arrangement.Vertical. */
class VerticalArrangement(@JvmField val real: Arrangement.Vertical) : Arrangement.Vertical by real

/** An Alignment.Horizontal. */
class HorizontalAlign(@JvmField val real: Alignment.Horizontal)

/** Modifier.Companion. */
object ModifierCompanion : UiModifier, Modifier by Modifier

/** ComposeUiNode.Constructor, the factory of layout nodes. */
class NodeFactory(real: () -> Any?) : Function0<Any?> by real

object UiNodeFactories {
    @JvmField val nodeConstructor = NodeFactory(ComposeUiNode.Constructor)
}

/** ComposeUiNode.Companion. */
object UiNode {
    @JvmField val companion: Any = ComposeUiNode.Companion
}

/** One of ComposeUiNode's setters. */
class NodeSetter(real: Function2<*, *, *>) : Function2<Any?, Any?, Any?> by (real as Function2<Any?, Any?, Any?>)

/** ComposeUiNode's setters and the alignments of columns and rows. */
object LayoutConstants {
    @JvmField val setMeasurePolicy = NodeSetter(ComposeUiNode.SetMeasurePolicy)
    @JvmField val setLocalMap = NodeSetter(ComposeUiNode.SetResolvedCompositionLocals)
    @JvmField val setKeyHash = NodeSetter(ComposeUiNode.SetCompositeKeyHash)
    @JvmField val setModifier = NodeSetter(ComposeUiNode.SetModifier)
    @JvmField val start = HorizontalAlign(Alignment.Start)
    @JvmField val centerVertically = VerticalAlign(Alignment.CenterVertically)
}

/** A column's MeasurePolicy. */
class ColumnPolicy(@JvmField val real: MeasurePolicy) : MeasurePolicy by real

/** columnMeasurePolicy. */
object ColumnLayouts {
    @JvmStatic fun measurePolicy(arrangement: VerticalArrangement, align: HorizontalAlign, composer: UiComposer, changed: Int): ColumnPolicy {
        var policy: MeasurePolicy? = null
        composeIn(composer) { policy = columnMeasurePolicy(arrangement.real, align.real) }
        return ColumnPolicy(policy!!)
    }
}

/** rowMeasurePolicy. */
object RowLayouts {
    @JvmStatic fun measurePolicy(arrangement: Arrangement.Horizontal, align: VerticalAlign, composer: UiComposer, changed: Int): RowPolicy =
        RowPolicies.a(arrangement, align, composer, changed)
}

/** Modifier.fillMaxWidth and Modifier.height, in dp. */
object SizeModifiers {
    @JvmStatic fun fillMaxWidth(modifier: Modifier, fraction: Float): UiModifier = Sizes.c(modifier, fraction)
    @JvmStatic fun height(modifier: Modifier, height: Float): UiModifier = Sizes.d(modifier, height)
}

/** ColumnScope.weight(weight, fill). */
class WeightElement(weight: Float, fill: Boolean) : UiModifier, Modifier by LayoutWeightElement(weight, fill)

/** Modifier.padding, DisposableEffect and LaunchedEffect. */
object ComposeUtils {
    /** padding(start, top, end, bottom); the defaults [mask] names are 0 dp, as given. */
    @JvmStatic fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): UiModifier =
        Effects.X(modifier, start, top, end, bottom, mask)

    @JvmStatic fun paddingHorizontal(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): UiModifier =
        Effects.V(modifier, horizontal, vertical, mask)

    @JvmStatic fun paddingSymmetric(modifier: Modifier, horizontal: Float, vertical: Float): UiModifier = Effects.U(modifier, horizontal, vertical)

    @JvmStatic fun disposableEffect(keys: Array<out Any?>, effect: Continuable, composer: UiComposer) = composeIn(composer) {
        DisposableEffect(*keys) { effect.invoke(this) as DisposableEffectResult }
    }

    @JvmStatic fun launchedEffect(key1: Any?, key2: Any?, block: BiCallback, composer: UiComposer) = Effects.k(key1, key2, block, composer)
}

/** The outlined group reads: a string in its own replace group, and the node's key hash. */
object GroupHelpers {
    @JvmStatic fun groupString(composer: UiComposer, key: Int, id: Int, composer2: UiComposer, isNode: Boolean): String {
        composer.W(key)
        return StringResources.H(id, composer2).also { composer.p(isNode) }
    }

    @JvmStatic fun applyKeyHash(hash: Int, composer: UiComposer, setter: NodeSetter, composer2: UiComposer) = StringResources.G(setter, composer, hash)
}

/** Material3 Text; the [defaults] bits are those of [TextRenderer.b], bit 2 the colour. */
object Texts {
    @JvmStatic fun text(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?,
        letterSpacing: Long, textDecoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean,
        maxLines: Int, minLines: Int, style: TextStyle?, composer: UiComposer, changed: Int, changed1: Int, defaults: Int,
    ) = TextRenderer.b(
        text, modifier, if (defaults and 4 != 0) 16L else color, fontSize, fontStyle, fontWeight, letterSpacing, textDecoration,
        lineHeight, overflow, softWrap, maxLines, minLines, style?.let(::TextLook), composer, changed, changed1, defaults,
    )
}

/** Spacer(modifier). */
object Spacers {
    @JvmStatic fun spacer(composer: UiComposer, modifier: Modifier) = CommonUtils.c(composer, modifier)
}

/** LazyColumn(modifier) { content }; the other parameters are left at their defaults ([defaults] 510). */
object LazyLists {
    @JvmStatic fun lazyColumn(
        modifier: Modifier, state: Any?, contentPadding: Any?, a3: Any?, arrangement: Any?, alignment: Any?, a6: Boolean, fling: Any?,
        content: Continuable, composer: UiComposer, changed: Int, defaults: Int,
    ) = composeIn(composer) { LazyColumn(modifier.real()) { content.invoke(this) } }
}

/** TextFieldColors. */
class FieldColors(@JvmField val real: TextFieldColors)

/** TextFieldDefaults.colors with the cursor and the focused and unfocused indicator colours given. */
object FieldDefaults {
    @JvmStatic fun colors(cursor: Long, focused: Long, unfocused: Long, a3: Long, a4: Long, a5: Long, a6: Long, composer: UiComposer, defaults: Int): FieldColors {
        var colors: TextFieldColors? = null
        composeIn(composer) {
            colors = TextFieldDefaults.colors(cursorColor = cursor.toColor(), focusedIndicatorColor = focused.toColor(), unfocusedIndicatorColor = unfocused.toColor())
        }
        return FieldColors(colors!!)
    }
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
