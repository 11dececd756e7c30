@file:Suppress("ClassName", "FunctionName", "PropertyName")

package unnamed

import android.net.ConnectivityManager
import androidx.collection.MutableScatterMap
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// Minimal own types for the merged library-internals cases 0, 2, 4, 6, 8-12 of ResumableBlock (the app uses the real libraries).

/** Case 0: what is readied before the count is dropped. */
interface Syncer {
    fun prepare()
}

/** Case 0: a count in bits 0..26 and its kind in bits 27..30. */
class ActiveCounter {
    @JvmField val activeCount = AtomicInteger()
}

/** Case 0: the kind whose count is dropped. */
class SyncStats(@JvmField val kind: Int)

/** Compose's Rect; [Zero] is the empty rect. */
class Rect(@JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float) {
    /** translate(offset), the offset packed as two float bits (x high, y low). */
    fun translate(offset: Long): Rect {
        val x = Float.fromBits((offset ushr 32).toInt())
        val y = Float.fromBits(offset.toInt())
        return Rect(left + x, top + y, right + x, bottom + y)
    }

    companion object {
        @JvmField val Zero = Rect(0f, 0f, 0f, 0f)
    }
}

/** The four edges of an outline's bounds. */
class RectEdges(@JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float)

/** Compose's Outline: [bounds] are its bounds, [edgesOf] gives a rect's edges. */
abstract class Outline {
    abstract fun bounds(): Rect?

    companion object {
        @JvmStatic fun edgesOf(bounds: Rect): RectEdges = RectEdges(bounds.left, bounds.top, bounds.right, bounds.bottom)
    }
}

/** Compose's ReusableGraphicsLayerScope: [shape], [clip], [size], [layoutDirection], [density] and the [outline] made from them. */
class GraphicsLayerScope {
    @JvmField var shape: Shape? = null
    @JvmField var clip: Boolean = false
    @JvmField var size: Long = 0L
    @JvmField var layoutDirection: LayoutDirection? = null
    @JvmField var density: Density? = null
    @JvmField var outline: Outline? = null
    @JvmField var scaleX: Float = 1f
    @JvmField var scaleY: Float = 1f
    @JvmField var alpha: Float = 1f
    @JvmField var transformOrigin: Long = 0L

    fun setScaleX(v: Float) { scaleX = v }
    fun setScaleY(v: Float) { scaleY = v }
    fun setAlpha(v: Float) { alpha = v }
    fun setTransformOrigin(v: Long) { transformOrigin = v }

    /** Compose's Shape: [createOutline] makes the outline for a size. */
    interface Shape {
        fun createOutline(size: Long, layoutDirection: LayoutDirection?, density: Density?): Outline?
    }
}

/** Compose's NodeCoordinator: the last layer [layerShape], [layerClip], [outlineBounds] and [clipRect]; [placedOnce] after the first pass. */
abstract class NodeCoordinator {
    @JvmField var layerShape: GraphicsLayerScope.Shape? = null
    @JvmField var layerClip: Boolean = false
    @JvmField var outlineBounds: Rect? = null
    @JvmField var clipRect: Rect? = null
    @JvmField var placedOnce: Boolean = false
    @JvmField var layer: Layer? = null

    /** What the coordinator invalidates when its clip or shape changes. */
    interface Layer {
        fun invalidate()
    }

    companion object {
        /** The graphics layer scope all coordinators share. */
        @JvmField val graphicsLayerScope = GraphicsLayerScope()
    }
}

/** Compose's BringIntoViewResponderNode: its [responder]. */
abstract class BringIntoViewResponderNode {
    @JvmField var responder: ContentInViewNode? = null

    /** The bounds of [bounds] in [coordinates], or null. */
    abstract fun localRect(coordinates: NodeCoordinator, bounds: FetcherList): Rect?

    companion object {
        @JvmStatic fun localRect(node: BringIntoViewResponderNode, coordinates: NodeCoordinator, bounds: FetcherList): Rect? = node.localRect(coordinates, bounds)
    }
}

/** Compose's ContentInViewNode: [viewportSize], [requests], whether it tracks the focused child and the [focusedChildBounds]. */
abstract class ContentInViewNode {
    @JvmField var viewportSize: Long = -1L
    @JvmField var requests: BringIntoViewRequests? = null
    @JvmField var trackingFocusedChild: Boolean = false
    @JvmField var focusedChildBounds: Function0<Any?>? = null

    /** The viewport size. */
    abstract fun currentViewportSize(): Long

    /** The offset that brings [rect] into a viewport of [size]. */
    abstract fun relocationOffset(rect: Rect, size: Long, offset: Long): Long

    /** The scroll delta for [target]. */
    abstract fun scrollDelta(target: ScrollTarget, size: Long): Float

    /** Whether [rect] is fully visible in a viewport of [size]. */
    abstract fun isFullyVisible(rect: Rect, size: Long): Boolean

    companion object {
        @JvmStatic fun isFullyVisible(node: ContentInViewNode, rect: Rect, size: Long, offset: Long, mask: Int): Boolean = node.isFullyVisible(rect, size)
    }

    /** What a ContentInViewNode scrolls for. */
    interface ScrollTarget
}

/** Compose's UpdatableAnimationState: its [value]. */
class UpdatableAnimationState {
    @JvmField var value: Float = 0f
}

/** Compose's BringIntoViewRequestPriorityQueue: its [requests]. */
class BringIntoViewRequests(@JvmField val requests: RequestVector)

/** Compose's MutableVector of bring-into-view requests. */
abstract class RequestVector {
    @JvmField var size: Int = 0
    @JvmField var content: Array<Any?> = arrayOfNulls(16)

    abstract fun removeAt(index: Int): Any?
}

/** A bring-into-view request: its [currentBounds] and the [continuation] resumed when done. */
class BringIntoViewRequest(@JvmField val currentBounds: Function0<Any?>, @JvmField val continuation: Resumer) {
    /** CancellableContinuation's resume. */
    interface Resumer {
        fun resume(value: Any?)
    }
}

/** Compose's ChangeList. */
class ChangeList

/** Compose's SlotReader. */
class SlotReader

/** Compose's ControlledComposition, passed to case 6 and not kept. */
class CompositionRef

/** androidx.collection.MutableIntObjectMap, as the composer keeps it. */
class IntObjectMap

/** Compose's ComposerChangeListWriter: its [changeList] and [implicitRootStart]. */
class ChangeListWriter {
    @JvmField var changeList: ChangeList? = null
    @JvmField var implicitRootStart: Boolean = false
}

/** Compose's and WorkManager's throw helpers, outlined where they fail (Failures has the state and argument checks). */
object ThrowHelpers {
    @JvmStatic fun throwNoSuchElementException(message: String): Nothing = throw NoSuchElementException(message)

    @JvmStatic fun throwUnsupportedOperationException(message: String): Nothing = throw UnsupportedOperationException(message)
}

/** The network callback a constraint controller registers. */
abstract class NetworkStateCallback : ConnectivityManager.NetworkCallback()

/** Case 9: the state read first. */
interface StateSource {
    fun getValue(): Any?
}

/** Case 9: the combiner whose [state] flow is read second. */
class Combiner(@JvmField val state: State) {
    class State(@JvmField val flow: kotlinx.coroutines.flow.StateFlow<Any?>)
}

/** Case 9: the value of a [StateSource]. */
class SourceValue

/** Case 9: the value of a [Combiner]'s flow. */
class CombinerValue

/** Case 9: the transform applied to the combined pair. */
class Transform

/** Case 9: what case 9 returns. */
class CombinedValue(@JvmField val combiner: Combiner, @JvmField val value: SourceValue?, @JvmField val transform: Transform, @JvmField val pair: Pair<*, *>)

/** Case 10: the key of an entry. */
class EntryKey

/** Case 10: the owner of the map of [entries]. */
class EntryOwner {
    @JvmField var entries: MutableScatterMap<Any?, Any?>? = null
}

/** Case 10: an entry of an owner's map, with its [flag]. */
class OwnerEntry(@JvmField val owner: EntryOwner) {
    @JvmField var flag: Boolean = false
}

/** Material3's SheetState: its [draggableState]. */
class BottomSheetState(@JvmField val draggableState: DraggableState) {
    /** The draggable state: its [confirmValueChange]. */
    class DraggableState(@JvmField val confirmValueChange: Function1<Any?, Any?>)
}

/** Material3's SheetValue. */
enum class BottomSheetValue { Hidden, Expanded, PartiallyExpanded }

/** Material3's sheet lambdas; kind 6 expands the sheet. */
class SheetLambda(
    @Suppress("unused") private val sheetState: BottomSheetState,
    @Suppress("unused") completion: Continuation<*>?,
    @Suppress("unused") private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}
