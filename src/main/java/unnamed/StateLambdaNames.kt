@file:Suppress("ClassName", "FunctionName", "UNCHECKED_CAST", "UNUSED_PARAMETER", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage

/*
 * Compose, coroutines and Kotlin library names under the names NavItemContent and StateLambda's
 * app cases call them by, and the app classes only they use.
 */

/** Modifier.Companion. */
object EmptyModifier : UiModifier, Modifier by Modifier

/** Modifier width and height, in dp. */
object Sizing {
    @JvmStatic fun width(modifier: Modifier, width: Float): UiModifier = Sizes.l(modifier, width)
    @JvmStatic fun height(modifier: Modifier, height: Float): UiModifier = Sizes.d(modifier, height)
}

/** Composer.Empty. */
object ComposerValues { @JvmField val EMPTY: Any = Composer.Empty }

/** An Alignment.Horizontal. */
class AlignmentValue(@JvmField val real: Alignment.Horizontal)

/** A column's MeasurePolicy. */
class StackMeasurePolicy(@JvmField val real: MeasurePolicy) : MeasurePolicy by real

/** columnMeasurePolicy. */
object ColumnPolicies {
    @JvmStatic fun measurePolicy(arrangement: Arrangement.Vertical, align: AlignmentValue, composer: UiComposer, changed: Int): StackMeasurePolicy {
        var policy: MeasurePolicy? = null
        composeIn(composer) { policy = columnMeasurePolicy(arrangement, align.real) }
        return StackMeasurePolicy(policy!!)
    }
}

/** ComposeUiNode.Constructor. */
object UiLayoutNode { @JvmField val CONSTRUCTOR: Function0<Any?> = ComposeUiNode.Constructor }

/** Updater.set of a layout node's setters; the key hash is set with them. */
object NodeUpdater {
    @JvmStatic fun set(setter: Function2<*, *, *>, composer: UiComposer, value: Any?) =
        StringResources.G(setter, composer, (value as? StackMeasurePolicy)?.real ?: value)

    @JvmStatic fun updateKeyHash(composer: UiComposer) = StringResources.D(composer)
}

/** Spacer(modifier). */
object Spacers { @JvmStatic fun spacer(composer: UiComposer, modifier: Modifier) = CommonUtils.c(composer, modifier) }

/** A tap on entry [index] of a list: hands the index to [onSelect]. */
class IndexedSelectAction(@JvmField val onSelect: Continuable, @JvmField val index: Int, @JvmField val kind: Byte) : ActionCallback {
    override fun invoke(): Any? = onSelect.invoke(index)
}

/** A channel's logo. */
object LogoImage {
    /**
     * The logo at [url] in a rounded square of [size] dp, or the first letter of [name] where there
     * is none; a [tint] rings it. Bit 3 of [defaults]: no [modifier].
     */
    @JvmStatic fun render(name: String, url: String?, size: Float, modifier: Modifier?, tint: ColorValue?, composer: UiComposer, changed: Int, defaults: Int) =
        composeIn(composer) {
            val shape = RoundedCornerShape(8.dp)
            val framed = (modifier?.real() ?: Modifier).size(size.dp).clip(shape).background(Colors2.c.toColor(), shape)
            Box(if (tint != null) framed.border(2.dp, tint.value.toColor(), shape) else framed, contentAlignment = Alignment.Center) {
                if (url.isNullOrBlank()) Text(name.take(1).uppercase(), color = Colors2.l.toColor())
                else AsyncImage(url, name, Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
            }
        }
}
