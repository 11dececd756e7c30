/*
 * Collects the view model's content and overlay state and draws the player in one of three modes,
 * drawing nothing when there is no content or the overlay is hidden. The full mode stacks sample
 * bodies through Body (host, overlay controls, control row, error panel), turns taps into showing
 * or hiding the controls, hands drags to GestureArea, and opens PlayerMenus' bottom sheet on
 * request. The mini mode keeps one Animatable per axis for its position and, when a drag ends,
 * hands them, the tracked velocity and the area bounds to SwipeDismissBehavior. GestureArea needs
 * start before any drag events and end after the last one.
 */
package unnamed

import android.media.AudioManager
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.fenrevel.mobile.MainActivity
import com.fenrevel.mobile.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The player over the app's screens while something plays: full (the host box, its overlay and
 * gestures, the control row, the error panel and the next-episode prompt, the settings sheet), or
 * the floating mini player; the overlay state of the view model picks which.
 */
object PlayerScreen {
    @JvmStatic
    @Composable
    fun Show(activity: MainActivity) {
        val vm = activity.getViewModel()
        // Returning here skips everything below, including the overlay choice, while nothing
        // plays.
        val now = vm.content.collectAsState().value ?: return
        // Both states go to the host lambda and are read back below: errorState as the error text
        // or null, authState as the denied flag.
        val errorState = remember { mutableStateOf<Any?>(null) }
        val authState = remember { mutableStateOf<Any?>(false) }
        val host = SettingsPageLambda(vm, errorState, authState, 0.toByte())
        when (vm.overlay.collectAsState().value) {
            // The denied flag is true only when authState holds exactly true.
            OverlayState.FULL -> Full(activity, vm, now, host, errorState.value as String?, authState.value == true)
            OverlayState.MINI -> Mini(vm, host)
            OverlayState.HIDDEN -> {}
        }
    }

    @Composable
    private fun Full(activity: MainActivity, vm: PlaybackViewModel, now: NowPlaying, host: Any, error: String?, denied: Boolean) {
        // immersive fills the screen with the picture and hides the info column; controls flips on
        // each tap; menu shows the settings sheet.
        var immersive by remember { mutableStateOf(false) }
        var controls by remember { mutableStateOf(true) }
        var menu by remember { mutableStateOf(false) }
        val locked = vm.controlsLocked.collectAsState().value
        // Back first leaves immersive mode, and only from the normal full player drops to the mini
        // player.
        val back = action { if (immersive) immersive = false else vm._overlay.value = OverlayState.MINI }
        val fullscreen = action { immersive = !immersive }
        BackHandler { back.invoke() }
        if (immersive) {
            val view = LocalView.current
            // The effect lives only while immersive is true and is keyed on the view, so leaving
            // immersive mode disposes it.
            DisposableEffect(view) { ActionHandler(view, true, 2.toByte()).invoke(this) as DisposableEffectResult }
        }
        // One GestureArea per view model, so the zone, level and size it stores survive
        // recompositions between start, the events and end.
        val gestures = remember(vm) { GestureArea(activity, vm) }
        val scope = rememberCoroutineScope()
        // Locked or immersive, the picture fills the screen; otherwise it is a full-width 16:9
        // box, e.g. 360 px wide gives 202.5 px high.
        val video = if (immersive || locked) Modifier.fillMaxSize() else Modifier.fillMaxWidth().aspectRatio(16f / 9f)
        Column(Modifier.fillMaxSize().background(Color.Black)) {
            Box(video.pointerInput(vm) { detectTapGestures { controls = !controls } }.pointerInput(vm) {
                detectDragGestures(
                    onDragStart = { gestures.start(size.width.toLong() shl 32 or size.height.toLong(), it) },
                    onDragEnd = { gestures.end() },
                ) { _, amount -> scope.launch(start = CoroutineStart.UNDISPATCHED) { gestures.onGestureEvent(this, amount) } }
            }) {
                Body(this, host, 0x504c0)
                // The overlay controls are hidden both when toggled off and while the controls are
                // locked.
                if (controls && !locked) {
                    // The status only tells the overlay whether there is no error.
                    val status = PlaybackStatus(error == null)
                    Body(this, ScreenContentLambda(back, fullscreen, status, vm, vm.playerHolder.state.held(), 1.toByte()), 0x504c1)
                }
            }
            // The control row, titles, error panel and prompt show only in the normal, unlocked
            // mode.
            if (!immersive && !locked) Column(Modifier.padding(horizontal = 16.dp)) {
                Row { Body(this, ComposeLambda2(now, vm, fullscreen, action { menu = true }, 6.toByte()), 0x504c2) }
                // The title falls back from the channel's name to the episode's title, then to
                // empty text.
                Text(now.channel?.channel?.name ?: now.episode?.title ?: "", style = MaterialTheme.typography.titleLarge)
                (now.catchupProgram ?: now.program)?.let { Text(it.title, style = MaterialTheme.typography.bodyMedium) }
                if (error != null) {
                    // A denial shows the fixed denied text in place of the error's own message.
                    val message = if (denied) stringResource(R.string.player_error_denied) else error
                    Body(this, SettingsComposable(vm, PlayerError(message), 11.toByte()), 0x504c3)
                }
                now.prompt?.let { PromptCard(vm, it) }
            }
        }
        if (menu) {
            val pip = action { activity.enterPictureInPicture() }
            // Closing sets menu to false, which drops the sheet on the next composition; the pip
            // action enters picture-in-picture from the sheet.
            PlayerMenus.bottomSheet(vm, action { menu = false }, pip, null, ComposerBridge.wrap(currentComposer) as Composer, 0)
        }
    }

    /** The next-episode prompt (up next, still watching, series finished), its actions ResumableBlock's case 18. */
    @Composable
    private fun PromptCard(vm: PlaybackViewModel, prompt: Prompt) {
        // A prompt without an item shows an empty title.
        val title = prompt.item?.title ?: ""
        Text(
            when (prompt.type) {
                PromptType.UP_NEXT -> stringResource(R.string.player_up_next, title)
                PromptType.STILL_WATCHING -> stringResource(R.string.player_still_watching, title)
                // The series-finished text names the series, not the item, and falls back to empty
                // text.
                PromptType.SERIES_FINISHED -> stringResource(R.string.player_series_finished, prompt.seriesName ?: "")
            },
            Modifier.padding(top = 12.dp),
        )
        Row {
            // Play shows only when there is an item to play; both buttons go through
            // ResumableBlock case 18, with the action and the item.
            if (prompt.item != null) TextButton({ ResumableBlock(PromptAction.PLAY, vm, prompt.item, 18.toByte()).invoke() }) { Text(stringResource(R.string.vod_play)) }
            TextButton({ ResumableBlock(PromptAction.CLOSE, vm, null, 18.toByte()).invoke() }) { Text(stringResource(R.string.player_close)) }
        }
    }

    /** The floating player: a tap opens it full; a drag moves it, and SwipeDismissBehavior snaps it to a side or swipes it away. */
    @Composable
    private fun Mini(vm: PlaybackViewModel, host: Any) = BoxWithConstraints(Modifier.fillMaxSize()) {
        val density = LocalDensity.current
        // Worked numbers at density 3 on a 1080 px wide area: width 600 px and margin 48 px, so
        // the right stop is 1080 − 600 − 48 = 432.
        val width = with(density) { 200.dp.toPx() }
        val margin = with(density) { 16.dp.toPx() }
        val areaWidth = constraints.maxWidth.toFloat()
        val left = margin
        val right = areaWidth - width - margin
        // The box's height is its width × 9/16 (112.5 dp for 200 dp), so the bottom stop keeps the
        // whole box and one margin above the area's lower edge.
        val bottom = constraints.maxHeight - width * 9f / 16f - margin
        // The player starts in the bottom-right corner; with no keys, a later change of area size
        // does not move it.
        val x = remember { Animatable(right) }
        val y = remember { Animatable(bottom) }
        // Set true as a drag starts and handed to SwipeDismissBehavior with the rest.
        val dragging = remember { mutableStateOf<Any?>(false) }
        val scope = rememberCoroutineScope()
        Box(
            Modifier.offset { IntOffset(x.value.roundToInt(), y.value.roundToInt()) }.size(200.dp, 112.5.dp).background(Color.Black)
                .clickable { vm._overlay.value = OverlayState.FULL }
                .pointerInput(vm) {
                    // The drag offsets are seeded from the animated position at each drag start,
                    // so a drag picks up where any running animation has the box.
                    val velocity = VelocityTracker()
                    val xPos = DragOffset(0f)
                    val yPos = DragOffset(0f)
                    detectDragGestures(
                        onDragStart = {
                            dragging.value = true
                            xPos.offset = x.value
                            yPos.offset = y.value
                            velocity.resetTracking()
                        },
                        onDragEnd = {
                            val area = DragArea(areaWidth.toLong() shl 32 or constraints.maxHeight.toLong())
                            SwipeDismissBehavior(
                                PackedVelocityTracker(velocity), xPos, width, area, right, scope, left, dragging, DismissAction(x), vm, DismissAction(y), yPos,
                                margin, bottom,
                            ).invoke()
                        },
                    ) { change, amount ->
                        xPos.offset += amount.x
                        yPos.offset += amount.y
                        // The box-relative pointer position plus the box's offset gives a position
                        // in area coordinates, so the fling velocity is measured in the same space
                        // the offsets use.
                        velocity.addPosition(change.uptimeMillis, change.position + Offset(xPos.offset, yPos.offset))
                        // Both snaps run in one coroutine, so x and y move together for each drag
                        // event.
                        scope.launch {
                            x.snapTo(xPos.offset)
                            y.snapTo(yPos.offset)
                        }
                    }
                },
        ) { Body(this, host, 0x504c4) }
    }

    /** Runs a sample body (a merged lambda's case) here, with [scope] as its receiver. */
    @Composable
    private fun Body(scope: Any?, body: Any, key: Int) {
        // Each call site passes its own key with the body it runs.
        ComposableContent(key, true, body).invoke(scope, currentComposer, 0)
    }

    /** The flow's value as a state the sample bodies read. */
    @Composable
    private fun <T> StateFlow<T>.held(): MutableState<Any?> {
        // Seeded with the flow's current value so the first frame already has it; a new flow gives
        // a new state, and the effect keeps it updated while it shows.
        val held = remember(this) { mutableStateOf<Any?>(value) }
        LaunchedEffect(this) { collect { held.value = it } }
        return held
    }

    /**
     * Wraps a block as a Callback whose result is the block's Unit.
     */
    private fun action(block: () -> Unit) = object : Callback {
        override fun invoke(): Any? = block()
    }
}

/**
 * The player's swipes: StateLambda's case 25 picks the zone where one starts (brightness on the
 * left, volume on the right, the channel between); a vertical move changes the brightness or the
 * volume as it goes, and a long enough one in the middle zaps up (next) or down (previous).
 */
class GestureArea(private val activity: MainActivity, private val vm: PlaybackViewModel) : GestureNode(0L) {
    /**
     * ZAP until start's case 25 sets the zone of the swipe.
     */
    private val mode = mutableStateOf<Any?>(SwipeMode.ZAP)
    private val swipe = SwipeHandler()
    /**
     * Throws if the activity has no AudioManager.
     */
    private val audio = activity.getSystemService(AudioManager::class.java)!!
    private val maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    private var level = 0f
    /**
     * The height is the low 32 bits of the packed size, at least 1 so the divisions below never
     * divide by zero before a size is set.
     */
    private val height get() = (size and 0xffffffffL).coerceAtLeast(1L).toFloat()

    fun start(size: Long, at: Offset) {
        this.size = size
        // Runs first, since the zone it stores in mode decides which level is read below.
        StateLambda(this, mode, swipe, 25.toByte()).invoke(PointerOffset(SharedHelpers.packFloatPair(at.x, at.y)))
        level = when (mode.value) {
            // A negative window brightness follows the system setting, so the swipe starts from
            // 0.5.
            SwipeMode.BRIGHTNESS -> activity.window.attributes.screenBrightness.let { if (it < 0f) 0.5f else it }
            // The volume becomes a 0–1 level, e.g. 7 of 15 gives about 0.467; the maximum is at
            // least 1 so it never divides by zero.
            SwipeMode.VOLUME -> audio.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / maxVolume.coerceAtLeast(1)
            else -> 0f
        }
    }

    override suspend fun onGestureEvent(scope: CoroutineScope, value: Offset) {
        swipe.delta += value.y
        // An upward drag (negative y) raises the level: from 0.5, a delta of −270 on a 1080 px
        // height gives 0.75; the result stays between 0 and 1.
        val to = (level - swipe.delta / height).coerceIn(0f, 1f)
        when (mode.value) {
            // The window brightness never goes below 0.01, so a level of 0 sets 0.01.
            SwipeMode.BRIGHTNESS -> activity.window.attributes = activity.window.attributes.apply { screenBrightness = to.coerceAtLeast(0.01f) }
            // The level is scaled back to steps and rounded, e.g. 0.75 × 15 = 11.25 sets 11; flags
            // 0 show no volume panel.
            SwipeMode.VOLUME -> audio.setStreamVolume(AudioManager.STREAM_MUSIC, (to * maxVolume).roundToInt(), 0)
        }
    }

    fun end() {
        // A middle-zone swipe zaps only past a quarter of the height (270 px of 1080); up gives
        // +1, the next channel, and down −1.
        if (mode.value == SwipeMode.ZAP && abs(swipe.delta) > height / 4) vm.zap(if (swipe.delta < 0) 1 else -1)
    }
}
