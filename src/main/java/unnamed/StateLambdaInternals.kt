// These are the minimal own types for StateLambda's library-internals cases (0, 1, 4-11, 14-16, 18, 19,
// 23, 27, 28 and the default): Compose's and DataStore's own lambdas that R8 merged into it. The app
// uses the real libraries for that work; these cases only compile against them.
@file:Suppress("unused", "UNUSED_PARAMETER")

package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.app.RemoteAction
import android.view.textclassifier.TextClassification
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.LayoutDirection
import java.util.concurrent.CancellationException

/** The arguments a merged lambda was made with. */
open class Held(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Any?, @JvmField val kind: Byte)

// Case 0: AndroidViewHolder's draw.

/** A host of an Android [view]; [isDrawing] while it draws. */
abstract class AndroidHost(context: Context, @JvmField val view: View) : View(context) {
    /**
     * Starts false and is a plain mutable field, so whatever reads it sees only what was last
     * written to it directly.
     */
    @JvmField var isDrawing: Boolean = false
}

/** A layout node and its owner's [layer]. */
abstract class HostNode { @JvmField var layer: LayerSource? = null }

interface LayerSource

/** An owner that holds Android views. */
abstract class AndroidViewLayer : LayerSource {
    /**
     * The JvmName carries the "$ui" suffix Kotlin gives internal members of a module named ui, so
     * callers compiled against that JVM name link to this method; the result is the layer itself.
     */
    @JvmName("getAndroidViewsHandler\$ui") fun androidViewsHandler(): Any = this
}

interface DrawingScope { fun getDrawContext(): DrawingContext }

interface DrawingContext { fun getCanvas(): DrawCanvas }

/** A Compose canvas; [nativeCanvas] is the Android one. */
abstract class DrawCanvas {
    /**
     * Gives the Android canvas behind this one; CanvasBridge.toNativeCanvas reaches it through a
     * static call.
     */
    abstract fun nativeCanvas(): android.graphics.Canvas
    abstract fun drawPath(path: Any?, paint: SelectionPaint)
    abstract fun save()
    abstract fun restore()
    abstract fun clipRect(bounds: Rect)

    /**
     * A static form of clipRect that takes the canvas as its first argument and forwards to the
     * instance method, so both call shapes clip the same way.
     */
    companion object { @JvmStatic fun clipRect(canvas: DrawCanvas, bounds: Rect) = canvas.clipRect(bounds) }
}

/**
 * Static forwarder to nativeCanvas, for callers that pass the Compose canvas as an argument.
 */
object CanvasBridge { @JvmStatic fun toNativeCanvas(canvas: DrawCanvas): android.graphics.Canvas = canvas.nativeCanvas() }

// Case 1: a derived state's update.

abstract class Derivation(@JvmField val target: DerivedTarget) { abstract fun compute(value: Any?): Any? }

/**
 * Wraps the MutableState a Derivation writes into; ProgressHolder wraps a MutableState the same
 * way.
 */
class DerivedTarget(@JvmField val state: MutableState<Any?>)

class ProgressHolder(@JvmField val state: MutableState<Any?>)

/** A boolean cell (Ref.BooleanRef). */
class BooleanHolder { @JvmField var value: Boolean = false }

/**
 * Holds the RecordValue it reads from; attach and commit are left to subclasses.
 */
abstract class StateReader(@JvmField val record: RecordValue) {
    abstract fun attach(target: DerivedTarget)
    abstract fun commit()
}

interface RecordValue { fun getValue(): Any? }

object Helpers {
    /**
     * Static forwarder to StateReader.attach, with the reader as the first argument.
     */
    @JvmStatic fun attach(reader: StateReader, target: DerivedTarget) = reader.attach(target)

    /** SettingsLambda case 8: the motion duration scale of a coroutine context (1 when it has none). */
    @JvmStatic fun durationScale(context: kotlin.coroutines.CoroutineContext): Float =
        context[androidx.compose.ui.MotionDurationScale]?.scaleFactor ?: 1f
}

// Case 4: a semantics action.

interface ScopeHolder

interface Registry { fun register(key: Any?, value: Any?) }

interface PropertyRef

/**
 * Holds no entries, so its size is 0.
 */
object RegistryProperties { @JvmField val PROPERTIES: Array<PropertyRef> = emptyArray() }

/**
 * A fresh Object, equal only to itself, so a lookup by KEY matches only this same instance.
 */
object SettingsDefaults { @JvmField val KEY: Any = Any() }

class ScopedLambda(a: Any?, b: Any?, kind: Byte) : Held(a, b, null, kind)

/**
 * Keeps the label as a and the action as b, with no third value and kind 0.
 */
class KeyedAction(label: String?, action: Any?) : Held(label, action, null, 0)

// Case 5: bring-into-view's frame.

interface ScrollScope

interface CancellableTask { fun cancel(cause: CancellationException) }

abstract class ScrollMetrics {
    /**
     * Starts null; advance takes a position of the same type as this field.
     */
    @JvmField var position: Any? = null
    abstract fun toPixels(value: Float): Float
    abstract fun toLongPixels(value: Float): Long
    abstract fun fromLongPixels(value: Long): Float
    abstract fun advance(position: Any?, offset: Long, source: Int): Float
}

/**
 * Starts false, so a node scrolls in its normal direction until this is set.
 */
abstract class ScrollableNode(@JvmField val metrics: ScrollMetrics) { @JvmField var isReversed: Boolean = false }

abstract class ScrollHolder(@JvmField val metrics: ScrollMetrics)

// Case 6: a text field's highlights.

abstract class TextLayoutHolder(
    @JvmField val selectionStart: State<Any?>,
    @JvmField val selectionEnd: State<Any?>,
    @JvmField val paint: SelectionPaint,
) {
    /**
     * Starts at 0 until set.
     */
    @JvmField var selectionColor: Long = 0L
    /**
     * May give null, so callers must handle a text field with no layout yet.
     */
    abstract fun layoutResult(): TextLayoutSnapshot?
}

/** A packed TextRange. */
class SelectionRange(@JvmField val packed: Long) {
    /**
     * Each helper reads a TextRange packed as two 32-bit ints: one end in the high half, the other
     * in the low half.
     */
    companion object {
        /**
         * Gives the smaller end. For packed = (5L shl 32) or 2L, the halves are 5 and 2, so min
         * gives 2 and max gives 5.
         */
        @JvmStatic fun min(packed: Long): Int = minOf((packed shr 32).toInt(), packed.toInt())
        @JvmStatic fun max(packed: Long): Int = maxOf((packed shr 32).toInt(), packed.toInt())
        /**
         * True when both halves match. For (3L shl 32) or 3L it gives true; for the range 5 and 2
         * it gives false.
         */
        @JvmStatic fun isCollapsed(packed: Long): Boolean = (packed shr 32).toInt() == packed.toInt()
    }
}

interface IndexMapping { fun originalToTransformed(offset: Int): Int }

class TextLayoutSnapshot(@JvmField val result: LayoutResultData)

abstract class LayoutResultData(@JvmField val lines: TextLineList, @JvmField val input: LayoutInputData) {
    /**
     * A packed size that starts at 0 until set.
     */
    @JvmField var size: Long = 0L
    abstract fun getPathForRange(start: Int, end: Int): Any?
    abstract fun isVisible(): Boolean
}

abstract class TextLineList {
    abstract fun drawLines(canvas: DrawCanvas, color: Long, shadow: ShadowStyle, decoration: DecorationStyle, style: PaintStyle)
    /**
     * Draws the lines with a brush and alpha in place of a packed colour; DrawUtils.drawBrush
     * forwards to this method.
     */
    abstract fun drawBrush(canvas: DrawCanvas, brush: BrushFill, alpha: Float, shadow: ShadowStyle, decoration: DecorationStyle, style: PaintStyle)
}

class LayoutInputData(@JvmField val style: LayoutTextStyle, @JvmField val overflow: Int)

abstract class LayoutTextStyle(@JvmField val spanStyle: TextSpanStyle) { abstract fun getColor(): Long }

interface SelectionPaint { fun setColor(color: Long) }

/** A packed Color. */
class PackedColor(@JvmField val value: Long) {
    companion object {
        /**
         * The packed Long of Compose's Unspecified colour, which UnspecifiedForeground.getColor
         * hands back.
         */
        @JvmField val Unspecified: Long = androidx.compose.ui.graphics.Color.Unspecified.packed()
        /**
         * Takes alpha first, then the packed colour, and forwards both to ColorAlpha.copy.
         */
        @JvmStatic fun withAlpha(alpha: Float, color: Long): Long = ColorAlpha.copy(alpha, color)
        /**
         * Converts the packed colour back to a Color and reads its alpha.
         */
        @JvmStatic fun alphaOf(color: Long): Float = color.toColor().alpha
    }
}

object Geometry {
    /** The rectangle at a packed offset of a packed size. */
    @JvmStatic fun rectOf(offset: Long, size: Long): Rect {
        // The high 32 bits hold the x float's raw bits, and the low 32 bits hold y.
        val x = Float.fromBits((offset shr 32).toInt())
        val y = Float.fromBits(offset.toInt())
        // The size packs width high and height low, and each is added to the origin. For an offset
        // of (10, 20) and a size of (30, 40), the result is built from 10, 20, 40 and 60.
        return Rect(x, y, x + Float.fromBits((size shr 32).toInt()), y + Float.fromBits(size.toInt()))
    }
}

/**
 * A shared instance, so every caller that asks for no decoration gets the same object.
 */
class DecorationStyle { companion object { @JvmField val NONE = DecorationStyle() } }

class ShadowStyle { companion object { @JvmField val NONE = ShadowStyle() } }

open class PaintStyle

/**
 * The single solid PaintStyle.
 */
object SolidFill : PaintStyle()

interface BrushFill

interface ForegroundStyle {
    fun getBrush(): BrushFill?
    fun getAlpha(): Float
    fun getColor(): Long
}

/**
 * Each getter reports absence: no brush, a NaN alpha and the Unspecified colour.
 */
object UnspecifiedForeground : ForegroundStyle {
    override fun getBrush(): BrushFill? = null
    override fun getAlpha(): Float = Float.NaN
    override fun getColor(): Long = PackedColor.Unspecified
}

// Case 7: a text context menu's items.

class ItemList(@JvmField val items: List<Any?>)

open class Item

class LinkItem(@JvmField val count: Int) : Item()

class ActionItem(@JvmField val index: Int, @JvmField val classification: TextClassification, @JvmField val icon: Drawable?) : Item()

class SpacerItem : Item()

interface QsType

/** The menu's items as they are built. */
abstract class ComposeContext {
    /**
     * Starts as an empty ArrayList; add is abstract, so the shown code never appends to it.
     */
    @JvmField val items: MutableList<Any?> = ArrayList()
    abstract fun add(key: Any?, icon: Any?, onClick: Any?)

    /**
     * Static forwarder to add; the mask argument is ignored.
     */
    companion object { @JvmStatic fun emitItem(context: ComposeContext, key: Any?, icon: Any?, onClick: Any?, mask: Int) = context.add(key, icon, onClick) }
}

class ItemKey(value: Any?, kind: Byte) : Held(value, null, null, kind)

class BadgeContent(item: LinkItem, kind: Byte) : Held(item, null, null, kind)

class IconWrapper(icon: Drawable, kind: Byte) : Held(icon, null, null, kind)

class ActionWrapper(action: RemoteAction, kind: Byte) : Held(action, null, null, kind)

class ClassificationContent(context: Context, classification: TextClassification, kind: Byte) : Held(context, classification, null, kind)

class ActionClick(action: RemoteAction, kind: Byte) : Held(action, null, null, kind)

// Cases 8, 14-16, 27: disposable effects.

interface EffectScope

interface KeyRegistry { fun add(observer: Observer) }

interface Observer

interface Owner

interface ListenerSource { fun addListener(listener: Any?) }

interface Collector { fun source(): ListenerSource }

interface ItemHandler

interface PageSource

interface ItemSource

/** An object cell (Ref.ObjectRef). */
class PageState { @JvmField var value: Any? = null }

/**
 * Stores the handler as a and the state as b.
 */
class ListenerAdapter(handler: ItemHandler, state: MutableState<Any?>, kind: Byte) : Held(handler, state, null, kind)

/**
 * Stores the source, the state cell and the onLoaded callback as a, b and c.
 */
class PageListener(source: Any?, state: PageState, onLoaded: Lambda1, kind: Byte) : Held(source, state, onLoaded, kind)

/**
 * Stores the collector and the listener to remove as a and b.
 */
class ListenerRemoval(collector: Collector, listener: Any?, kind: Byte) : Held(collector, listener, null, kind)

// Cases 9, 10, 18: drags and scrolls.

interface RunState { fun isRunning(): Boolean }

interface RunningTask : RunState

enum class AxisOrientation { Vertical, Horizontal }

interface ScrollDensity { fun resolve(value: Any?): Float }

interface Scrollable { fun scrollBy(amount: Float) }

abstract class ScrollDimension(@JvmField val valueState: State<Any?>, @JvmField val state: Scrollable) {
    abstract fun getDensity(): ScrollDensity
    abstract fun size(): Float
    abstract fun convert(amount: Float): Float
}

class SliderNode(@JvmField val dimension: ScrollDimension, @JvmField val orientation: AxisOrientation)

interface DragTarget

abstract class DragHandler {
    @JvmField var isUpdating: Boolean = false
    abstract fun applyScroll(target: DragTarget, x: Float, y: Float)

    /**
     * Static forwarder to the instance applyScroll, with the handler as the first argument.
     */
    companion object { @JvmStatic fun applyScroll(handler: DragHandler, target: DragTarget, x: Float, y: Float) = handler.applyScroll(target, x, y) }
}

class PointerTarget(@JvmField val kind: Int, @JvmField val target: Any?)

class ScrollConfig(@JvmField val reverseLayout: Boolean)

class DeltaValue(@JvmField val packed: Long)

class ScrollHint

/**
 * A shared default hint instance.
 */
object ScrollHints { @JvmField val DEFAULT = ScrollHint() }

/**
 * Static forwarder that scrolls the given state by amount.
 */
object ScrollCommands { @JvmStatic fun scrollBy(state: Scrollable, amount: Float) = state.scrollBy(amount) }

interface ScrollAnimator

/**
 * Stores the distance in b, where it is boxed as an Any?, and uses kind 0.
 */
class AnimateScroll(animator: ScrollAnimator, distance: Float, completion: Any?) : Held(animator, distance, completion, 0)

/** Runs [onComplete] when the animation's job ends. */
class CompletionAction(@JvmField val animator: ScrollAnimator, @JvmField val onComplete: Callback, @JvmField val kind: Byte) : (Throwable?) -> Unit {
    /**
     * The cause is ignored, so onComplete runs whether the job ended normally, failed or was
     * cancelled.
     */
    override fun invoke(cause: Throwable?) { onComplete.invoke() }
}

// Case 11: a focus search.

interface FocusNode

class FocusRoot(@JvmField val root: FocusNode)

// Case 19: a scope map's lookup.

class MapHolder(@JvmField val map: Map<Any?, Any?>)

/**
 * Holds a bucket's values and their metadata words as two parallel arrays.
 */
class HashBucket(@JvmField val values: Array<Any?>, @JvmField val metadata: LongArray)

class Entry

// Case 23: an outlined field's label cut-out.

interface SizeState { fun get(): Any? }

class SizeValue(@JvmField val packed: Long)

interface ContentPadding {
    fun start(direction: LayoutDirection): Float
    fun end(direction: LayoutDirection): Float
}

interface AlignStrategy { fun align(size: Float, space: Float, direction: LayoutDirection): Float }

abstract class LayoutScope(@JvmField val constraints: LayoutConstraints) {
    abstract fun toPx(dp: Float): Float
    abstract fun getLayoutDirection(): LayoutDirection
    abstract fun drawContent()
}

abstract class LayoutConstraints(@JvmField val canvasState: CanvasState) { abstract fun size(): Long }

abstract class CanvasState(@JvmField val impl: Any?) {
    /**
     * Gives a count that restoreToCount later takes back, so a save must come before the matching
     * restore.
     */
    abstract fun save(): Long
    abstract fun canvas(): DrawCanvas
    abstract fun restoreToCount(count: Long)
}

/**
 * Clips to the rectangle from left, top, right and bottom, with op choosing the clip operation.
 */
interface CanvasImpl { fun clipRect(left: Float, top: Float, right: Float, bottom: Float, op: Int) }

// Cases 27, 28: saveable slots, a text field's selection.

class KeyMap : HashMap<Any?, Any?>()

/**
 * Pairs the key map with a set of keys still pending.
 */
class KeyedSlots(@JvmField val map: KeyMap, @JvmField val pending: MutableSet<Any?>)

class SlotValue

class SelectionHelper {
    companion object {
        /**
         * Always throws. The message joins prefix, key and suffix, so "Key ", 7 and " is used"
         * give "Key 7 is used", and a null key shows as "null".
         */
        @JvmStatic fun failDuplicateKey(prefix: String, key: Any?, suffix: String): Nothing = throw IllegalArgumentException(prefix + key + suffix)
    }
}

abstract class FieldState {
    @JvmField var layout: TextLayoutHolder? = null
    abstract fun isFocused(): Boolean
    abstract fun getValue(): ValueChange
    /**
     * Forwards to isFocused, so both answers always match.
     */
    fun hasFocus(): Boolean = isFocused()
}

abstract class EditState(@JvmField val state: Any?) {
    /**
     * Takes the text value, the pointer's timestamp and whether the start end is moving.
     */
    abstract fun selectWith(value: ValueChange, timestamp: Long, isStart: Boolean, helper: SelectionHelper)
}

/**
 * Carries the change's timestamp; consume is left to subclasses.
 */
abstract class PointerChange(@JvmField val timestamp: Long) { abstract fun consume() }

// Default case: an actor's completion.

interface ErrorCallback { fun onError(error: Throwable) }

class ChannelHolder(@JvmField val channel: Any?)

/**
 * Hands over an element together with the error that ended its channel.
 */
interface Deliverer { fun deliver(element: Any?, error: Throwable) }

interface MessageChannel {
    /**
     * Cancels with the error; closed says whether the channel was already closed.
     */
    fun cancel(error: Throwable, closed: Boolean)
    fun receiver(): Any?
}

/** A channel's tryReceive().getOrNull(); here the receiver gives its element or null itself. */
object ChannelUtils { @JvmStatic fun receiveOrNull(received: Any?): Any? = received }
