@file:Suppress("UNUSED_PARAMETER")

package unnamed

import android.view.View
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.OffsetMapping

/*
 * Minimal own types for the library-internals cases of ComposeLambda2: case 0 (the body of
 * foundation's LazyLayout) and case 8 (the legacy text field's cursor). The app uses the real
 * foundation code for both; these only let the cases compile.
 */

/* Case 0. */

/** LazyLayoutPrefetchState. */
class PrefetchState

/** PrefetchScheduler. */
interface PrefetchScheduler

/** The scheduler used under Robolectric. */
class TestPrefetchScheduler : PrefetchScheduler

/** AndroidPrefetchScheduler, kept on its view. */
class ViewPrefetchScheduler(@JvmField val view: View) : PrefetchScheduler

/** A lazy layout's measure block. */
interface LazyMeasurePolicy

/** SaveableStateHolder. */
interface SaveableHolder

/** `{ itemProviderState.value() }` (kind 9). */
class ProviderLambda(@JvmField val state: MutableState<Any?>, @JvmField val kind: Byte)

/** LazyLayoutItemContentFactory. */
class ItemContentFactory(@JvmField val holder: SaveableHolder, @JvmField val provider: ProviderLambda)

/** LazyLayoutItemReusePolicy. */
class ItemReusePolicy {
    @JvmField var factory: ItemContentFactory? = null
    @JvmField var slotCounts: ObjectIntMap? = null
}

/** MutableObjectIntMap. */
class ObjectIntMap

/** SubcomposeLayoutState. */
class SubcomposeState(@JvmField val policy: ItemReusePolicy)

/** The effect that hands the prefetch state its scheduler (kind 10); disposes of nothing here. */
class EffectLambda(
    @JvmField val state: PrefetchState, @JvmField val factory: ItemContentFactory, @JvmField val subcompose: SubcomposeState,
    @JvmField val scheduler: PrefetchScheduler, @JvmField val kind: Byte,
) : Lambda1 {
    override fun invoke(x: Any?): Any? = (x as DisposableEffectScope).onDispose {}
}

/** TraversablePrefetchStateModifierElement. */
class TraversablePrefetchElement(@JvmField val state: PrefetchState) : UiModifier, Modifier.Element

/** The remembered SubcomposeLayout measure block (kind 19). */
class MeasureLambda(@JvmField val factory: ItemContentFactory, @JvmField val policy: LazyMeasurePolicy, @JvmField val kind: Byte) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = null
}

/** SubcomposeLayout(state, modifier, measurePolicy): composes nothing here. */
object SubcomposeLayouts {
    @JvmStatic fun subcomposeLayout(state: SubcomposeState, modifier: Modifier, policy: Function2<Any?, Any?, Any?>, composer: Composer, changed: Int) {}
}

/* Case 8. */

/** SolidColor; 16L is Color.Unspecified. */
class ColorBrush(@JvmField val color: Long)

/** AnnotatedString. */
class AnnotatedText(@JvmField val text: String)

/** TextFieldValue: its text and its packed selection. */
class TextValue(@JvmField val text: AnnotatedText, @JvmField val selection: Long)

/** TextRange, packed as start (high) and end (low). */
class TextRange(@JvmField val packed: Long) {
    companion object {
        @JvmStatic fun isCollapsed(packed: Long): Boolean = (packed ushr 32).toInt() == packed.toInt()
    }
}

/** CursorAnimationState. */
class CursorAnimation(@JvmField val animate: Boolean)

/** The local the cursor reads: foundation's LocalCursorBlinkEnabled (internal there). */
object CompositionLocals {
    @JvmField val cursorBlink = staticCompositionLocalOf { true }
}

/** The cursor's blink effect (kind 17). */
class BlinkLambda(@JvmField val animation: CursorAnimation, completion: Any?, @JvmField val kind: Byte) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = Unit
}

/** The cursor's draw block (kind 8): draws the content only. */
class CursorDrawLambda(
    @JvmField val animation: CursorAnimation, @JvmField val offsetMapping: OffsetMapping, @JvmField val value: TextValue,
    @JvmField val state: FieldState, @JvmField val brush: ColorBrush, @JvmField val kind: Byte,
) : Lambda1 {
    override fun invoke(x: Any?): Any? = (x as androidx.compose.ui.graphics.drawscope.ContentDrawScope).drawContent()
}
