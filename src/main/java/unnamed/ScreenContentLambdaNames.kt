@file:Suppress("ClassName", "UNCHECKED_CAST", "UNUSED_PARAMETER", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.AnnotatedString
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
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.ui.text.SpanStyle as UiSpanStyle

/*
 * Compose and Kotlin library names as ScreenContentLambda calls them. Its bodies emit
 * their layout nodes themselves; the policies, alignments and setters below hand them the real
 * library objects.
 */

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

/** Composer.Empty. */
object ComposerSlots {
    @JvmField val EMPTY: Any = Composer.Empty
}

/** BoxScope.align, for the LayoutKeys.BOX_SCOPE receiver. */
internal fun boxAlign(modifier: Modifier, alignment: BoxAlign): Modifier = with(BoxScopeInstance) { modifier.align(alignment.real) }

/** The node updates of a layout: Updater.set with the library values behind the names. */
internal fun setNode(setter: NodeSetter, composer: Composer, value: Any?) =
    StringResources.set(setter.real, composer, (value as? RowPolicy)?.real ?: (value as? BoxMeasurePolicy)?.real ?: value)

/** materializeModifier. */
object Materializer {
    @JvmStatic fun materialize(composer: Composer, modifier: Modifier): Modifier =
        ModifierMaterializer.materialize(composer, (modifier as? FillModifier)?.real ?: modifier)
}

/** The R8 outline of the node's key hash update. */
object GroupHelpers {
    @JvmStatic fun setHash(hash: Int, composer: Composer, setter: NodeSetter, composer2: Composer) = setNode(setter, composer, hash)
}

/** The R8 outline of a `when` without a matching branch: its group closed, the exception made. */
object ComposeErrors {
    @JvmStatic fun invalidBranch(key: Int, composer: Composer, isNode: Boolean): RuntimeException {
        composer.startReplaceGroup(key)
        if (isNode) composer.endNode() else composer.endReplaceGroup()
        return NoWhenBranchMatchedException()
    }
}

/** Modifier.clickable with its defaults. */
object Clickables {
    @JvmStatic fun clickable(modifier: Modifier, onClick: Callback): UiModifier = ClickHelpers.clickable(modifier, true, null, null, onClick, 7)
}

/** rememberScrollState and Modifier.verticalScroll. */
object ScrollModifiers {
    @JvmStatic fun rememberScroll(composer: Composer): ScrollState {
        var state: ScrollState? = null
        composeIn(composer) { state = rememberScrollState() }
        return state!!
    }

    @JvmStatic fun scrollVertically(modifier: Modifier, state: ScrollState, enabled: Boolean): Modifier = modifier.verticalScroll(state, enabled)
}

/** Spacer(modifier). */
object SpacersKt {
    @JvmStatic fun spacer(composer: Composer, modifier: Modifier) = CommonUtils.Spacer(composer, modifier)
}

/** A Painter. */
class IconPainter(@JvmField val real: Painter)

/** painterResource. */
object Icons {
    @JvmStatic fun painterResource(id: Int, composer: Composer, changed: Int): IconPainter = IconPainter(ImageLoaders.painterResource(id, composer, changed))
}

/** Material3 Icon(painter, contentDescription, modifier, tint). */
object IconBox {
    @JvmStatic fun icon(painter: IconPainter, description: String?, modifier: Modifier, tint: Long, composer: Composer, changed: Int) =
        IconView.Icon(painter.real, description, modifier, tint, composer, changed)
}

/** BoxWithConstraintsScope's bounds, in dp. */
object BoxBounds {
    @JvmStatic fun maxWidth(scope: BoxWithConstraintsScope): Float = scope.maxWidth.value
    @JvmStatic fun maxHeight(scope: BoxWithConstraintsScope): Float = scope.maxHeight.value
}

/** collectAsState. */
object StateCollectors {
    @JvmStatic fun collect(flow: StateFlow<*>, composer: Composer): State<Any?> {
        var state: State<Any?>? = null
        composeIn(composer) { state = (flow as StateFlow<Any?>).collectAsState() }
        return state!!
    }
}

/** kotlin.text.removeSuffix and isBlank. */
object StringUtils {
    @JvmStatic fun removeSuffix(text: String, suffix: String): String = text.removeSuffix(suffix)
    @JvmStatic fun isBlank(s: CharSequence): Boolean = StringExt.isBlank(s)
}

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
