// These are the minimal own types for the library-internals cases of SettingsComposable (15, 16,
// 18) and BranchAction (0, 1, 2); the app uses the real libraries for that work.
@file:Suppress("ClassName", "FunctionName", "UNCHECKED_CAST", "UNUSED_PARAMETER", "unused")

package unnamed

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

// SettingsComposable 15: a colour that follows a provider, handed to a modifier factory.

/** The colour space converter of an animated colour. */
class ColorSpace

object ColorSpaces {
    @JvmField val converter = ColorSpace()
    @JvmField val threshold = 0L
}

/** An animated colour: its [current] value starts at [initial]. */
class ColorDerivation(initial: ColorValue, converter: ColorSpace, threshold: ColorValue, mask: Int) {
    @JvmField val current = ValueHolder().also { it.value = initial }
}

/** Takes each new colour of [state] into [derivation] (kind 3). */
class DerivedAction(private val state: State<Any?>, private val derivation: ColorDerivation, completion: Any?, private val kind: Byte) : SuspendStep() {
    override suspend fun run(scope: CoroutineScope) {
        snapshotFlow { state.value }.collect { derivation.current.value = it }
    }
}

/** The current colour of a [ValueHolder] (kind 2). */
class ColorSpecHandler(private val current: ValueHolder, private val kind: Byte) : Callback {
    override fun invoke(): Any? = current.value
}

// SettingsComposable 16: the typeface span of a span style's font attributes.

class FontFamily

class FontWeight {
    companion object {
        @JvmField val Normal = FontWeight()
    }
}

class FontStyleInfo(@JvmField val value: Int)

class FontStretchInfo(@JvmField val value: Int)

class SpanStyleHolder(
    @JvmField val fontFamily: FontFamily?, @JvmField val fontWeight: FontWeight?,
    @JvmField val fontStyle: FontStyleInfo?, @JvmField val fontStretch: FontStretchInfo?,
)

/** A resolved font: [value] is its typeface once loaded. */
interface FontMatch {
    fun value(): Any?
}

class LoadedFontMatch(@JvmField val typeface: Any?) : FontMatch {
    override fun value(): Any? = typeface
}

interface FontResolver {
    fun resolve(family: FontFamily?, weight: FontWeight, style: Int, stretch: Int): FontMatch
}

/** The typefaces a paragraph resolved, newest first. */
class TypefaceTracker(@JvmField val match: FontMatch, @JvmField val previous: TypefaceTracker?) {
    @JvmField val typeface: Any? = match.value()
}

class FontState(@JvmField val fontResolver: Any?) {
    @JvmField var typefaceTracker: TypefaceTracker? = null
}

class SpanScope(@JvmField val owner: Any?)

/** A span that draws its text in [typeface]. */
class TypefaceSpan(private val typeface: Typeface, private val kind: Byte) : MetricAffectingSpan() {
    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }

    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = typeface
    }
}

// SettingsComposable 18: a tap and press modifier.

/** The interaction source a press is reported to. */
interface DragState

/** Clears the pending press when the effect leaves (kind 9). */
class EvictPageAction(private val pressed: MutableState<Any?>, private val source: DragState, private val kind: Byte) : Lambda1 {
    override fun invoke(x: Any?): Any? = (x as DisposableEffectScope).onDispose { pressed.value = null }
}

/** Calls the latest onTap with each tap's position. */
class PointerInputHandler(
    private val scope: CoroutineScope, private val pressed: MutableState<Any?>, private val source: DragState, private val onTap: MutableState<Any?>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { (onTap.value as Function1<Any?, Any?>).invoke(TapOffset(it.packedValue)) })
    }
}

// BranchAction 0: a menu's graphics layer.

/** An animation's State. */
interface AnimatedState : androidx.compose.runtime.State<Any?>

/** A TransformOrigin, packed in [a]. */
class TransformOriginValue(@JvmField val a: Long)

// BranchAction 1: a handler run with a scope, a flag and a target.

interface ScrollHandlerScope

interface ScrollHandlerTarget

abstract class ScrollHandler {
    abstract fun handle(scope: ScrollHandlerScope, flag: Boolean, target: ScrollHandlerTarget)
}

// BranchAction 2: a text field's tap.

/** A tap's position, a packed Offset. */
class TapOffset(@JvmField val packed: Long)

enum class HandleState { None, Selection, Cursor }

interface KeyboardController

abstract class SoftwareKeyboard : KeyboardController {
    abstract fun show()
}

class TextFieldFocusRequester {
    companion object {
        @JvmStatic fun requestFocus(requester: TextFieldFocusRequester) {}
    }
}

abstract class TextLayoutResultProxy {
    abstract fun getOffsetForPosition(position: Long, coerceInVisibleBounds: Boolean): Int
}

abstract class TextOffsetMapping {
    abstract fun transformedToOriginal(offset: Int): Int
}

abstract class TextFieldSelectionManager {
    abstract fun deselect(position: TapOffset)
}

interface ValueChangeHandler {
    fun invoke(value: Any?): Any?
}

class EditProcessor(@JvmField val value: Any?)

class FieldText(@JvmField val text: String)

class FieldValue(@JvmField val text: Any?, @JvmField val selection: Long) {
    companion object {
        /** copy(text, selection); [mask] bit 0: keep the text, bit 1: keep the selection. */
        @JvmStatic fun copy(value: FieldValue, text: Any?, selection: Long, mask: Int): FieldValue =
            FieldValue(if (mask and 1 != 0) value.text else text, if (mask and 2 != 0) value.selection else selection)
    }
}

/** A text field's state: its focus, keyboard, handles, layout, edit processor and onValueChange. */
abstract class LegacyTextFieldState(@JvmField val processor: EditProcessor, @JvmField val onValueChange: ValueChangeHandler, @JvmField val handleStateValue: MutableState<Any?>) {
    @JvmField var keyboardController: KeyboardController? = null
    @JvmField var textDelegate: TextDelegate? = null

    abstract fun hasFocus(): Boolean
    abstract fun handleState(): HandleState
    abstract fun layoutResult(): TextLayoutResultProxy?

    /** The text as laid out. */
    class TextDelegate(@JvmField val text: Any?)
}
