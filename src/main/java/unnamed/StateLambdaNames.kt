@file:Suppress("ClassName", "FunctionName", "UNCHECKED_CAST", "UNUSED_PARAMETER", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import java.security.MessageDigest
import kotlin.coroutines.Continuation
import kotlin.math.roundToLong
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/*
 * Compose, coroutines and Kotlin library names under the names NavItemContent and StateLambda's
 * app cases call them by, and the app classes only they use.
 */

/** An Alignment.Horizontal, as a column's [ColumnAlign]. */
class AlignmentValue(real: Alignment.Horizontal) : ColumnAlign(real)

/** A column's MeasurePolicy. */
class StackMeasurePolicy(real: MeasurePolicy) : RowPolicy(real)


/** A tap on entry [index] of a list: hands the index to [onSelect]. */
class IndexedSelectAction(@JvmField val onSelect: Lambda1, @JvmField val index: Int, @JvmField val kind: Byte) : Callback {
    override fun invoke(): Any? = onSelect.invoke(index)
}

/** A channel's logo. */
object LogoImage {
    /**
     * The logo at [url] in a rounded square of [size] dp, or the first letter of [name] where there
     * is none; a [tint] rings it. Bit 3 of [defaults]: no [modifier].
     */
    @JvmStatic fun render(name: String, url: String?, size: Float, modifier: Modifier?, tint: ColorValue?, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) {
            val shape = RoundedCornerShape(8.dp)
            val framed = (modifier?.real() ?: Modifier).size(size.dp).clip(shape).background(PackedColors.placeholder.toColor(), shape)
            Box(if (tint != null) framed.border(2.dp, tint.value.toColor(), shape) else framed, contentAlignment = Alignment.Center) {
                if (url.isNullOrBlank()) Text(name.take(1).uppercase(), color = PackedColors.text.toColor())
                else AsyncImage(url, name, Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
            }
        }
}

// ---- StateLambda's app cases ----

/** The LazyListScope a list's content gets ([real]), as the code takes it. */
open class AppUiContext(@JvmField val real: LazyListScope) {
    /** items(count, key, contentType, itemContent). */
    fun items(count: Int, key: Function1<Any?, Any?>?, contentType: Function1<Any?, Any?>, content: Any) =
        real.items(count, key as ((Int) -> Any)?, contentType as (Int) -> Any?, content as @Composable LazyItemScope.(Int) -> Unit)

    companion object {
        /** item(key, content); bit 0 of [mask]: no key. */
        @JvmStatic fun item(scope: AppUiContext, key: Any?, content: Any, mask: Int) =
            scope.real.item(if (mask and 1 != 0) null else key, null, content as @Composable LazyItemScope.() -> Unit)
    }
}

/** A TextFieldValue ([real]) as the code reads it: its [text] and its packed [selection]. */
class ValueChange(@JvmField val real: TextFieldValue) {
    @JvmField val text = TextContent(real.text)
    @JvmField val selection: Long = CommonUtils.TextRange(real.selection.start, real.selection.end)
}

/** The text of an AnnotatedString. */
class TextContent(@JvmField val value: String)

/** The guide's horizontal scroll: its days ([timeline]) and where its pixels fall in time ([anchor]). */
class ScrollPosition(@JvmField val timeline: ChannelIndex, @JvmField val anchor: TimeAnchor)

/** The guide's time axis: the time at pixel 0 and the pixels per minute. */
class TimeAnchor(@JvmField val originMs: Long, @JvmField val pxPerMinute: Float) {
    fun resolve(px: Float): Long = originMs + (px / pxPerMinute * 60_000f).toLong()

    fun toPx(time: Long): Float = (time - originMs) / 60_000f * pxPerMinute
}

/** A float the guide's scroll moves; [current] is its value now. */
class ScrollTrack(initial: Float) : MutableFloatState by mutableFloatStateOf(initial) {
    fun current(): Float = floatValue
}

/** The guide's scroll offset in pixels ([position]) and its speed in pixels a second ([velocity]). */
class ScrollValues(@JvmField val position: ScrollTrack, @JvmField val velocity: ScrollTrack)

/** Scrolls the guide ([values]) to [time] on the axis of [position], and stops it there. */
class SeekJob(
    @JvmField val position: ScrollPosition,
    @JvmField val time: Long,
    @JvmField val values: ScrollValues,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        values.velocity.floatValue = 0f
        values.position.floatValue = position.anchor.toPx(time)
    }
}

/** Times of day. */
object TimeUtils {
    /** The local midnight that starts the day of [time], in milliseconds. */
    @JvmStatic fun toEpochDays(time: Long): Long = localMidnightMs(time, java.util.TimeZone.getDefault())
}

/** kotlin.ranges coerceIn. */
object RangeUtils {
    @JvmStatic fun coerceIn(value: Long, min: Long, max: Long): Long = value.coerceIn(min, max)
    @JvmStatic fun coerceIn(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)
}

/** The channels a channel strip shows. */
data class ChannelList(@JvmField val items: List<ChannelItem>)

/** Opening what the user picks. */
object Navigator {
    /** Plays [channel] with the channels of [channels] ([ChannelList]) as the zapping list. */
    @JvmStatic fun showChannel(host: DialogHost, channels: MutableState<Any?>, player: PlaybackViewModel, channel: ChannelItem) {
        val items = (channels.value as ChannelList).items
        player.selectItem(items, items.indexOf(channel), true)
    }
}

/** The parental PIN's hashes. */
object ByteCodec {
    /** SHA-256 of [salt] then [text] (UTF-8), in hex. */
    @JvmStatic fun transform(text: String, salt: ByteArray): String =
        MessageDigest.getInstance("SHA-256").run { update(salt); digest(text.toByteArray(Charsets.UTF_8)) }.joinToString("") { "%02x".format(it) }
}

/** ByteArray.joinToString; [mask] bits 1-4: prefix, postfix, limit and truncated are defaults. */
object ArrayJoins {
    @JvmStatic fun joinToString(bytes: ByteArray, separator: CharSequence, transform: Function1<Any?, CharSequence>, mask: Int): String =
        bytes.joinToString(separator) { transform.invoke(it) }
}

/** A byte as two hex digits. */
class ByteFormatter(@JvmField val kind: Byte) : (Any?) -> CharSequence {
    override fun invoke(b: Any?): CharSequence = "%02x".format(b as Byte)
}

/** The player's swipe zones: brightness on the left, volume on the right, channel change between. */
enum class SwipeMode { BRIGHTNESS, VOLUME, ZAP }

/** The movement of the player's swipe gesture so far. */
class SwipeHandler {
    var delta: Float = 0f
}

/** A packed Offset (x in the high 32 bits, y in the low, as float bits). */
class PointerOffset(@JvmField val packed: Long) {
    companion object {
        /** Offset.times(factor). */
        @JvmStatic fun scale(factor: Float, packed: Long): Long =
            (Float.fromBits((packed shr 32).toInt()) * factor).toRawBits().toLong() shl 32 or
                ((Float.fromBits(packed.toInt()) * factor).toRawBits().toLong() and 0xffffffffL)
    }
}

/** Saves [packageName] as the external player. */
class LaunchAction(
    @JvmField val services: AppServices,
    @JvmField val state: UiState,
    @JvmField val packageName: String,
    completion: Continuation<*>?,
    @JvmField val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = services.settingsRepository.update { it.copy(externalPlayer = packageName) }
}

/** The key of an external player's row: its package name. */
class ListKey(@JvmField val kind: Byte) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = item!!
}

/** items()' key of row index: [key] of that item of [items]. */
class KeyProvider(@JvmField val key: Function1<Any?, Any?>, @JvmField val items: List<*>, @JvmField val kind: Byte) : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? = key.invoke(items[index as Int])
}

/** items()' content type of a row: none. */
class TypeProvider(@JvmField val items: List<*>, @JvmField val kind: Byte) : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? = null
}

/** The row of an external player (a package name of [items]): the app's name; a tap hands the package to [onAction]. */
class ItemRenderer(@JvmField val items: List<*>, @JvmField val context: Context, @JvmField val onAction: Lambda1, @JvmField val kind: Byte) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
        val pkg = items[index as Int] as String
        val label = runCatching { context.packageManager.run { getApplicationLabel(getApplicationInfo(pkg, 0)).toString() } }.getOrDefault(pkg)
        composeIn(composer) { Text(label, Modifier.fillMaxWidth().clickable { onAction.invoke(pkg) }.padding(16.dp, 12.dp)) }
        return Unit
    }
}

/** A task the user may run again: a suspend function. */
fun interface TaskSource : suspend () -> Any?

/** A task run in a scope. */
interface TaskAction : suspend (CoroutineScope) -> Any?

/** Runs [source] as a [TaskAction]. */
class SuspendTask(@JvmField val source: TaskSource, completion: Continuation<*>?, @JvmField val kind: Byte) : TaskAction {
    override suspend fun invoke(scope: CoroutineScope): Any? = source.invoke()
}

/** Puts a task's failure into [state], where the screen shows it. */
class ErrorHandler(@JvmField val state: MutableState<Any?>, @JvmField val kind: Byte) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) { state.value = error }
}

/** Runs the UI's tasks in the app's scope; a failure goes to their error handler. */
object TaskRunner {
    @JvmStatic fun run(context: Context, task: Any, onError: (Throwable) -> Unit) {
        (context.applicationContext as com.fenrevel.mobile.MobileApp).appScope.launch {
            try {
                SuspendBlocks.run(task, this)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                onError(e)
            }
        }
    }
}

/** kotlin.math.roundToLong, and the draw steps of StateLambdaInternals' cases. */
object DrawUtils {
    @JvmStatic fun roundToLong(value: Double): Long = value.roundToLong()
    @JvmStatic fun toPixelsFloat(value: Float): Float = value
    @JvmStatic fun drawBrush(lines: TextLineList, canvas: DrawCanvas, brush: BrushFill, alpha: Float, shadow: ShadowStyle, decoration: DecorationStyle, style: PaintStyle) =
        lines.drawBrush(canvas, brush, alpha, shadow, decoration, style)
}

/** String joins, and a canvas's restoreToCount. */
object GraphicsUtils {
    @JvmStatic fun joinWith(a: String, separator: String, b: String): String = a + separator + b
    @JvmStatic fun restoreToCount(state: CanvasState, count: Long) = state.restoreToCount(count)
}
