package unnamed

import com.fenrevel.mobile.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The activity's lifecycle tasks; kind 8 asks for picture in picture while the player shows. */
class MainActivityCoroutine(private val activity: MainActivity, @Suppress("unused") completion: Continuation<*>?, private val kind: Byte) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            8 -> activity.getViewModel().overlay.collect { activity.pipRequested = it == OverlayState.FULL }
            else -> throw IllegalStateException("kind $kind")
        }
    }
}

/** The player's restarts; kind 0 starts [channel] again where the zapping list left it. */
class PlaybackRestartCoroutine(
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
