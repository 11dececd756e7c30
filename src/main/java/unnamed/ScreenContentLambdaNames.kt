@file:Suppress("ClassName", "UNCHECKED_CAST", "UNUSED_PARAMETER", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.ui.text.SpanStyle as UiSpanStyle

/*
 * Compose, Media3 and Kotlin library names as ScreenContentLambda calls them. Its bodies emit
 * their layout nodes themselves; the policies, alignments and setters below hand them the real
 * library objects.
 */

/** androidx.compose.runtime.State. */
interface ObservableState : State<Any?>

/** A library State as an [ObservableState]. */
class ObservableStateBridge(@JvmField val real: State<Any?>) : ObservableState, State<Any?> by real

/** A ComposeUiNode setter (Updater.set's block). */
class NodeSetter(@JvmField val real: Function2<*, *, *>)

/** ComposeUiNode.Constructor. */
class NodeConstructor(real: Function0<Any?>) : Function0<Any?> by real

/** Modifier.Companion. */
object BaseModifier : Modifier by Modifier

/** fillMaxSize's element. */
class FillModifier(@JvmField val real: Modifier) : Modifier by real

/** RowScope/ColumnScope.weight(weight, fill): the layout weight element. */
class BorderSpec(weight: Float, fill: Boolean) : Modifier by LayoutWeightElement(weight, fill)

/** An Arrangement.Horizontal. */
class HorizontalArrangement(@JvmField val real: Arrangement.Horizontal)

/** An Alignment.Horizontal. */
class HorizontalAlign(@JvmField val real: Alignment.Horizontal)

/** A Box's Alignment. */
class BoxAlign(@JvmField val real: Alignment)

/** A column's MeasurePolicy. */
class ColumnPolicy(@JvmField val real: MeasurePolicy) : MeasurePolicy by real

/** A box's MeasurePolicy. */
class BoxPolicy(@JvmField val real: MeasurePolicy) : MeasurePolicy by real

/** Composer.Empty. */
object ComposerSlots {
    @JvmField val EMPTY: Any = Composer.Empty
}

/** columnMeasurePolicy. */
object ColumnLayouts {
    @JvmStatic fun policy(arrangement: Arrangement.Vertical, align: HorizontalAlign, composer: UiComposer, changed: Int): ColumnPolicy {
        var policy: MeasurePolicy? = null
        composeIn(composer) { policy = columnMeasurePolicy(arrangement, align.real) }
        return ColumnPolicy(policy!!)
    }
}

/** rowMeasurePolicy, with an Arrangement.Horizontal or a [HorizontalArrangement]. */
object RowLayouts {
    @JvmStatic fun policy(arrangement: Any, align: VerticalAlign, composer: UiComposer, changed: Int): RowPolicy =
        RowPolicies.a((arrangement as? HorizontalArrangement)?.real ?: arrangement as Arrangement.Horizontal, align, composer, changed)
}

/** A Box's measure policy (maybeCachedBoxMeasurePolicy). */
object BoxLayouts {
    @JvmStatic fun policy(align: BoxAlign, propagateMinConstraints: Boolean): BoxPolicy =
        BoxPolicy(maybeCachedBoxMeasurePolicy(align.real, propagateMinConstraints))
}

/** BoxScope.align, for the LayoutKeys.BOX_SCOPE receiver. */
internal fun boxAlign(modifier: Modifier, alignment: BoxAlign): Modifier = with(BoxScopeInstance) { modifier.align(alignment.real) }

/** The node updates of a layout: Updater.set with the library values behind the names. */
internal fun setNode(setter: NodeSetter, composer: UiComposer, value: Any?) =
    StringResources.G(setter.real, composer, (value as? ColumnPolicy)?.real ?: (value as? BoxPolicy)?.real ?: value)

/** materializeModifier. */
object Materializer {
    @JvmStatic fun materialize(composer: UiComposer, modifier: Modifier): Modifier =
        ModifierMaterializer.W(composer, (modifier as? FillModifier)?.real ?: modifier)
}

/** R8 outlines of a group around a string, and of the node's key hash update. */
object GroupHelpers {
    @JvmStatic fun groupString(composer: UiComposer, key: Int, id: Int, composer2: UiComposer, isNode: Boolean): String {
        composer.startReplaceGroup(key)
        val text = StringResources.H(id, composer2)
        composer.p(isNode)
        return text
    }

    @JvmStatic fun setHash(hash: Int, composer: UiComposer, setter: NodeSetter, composer2: UiComposer) = setNode(setter, composer, hash)
}

/** The R8 outline of a `when` without a matching branch: its group closed, the exception made. */
object ComposeErrors {
    @JvmStatic fun invalidBranch(key: Int, composer: UiComposer, isNode: Boolean): RuntimeException {
        composer.startReplaceGroup(key)
        composer.p(isNode)
        return NoWhenBranchMatchedException()
    }
}

/** Modifier sizes, in dp. */
object SizeModifiers {
    @JvmField val fillSize = FillModifier(Modifier.fillMaxSize())
    @JvmStatic fun fillWidth(modifier: Modifier, fraction: Float): Modifier = Sizes.c(modifier, fraction)
    @JvmStatic fun width(modifier: Modifier, width: Float): Modifier = Sizes.l(modifier, width)
    @JvmStatic fun height(modifier: Modifier, height: Float): Modifier = Sizes.d(modifier, height)
    @JvmStatic fun size(modifier: Modifier, size: Float): Modifier = Sizes.h(modifier, size)
    /** heightIn; a NaN bound is none. */
    @JvmStatic fun heightRange(modifier: Modifier, min: Float, max: Float): Modifier = modifier.heightIn(min.dp, max.dp)
}

/** Modifier.padding, in dp; the masks mark the sides left at 0. */
object Paddings {
    @JvmStatic fun paddingAll(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)
    @JvmStatic fun paddingSymmetric(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = Effects.U(modifier, horizontal, vertical)
    @JvmStatic fun paddingSymmetricDefault(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): Modifier =
        Effects.V(modifier, horizontal, vertical, mask)
    @JvmStatic fun paddingEdgesDefault(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): Modifier =
        Effects.X(modifier, start, top, end, bottom, mask)
}

/** Modifier.background. */
object Backgrounds {
    @JvmStatic fun background(modifier: Modifier, color: Long, shape: androidx.compose.ui.graphics.Shape): Modifier = Lambdas.v(modifier, color, shape)
}

/** Color.copy(alpha), and black. */
object Colors {
    @JvmField val BLACK: Long = ColorAlpha.b
    @JvmStatic fun withAlpha(alpha: Float, color: Long): Long = ColorAlpha.b(alpha, color)
}

/** Modifier.clickable; [mask] as RadixChecks.y's. */
object Clickables {
    @JvmStatic fun clickable(modifier: Modifier, enabled: Boolean, label: String?, role: Any?, onClick: ActionCallback, mask: Int): Modifier =
        RadixChecks.y(modifier, enabled, label, role, onClick, mask)
}

/** rememberScrollState and Modifier.verticalScroll. */
object ScrollModifiers {
    @JvmStatic fun rememberScroll(composer: UiComposer): ScrollState {
        var state: ScrollState? = null
        composeIn(composer) { state = rememberScrollState() }
        return state!!
    }

    @JvmStatic fun scrollVertically(modifier: Modifier, state: ScrollState, enabled: Boolean): Modifier = modifier.verticalScroll(state, enabled)
}

/** Spacer(modifier). */
object SpacersKt {
    @JvmStatic fun spacer(composer: UiComposer, modifier: Modifier) = CommonUtils.c(composer, modifier)
}

/** A Painter. */
class IconPainter(@JvmField val real: Painter)

/** painterResource. */
object Icons {
    @JvmStatic fun painterResource(id: Int, composer: UiComposer, changed: Int): IconPainter = IconPainter(ImageLoaders.H(id, composer, changed))
}

/** Material3 Icon(painter, contentDescription, modifier, tint). */
object IconBox {
    @JvmStatic fun icon(painter: IconPainter, description: String?, modifier: Modifier, tint: Long, composer: UiComposer, changed: Int) =
        IconView.b(painter.real, description, modifier, tint, composer, changed)
}

/** BoxWithConstraintsScope's bounds, in dp. */
object BoxBounds {
    @JvmStatic fun maxWidth(scope: BoxWithConstraintsScope): Float = scope.maxWidth.value
    @JvmStatic fun maxHeight(scope: BoxWithConstraintsScope): Float = scope.maxHeight.value
}

/** collectAsState. */
object StateCollectors {
    @JvmStatic fun collect(flow: StateFlow<*>, composer: UiComposer): ObservableState {
        var state: State<Any?>? = null
        composeIn(composer) { state = (flow as StateFlow<Any?>).collectAsState() }
        return ObservableStateBridge(state!!)
    }
}

/** kotlin.text.removeSuffix. */
object StringUtils {
    @JvmStatic fun removeSuffix(text: String, suffix: String): String = text.removeSuffix(suffix)
}

/** A FontStyle value (0 normal, 1 italic). */
class FontOption(@JvmField val value: Int)

/**
 * SpanStyle(color, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily,
 * fontFeatureSettings, letterSpacing, baselineShift, textGeometricTransform, localeList,
 * background, textDecoration, shadow), with the bits of [mask] marking the values left at their
 * defaults (0 color, 1 fontSize, 7 letterSpacing, 11 background).
 */
class SpanStyle(
    color: Long, fontSize: Long, fontWeight: FontWeight?, fontStyle: Any?, fontSynthesis: Any?, fontFamily: FontFamily?,
    fontFeatureSettings: String?, letterSpacing: Long, baselineShift: Any?, textGeometricTransform: TextGeometricTransform?,
    localeList: LocaleList?, background: Long, textDecoration: TextDecoration?, shadow: Shadow?, mask: Int,
) {
    @JvmField val real = UiSpanStyle(
        if (mask and 1 != 0) Color.Unspecified else color.toColor(),
        if (mask and 2 != 0) TextUnit.Unspecified else TextUnit(fontSize),
        fontWeight, fontStyle as FontStyle?, fontSynthesis as FontSynthesis?, fontFamily, fontFeatureSettings,
        if (mask and 128 != 0) TextUnit.Unspecified else TextUnit(letterSpacing),
        baselineShift as BaselineShift?, textGeometricTransform, localeList,
        if (mask and 2048 != 0) Color.Unspecified else background.toColor(),
        textDecoration, shadow,
    )
}

/** AnnotatedString.Builder. */
class AnnotatedBuilder {
    private val real = AnnotatedString.Builder()
    fun append(text: String) = real.append(text)
    fun pushStyle(style: SpanStyle): Int = real.pushStyle(style.real)
    fun pop(index: Int) = real.pop(index)
    fun toAnnotatedString(): AnnotatedString = real.toAnnotatedString()
}

/** TextStyle.copy. */
object TextStyles {
    /**
     * [style] with color (mask bit 0), fontSize (1), fontWeight (2), fontStyle (3) and
     * fontSynthesis (4) replaced where their bit is clear; the values after them are left at their
     * defaults by every caller.
     */
    @JvmStatic fun copy(
        style: TextStyle, color: Long, fontSize: Long, fontWeight: FontWeight?, fontStyle: FontOption?, fontSynthesis: Any?,
        unused1: Long, unused2: Long, unused3: Any?, mask: Int,
    ): TextStyle = style.copy(
        color = if (mask and 1 != 0) style.color else color.toColor(),
        fontSize = if (mask and 2 != 0) style.fontSize else TextUnit(fontSize),
        fontWeight = if (mask and 4 != 0) style.fontWeight else fontWeight,
        fontStyle = if (mask and 8 != 0 || fontStyle == null) style.fontStyle else FontStyle(fontStyle.value),
        fontSynthesis = if (mask and 16 != 0) style.fontSynthesis else fontSynthesis as FontSynthesis?,
    )
}

/** Material3 Text, with a String or an AnnotatedString. */
object TextComposables {
    /** Text(String, ...), as [TextRenderer.b] draws it. */
    @JvmStatic fun text(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?,
        letterSpacing: Long, textDecoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean,
        maxLines: Int, minLines: Int, style: TextStyle?, composer: UiComposer, changed: Int, changed1: Int, defaults: Int,
    ) = TextRenderer.b(
        text, modifier, color, fontSize, fontStyle, fontWeight, letterSpacing, textDecoration, lineHeight, overflow, softWrap,
        maxLines, minLines, style?.let(::TextLook), composer, changed, changed1, defaults,
    )

    /**
     * Text(AnnotatedString, modifier, color, ..., style); the bits of [defaults] are those of the
     * full Text: 1 modifier, 2 color, 18 style. The values between are left at their defaults by
     * every caller.
     */
    @JvmStatic fun annotatedText(
        text: AnnotatedString, modifier: Modifier?, color: Long, unused1: Long, unused2: Long, unused3: Long, unused4: Int,
        unused5: Boolean, unused6: Int, unused7: Int, unused8: Any?, unused9: Any?, style: TextStyle?, composer: UiComposer,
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

/** Media3's ExoPlayer as the player menus read it; [checkThread] fails off the player's thread. */
interface PlayerEngine : ExoPlayer {
    fun checkThread()
}
