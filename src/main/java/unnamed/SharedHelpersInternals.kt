// These are the minimal own types for the merged library-internals cases of SharedHelpers.
@file:Suppress("ClassName", "FunctionName", "UNUSED_PARAMETER", "PropertyName")

package unnamed

import android.content.Context
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.ensureActive

/* Compose foundation text selection. */

/** The segment finder's four boundary queries (-1 when there is none). */
interface IndexNavigator {
    /**
     * Each query, like the three below, follows the rule above: it returns -1 when no boundary
     * exists.
     */
    fun nextIndexWithFollower(index: Int): Int
    fun nextIndex(index: Int): Int
    fun previousIndex(index: Int): Int
    fun previousIndexWithPredecessor(index: Int): Int
}

/**
 * How a selection's two handles relate: swapped past each other, in order, or at the same offset.
 */
enum class CrossState { CROSSED, NOT_CROSSED, COLLAPSED }

enum class BidiDirection { Ltr, Rtl }

/**
 * A selection whose handles can be checked for crossing. info and isStartHandle are set by the
 * caller before getCrossStatus is asked.
 */
abstract class CrossedRange {
    @JvmField var info: Any? = null
    @JvmField var isStartHandle: Boolean = false
    abstract fun getCrossStatus(): CrossState
}

/**
 * Raw offsets of the handles, including the previous one, against one text layout. They are read
 * through anchorForOffset.
 */
abstract class LayoutRange {
    @JvmField var rawStartHandleOffset: Int = 0
    @JvmField var rawEndHandleOffset: Int = 0
    @JvmField var rawPreviousHandleOffset: Int = 0
    @JvmField var textLayoutResult: Any? = null
    abstract fun anchorForOffset(offset: Int): OffsetValue
}

abstract class OffsetMode {
    @JvmField var kind: Int = 0
}

/**
 * One end of a selection: a text offset, the bidi direction at it, and the id of the selectable
 * that owns it.
 */
class OffsetValue(@JvmField val direction: BidiDirection, @JvmField val offset: Int, @JvmField val selectableId: Long)

/**
 * A selection's two ends, plus whether start lies after end.
 */
class RangePair(@JvmField val start: OffsetValue, @JvmField val end: OffsetValue, @JvmField val handlesCrossed: Boolean)

object LayoutFlags {
    /**
     * A mutable shared value that starts at 0, so any writer changes it for every reader.
     */
    @JvmField var DEFAULT: Int = 0
}

abstract class TextMeasure {
    abstract fun roundToPx(value: Float): Int
}

abstract class TextLayoutData {
    @JvmField var layoutInput: Input? = null
    @JvmField var multiParagraph: Lines? = null
    abstract fun getWordBoundary(offset: Int): Long
    abstract fun getBidiRunDirection(offset: Int): BidiDirection
    abstract fun getCursorRect(offset: Int): Rect

    class Input(@JvmField val text: Text)
    class Text(@JvmField val text: String)

    abstract class Lines {
        abstract fun getLineForOffset(offset: Int): Int
    }
}

abstract class LineLayout {
    @JvmField var offsetMapping: OffsetMap? = null

    abstract class OffsetMap {
        abstract fun originalToTransformed(offset: Int): Int
    }
}

/**
 * Ignores its arguments, and invoking it always yields null; CrossLazy below behaves the same way.
 */
class NoticeFn(range: LayoutRange, offset: Int, kind: Byte) : Function0<Any?> {
    override fun invoke(): Any? = null
}

class CrossLazy(range: LayoutRange, offset: Int, otherOffset: Int, selection: CrossedRange, line: LazyValue) : Function0<Any?> {
    override fun invoke(): Any? = null
}

enum class NoneHolder { NONE }

interface LazyValue {
    fun getValue(): Any?
}

/* Compose lazy layouts' item keys. */

abstract class SizedList {
    /**
     * Maps between item positions and keys. getIndex is the inverse of getKey for keys the list
     * holds.
     */
    abstract fun getItemCount(): Int
    abstract fun getKey(index: Int): Any?
    abstract fun getIndex(key: Any?): Int
}

/* Media3 MP4 metadata. */

abstract class AtomReader {
    abstract fun readInt(): Int
    abstract fun skipBytes(count: Int)
    abstract fun readBytes(buffer: ByteArray, offset: Int, length: Int)
    abstract fun readUnsignedShort(): Int
    abstract fun readUnsignedByte(): Int
    abstract fun readUnsignedInt24(): Int
    abstract fun peekUnsignedByte(): Int
    abstract fun readUnsignedIntToInt(): Int
    abstract fun readNullTerminatedString(length: Int): String
}

object MetadataConstants {
    /**
     * One shared empty array, so callers needing no data do not allocate.
     */
    @JvmField val EMPTY_BYTE_ARRAY = ByteArray(0)
}

object MetadataWarnings {
    /**
     * Does nothing with its arguments, as does warn below.
     */
    @JvmStatic fun logUnrecognized(type: Int, message: String, tag: String) {}
}

object LogUtils {
    @JvmStatic fun warn(tag: String, message: String) {}
}

object AtomTypes {
    @JvmStatic fun getAtomTypeString(type: Int): String = ""
}

interface MetadataEntry

class CoverArt(mimeType: String, description: String?, pictureType: Int, data: ByteArray) : MetadataEntry

class TextAttribute(id: String, description: String?, values: Any?) : MetadataEntry

class TextEntry(language: String, description: String, text: String) : MetadataEntry

object ValueFactory {
    /**
     * Returns null for any value; builder returns a new EntryListBuilder on every call.
     */
    @JvmStatic fun of(value: Any?): Any? = null
    @JvmStatic fun builder(): EntryListBuilder = EntryListBuilder()
}

open class EntryListBuilder {
    /**
     * Ignores the entry and returns the same builder, so chains keep compiling but nothing is
     * collected. build gives a Built whose iterators have no elements.
     */
    open fun add(entry: Any?): EntryListBuilder = this
    open fun build(): Built = Built()

    open class Built {
        open fun listIterator(index: Int): ListIter = ListIter()
    }
}

open class ListIter : Iterator<Any?> {
    override fun hasNext(): Boolean = false
    /**
     * hasNext is always false, so next is only reached by a caller that skips the check, and it
     * then throws NoSuchElementException.
     */
    override fun next(): Any? = throw NoSuchElementException()
}

interface ClientInterceptor

class FpsFilter(@JvmField val key: String) : ClientInterceptor

/**
 * Both copy methods return this unchanged, so appended entries are dropped.
 */
class FilterSet(@JvmField vararg val entries: ClientInterceptor) {
    fun copyWithAppendedEntries(vararg entries: ClientInterceptor): FilterSet = this
    fun copyWithAppendedEntriesFrom(other: FilterSet): FilterSet = this
}

class RequestConfig {
    @JvmField var metadata: FilterSet? = null
}

/* kotlinx.serialization's Json builder. */

class PrinterMode

class Serializers

class PrinterOptions(
    @JvmField val encodeDefaults: Boolean, @JvmField val ignoreUnknownKeys: Boolean, @JvmField val isLenient: Boolean, @JvmField val explicitNulls: Boolean,
    @JvmField val prettyPrintIndent: String, @JvmField val coerceInputValues: Boolean, @JvmField val classDiscriminator: String, @JvmField val allowSpecialFloatingPointValues: Boolean,
    @JvmField val classDiscriminatorMode: PrinterMode, @JvmField val allowTrailingComma: Boolean,
)

class PrinterDefaults(@JvmField val configuration: PrinterOptions, @JvmField val serializersModule: Serializers) {
    companion object {
        /**
         * All flags are off, the indent is four spaces and the discriminator key is "type". One
         * shared instance is built on first use of the companion.
         */
        @JvmField val Default = PrinterDefaults(PrinterOptions(false, false, false, false, "    ", false, "type", false, PrinterMode(), false), Serializers())
    }
}

/**
 * Mutable flags defaulting to false. Nothing shown reads them into PrinterOptions.
 */
class PrinterBuilder {
    @JvmField var encodeDefaults: Boolean = false
    @JvmField var explicitNulls: Boolean = false
    @JvmField var ignoreUnknownKeys: Boolean = false
    @JvmField var isLenient: Boolean = false
    @JvmField var coerceInputValues: Boolean = false
}

class JsonPrinter(options: PrinterOptions, serializers: Serializers)

/* OkHttp responses. */

abstract class HttpReplyBody {
    abstract fun contentType(): Any?
    abstract fun contentLength(): Long
}

/**
 * Reports exactly the type and length it was given, and carries no content.
 */
class TimedBody(private val type: Any?, private val length: Long) : HttpReplyBody() {
    override fun contentType(): Any? = type
    override fun contentLength(): Long = length
}

abstract class HttpReply {
    @JvmField var body: HttpReplyBody? = null
    abstract fun newBuilder(): HttpReplyBuilder
}

abstract class HttpReplyBuilder {
    @JvmField var body: HttpReplyBody? = null
    abstract fun build(): HttpReply
}

/* Room's statement columns. */

/** androidx.sqlite.SQLiteStatement. */
interface QueryStatement : SQLiteStatement

open class IntRangeUtils {
    companion object {
        /** The index of the column of that name, or -1. */
        @JvmStatic fun getColumnIndex(statement: QueryStatement, name: String): Int {
            // A linear, case-sensitive scan that returns the first match. With columns [id, name],
            // "name" gives 1 and "Name" gives -1.
            for (i in 0 until statement.getColumnCount()) if (statement.getColumnName(i) == name) return i
            return -1
        }
    }
}

/* Compose UI interop, layout and tooling. */

abstract class InteropOwner {
    abstract fun getInteropView(): View?
}

class InteropHolder {
    @JvmField var node: Any? = null
}

class LayoutRequest

object ViewHolderUtils {
    /**
     * Ignores node and returns a new Node on every call, so a holder set on one result is not seen
     * through the next.
     */
    @JvmStatic fun requireLayoutNode(node: Any?): Node = Node()

    class Node {
        @JvmField var interopViewFactoryHolder: InteropOwner? = null
        fun forceRemeasure() {}
    }
}

class ResourceRef(@JvmField val context: Context)

object TraceApi29 {
    /**
     * Always false, so any tracing guarded by this check is skipped.
     */
    @JvmStatic fun isEnabled(): Boolean = false
}

/* Flows. */

interface FlowSource : kotlinx.coroutines.flow.Flow<Any?>

interface FlowState {
    fun getValue(): Any?
}

class ByteConfig(@JvmField val kind: Byte)

object FlowUtils {
    /**
     * Returns a new state whose value is always null, whatever the source emits.
     */
    @JvmStatic fun asState(source: FlowSource, config: ByteConfig): FlowState = object : FlowState {
        override fun getValue(): Any? = null
    }
}

/* kotlin.Result's failure. */

class WrappedFailure(exception: Throwable) : ResultFailure(exception)

/* kotlinx.coroutines' yield. */

interface Continuation2 {
    fun getContext(): TaskContext
}

interface TaskContinuation

/**
 * Holds what a resumed task needs: its dispatcher, its pending state and its resume mode. It runs
 * itself as a Runnable.
 */
abstract class ResumeScheduler : TaskContinuation, Runnable {
    @JvmField var dispatcher: TaskDispatcher? = null
    @JvmField var state: Any? = null
    @JvmField var resumeMode: Int = 0
    abstract fun handleFatalException(error: Throwable)
}

/**
 * The key argument is unused. Every marker registers under the companion Key, so a context holds
 * at most one.
 */
class YieldMarker(key: Any?) : kotlin.coroutines.AbstractCoroutineContextElement(Key) {
    @JvmField var dispatcherWasUnconfined: Boolean = false

    companion object Key : kotlin.coroutines.CoroutineContext.Key<YieldMarker> {
        @JvmField val KEY: Any = Key
    }
}

interface TaskQueue {
    fun isEmpty(): Boolean
}

/**
 * Tracks queued unconfined tasks and a use count that the increment and decrement pairs adjust.
 */
abstract class TaskLoop {
    @JvmField var unconfinedQueue: TaskQueue? = null
    @JvmField var useCount: Long = 0
    abstract fun incrementUseCount(unconfined: Boolean)
    abstract fun processUnconfinedEvent(): Boolean
    abstract fun decrementUseCount(unconfined: Boolean)
    abstract fun dispatchUnconfined(task: ResumeScheduler)
}

object LoopHolder {
    /**
     * Always throws UnsupportedOperationException, so callers cannot get an event loop from here.
     */
    @JvmStatic fun eventLoop(): TaskLoop = throw UnsupportedOperationException()
}

object ContextChecks {
    /**
     * Delegates to kotlinx.coroutines: it throws CancellationException when the context's Job is
     * no longer active, and does nothing otherwise.
     */
    @JvmStatic fun ensureActive(context: TaskContext) = context.ensureActive()
}

/* Compose runtime's produceState. */

/** produceState's effect: runs the producer with the state as its ProduceStateScope. */
class EffectHolder(private val producer: Function2<Any?, Any?, Any?>, private val state: MutableState<Any?>, completion: Any?, kind: Byte) : Function2<Any?, Any?, Any?> {
    /**
     * The scope must be a CoroutineScope. The producer receives the state wrapped with that
     * scope's context, and the completion is passed on unchanged.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? =
        producer.invoke(ProducedState(state, (scope as kotlinx.coroutines.CoroutineScope).coroutineContext), completion)
}

/** The ProduceStateScope a producer runs in: the produced state in its effect's context. */
class ProducedState(state: MutableState<Any?>, override val coroutineContext: kotlin.coroutines.CoroutineContext) :
    androidx.compose.runtime.ProduceStateScope<Any?>, androidx.compose.runtime.MutableState<Any?> by state {
    /**
     * Suspends until the coroutine is cancelled, then runs onDispose in finally. It never returns
     * normally.
     */
    override suspend fun awaitDispose(onDispose: () -> Unit): Nothing = try { kotlinx.coroutines.awaitCancellation() } finally { onDispose() }
}
