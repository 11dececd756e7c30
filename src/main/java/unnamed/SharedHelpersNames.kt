/*
 * Java-side UI code uses these Java-callable wrappers to reach Jetpack Compose, Material3, Coil,
 * coroutines and Kotlin standard-library functions. Entries that compose take the caller's
 * Composer and run a composable lambda in it through composeIn. Values cross the boundary in a few
 * fixed shapes: colours and text units as packed Longs, modifiers as UiModifier, and shapes,
 * states, scopes and measure policies as thin wrappers whose real field is unwrapped before each
 * library call. Functions that return something built inside a composable, such as largeShape,
 * measurePolicy, painterResource and rememberModalBottomSheetState, store it in a local from
 * inside composeIn and read it once composeIn returns; this works because the lambda runs before
 * composeIn returns. Calls that read or write slots on the Composer directly, such as
 * rememberUpdatedState and StringResources.set, must come in the same order on every composition.
 */
@file:Suppress("ClassName", "FunctionName", "UNCHECKED_CAST", "UNUSED_PARAMETER", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.runtime.InternalComposeApi::class)

package unnamed

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.createCompositionCoroutineScope
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.runtime.remember
import androidx.compose.material3.SheetValue
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.FunctionBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart

/*
 * Compose, coroutines and Kotlin library functions under the names SharedHelpers' composables and
 * helpers call them by. The Java code hands over the Composer and its flags itself; the
 * composables below run in that composition through [composeIn].
 */

/** Runs [content] in the composition of the Composer the Java code hands over. */
internal fun composeIn(composer: Any?, content: @Composable () -> Unit) {
    (content as Function2<Composer, Int, Unit>).invoke(realComposer(composer), 0)
}

/** The library Composer behind a [ComposerBridge]. */
internal fun realComposer(composer: Any?): Composer = (composer as? ComposerBridge)?.real ?: composer as Composer

/**
 * Reinterprets the Long's bits as Color's packed ULong, so c.packed().toColor() gives back c;
 * every colour parameter in this file arrives in that packed form.
 */
internal fun Long.toColor(): Color = Color(toULong())

/**
 * Inverse of toColor: the Color's packed ULong, bit for bit, read as a signed Long, so colours
 * whose top bit is set come out negative.
 */
internal fun Color.packed(): Long = value.toLong()

/** androidx.compose.ui.Modifier; [then] of two UiModifiers is one too. */
interface UiModifier : Modifier {
    // Joins the two as plain Modifiers, then rewraps the result, so a chain built step by step
    // from Java stays a UiModifier.
    fun then(other: UiModifier): UiModifier = (this as Modifier).then(other).ui()
}

/** A library Modifier as a [UiModifier]. */
class UiModifierBridge(@JvmField val real: Modifier) : UiModifier, Modifier by real

/**
 * UiModifierBridge instances and ModifierRoot come back unchanged, and only other Modifiers get a
 * new bridge, so ui() never wraps a bridge inside a second one.
 */
internal fun Modifier.ui(): UiModifier = this as? UiModifier ?: UiModifierBridge(this)

/**
 * Unwraps only UiModifierBridge. ModifierRoot and other UiModifiers go to library calls as
 * themselves, which works because they implement Modifier by delegation.
 */
internal fun Modifier.real(): Modifier = (this as? UiModifierBridge)?.real ?: this

/** Modifier.Companion, as a [UiModifier]. */
object ModifierRoot : UiModifier, Modifier by Modifier

/** androidx.compose.runtime.MutableFloatState, made with its initial value. */
class ProgressState(initial: Float) : MutableFloatState by mutableFloatStateOf(initial)

/** A ComposableLambda made as rememberComposableLambda makes it; see [ComposableContent]. */
class ComposableBody(key: Int, block: Any) :
    ComposableLambda by composableLambdaInstance(key, true, ComposerBridge.entry(block)), FunctionBase<Any?> {
    /**
     * Reports the count that ComposerBridge.arity gives for block, so code reading
     * FunctionBase.arity sees that count and nothing from the delegated lambda instance.
     */
    override val arity: Int = ComposerBridge.arity(block)
}

/** A composition's CoroutineScope (rememberCoroutineScope's), as a [CoroutineScope] that is remembered in its place. */
class RememberedTaskScope(@JvmField val real: CoroutineScope) : SettingsScope, ActionScope, RememberObserver, CoroutineScope by real {
    /**
     * Each callback goes on only when the wrapped scope is itself a RememberObserver, so whatever
     * it does when remembered, forgotten or abandoned still happens while the slot holds this
     * wrapper.
     */
    override fun onRemembered() { (real as? RememberObserver)?.onRemembered() }
    override fun onForgotten() { (real as? RememberObserver)?.onForgotten() }
    override fun onAbandoned() { (real as? RememberObserver)?.onAbandoned() }
}

/** kotlin.text: isWhitespace and contains; Modifier.clickable. */
object ClickHelpers {
    @JvmStatic fun isWhitespace(c: Char): Boolean = c.isWhitespace()

    /** clickable(enabled, onClickLabel, role, onClick); [mask] tells which of the first three are defaults. */
    @JvmStatic fun clickable(modifier: Modifier, enabled: Boolean, label: String?, role: Any?, onClick: Callback, mask: Int): UiModifier =
        modifier.clickable(enabled = mask and 1 != 0 || enabled, onClickLabel = if (mask and 2 != 0) null else label) { onClick.invoke() }.ui()

    /** Modifier.border(width dp, color, shape). */
    @JvmStatic fun border(modifier: Modifier, width: Float, color: Long, shape: Shape): UiModifier = modifier.borderOf(width, color, shape)

    /**
     * Negative when a sorts before b, zero when they are equal, positive otherwise; compare(1f,
     * 2f) is negative.
     */
    @JvmStatic fun compare(a: Float, b: Float): Int = a.compareTo(b)
}

/** kotlin.text's isNullOrBlank, which is inline-only and so not callable from Java. */
object StringsUtils {
    /**
     * Null, empty and all-whitespace sequences give true; " a " gives false.
     */
    @JvmStatic fun isNullOrBlank(s: CharSequence?): Boolean = s.isNullOrBlank()
}

/** String concatenation outline. */
object StringConcat {
    /**
     * Appends the Int's decimal form: ("Page ", 3) gives "Page 3".
     */
    @JvmStatic fun concat(prefix: String, value: Int): String = prefix + value
}

/** kotlin.collections.joinToString; [mask] tells which of separator, prefix, postfix (bits 0-2) and transform (bit 5) are defaults. */
object ListChunker {
    /**
     * A set mask bit picks the library default and a clear bit takes the argument, with a null
     * argument read as an empty string. Mask 6 with separator " | " joins [1, 2] as "1 | 2"; mask
     * 1 uses ", " whatever separator holds.
     */
    @JvmStatic fun joinToString(items: Iterable<*>, separator: CharSequence?, prefix: CharSequence?, postfix: CharSequence?, transform: Function1<Any?, CharSequence>?, mask: Int): String =
        items.joinToString(
            if (mask and 1 != 0) ", " else separator ?: "",
            if (mask and 2 != 0) "" else prefix ?: "",
            if (mask and 4 != 0) "" else postfix ?: "",
            transform = if (mask and 32 != 0) null else transform,
        )

    /** kotlin.collections.getOrNull. */
    @JvmStatic fun getOrNull(index: Int, items: List<*>): Any? = items.getOrNull(index)

    /** chunked(size): lists of [size] items, the last one maybe shorter. */
    @JvmStatic fun <T> chunked(size: Int, items: Iterable<T>): ArrayList<List<T>> = ArrayList(items.chunked(size))
}

/** kotlin.NoWhenBranchMatchedException. */
object Unreachable {
    /**
     * It returns Nothing, so Kotlin callers can use it as a value in any branch; every call
     * throws.
     */
    @JvmStatic fun fail(): Nothing = throw NoWhenBranchMatchedException()
}

/** Packed TextRange, Spacer, and the continuation's intercepted form. */
object CommonUtils {
    /**
     * Start goes in the high 32 bits and end in the low 32, masked so a negative end cannot smear
     * its sign over start: TextRange(3, 7) is 3 * 2^32 + 7 = 12884901895.
     */
    @JvmStatic fun TextRange(start: Int, end: Int): Long = (start.toLong() shl 32) or (end.toLong() and 0xffffffffL)

    /**
     * Emits a content-less Spacer in the caller's composition; the modifier is unwrapped first so
     * the layout gets the library Modifier.
     */
    @JvmStatic fun Spacer(composer: Composer, modifier: Modifier) = composeIn(composer) { Spacer(modifier.real()) }

    /**
     * Returns the continuation itself when it is a TaskContinuation and null otherwise; nothing is
     * wrapped or dispatched here.
     */
    @JvmStatic fun intercepted(continuation: Continuation2): TaskContinuation? = continuation as? TaskContinuation
}

/** mutableStateOf and rememberUpdatedState. */
object ComposeHelpers {
    /**
     * Uses the default structural equality policy, so writing a value equal to the current one
     * does not notify readers.
     */
    @JvmStatic fun mutableStateOf(initial: Any?): MutableState<Any?> = androidx.compose.runtime.mutableStateOf<Any?>(initial)

    @JvmStatic fun rememberUpdatedState(value: Any?, composer: Composer): MutableState<Any?> {
        // Reads the caller's next remembered slot directly, so this call must stay at the same
        // position in the Java composable on every composition; otherwise it reads another call's
        // slot.
        var state = composer.rememberedValue()
        // Composer.Empty appears only the first time this slot is reached; the state is then
        // created and stored once, and later compositions reuse it.
        if (state === Composer.Empty) {
            state = mutableStateOf(value)
            composer.updateRememberedValue(state)
        }
        // The value is written on every call, so code that captured the state earlier always reads
        // the newest argument.
        return (state as MutableState<Any?>).also { it.value = value }
    }

    /** stringResource in a replace group of [key]. */
    @JvmStatic fun stringResourceWithKey(composer: Composer, key: Int, id: Int, same: Composer, isNode: Boolean): String {
        // Opens a replace group keyed by key around the lookup, so the lookup has its own group in
        // the caller's slot table.
        composer.startReplaceGroup(key)
        val text = StringResources.stringResource(id, composer)
        if (isNode) composer.endNode() else composer.endReplaceGroup()
        return text
    }

    /**
     * Nulls become the text "null": joinParts(null, "x", null) gives "nullxnull".
     */
    @JvmStatic fun joinParts(a: String?, b: String?, c: String?): String = a + b + c

    /** Sets a layout node's composite key hash. */
    @JvmStatic fun setKeyHash(hash: Int, composer: Composer, setter: Function2<*, *, *>, same: Composer) = StringResources.set(setter, composer, hash)

    /**
     * Forwards to the package-level setNode with the arguments unchanged.
     */
    @JvmStatic fun set(setter: NodeSetter, composer: Composer, value: Any?) = unnamed.setNode(setter, composer, value)
    /**
     * Formats through Resources.getString(id, args), unlike StringResources.stringResource with
     * args, which uses String.format.
     */
    @JvmStatic fun formattedStringResource(id: Int, args: Array<Any?>, composer: Composer): String = StringResources.formattedStringResource(id, args, composer)
    @JvmStatic fun pluralStringResource(id: Int, count: Int, args: Array<Any?>, composer: Composer): String {
        // Reading LocalConfiguration makes this composition depend on it, so the string is looked
        // up again when the configuration, such as the locale, changes.
        composer.consume(LocalConfiguration)
        // The count picks the plural form under the current locale's rules, and the args fill that
        // form's format specifiers; under English rules 1 picks the one form and 3 the other form.
        return (composer.consume(LocalContext) as Context).resources.getQuantityString(id, count, *args)
    }
}

/** CoroutineScope.launch, Modifier.clip, Modifier.aspectRatio, and the default shape of a card. */
object ScopeUtils {
    /**
     * Starts the coroutine through CoroutineHelpers.launch, passing context, start and mask on
     * unchanged, and wraps the returned job as a TaskJob.
     */
    @JvmStatic fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: Any, mask: Int): TaskJob =
        TaskJobBridge(CoroutineHelpers.launch(scope, context, start, block, mask))

    /**
     * The shape both clips drawing and bounds the content to its outline.
     */
    @JvmStatic fun clip(modifier: Modifier, shape: Shape): UiModifier = modifier.clip(shape).ui()

    /**
     * ratio is width over height: 1.5f makes an item that is 300 dp wide 200 dp tall.
     */
    @JvmStatic fun aspectRatio(modifier: Modifier, ratio: Float): UiModifier = modifier.aspectRatio(ratio).ui()

    @JvmStatic fun largeShape(composer: Composer): CornerShape {
        var shape: Shape = RectangleShape
        // The lambda runs before composeIn returns, so shape holds the theme's large shape by the
        // next line; RectangleShape is only the local's starting value.
        composeIn(composer) { shape = MaterialTheme.shapes.large }
        return CornerShape(shape)
    }
}

/** Modifier size functions, in dp. */
object Sizes {
    @JvmStatic fun size(modifier: Modifier, width: Float, height: Float): UiModifier = modifier.size(width.dp, height.dp).ui()
    /**
     * Plain Floats are read as dp: size(m, 48f) makes a 48 dp square.
     */
    @JvmStatic fun size(modifier: Modifier, size: Float): UiModifier = modifier.size(size.dp).ui()
    @JvmStatic fun fillWidth(modifier: Modifier, fraction: Float): UiModifier = modifier.fillMaxWidth(fraction).ui()
    @JvmStatic fun height(modifier: Modifier, height: Float): UiModifier = modifier.height(height.dp).ui()
    @JvmStatic fun width(modifier: Modifier, width: Float): UiModifier = modifier.width(width.dp).ui()
    /** heightIn(min, max); NaN for none. */
    @JvmStatic fun heightRange(modifier: Modifier, min: Float, max: Float): UiModifier = modifier.heightIn(min.dp, max.dp).ui()
}

/** Modifier.padding, rememberCoroutineScope's scope, and LaunchedEffect. */
object Effects {
    /**
     * The four values are separate dp amounts. Start and end follow layout direction, so in a
     * right-to-left layout start is the right side.
     */
    @JvmStatic fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): UiModifier =
        modifier.padding(start.dp, top.dp, end.dp, bottom.dp).ui()

    /**
     * Horizontal goes on both start and end and vertical on both top and bottom: (16f, 8f) adds 32
     * dp to the width and 16 dp to the height.
     */
    @JvmStatic fun padding(modifier: Modifier, horizontal: Float, vertical: Float): UiModifier = modifier.padding(horizontal.dp, vertical.dp).ui()

    @JvmStatic fun padding(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): UiModifier = modifier.padding(horizontal.dp, vertical.dp).ui()

    /**
     * Each call creates a new scope tied to the caller's composition; nothing is read from the
     * slots here. The remember callbacks reach the scope only once the wrapper is stored in a
     * slot.
     */
    @JvmStatic fun rememberCoroutineScope(composer: Composer): Any = RememberedTaskScope(createCompositionCoroutineScope(EmptyCoroutineContext, realComposer(composer)))

    /**
     * The effect runs in LaunchedEffect's coroutine through SuspendBlocks.run. It is cancelled and
     * started again when key changes, and cancelled when the call leaves the composition.
     */
    @JvmStatic fun LaunchedEffect(effect: Function2<Any?, Any?, Any?>, composer: Composer, key: Any?) = composeIn(composer) {
        LaunchedEffect(key) { SuspendBlocks.run(effect, this) }
    }

    /**
     * Restarts when either key changes, by equality, just as the one-key form does for its key.
     */
    @JvmStatic fun LaunchedEffect(key1: Any?, key2: Any?, effect: Function2<Any?, Any?, Any?>, composer: Composer) = composeIn(composer) {
        LaunchedEffect(key1, key2) { SuspendBlocks.run(effect, this) }
    }
}

/** The sp unit, and lazy. */
object Effects2 {
    /**
     * Returns the TextUnit's packed Long; TextRenderer.Text rebuilds the unit from that Long with
     * TextUnit(fontSize).
     */
    @JvmStatic fun sp(value: Double): Long = value.sp.packedValue

    @JvmStatic fun lazy(mode: NoneHolder, initializer: Function0<Any?>): LazyValue {
        // The mode is always NONE whatever mode holds.
        val lazy = kotlin.lazy(LazyThreadSafetyMode.NONE, initializer)
        return object : LazyValue {
            // The initializer runs on the first getValue, and later calls return the stored
            // result; under NONE, no lock guards that first run.
            override fun getValue(): Any? = lazy.value
        }
    }
}

/** DisposableEffect(key1, key2). */
object DisposableEffects {
    /**
     * The effect gets the DisposableEffectScope and must return a DisposableEffectResult, or the
     * cast fails. When a key changes, the previous result's dispose runs before the effect runs
     * again.
     */
    @JvmStatic fun DisposableEffect(key1: Any?, key2: Any?, effect: Lambda1, composer: Composer, changed: Int) = composeIn(composer) {
        DisposableEffect(key1, key2) { effect.invoke(this) as DisposableEffectResult }
    }
}

/** Modifier.background, rememberComposableLambda, and the sheet's drag handle. */
object Lambdas {
    /**
     * The colour is unpacked with toColor, and the shape bounds the filled area.
     */
    @JvmStatic fun background(modifier: Modifier, color: Long, shape: Shape): UiModifier = modifier.background(color.toColor(), shape).ui()

    /**
     * A new ComposableBody is built on every call; the composer's slots are neither read nor
     * written.
     */
    @JvmStatic fun rememberComposableLambda(key: Int, block: Any, composer: Composer): ComposableBody = ComposableBody(key, block)

    /**
     * A composable lambda that SheetHelpers.ModalBottomSheet's dragHandle parameter accepts after
     * its cast.
     */
    @JvmField val DragHandle: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() }
}

/** Box(modifier). */
object Boxes {
    /**
     * Emits an empty Box, which only sizes and decorates itself through the modifier.
     */
    @JvmStatic fun Box(modifier: Modifier, composer: Composer, changed: Int) = composeIn(composer) { androidx.compose.foundation.layout.Box(modifier.real()) }
}

/** The app's colours, as packed Color values. */
object PackedColors {
    /** The sheet's background. */
    @JvmField val sheetBackground: Long = Color(0xFF1D1B20).packed()
    /** Placeholders and image backgrounds. */
    @JvmField val placeholder: Long = Color(0xFF2B2930).packed()
    /** A row that is not selected. */
    @JvmField val unselectedRow: Long = Color(0xFF211F26).packed()
    /** The placeholder icon's bar. */
    @JvmField val placeholderBar: Long = Color(0xFF49454F).packed()
    /** Text. */
    @JvmField val text: Long = Color(0xFFE6E0E9).packed()
    /** Secondary text. */
    @JvmField val secondaryText: Long = Color(0xFFCAC4D0).packed()
    /** The accent, as a colour value. */
    @JvmField val accent: ColorValue = ColorValue(Color(0xFFD0BCFF).packed())

    /** A selected row's background. */
    @JvmStatic fun selectedRow(): Long = Color(0xFF4F378B).packed()

    /** A selected row's text and icon. */
    @JvmStatic fun selectedContent(): Long = Color(0xFFEADDFF).packed()
}

/** The accent, and the text on it. */
object OwnerColor {
    /**
     * The content colour meant to be drawn on accent.
     */
    @JvmField val onAccent: Long = Color(0xFF381E72).packed()
    /**
     * The same packed value as PackedColors.accent, held as a bare Long instead of a ColorValue.
     */
    @JvmField val accent: Long = Color(0xFFD0BCFF).packed()
}

/** Color.copy(alpha), and black. */
object ColorAlpha {
    /**
     * Packed like the others, so it can go straight to copy or background.
     */
    @JvmField val black: Long = Color.Black.packed()

    /**
     * Replaces only the alpha and keeps the red, green and blue: copy(0.5f, black) gives black at
     * half opacity.
     */
    @JvmStatic fun copy(alpha: Float, color: Long): Long = color.toColor().copy(alpha = alpha).packed()
}

/** A packed Color value. */
class ColorValue(@JvmField val value: Long)

/** A rounded shape. */
class RoundShape(@JvmField val real: Shape) : Shape by real

/** A card's shape. */
class CornerShape(@JvmField val real: Shape) : Shape by real

/** RoundedCornerShape in dp, and the circle. */
object Shapes {
    /**
     * Wrapped so Java code can ask for a RoundShape; drawing delegates to CircleShape.
     */
    @JvmField val circle: RoundShape = RoundShape(CircleShape)

    /**
     * Gives all four corners the same radius in dp: rounded(12f) is RoundedCornerShape(12.dp).
     */
    @JvmStatic fun rounded(radius: Float): RoundShape = RoundShape(RoundedCornerShape(radius.dp))

    /**
     * The plain rectangle, unwrapped; Surfaces.Surface also falls back to it when no shape is
     * given.
     */
    @JvmField val RECTANGLE: Shape = RectangleShape
}

/** A TextStyle. */
class TextLook(@JvmField val style: TextStyle)

/** The app's text styles: body, title and label. */
class ThemeColors(@JvmField val body: TextLook, @JvmField val title: TextLook, @JvmField val label: TextLook)

/**
 * Holds the composition local through which composables get the app's three text styles.
 */
object ThemeLocals {
    /**
     * A static local, so providing a new value recomposes everything under the provider; the
     * factory runs only when it is read without a provider.
     */
    @JvmField val LocalTextStyles = staticCompositionLocalOf {
        val type = Typography()
        // Built from Material3's default Typography: body is bodyMedium, title is bodyLarge and
        // label is labelSmall.
        ThemeColors(TextLook(type.bodyMedium), TextLook(type.bodyLarge), TextLook(type.labelSmall))
    }
}

/** LocalContext. */
object Locals {
    /**
     * The same CompositionLocal object as the library's, so it can be passed to Composer.consume.
     */
    @JvmField val LocalContext = androidx.compose.ui.platform.LocalContext
}

/**
 * Material3 Text(text, modifier, color, fontSize, fontStyle, fontWeight, letterSpacing,
 * textDecoration, lineHeight, overflow, softWrap, maxLines, minLines, style). The bits of
 * [defaults] are those of the full Text: 1 modifier, 4 fontSize, 8 letterSpacing, 11 lineHeight,
 * 12 overflow, 13 softWrap, 14 maxLines, 15 minLines, 17 style.
 */
object TextRenderer {
    /**
     * Each set bit of defaults swaps the argument for Text's own default, and each clear bit
     * passes it through after unpacking colours and text units from their Longs.
     */
    @JvmStatic fun Text(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?,
        letterSpacing: Long, textDecoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean,
        maxLines: Int, minLines: Int, style: TextLook?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = composeIn(composer) {
        // True when the bit is clear, that is, when the caller supplied the argument.
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        // Example: defaults = (1 shl 4) or (1 shl 17) = 131088 sets fontSize to Unspecified and
        // style to LocalTextStyle.current while the other arguments are used. softWrap becomes
        // true whenever bit 13 is set.
        Text(
            text,
            modifier = if (given(1) && modifier != null) modifier.real() else Modifier,
            color = if (given(2)) color.toColor() else Color.Unspecified,
            fontSize = if (given(4)) TextUnit(fontSize) else TextUnit.Unspecified,
            letterSpacing = if (given(8)) TextUnit(letterSpacing) else TextUnit.Unspecified,
            lineHeight = if (given(11)) TextUnit(lineHeight) else TextUnit.Unspecified,
            overflow = if (given(12)) TextOverflow(overflow) else TextOverflow.Clip,
            softWrap = !given(13) || softWrap,
            maxLines = if (given(14)) maxLines else Int.MAX_VALUE,
            minLines = if (given(15)) minLines else 1,
            style = if (given(17) && style != null) style.style else LocalTextStyle.current,
        )
    }

    /** [Text] with the style given as a TextStyle. */
    @JvmStatic fun text(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?,
        letterSpacing: Long, textDecoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean,
        maxLines: Int, minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = Text(text, modifier, color, fontSize, fontStyle, fontWeight, letterSpacing, textDecoration, lineHeight, overflow, softWrap,
        maxLines, minLines, style?.let(::TextLook), composer, changed, changed1, defaults)
}

/** stringResource, and the node updates of a layout (Updater.set). */
object StringResources {
    @JvmStatic fun stringResource(id: Int, composer: Composer): String {
        // Reading LocalConfiguration makes the composition depend on it, so configuration changes
        // such as a new locale look the string up again.
        composer.consume(LocalConfiguration)
        // Reads the current Context from the composition and resolves the id through its
        // resources.
        return (composer.consume(LocalContext) as Context).resources.getString(id)
    }

    /** stringResource(id, formatArgs). */
    @JvmStatic fun stringResource(id: Int, args: Array<Any?>, composer: Composer): String = String.format(stringResource(id, composer), *args)

    /**
     * Queues a node update only when the node is new or the value changed, the way a layout's
     * Updater.set does.
     */
    @JvmStatic fun set(setter: Function2<*, *, *>, composer: Composer, value: Any?) {
        val real = realComposer(composer)
        // Wrappers are replaced by the library objects they hold, so both the slot comparison and
        // the setter see library types.
        val libraryValue = when (value) {
            is RowPolicy -> value.real
            is UiModifierBridge -> value.real
            else -> value
        }
        // While inserting, the new node always needs the value, and the short-circuit skips
        // reading a slot. Otherwise the next slot holds the value from the last composition, and
        // an equal value skips the update.
        if (real.inserting || real.rememberedValue() != libraryValue) {
            real.updateRememberedValue(libraryValue)
            // Queues the setter to run on the current node when the composition's changes are
            // applied.
            real.apply(libraryValue, setter as Any?.(Any?) -> Unit)
        }
    }

    /** The node's composite key hash is set with the other updates; nothing more to do here. */
    @JvmStatic fun updateHash(composer: Composer) {}

    @JvmStatic fun formattedStringResource(id: Int, args: Array<Any?>, composer: Composer): String {
        // Same dependency on LocalConfiguration as stringResource above.
        composer.consume(LocalConfiguration)
        // Resources.getString(id, args) resolves the pattern and fills it with args in one call.
        return (composer.consume(LocalContext) as Context).resources.getString(id, *args)
    }
}

/** ComposeUiNode's setters and the row alignments. */
object LayoutKeys {
    /**
     * The companion setters that layout nodes are updated with; they are passed to
     * StringResources.set.
     */
    @JvmField val SetMeasurePolicy: Function2<*, *, *> = ComposeUiNode.SetMeasurePolicy
    @JvmField val SetResolvedCompositionLocals: Function2<*, *, *> = ComposeUiNode.SetResolvedCompositionLocals
    @JvmField val SetCompositeKeyHash: Function2<*, *, *> = ComposeUiNode.SetCompositeKeyHash
    @JvmField val SetModifier: Function2<*, *, *> = ComposeUiNode.SetModifier
    /**
     * The same four setters wrapped in NodeSetter for calls that take that type.
     */
    @JvmField val SET_MEASURE_POLICY = NodeSetter(SetMeasurePolicy)
    @JvmField val SET_LOCALS = NodeSetter(SetResolvedCompositionLocals)
    @JvmField val SET_HASH = NodeSetter(SetCompositeKeyHash)
    @JvmField val SET_MODIFIER = NodeSetter(SetModifier)
    /**
     * Library alignments wrapped in the types the layout calls here accept, such as VerticalAlign
     * for rowMeasurePolicy.
     */
    @JvmField val alignTop = VerticalAlign(Alignment.Top)
    @JvmField val alignCenterVertically = VerticalAlign(Alignment.CenterVertically)
    @JvmField val alignStart = HorizontalAlign(Alignment.Start)
    @JvmField val topStart = BoxAlign(Alignment.TopStart)
    @JvmField val topEnd = BoxAlign(Alignment.TopEnd)
    @JvmField val center = BoxAlign(Alignment.Center)
    @JvmField val bottomCenter = BoxAlign(Alignment.BottomCenter)
    /** The BoxScope whose [align] the box's children call. */
    @JvmField val BOX_SCOPE = this
    /**
     * The object itself stands in as the box scope, and the children's align calls go to boxAlign
     * with the same arguments.
     */
    fun align(modifier: Modifier, alignment: BoxAlign): Modifier = boxAlign(modifier, alignment)
}

/** ComposeUiNode.Constructor. */
object NodeConstructors {
    /**
     * Creates a layout node when the composition emits one.
     */
    @JvmField val Constructor: Function0<Any?> = ComposeUiNode.Constructor
    /**
     * The same constructor wrapped in NodeConstructor.
     */
    @JvmField val LAYOUT_NODE = NodeConstructor(Constructor)
}

/** materializeModifier. */
object ModifierMaterializer {
    /**
     * Resolves composed modifier factories against the caller's composition, so the result can be
     * set on a node; the input is unwrapped first and the result wrapped again.
     */
    @JvmStatic fun materialize(composer: Composer, modifier: Modifier): UiModifier = realComposer(composer).materialize(modifier.real()).ui()
}

/** An Alignment.Vertical. */
class VerticalAlign(@JvmField val real: Alignment.Vertical)

/** A layout's MeasurePolicy (a row's, a box's, a column's). */
open class RowPolicy(@JvmField val real: MeasurePolicy) : MeasurePolicy by real, ColumnPolicy, ColumnMeasurePolicy, RowMeasurePolicy

/** rowMeasurePolicy. */
object RowPolicies {
    /**
     * rowMeasurePolicy is composable and may remember its policy, so this call takes slots in the
     * caller's composition and must stay at the same position on every composition.
     */
    @JvmStatic fun measurePolicy(arrangement: Arrangement.Horizontal, align: VerticalAlign, composer: Composer, changed: Int): RowPolicy {
        var policy: MeasurePolicy? = null
        composeIn(composer) { policy = rowMeasurePolicy(arrangement, align.real) }
        // The lambda has run by now, so policy is set; the wrapper lets StringResources.set unwrap
        // it again.
        return RowPolicy(policy!!)
    }
}

/** Arrangement.Start; Top; the profile picker's Center (COLUMN); SpaceBetween. */
object Arrangements {
    /**
     * TOP and top hold the same arrangement, the first as a bare library value and the second
     * wrapped.
     */
    @JvmField val TOP: Arrangement.Vertical = Arrangement.Top
    @JvmField val start: Arrangement.Horizontal = Arrangement.Start
    @JvmField val top = VerticalArrangement(Arrangement.Top)
    /**
     * Centres children vertically in a column.
     */
    @JvmField val COLUMN: Arrangement.Vertical = Arrangement.Center

    @JvmField val rowArrangement = HorizontalArrangement(Arrangement.Start)
    /**
     * The same object as top.
     */
    @JvmField val columnArrangement = top
    /** The multiview grid's rows and cells, centred. */
    @JvmField val gridArrangement: Arrangement.HorizontalOrVertical = Arrangement.Center
    /**
     * Places the first child at the start and the last at the end, with equal gaps between them.
     */
    @JvmField val spaceBetween: Arrangement.Horizontal = Arrangement.SpaceBetween
}

/** painterResource, and Coil's AsyncImage. */
object ImageLoaders {
    /**
     * The painter is created in the caller's composition, so it comes from the caller's context
     * and resources.
     */
    @JvmStatic fun painterResource(id: Int, composer: Composer, changed: Int): Painter {
        var painter: Painter? = null
        composeIn(composer) { painter = androidx.compose.ui.res.painterResource(id) }
        // Set inside the lambda, which has run before this line.
        return painter!!
    }

    @JvmStatic fun AsyncImage(model: Any?, description: String?, modifier: Modifier, placeholder: Any?, onError: Lambda1, scale: ContentScale, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) {
            // Loads model with Coil and scales it with scale; each error state is passed as it is
            // to onError.
            coil3.compose.AsyncImage(model, description, modifier.real(), onError = { onError.invoke(it) }, contentScale = scale)
        }
}

/** ContentScale.Crop. */
object ImageDefaults {
    /**
     * Scales the image to fill its bounds and keeps its aspect ratio, cutting off what overflows.
     */
    @JvmField val Crop: ContentScale = ContentScale.Crop
}

/** Material3 Icon(painter, contentDescription, modifier, tint). */
object IconView {
    /**
     * The tint is unpacked from its Long and applied to the whole painter.
     */
    @JvmStatic fun Icon(painter: Painter, description: String?, modifier: Modifier, tint: Long, composer: Composer, changed: Int) =
        composeIn(composer) { androidx.compose.material3.Icon(painter, description, modifier.real(), tint.toColor()) }
}

/** Material3 Surface(modifier, shape, color, contentColor, tonalElevation, shadowElevation, content). */
object Surfaces {
    @JvmStatic fun Surface(modifier: Modifier, shape: Shape?, color: Long, contentColor: Long, tonalElevation: Float, shadowElevation: Float, content: Any, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) {
            // A null shape falls back to RectangleShape. Elevations are read as dp, and content
            // must be a composable lambda with no parameters, or the cast fails.
            androidx.compose.material3.Surface(modifier.real(), shape ?: RectangleShape, color.toColor(), contentColor.toColor(), tonalElevation.dp, shadowElevation.dp,
                content = content as @Composable () -> Unit)
        }
}

/** A modal bottom sheet's SheetState. */
class SheetController(@JvmField val real: SheetState) : DialogState {
    /**
     * Suspends while the library sheet state animates the sheet closed.
     */
    override suspend fun hide() = real.hide()
    /**
     * Two controllers are equal when they wrap the same SheetState object, so a new wrapper around
     * the same state does not count as a changed key.
     */
    override fun equals(other: Any?): Boolean = other is SheetController && other.real === real
    /**
     * Uses the wrapped state's hash, which agrees with equals since equal controllers hold the
     * same object.
     */
    override fun hashCode(): Int = real.hashCode()
}

/** ModalBottomSheetProperties(shouldDismissOnBackPress, shouldDismissOnClickOutside). */
class SheetProps(@JvmField val shouldDismissOnBackPress: Boolean, @JvmField val shouldDismissOnClickOutside: Boolean)

/** Material3 ModalBottomSheet and rememberModalBottomSheetState. */
object SheetHelpers {
    /** A fully expanding sheet's state; [confirm] tells whether the sheet may take a value. */
    @JvmStatic fun rememberModalBottomSheetState(confirm: Lambda1, composer: Composer, changed: Int, defaults: Int): SheetController {
        var state: SheetState? = null
        composeIn(composer) {
            // The state is kept while [confirm] is: a new test function would make a new state.
            val test = remember(confirm) { { value: SheetValue -> confirm.invoke(value) as Boolean } }
            // Passing true skips the partly expanded position, so the sheet is either hidden or
            // fully expanded.
            state = androidx.compose.material3.rememberModalBottomSheetState(true, test)
        }
        // A new wrapper on each call, but it equals earlier ones around the same remembered state.
        return SheetController(state!!)
    }

    @JvmStatic fun ModalBottomSheet(
        onDismiss: Callback, modifier: Modifier?, sheet: SheetController, maxWidth: Float, gesturesEnabled: Boolean,
        shape: Shape?, containerColor: Long, contentColor: Long, scrimColor: Long, dragHandle: Any?, insets: Any?,
        properties: SheetProps, content: Any, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = composeIn(composer) {
        // A null modifier becomes the empty Modifier, and a null dragHandle shows no handle. The
        // colours are unpacked from Longs, and content must be a composable lambda on ColumnScope,
        // or the cast fails.
        androidx.compose.material3.ModalBottomSheet(
            onDismissRequest = { onDismiss.invoke() },
            modifier = modifier?.real() ?: Modifier,
            sheetState = sheet.real,
            sheetGesturesEnabled = gesturesEnabled,
            containerColor = containerColor.toColor(),
            contentColor = contentColor.toColor(),
            scrimColor = scrimColor.toColor(),
            dragHandle = dragHandle as (@Composable () -> Unit)?,
            properties = ModalBottomSheetProperties(properties.shouldDismissOnBackPress, properties.shouldDismissOnClickOutside),
            content = content as @Composable ColumnScope.() -> Unit,
        )
    }
}

/** The activity a context belongs to, if any. */
object Activities {
    /**
     * Returns whatever UiExtensions.findActivity returns for the context.
     */
    @JvmStatic fun findActivity(context: Context): Activity? = UiExtensions.findActivity(context)
}
