@file:Suppress("UNUSED_PARAMETER")

package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/*
 * App classes of the player's settings sheet (PlayerMenus), of the floating player's drag
 * (SwipeDismissBehavior) and of ActionHandler's effects.
 */

/** The sheet's colours, as packed Color values. */
object ColorKeys {
    @JvmField val onSurface: Long = PackedColors.text
    @JvmField val secondaryText: Long = PackedColors.secondaryText
    @JvmField val tertiaryText: Long = Color(0xFF938F99).packed()
    @JvmField val surface: Long = PackedColors.sheetBackground

    @JvmStatic fun accent(): Long = OwnerColor.accent
}

/** The tracks of what plays, by type, as the main menu shows them. */
class TrackLists(@JvmField val audio: ArrayList<TrackEntry>, @JvmField val subtitles: ArrayList<TrackEntry>, @JvmField val video: ArrayList<TrackEntry>)

/** Changes the player's track selection and counts the change on [selector], so track lists read again. */
private fun PlaybackViewModel.selectTracks(selector: Counter, change: androidx.media3.common.TrackSelectionParameters.Builder.() -> Unit) {
    val player = playerHolder.player
    player.trackSelectionParameters = player.trackSelectionParameters.buildUpon().apply(change).build()
    selector.set(selector.get() + 1)
}

/** Kind 19 hands a picker's option value to its [Lambda1]; kind 18 turns subtitles off (the Off row). */
class BoundAction(private val first: Any?, private val second: Any?, private val kind: Byte) : Callback {
    override fun invoke(): Any? {
        if (kind.toInt() == 19) (first as Lambda1).invoke(second)
        else (first as PlaybackViewModel).selectTracks(second as Counter) { setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true) }
        return Unit
    }
}

/** Auto: the player picks the tracks of [type] itself again. */
class TrackSelectLambda(private val vm: PlaybackViewModel, private val type: Int, private val selector: Counter) : Callback {
    override fun invoke(): Any? {
        vm.selectTracks(selector) { clearOverridesOfType(type).setTrackTypeDisabled(type, false) }
        return Unit
    }
}

/** Kind 0 stops the sleep timer; kind 1 sets it to the end of the programme that plays. Then goes back. */
class SleepOffLambda(private val vm: PlaybackViewModel, private val onBack: Callback, private val kind: Byte) : Callback {
    override fun invoke(): Any? {
        vm.setSleepTimer(null)
        val end = vm.content.value?.program?.endMs
        if (kind.toInt() == 1 && end != null) {
            vm._sleepTimerEnd.value = end
            vm.sleepTimerJob = vm.viewModelScope.launch(block = SleepTimerTask(end, null, vm))
        }
        return onBack.invoke()
    }
}

/** Sets the sleep timer to [minutes], then goes back. */
class SleepMinutesLambda(kind: Byte, private val minutes: Int, private val vm: PlaybackViewModel, private val onBack: Callback) : Callback {
    override fun invoke(): Any? {
        vm.setSleepTimer(minutes)
        return onBack.invoke()
    }
}

/** The main menu's clock: [nowMs] takes the time every second while the menu shows. */
class CoroutineLambda(private val nowMs: MutableState<Any?>, completion: Any?, kind: Byte) : Function2<Any?, Any?, Any?> {
    override fun invoke(a: Any?, b: Any?): Any? = suspend {
        while (true) {
            delay(1_000L)
            nowMs.value = System.currentTimeMillis()
        }
    }.startCoroutineUninterceptedOrReturn(b as Continuation<Unit>)
}

/** The floating player's offset along one axis while it is dragged. */
class DragOffset(@JvmField var offset: Float)

/** The size (a packed IntSize) of the area the floating player moves in. */
class DragArea(@JvmField var size: Long)

/**
 * The animation of the floating player's offset along one axis ([real]); or (kind 0) the close a
 * download's sheet hands to its menu, which runs [onDone].
 */
class DismissAction private constructor(private val animation: Animatable<Float, AnimationVector1D>?, private val onDone: Callback?) : Callback {
    constructor(real: Animatable<Float, AnimationVector1D>) : this(real, null)
    constructor(onDone: Callback, @Suppress("UNUSED_PARAMETER") kind: Byte) : this(null, onDone)

    val real: Animatable<Float, AnimationVector1D> get() = animation!!

    override fun invoke(): Any? = onDone!!.invoke()
}

/** Slides the floating player out past the [left] or the right edge, then stops playback. */
class DismissTask(
    private val offset: DismissAction, private val left: Boolean, private val width: Float, private val area: DragArea,
    private val vm: PlaybackViewModel, completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        offset.real.animateTo(if (left) -width else PackedSize.width(area.size).toFloat())
        vm.reset()
    }
}

/** Kind 1: moves the floating player to [target], going on from the fling's [velocity]. */
class OffsetAnimationTask(private val offset: DismissAction, private val target: Float, private val velocity: Float, completion: Continuation<*>?, kind: Byte) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        offset.real.animateTo(target, initialVelocity = velocity)
    }
}

/** Brings the floating player's [position] on the other axis back between [start] and [end]. */
class SettleTask(private val offset: DismissAction, private val position: DragOffset, private val start: Float, private val end: Float, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        offset.real.animateTo(position.offset.coerceIn(start, end))
    }
}

/** Kind 14: shows the system bars again when the full-screen player leaves. */
class TaggedDisposable(private val controller: WindowInsetsControllerCompat?, kind: Byte) : DisposableEffectResult {
    override fun dispose() {
        controller?.show(WindowInsetsCompat.Type.systemBars())
    }
}

/** What a screen makes active while it shows (ActionHandler kind 0). */
interface ActiveSwitch {
    fun setActive(active: Boolean)
}

/** What a screen enables while it shows (ActionHandler kinds 0 and 1). */
interface ToggleBase {
    fun setEnabled(enabled: Boolean)
}

/** A [ToggleBase], as ActionHandler kind 1 takes it. */
interface ToggleController : ToggleBase

/** The two controls ActionHandler kind 0 switches together. */
class ControlPair(@JvmField val first: ActiveSwitch, @JvmField val second: ToggleBase)

/** A value control (ActionHandler's default kind): its [state] and its click. */
class PayloadHolder(@JvmField val state: MutableFloatState, @JvmField val onClick: Callback)

/** Kind 1: clicks the control of [holder], as its accessibility action. */
class PayloadAction(private val holder: PayloadHolder, kind: Byte) : () -> Boolean {
    override fun invoke(): Boolean {
        holder.onClick.invoke()
        return true
    }
}
