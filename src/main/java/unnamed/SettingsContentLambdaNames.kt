@file:Suppress("ClassName", "FunctionName", "UNCHECKED_CAST", "UNUSED_PARAMETER", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/*
 * Compose and Kotlin library names under which SettingsContentLambda and SectionContentLambda
 * call them. The composables run in the composition of the Composer the Java code hands over.
 */

/** Modifier.Companion, as [EMPTY]. */
object Modifiers {
    @JvmField val EMPTY: UiModifier = ModifierRoot
}

/** The scope of a Column's content; the settings cards hand theirs (ColumnScopeInstance) as one. */
class ColumnContent(@JvmField val real: ColumnScope) : ColumnScope by real, ReceiverScope

/** The scope of BoxWithConstraints' content; [maxWidth] and [maxHeight] in dp. */
class ConstraintsScope(@JvmField val real: BoxWithConstraintsScope) : BoxWithConstraintsScope by real, ReceiverScope {
    fun maxWidth(): Float = real.maxWidth.value
    fun maxHeight(): Float = real.maxHeight.value
}

/** A value read now: a playback position or duration, in ms. */
fun interface Clock {
    fun now(): Long
}

/** A text as it is shown; the text itself. */
object FieldValues {
    @JvmStatic fun fromText(text: String): String = text
}

/** Modifier.padding in its forms; the masks only mark zero sides. */
object Paddings {
    @JvmStatic fun paddingSymmetric(modifier: Modifier, horizontal: Float, vertical: Float): UiModifier = Effects.padding(modifier, horizontal, vertical)
    @JvmStatic fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): UiModifier =
        modifier.real().padding(start.dp, top.dp, end.dp, bottom.dp).ui()
    @JvmStatic fun paddingAll(modifier: Modifier, all: Float): UiModifier = Effects.padding(modifier, all, all)
    @JvmStatic fun paddingSymmetricDefault(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): UiModifier =
        modifier.real().padding(horizontal.dp, vertical.dp).ui()
}

/** Modifier size functions, in dp. */
object SizeModifiers {
    @JvmStatic fun fillMaxWidth(modifier: Modifier, fraction: Float): UiModifier = modifier.real().fillMaxWidth(fraction).ui()
    @JvmStatic fun height(modifier: Modifier, height: Float): UiModifier = modifier.real().height(height.dp).ui()
    @JvmStatic fun size(modifier: Modifier, size: Float): UiModifier = Sizes.size(modifier, size)
    @JvmStatic fun width(modifier: Modifier, width: Float): UiModifier = Sizes.width(modifier, width)
    @JvmField val fillSize = FillModifier(Modifier.fillMaxSize())
    /** heightIn; a NaN bound is none. */
    @JvmStatic fun heightRange(modifier: Modifier, min: Float, max: Float): Modifier = modifier.heightIn(min.dp, max.dp)
}

/** rememberScrollState and Modifier.verticalScroll. */
object Scrolling {
    @JvmStatic fun rememberScroll(composer: Composer): ScrollState {
        var state: ScrollState? = null
        composeIn(composer) { state = rememberScrollState() }
        return state!!
    }

    @JvmStatic fun verticalScroll(modifier: Modifier, state: ScrollState, enabled: Boolean): UiModifier = modifier.verticalScroll(state, enabled).ui()
}

/** Spacer(modifier). */
object Spacers {
    @JvmStatic fun spacer(composer: Composer, modifier: Modifier) = CommonUtils.Spacer(composer, modifier)
}

/** materializeModifier. */
object ModifierUtils {
    @JvmStatic fun materialize(composer: Composer, modifier: Modifier): UiModifier = ModifierMaterializer.materialize(composer, modifier)
}

/** Modifier.background in a colour (packed). */
object Backgrounds {
    @JvmField val defaultBackground: Long = PackedColors.sheetBackground
    @JvmStatic fun background(modifier: Modifier, color: Long): UiModifier = modifier.background(color.toColor()).ui()
    @JvmStatic fun background(modifier: Modifier, color: Long, shape: androidx.compose.ui.graphics.Shape): UiModifier =
        modifier.real().background(color.toColor(), shape).ui()
}

/** Modifier.clickable. */
object ClickModifiers {
    @JvmStatic fun clickable(modifier: Modifier, onClick: Callback): UiModifier = modifier.clickable { onClick.invoke() }.ui()
}

/** DisposableEffect over [keys]. */
object ComposeUtils {
    @JvmStatic fun disposableEffect(keys: Array<out Any?>, effect: Lambda1, composer: Composer) = composeIn(composer) {
        DisposableEffect(*keys) { effect.invoke(this) as DisposableEffectResult }
    }
}

/** kotlin.collections: plus and chunked. */
object ListUtils {
    @JvmStatic fun <T> concat(a: Collection<T>, b: Iterable<T>): ArrayList<T> = ArrayList(a).apply { addAll(b) }
    @JvmStatic fun <T> append(list: Collection<T>, item: T): List<T> = list + item
    @JvmStatic fun <T> chunked(size: Int, list: Iterable<T>): ArrayList<List<T>> = ArrayList(list.chunked(size))
}

/** kotlin.ranges.coerceIn. */
object MathUtils {
    @JvmStatic fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)
}

/** Dp.compareTo. */
object Dims {
    @JvmStatic fun compare(a: Float, b: Float): Int = a.compareTo(b)
}

/** A node update (ComposeUiNode's setters), under the names the layouts read it by. */
interface NodeUpdater : Function2<Any?, Any?, Unit>

/** A ComposeUiNode setter. */
class NodeSetter(@JvmField val real: Function2<*, *, *>) : NodeUpdater, Function2<Any?, Any?, Unit> by (real as Function2<Any?, Any?, Unit>)

/** ComposeUiNode.Constructor. */
class NodeFactory(real: Function0<Any?>) : Function0<Any?> by real

object NodeFactories {
    @JvmField val LAYOUT_NODE = NodeFactory(NodeConstructors.Constructor)
}

object LayoutNodeCompanion {
    @JvmField val nodeFactory = NodeFactories.LAYOUT_NODE
}

/** ComposeUiNode's setters and the alignments of the profile picker. */
object Layouts {
    @JvmField val SET_MODIFIER = NodeSetter(LayoutKeys.SetModifier)
    @JvmField val SET_HASH = NodeSetter(LayoutKeys.SetCompositeKeyHash)
    @JvmField val SET_LOCALS = NodeSetter(LayoutKeys.SetResolvedCompositionLocals)
    @JvmField val SET_MEASURE_POLICY = NodeSetter(LayoutKeys.SetMeasurePolicy)
    @JvmField val COLUMN_ALIGN = ColumnAlign(Alignment.CenterHorizontally)
    @JvmField val ROW_ALIGN: VerticalAlign = LayoutKeys.alignTop
    @JvmField val BOX_ALIGN = BoxAlign(Alignment.Center)
}

/** A column's Alignment.Horizontal. */
open class ColumnAlign(@JvmField val real: Alignment.Horizontal)

/** An Alignment.Horizontal. */
class HorizontalAlignment(@JvmField val real: Alignment.Horizontal)

/** An Alignment.Vertical. */
class VerticalAlignment(@JvmField val real: Alignment.Vertical)

/** An Arrangement.Vertical. */
class VerticalArrangement(@JvmField val real: Arrangement.Vertical) : Arrangement.Vertical by real

/** A Box child's Alignment. */
class BoxAlign(@JvmField val real: Alignment)

/** BoxScope.align: the child data that places a child in its Box. */
class AlignElement(align: BoxAlign) : UiModifier, Modifier by (BoxScopeInstance.run { Modifier.align(align.real) })

/** RowScope.weight. */
class WeightModifier(weight: Float, fill: Boolean) : UiModifier, Modifier by (RowScopeInstance.run { Modifier.weight(weight, fill) })

/** Arrangement.spacedBy(space, alignment). */
class SpacedArrangement(space: Float, alignment: AlignmentLambda) : Arrangement.Horizontal by Arrangement.spacedBy(space.dp, alignment.real)

/** The alignment lambda of a spaced arrangement; R8 merged them by kind, and kind 6 is the centre. */
class AlignmentLambda(kind: Byte) {
    @JvmField val real: Alignment.Horizontal = Alignment.CenterHorizontally
}

/** A Column's MeasurePolicy. */
interface ColumnPolicy : MeasurePolicy

/** A Column's MeasurePolicy. */
interface ColumnMeasurePolicy : MeasurePolicy

/** A Row's MeasurePolicy. */
interface RowMeasurePolicy : MeasurePolicy

private fun columnPolicy(arrangement: Arrangement.Vertical, align: Alignment.Horizontal, composer: Composer): RowPolicy {
    var policy: MeasurePolicy? = null
    composeIn(composer) { policy = columnMeasurePolicy(arrangement, align) }
    return RowPolicy(policy!!)
}

/** columnMeasurePolicy. */
object ColumnPolicies {
    @JvmStatic fun measurePolicy(arrangement: Arrangement.Vertical, align: ColumnAlign, composer: Composer, changed: Int): StackMeasurePolicy =
        StackMeasurePolicy(columnPolicy(arrangement, align.real, composer))

    @JvmStatic fun measurePolicy(arrangement: Arrangement.Vertical, align: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        columnPolicy(arrangement, align, composer)
}

/** columnMeasurePolicy; [columnPolicy] is SettingsComposable's, a row's (rowMeasurePolicy: an accent row, an episode line). */
object ColumnLayouts {
    @JvmStatic fun columnMeasurePolicy(arrangement: VerticalArrangement, align: HorizontalAlignment, composer: Composer, changed: Int): ColumnMeasurePolicy =
        columnPolicy(arrangement.real, align.real, composer)

    @JvmStatic fun columnPolicy(arrangement: Arrangement.Horizontal, align: Alignment.Vertical, composer: Composer, changed: Int): ColumnMeasurePolicy =
        RowPolicies.measurePolicy(arrangement, VerticalAlign(align), composer, changed)

    /** ScreenContentLambda's columnMeasurePolicy. */
    @JvmStatic fun policy(arrangement: Arrangement.Vertical, align: HorizontalAlign, composer: Composer, changed: Int): ColumnPolicy =
        columnPolicy(arrangement, align.real, composer)

    /** ComposeLambda2's columnMeasurePolicy. */
    @JvmStatic fun measurePolicy(arrangement: VerticalArrangement, align: HorizontalAlign, composer: Composer, changed: Int): ColumnPolicy =
        policy(arrangement.real, align, composer, changed)
}

/** rowMeasurePolicy. */
object RowHelper {
    @JvmStatic fun rowMeasurePolicy(arrangement: Arrangement.Horizontal, align: VerticalAlignment, composer: Composer, changed: Int): RowMeasurePolicy =
        RowPolicies.measurePolicy(arrangement, VerticalAlign(align.real), composer, changed)
}

/** CircularProgressIndicator(modifier). */
object Loaders {
    @JvmStatic fun progress(modifier: Modifier, strokeWidth: Float, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) { CircularProgressIndicator(modifier.real()) }
}

/** TextAlign, by its value (3 is Center). */
class TextAlignment(@JvmField val value: Int) {
    val real = TextAlign(value)
}

/** FontStyle, by its value (1 is Italic). */
class FontOption(@JvmField val value: Int) {
    val real = FontStyle(value)
}

/** AnnotatedString.Builder. */
class StyledTextBuilder {
    private val real = AnnotatedString.Builder()
    fun append(text: String) = real.append(text)
    fun pushStyle(style: TextSpanStyle): Int = real.pushStyle(style.real)
    fun pop(index: Int) = real.pop(index)
    fun build() = StyledText(real.toAnnotatedString())
}

/** An AnnotatedString. */
class StyledText(@JvmField val real: AnnotatedString)

/**
 * SpanStyle's default form; the code sets only the colour (bit 0 of [mask] clear). The other fields
 * are those StateLambda's text-draw case (library internals) reads: unset.
 */
class TextSpanStyle(
    color: Long, fontSize: Long, fontWeight: Any?, fontStyle: Any?, fontSynthesis: Any?, fontFamily: Any?, fontFeatureSettings: String?,
    letterSpacing: Long, baselineShift: Any?, textGeometricTransform: Any?, localeList: Any?, background: Long, textDecoration: Any?,
    shadow: Any?, mask: Int,
) {
    @JvmField val real = SpanStyle(color = if (mask and 1 != 0) Color.Unspecified else color.toColor())
    @JvmField val foreground: ForegroundStyle = UnspecifiedForeground
    @JvmField val decoration: DecorationStyle? = null
    @JvmField val shadow: ShadowStyle? = null
    @JvmField val drawStyle: PaintStyle? = null
}

/** TextStyle.copy's default form: bits 0-3 of [mask] keep color, fontSize, fontWeight and fontStyle; the code sets no more. */
object TextAppearance {
    @JvmStatic fun copy(
        style: TextStyle, color: Long, fontSize: Long, fontWeight: Any?, fontStyle: FontOption?, fontSynthesis: Any?,
        letterSpacing: Long, background: Long, textDecoration: Any?, mask: Int,
    ): TextStyle = style.copy(
        color = if (mask and 1 != 0) style.color else color.toColor(),
        fontSize = if (mask and 2 != 0) style.fontSize else TextUnit(fontSize),
        fontWeight = if (mask and 4 != 0) style.fontWeight else fontWeight as FontWeight?,
        fontStyle = if (mask and 8 != 0) style.fontStyle else fontStyle?.real,
    )
}

/**
 * Material3 Text, of a String ([text]) and of an AnnotatedString ([styledText]). The bits of
 * [defaults] are those of the full Text: 1 modifier, 2 color; the calls set no other style than
 * [style] and the alignment.
 */
object TextViews {
    @JvmStatic fun text(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?, letterSpacing: Long,
        textAlign: TextAlignment?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle,
        composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = composeIn(composer) {
        Text(
            text, if (defaults and 2 == 0 && modifier != null) modifier.real() else Modifier,
            if (defaults and 4 == 0) color.toColor() else Color.Unspecified, textAlign = textAlign?.real, style = style,
        )
    }

    @JvmStatic fun styledText(
        text: StyledText, modifier: Modifier?, color: Long, fontSize: Long, letterSpacing: Long, lineHeight: Long, overflow: Int,
        softWrap: Boolean, maxLines: Int, minLines: Int, inlineContent: Any?, onTextLayout: Any?, style: TextStyle,
        composer: Composer, changed: Int, defaults: Int,
    ) = composeIn(composer) {
        Text(text.real, if (defaults and 2 == 0 && modifier != null) modifier.real() else Modifier, style = style)
    }
}

/** Material3 Text, as TextViews.text. */
object TextComponentKt {
    @JvmStatic fun TextComponent(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?, letterSpacing: Long,
        textAlign: TextAlignment?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle,
        composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = TextViews.text(
        text, modifier, color, fontSize, fontStyle, fontWeight, letterSpacing, textAlign, lineHeight, overflow, softWrap, maxLines, minLines,
        style, composer, changed, changed1, defaults,
    )
}
