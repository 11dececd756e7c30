@file:Suppress("ClassName")

package unnamed

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import com.fenrevel.mobile.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** androidx.activity.ComponentActivity. */
open class l90 : ComponentActivity()

/** androidx.compose.ui.platform.ComposeView: shows the content last given to [setContent]. */
class va0(context: Context) : AbstractComposeView(context) {
    private val content = mutableStateOf<Any?>(null)

    fun setContent(content: Any) {
        this.content.value = content
        if (isAttachedToWindow) createComposition()
    }

    @Composable
    override fun Content() {
        @Suppress("UNCHECKED_CAST")
        (content.value as? @Composable () -> Unit)?.invoke()
    }
}

/** androidx.compose.runtime.MutableState. */
interface s93 : MutableState<Any?>

/** SnapshotStateKt and other merged functions; [V] is mutableStateOf. */
object gf1 {
    @JvmStatic fun V(value: Any?): s93 = MutableStateBridge(mutableStateOf(value))
}

/** The activity's lifecycle tasks; kind 8 asks for picture in picture while the player shows. */
class sh(private val activity: MainActivity, @Suppress("unused") completion: Continuation<*>?, private val kind: Byte) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            8 -> activity.getViewModel().overlay.collect { activity.pipRequested = it == OverlayState.FULL }
            else -> throw IllegalStateException("kind $kind")
        }
    }
}

/** The player's restarts; kind 0 starts [channel] again where the zapping list left it. */
class ki3(
    private val vm: PlaybackViewModel,
    private val channel: ChannelItem,
    @Suppress("unused") completion: Continuation<*>?,
    @Suppress("unused") private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val list = vm.playlist.ifEmpty { listOf(channel) }
        vm.selectItem(list, list.indexOfFirst { it.id == channel.id }.coerceAtLeast(0), false)
    }
}

/** Plays the channel whose key a link gave, full screen. */
internal suspend fun playChannelRef(vm: PlaybackViewModel, ref: String) {
    val row = vm.container.database.channelDao().findByKey(ref) ?: return
    vm.selectItem(listOf(ChannelItem(row.toDomain())), 0, true)
}
