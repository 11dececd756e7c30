@file:Suppress("UNUSED_PARAMETER")

package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import java.util.concurrent.atomic.AtomicReference

// Minimal own types for the merged library-internals cases 2, 3 and 8-12 of SettingsLambda (the
// app uses the real libraries for that work). Owner, Registry, PageState, Helpers and BooleanHolder,
// which StateLambda's cases share, are in StateLambdaInternals.kt.

/** Case 2: an effect's registration slot. */
abstract class Slot {
    @JvmField var node: Node? = null
    @JvmField var firstSpan: Span? = null
    @JvmField var secondSpan: Span? = null
    @JvmField var handle: Handle? = null
    abstract fun isAttached(): Boolean
}

class Node
class Span

/** Cases 2 and 10: the scope an effect runs in. */
class ScopeReceiver

/** Case 2: where registrations are made, and the current one. */
class RegistrationHost(@JvmField val registrar: Registrar) {
    @JvmField val current = AtomicReference<Handle?>()
}

interface Registrar {
    fun register(owner: Owner?, registry: Registry?, binder: Binder, span: Span?)
}

class Binder(node: Node?, span: Span?, state: PageState, kind: Byte)

class Handle(host: RegistrationHost, registrar: Registrar)

class EffectResult(kind: Byte)

/** Cases 3, 8 and 11: Ref.FloatRef. */
class FloatHolder {
    @JvmField var value: Float = 0f
}

/** Case 3: the scroll a fling step applies. */
interface DeltaFilter {
    fun apply(delta: Float): Float
}

class ScrollTarget

/** Cases 3 and 11: an animation's step: its value, velocity and converter; [cancel] ends it. */
abstract class Drag {
    @JvmField var currentValue: State<*>? = null
    @JvmField var velocityVector: Any? = null
    @JvmField var animation: DragAnimation? = null
    abstract fun cancel()
}

class DragAnimation(@JvmField val converter: VectorConverter)

interface VectorConverter {
    fun convertBack(vector: Any?): Any?
}

/**
 * Case 8: an InfiniteTransition: its start, animations and running state; in SettingsComposable
 * an animated colour's current [value].
 */
class ValueHolder {
    @JvmField var animations: ItemVector? = null
    @JvmField var running: MutableState<Any?>? = null
    @JvmField var startTime: Long = Long.MIN_VALUE
    @JvmField var value: Any? = null
}

/** Case 8: a MutableVector. */
class ItemVector(@JvmField val items: Array<Any?>, @JvmField val size: Int)

/** Case 8: one animation of an infinite transition. */
class TransitionAnimation(@JvmField val spec: AnimationSpecRef, @JvmField val value: MutableState<Any?>, @JvmField val transition: TransitionRef) {
    @JvmField var needsRestart: Boolean = false
    @JvmField var finished: Boolean = false
    @JvmField var startOffset: Long = 0L
}

abstract class AnimationSpecRef(@JvmField val targetValue: Any?) {
    abstract fun valueAt(playTime: Long): Any?
    abstract fun isFinishedAt(playTime: Long): Boolean
}

class TransitionRef(@JvmField val running: MutableState<Any?>)

/** Case 9: a lazy layout's prefetch: how many item sizes were summed. */
class PrefetchStats {
    @JvmField var count: Int = 0
}

enum class LayoutOrientation { Vertical, Horizontal }

class WidthHolder(@JvmField val orientation: LayoutOrientation)

class ItemsHolder(@JvmField val measure: Measure?)

interface Measure {
    fun count(): Int
    fun sizeAt(index: Int): Long
}

/** Case 10: a node's binding and the disposer of its handle. */
class NodeHandle {
    @JvmField var binding: Binding? = null
}

class NodeHolder
class Config
class Store
class Binding(holder: NodeHolder, config: Config, store: Store)
class HandleDisposer(handle: NodeHandle, kind: Byte)

/** Case 11: a scroll step ([scrollBy]) and its stop test. */
interface Spring {
    fun scrollBy(fling: Fling, delta: Float): Float
}

class Fling

interface Decay : Function1<Any?, Any?>

object Floats {
    @JvmStatic fun isNegligible(value: Float): Boolean = Math.abs(value) < 0.5f
}

/** Case 12: a loader call and its flag (the request and session types are the app's of the same names). */
interface Loader {
    fun load(request: Request, bundle: android.os.Bundle?, session: Session, extras: List<*>)
}
