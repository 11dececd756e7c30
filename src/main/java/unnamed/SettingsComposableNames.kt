@file:Suppress("ClassName", "FunctionName", "UNCHECKED_CAST", "UNUSED_PARAMETER", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/*
 * Compose and Kotlin library names as SettingsComposable and BranchAction call them. Most hand
 * the work to the adapters SharedHelpers' names already have; Java passes the Composer and its
 * flags last.
 */

/** A composable lambda's receiver (ColumnScope, LazyItemScope...), as the bodies cast it. */
interface ReceiverScope

/** The library's receivers as [ReceiverScope]s; [ComposeLambda] wraps them on entry. */
object ReceiverBridge {
    private class Row(real: RowScope) : RowScope by real, ReceiverScope
    private class Box(real: BoxScope) : BoxScope by real, ReceiverScope
    private class Item(real: LazyItemScope) : LazyItemScope by real, ReceiverScope

    @JvmStatic fun wrap(scope: Any?): Any? = when (scope) {
        is ReceiverScope -> scope
        is ColumnScope -> ColumnContent(scope)
        is RowScope -> Row(scope)
        is BoxScope -> Box(scope)
        is LazyItemScope -> Item(scope)
        else -> scope
    }
}

/** kotlin.jvm.internal.Ref.IntRef. */
class IntHolder(@JvmField var value: Int)

/** Modifier.padding, GridCells.Fixed and DisposableEffect. */
object ComposeEffects {
    @JvmStatic fun paddingAll(modifier: Modifier, all: Float): UiModifier = modifier.padding(all.dp).ui()

    @JvmStatic fun fixedColumns(count: Int): GridCells = GridCells.Fixed(count)

    @JvmStatic fun disposableEffect(key: Any?, effect: Lambda1, composer: Composer) = ComposeUtils.disposableEffect(arrayOf(key), effect, composer)
}

/** rememberComposableLambda, as a settings list's [ComposableContent]. */
object ComposableLambdas {
    @JvmStatic fun rememberComposableLambda(key: Int, block: Any, composer: Composer): ComposableContent = ComposableContent(key, true, block)
}

/**
 * Material3 Text(text, modifier, color, fontSize, fontStyle, fontWeight, letterSpacing, textAlign,
 * lineHeight, overflow, softWrap, maxLines, minLines, style). The bits of [defaults] are those of
 * the full Text: 1 modifier, 2 color, 4 fontSize, 8 letterSpacing, 10 textAlign, 11 lineHeight,
 * 12 overflow, 13 softWrap, 14 maxLines, 15 minLines, 17 style.
 */
object TextComposables {
    @JvmStatic fun Text(
        text: String?, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?,
        letterSpacing: Long, textAlign: TextAlignment?, lineHeight: Long, overflow: Int, softWrap: Boolean,
        maxLines: Int, minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = composeIn(composer) {
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        Text(
            text ?: "",
            modifier = if (given(1) && modifier != null) modifier.real() else Modifier,
            color = if (given(2)) color.toColor() else Color.Unspecified,
            fontSize = if (given(4)) TextUnit(fontSize) else TextUnit.Unspecified,
            letterSpacing = if (given(8)) TextUnit(letterSpacing) else TextUnit.Unspecified,
            textAlign = if (given(10) && textAlign != null) textAlign.real else null,
            lineHeight = if (given(11)) TextUnit(lineHeight) else TextUnit.Unspecified,
            overflow = if (given(12)) TextOverflow(overflow) else TextOverflow.Clip,
            softWrap = !given(13) || softWrap,
            maxLines = if (given(14)) maxLines else Int.MAX_VALUE,
            minLines = if (given(15)) minLines else 1,
            style = if (given(17) && style != null) style else LocalTextStyle.current,
        )
    }

    /** Text(String, ...) as ScreenContentLambda calls it: [TextRenderer.text]. */
    @JvmStatic fun text(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?,
        letterSpacing: Long, textDecoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean,
        maxLines: Int, minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = TextRenderer.text(
        text, modifier, color, fontSize, fontStyle, fontWeight, letterSpacing, textDecoration, lineHeight, overflow, softWrap,
        maxLines, minLines, style, composer, changed, changed1, defaults,
    )

    /**
     * Text(AnnotatedString, modifier, color, ..., style); the bits of [defaults] are those of the
     * full Text: 1 modifier, 2 color, 18 style. The values between are left at their defaults by
     * every caller.
     */
    @JvmStatic fun annotatedText(
        text: AnnotatedString, modifier: Modifier?, color: Long, unused1: Long, unused2: Long, unused3: Long, unused4: Int,
        unused5: Boolean, unused6: Int, unused7: Int, unused8: Any?, unused9: Any?, style: TextStyle?, composer: Composer,
        changed: Int, defaults: Int,
    ) = composeIn(composer) {
        Text(
            text,
            if (defaults and 2 == 0 && modifier != null) modifier.real() else Modifier,
            if (defaults and 4 == 0) color.toColor() else Color.Unspecified,
            style = if (defaults and (1 shl 18) == 0 && style != null) style else LocalTextStyle.current,
        )
    }
}

/** TextStyle.copy with a mask, as [TextAppearance.copy] (bits 0-3: color, fontSize, fontWeight, fontStyle). */
object TextStyles {
    @JvmStatic fun copyWith(
        style: TextStyle, color: Long, fontSize: Long, fontWeight: Any?, fontStyle: Any?, fontFamily: Any?,
        letterSpacing: Long, lineHeight: Long, decoration: Any?, mask: Int,
    ): TextStyle = TextAppearance.copy(style, color, fontSize, fontWeight, fontStyle as FontOption?, fontFamily, letterSpacing, lineHeight, decoration, mask)

    @JvmStatic fun copy(
        style: TextStyle, color: Long, fontSize: Long, fontWeight: Any?, fontStyle: FontOption?, fontSynthesis: Any?,
        letterSpacing: Long, background: Long, decoration: Any?, mask: Int,
    ): TextStyle = TextAppearance.copy(style, color, fontSize, fontWeight, fontStyle, fontSynthesis, letterSpacing, background, decoration, mask)
}

/** An Alignment.Horizontal. */
class AlignmentType(@JvmField val real: Alignment.Horizontal)

/** Alignment.CenterVertically (a row's), CenterHorizontally (a column's) and Center (a box's). */
object Alignments {
    @JvmField val CenterVertically: Alignment.Vertical = Alignment.CenterVertically
    @JvmField val CenterHorizontally = AlignmentType(Alignment.CenterHorizontally)
    @JvmField val Center: Alignment = Alignment.Center
}

/** Arrangement.spacedBy in dp; [alignment] is the lambda spacedBy's alignment gives, which the grid's cells fill. */
class SpacedBy(space: Float, @JvmField val alignment: Any?) : Arrangement.HorizontalOrVertical by Arrangement.spacedBy(space.dp)

/** A box's MeasurePolicy, also as [BoxPolicy]; equal for one alignment, so a node keeps it across recompositions. */
data class BoxMeasurePolicy(@JvmField val real: MeasurePolicy) : MeasurePolicy by real, BoxPolicy

/** A box's MeasurePolicy, as ScreenContentLambda names it. */
interface BoxPolicy : MeasurePolicy

/** The measure policy of an accent cell, a column (columnMeasurePolicy): its swatch over its name. */
object RowLayouts {
    @JvmStatic fun rowPolicy(arrangement: Arrangement.Vertical, align: AlignmentType, composer: Composer, changed: Int): RowMeasurePolicy {
        var policy: MeasurePolicy? = null
        composeIn(composer) { policy = columnMeasurePolicy(arrangement, align.real) }
        return RowPolicy(policy!!)
    }

    /** rowMeasurePolicy, with an Arrangement.Horizontal or a [HorizontalArrangement] (ScreenContentLambda's). */
    @JvmStatic fun policy(arrangement: Any, align: VerticalAlign, composer: Composer, changed: Int): RowPolicy =
        RowPolicies.measurePolicy((arrangement as? HorizontalArrangement)?.real ?: arrangement as Arrangement.Horizontal, align, composer, changed)
}

/** The box's MeasurePolicy for an alignment. */
object BoxLayouts {
    @JvmField val center: Alignment = Alignment.Center

    @JvmStatic fun measurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): BoxPolicy = boxMeasure(alignment, propagateMinConstraints)

    @JvmStatic fun boxMeasure(align: Alignment, propagateMinConstraints: Boolean): BoxMeasurePolicy =
        BoxMeasurePolicy(maybeCachedBoxMeasurePolicy(align, propagateMinConstraints))

    @JvmStatic fun policy(align: BoxAlign, propagateMinConstraints: Boolean): BoxPolicy = boxMeasure(align.real, propagateMinConstraints)
}

/** The player sheet's first page ([MenuSection.MAIN]) as rememberSaveable makes it. */
class StateFactory(@Suppress("UNUSED_PARAMETER") kind: Byte) : Callback {
    override fun invoke(): Any? = ComposeHelpers.mutableStateOf(MenuSection.MAIN)
}

/** RoundedCornerShape in dp, and the circle ([Default]). */
object ShapeFactory {
    @JvmStatic fun roundedCorners(radius: Float): Shape = Shapes.rounded(radius)

    @JvmField val Default: CornerShape = CornerShape(CircleShape)
}

/** Material3 TextField(value, onValueChange, modifier, readOnly, textStyle, label, placeholder, leadingIcon, singleLine, ..., colors) of a TextFieldValue. */
object TextFieldValues {
    @JvmStatic fun TextField(
        value: TextFieldValue, onValueChange: Lambda1, modifier: Modifier, readOnly: Boolean, textStyle: TextStyle,
        label: Any?, placeholder: Any?, leadingIcon: Any?, singleLine: Boolean, maxLines: Int, minLines: Int,
        interactionSource: Any?, colors: TextFieldColors, composer: Composer, changed: Int,
    ) = composeIn(composer) {
        TextField(
            value, { onValueChange.invoke(it) }, modifier.real(), readOnly = readOnly, textStyle = textStyle,
            label = label as (@Composable () -> Unit)?, placeholder = placeholder as (@Composable () -> Unit)?,
            leadingIcon = leadingIcon as (@Composable () -> Unit)?, singleLine = singleLine, colors = colors,
        )
    }
}

/** LazyListScope: [items] is items(count, key, contentType, itemContent), [item] item(key, content) ($default). */
object LazyLists {
    @JvmStatic fun items(scope: LazyListScope, count: Int, key: Function1<*, *>?, contentType: Function1<*, *>, content: Any) =
        scope.items(count, key as ((Int) -> Any)?, contentType as (Int) -> Any?, content as @Composable LazyItemScope.(Int) -> Unit)

    @JvmStatic fun item(scope: LazyListScope, key: Any?, content: Any, mask: Int) =
        scope.item(key, content = content as @Composable LazyItemScope.() -> Unit)
}

/** A grid interval: its [key], [span], content [type] and [item] content, as LazyGridScope.items takes them. */
class GridInterval(@JvmField val key: Function1<*, *>?, @JvmField val span: Function2<*, *, *>?, @JvmField val type: Function1<*, *>, @JvmField val item: Any)

/** LazyGridScope: [item] is item(key, span, content), [items] items(count, ...) of an interval; [defaultSpan] the default span. */
object LazyGrids {
    @JvmField val defaultSpan: Function2<*, *, *>? = null

    @JvmStatic fun item(scope: LazyGridScope, key: Any?, span: Function1<*, *>?, content: Any) = scope.item(
        key, span?.let { s -> { (s as Function1<LazyGridItemSpanScope, Any?>).invoke(this) as GridItemSpan } },
        content = content as @Composable LazyGridItemScope.() -> Unit,
    )

    @JvmStatic fun items(scope: LazyGridScope, count: Int, interval: GridInterval) = scope.items(
        count, interval.key as ((Int) -> Any)?, interval.span as (LazyGridItemSpanScope.(Int) -> GridItemSpan)?,
        interval.type as (Int) -> Any?, interval.item as @Composable LazyGridItemScope.(Int) -> Unit,
    )
}

/** LazyVerticalGrid(columns, contentPadding, arrangement: vertical and horizontal alike, content). */
object GridLayouts {
    @JvmStatic fun lazyGrid(columns: GridCells, padding: PaddingValues?, arrangement: Arrangement.HorizontalOrVertical?, content: Function1<*, *>, composer: Composer) =
        composeIn(composer) {
            LazyVerticalGrid(
                columns, contentPadding = padding ?: PaddingValues(0.dp),
                verticalArrangement = arrangement ?: Arrangement.Top, horizontalArrangement = arrangement ?: Arrangement.Start,
                content = content as LazyGridScope.() -> Unit,
            )
        }
}

/** Modifier.border in dp. */
internal fun Modifier.borderOf(width: Float, color: Long, shape: Shape): UiModifier = border(width.dp, color.toColor(), shape).ui()
