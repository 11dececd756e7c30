@file:Suppress("ClassName", "FunctionName", "UNCHECKED_CAST", "UNUSED_PARAMETER", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Velocity

/*
 * Compose and Kotlin library names under which PlayerMenus, SwipeDismissBehavior and
 * ActionHandler call them. Java hands over the Composer and its flags itself.
 */

/** R8's outline of a replace group around stringResource. */
object ComposeGroups {
    @JvmStatic fun stringResourceWithComposer(composer: Composer, key: Int, id: Int, c: Composer, unused: Boolean): String {
        composer.startReplaceGroup(key)
        return StringResources.stringResource(id, composer).also { composer.endReplaceGroup() }
    }
}

/**
 * Material3 Text with a TextStyle; bits of [defaults] as in [TextRenderer], 2 being the colour.
 * The alignment goes into the style.
 */
object Texts {
    @JvmStatic fun text(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?,
        letterSpacing: Long, align: TextAlignment?, lineHeight: Long, overflow: Int, softWrap: Boolean,
        maxLines: Int, minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = TextRenderer.Text(
        text, modifier, if (defaults and 4 != 0) Color.Unspecified.packed() else color, fontSize, fontStyle, fontWeight, letterSpacing, null,
        lineHeight, overflow, softWrap, maxLines, minLines,
        style?.let { TextLook(if (align != null) it.copy(textAlign = TextAlign(align.value)) else it) }, composer, changed, changed1, defaults,
    )
}

/** A sheet that takes every value. */
private object AcceptAll : Lambda1 {
    override fun invoke(x: Any?): Any? = true
}

/**
 * Material3 rememberModalBottomSheetState and ModalBottomSheet, by [SheetHelpers]; the bits of
 * [ModalBottomSheet]'s defaults are 1 modifier, 4 gestures, 9 scrim, 10 drag handle and 12
 * properties.
 */
object ModalDefaults {
    @JvmStatic fun rememberModalState(confirm: Lambda1?, composer: Composer, changed: Int, defaults: Int): SheetController =
        SheetHelpers.rememberModalBottomSheetState(confirm ?: AcceptAll, composer, changed, defaults)

    @JvmStatic fun ModalBottomSheet(
        onDismiss: Callback, modifier: Modifier?, sheet: SheetController, maxWidth: Float, gesturesEnabled: Boolean,
        shape: androidx.compose.ui.graphics.Shape?, containerColor: Long, contentColor: Long, scrimColor: Long, dragHandle: Any?, insets: Any?,
        properties: SheetProps?, content: Any, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = SheetHelpers.ModalBottomSheet(
        onDismiss, modifier, sheet, maxWidth, defaults and 16 != 0 || gesturesEnabled, shape, containerColor, contentColor,
        if (defaults and 512 != 0) ColorAlpha.copy(0.32f, ColorAlpha.black) else scrimColor, if (defaults and 1024 != 0) Lambdas.DragHandle else dragHandle,
        insets, properties ?: SheetProps(true, true), content, composer, changed, changed1, defaults,
    )
}

/** rememberSaveable(inputs, init) over the MutableState that [init] makes. */
object SaveableState {
    @JvmStatic fun rememberSaveable(inputs: Array<Any?>, init: Callback, composer: Composer): Any? {
        var state: Any? = null
        composeIn(composer) {
            state = rememberSaveable(*inputs) { init.invoke() as MutableState<Any?> }
        }
        return state
    }
}

/** Velocity's x, from a packed Velocity. */
object Velocities {
    @JvmStatic fun horizontal(packed: Long): Float = Float.fromBits((packed ushr 32).toInt())
}

/** IntSize's width, from a packed IntSize. */
object PackedSize {
    @JvmStatic fun width(packed: Long): Int = (packed shr 32).toInt()
}

/** Compose's VelocityTracker; [computeVelocity] is calculateVelocity with a packed maximum, packed. */
class PackedVelocityTracker(@JvmField val real: androidx.compose.ui.input.pointer.util.VelocityTracker) {
    fun computeVelocity(maximum: Long): Long =
        real.calculateVelocity(Velocity(Velocities.horizontal(maximum), Float.fromBits(maximum.toInt()))).let { SharedHelpers.packFloatPair(it.x, it.y) }
}
