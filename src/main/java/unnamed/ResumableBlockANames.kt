@file:Suppress("ClassName", "FunctionName", "PropertyName")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package unnamed

import android.net.ConnectivityManager
import androidx.collection.MutableScatterMap
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.customview.poolingcontainer.PoolingContainerListener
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

/** Compose's Rect (left a, top b, right c, bottom d); [e] is the empty rect. */
class yu3(@JvmField val a: Float, @JvmField val b: Float, @JvmField val c: Float, @JvmField val d: Float) {
    /** translate(offset), the offset packed as two float bits (x high, y low). */
    fun i(offset: Long): yu3 {
        val x = Float.fromBits((offset ushr 32).toInt())
        val y = Float.fromBits(offset.toInt())
        return yu3(a + x, b + y, c + x, d + y)
    }

    companion object {
        @JvmField val e = yu3(0f, 0f, 0f, 0f)
    }
}

/** Four corner floats of an outline's bounds. */
class y02(@JvmField val a: Float, @JvmField val b: Float, @JvmField val c: Float, @JvmField val d: Float)

/**
 * Compose's Outline: [u] is its bounds. Its statics are also the node updates (Updater.set [G])
 * and the string resources of the UI code.
 */
abstract class hf1 {
    abstract fun u(): yu3?

    companion object {
        @JvmStatic fun F(bounds: yu3): y02 = y02(bounds.a, bounds.b, bounds.c, bounds.d)

        @JvmStatic fun G(setter: Function2<*, *, *>, composer: Composer, value: Any?) = StringResources.G(setter, composer, value)

        @JvmStatic fun D(composer: Composer) = StringResources.D(composer)

        /** stringResource */
        @JvmStatic fun H(id: Int, composer: Composer): String = StringResources.H(id, composer)

        /** stringResource(id, args) */
        @JvmStatic fun I(id: Int, args: Array<Any?>, composer: Composer): String {
            composer.consume(androidx.compose.ui.platform.LocalConfiguration)
            return (composer.consume(androidx.compose.ui.platform.LocalContext) as android.content.Context).getString(id, *args)
        }

        /** pluralStringResource(id, count, args) */
        @JvmStatic fun C(id: Int, count: Int, args: Array<Any?>, composer: Composer): String {
            composer.consume(androidx.compose.ui.platform.LocalConfiguration)
            return (composer.consume(androidx.compose.ui.platform.LocalContext) as android.content.Context).resources.getQuantityString(id, count, *args)
        }
    }
}

/** Compose's ReusableGraphicsLayerScope: shape [z], clip [A], size [C], layout direction [F], density [E], outline [I]; [h], [i], [c], [n] set scale, alpha and origin. */
class hy3 {
    @JvmField var z: Shape? = null
    @JvmField var A: Boolean = false
    @JvmField var C: Long = 0L
    @JvmField var F: LayoutDirection? = null
    @JvmField var E: Density? = null
    @JvmField var I: hf1? = null
    @JvmField var scaleX: Float = 1f
    @JvmField var scaleY: Float = 1f
    @JvmField var alpha: Float = 1f
    @JvmField var transformOrigin: Long = 0L

    fun h(v: Float) { scaleX = v }
    fun i(v: Float) { scaleY = v }
    fun c(v: Float) { alpha = v }
    fun n(v: Long) { transformOrigin = v }

    /** Compose's Shape: [a] makes the outline for a size. */
    interface Shape {
        fun a(size: Long, layoutDirection: LayoutDirection?, density: Density?): hf1?
    }
}

/** Compose's NodeCoordinator: the last layer shape [U], clip [X], bounds [W] and rect [V]; [Y] after the first pass. */
abstract class uz2 {
    @JvmField var U: hy3.Shape? = null
    @JvmField var X: Boolean = false
    @JvmField var W: yu3? = null
    @JvmField var V: yu3? = null
    @JvmField var Y: Boolean = false
    @JvmField var F: Layer? = null

    /** What the coordinator invalidates when its clip or shape changes. */
    interface Layer {
        fun G()
    }

    companion object {
        /** The graphics layer scope all coordinators share. */
        @JvmField val h0 = hy3()
    }
}

/** Compose's BringIntoViewResponderNode: [z] is its responder. */
abstract class zw {
    @JvmField var z: pe0? = null

    /** The bounds of [bounds] in [coordinates], or null. */
    abstract fun R0(coordinates: uz2, bounds: l): yu3?

    companion object {
        @JvmStatic fun R0(node: zw, coordinates: uz2, bounds: l): yu3? = node.R0(coordinates, bounds)
    }
}

/** Compose's ContentInViewNode: viewport size [G], requests [E], focus tracking [F] and focused bounds [D]. */
abstract class pe0 {
    @JvmField var G: Long = -1L
    @JvmField var E: sw? = null
    @JvmField var F: Boolean = false
    @JvmField var D: oi1? = null

    /** The viewport size. */
    abstract fun S0(): Long

    /** The offset that brings [rect] into a viewport of [size]. */
    abstract fun V0(rect: yu3, size: Long, offset: Long): Long

    /** The scroll delta for [coordinates]. */
    abstract fun R0(coordinates: cx, size: Long): Float

    /** Whether [rect] is fully visible in a viewport of [size]. */
    abstract fun T0(rect: yu3, size: Long): Boolean

    companion object {
        @JvmStatic fun T0(node: pe0, rect: yu3, size: Long, offset: Long, mask: Int): Boolean = node.T0(rect, size)
    }
}

/** Compose's UpdatableAnimationState: its value [e]. */
class k55 {
    @JvmField var e: Float = 0f
}

/** What a ContentInViewNode scrolls for. */
interface cx

/** Compose's BringIntoViewRequestPriorityQueue: its requests [a]. */
class sw(@JvmField val a: ru2)

/** Compose's MutableVector: size [n], content [l], removeAt [k]. */
abstract class ru2 {
    @JvmField var n: Int = 0
    @JvmField var l: Array<Any?> = arrayOfNulls(16)

    abstract fun k(index: Int): Any?
}

/** A bring-into-view request: its bounds [a] and the continuation [b] resumed when done. */
class ne0(@JvmField val a: oi1, @JvmField val b: Resumer) {
    /** CancellableContinuation.resume as [h]. */
    interface Resumer {
        fun h(value: Any?)
    }
}

/** Compose's empty-vector failure and WorkManager's unsupported update, merged onto the PoolingContainerListener type. */
interface u33 : PoolingContainerListener {
    companion object {
        @JvmStatic fun f(message: String): Nothing = throw NoSuchElementException(message)
        @JvmStatic fun o(message: String): Nothing = throw UnsupportedOperationException(message)
    }
}

/** IntSize.equals on packed values. */
object c12 {
    @JvmStatic fun a(first: Long, second: Long): Boolean = first == second
}

/** throwIllegalStateException. */
object hz1 {
    @JvmStatic fun c(message: String): Nothing = throw IllegalStateException(message)
}

/** Compose's ChangeList. */
class y10

/** Compose's SlotReader. */
class gf4

/** Compose's ControlledComposition, passed to case 6 and not kept. */
class zr2

/** androidx.collection.MutableIntObjectMap, as the composer keeps it. */
class ot2

/** Compose's ComposerChangeListWriter: its change list [b] and implicit root start [e]. */
class bb0 {
    @JvmField var b: y10? = null
    @JvmField var e: Boolean = false
}

/** Ref.BooleanRef: its element [l]. */
class dv3 {
    @JvmField var l: Boolean = false
}

/** The network callback a constraint controller registers. */
abstract class nw0 : ConnectivityManager.NetworkCallback()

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

/** A pair of [a] and [b]. */
class tb(@JvmField val a: Any?, @JvmField val b: Any?)

/** Case 9: what case 9 returns. */
class CombinedValue(@JvmField val combiner: Combiner, @JvmField val value: SourceValue?, @JvmField val transform: Transform, @JvmField val pair: tb)

/** Ref.ObjectRef: its element [l]. */
class hv3 {
    @JvmField var l: Any? = null
}

/** Case 10: the key of an entry. */
class us1

/** Case 10: the owner of the map [x]. */
class yh2 {
    @JvmField var x: ju2? = null
}

/** androidx.collection.MutableScatterMap: get [g], set [n]. */
class ju2 {
    private val real = MutableScatterMap<Any?, Any?>()

    fun g(key: Any?): Any? = real[key]

    fun n(key: Any?, value: Any?) {
        real[key] = value
    }
}

/** Case 10: an entry of an owner's map, with its flag [l]. */
class wh2(@JvmField val owner: yh2) {
    @JvmField var l: Boolean = false
}

/** Material3's SheetState: its draggable state [d]. */
class xc4(@JvmField val d: Anchors) {
    /** The draggable state: confirmValueChange [d]. */
    class Anchors(@JvmField val d: qi1)
}

/** Material3's SheetValue. */
enum class zc4 { Hidden, Expanded, PartiallyExpanded }

/** Material3's sheet lambdas; kind 6 expands the sheet. */
class oq2(
    @Suppress("unused") private val sheetState: xc4,
    @Suppress("unused") completion: Continuation<*>?,
    @Suppress("unused") private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}
