package unnamed

import android.content.Context
import android.text.format.DateUtils
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.fenrevel.mobile.MobileApp
import com.fenrevel.mobile.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/*
 * The app's pieces that SettingsContentLambda and SectionContentLambda draw and run: the settings
 * actions, the profile tiles, the "you" sheet's rows, the sync rows and the movie's actions.
 */

/** The scope a settings screen saves its choices in (its composition's CoroutineScope). */
interface SettingsScope : CoroutineScope

/** A modal sheet's state, as the sheet's content hides it. */
interface DialogState {
    suspend fun hide()
}

/** The catch-up kinds a playlist can be set to; the setting stores the name. */
enum class CatchupType { DEFAULT, APPEND, SHIFT, FLUSSONIC, XTREAM }

/** A playlist's counts. */
data class PlaylistStats(val channels: Int, val movies: Int, val series: Int)

/** A playlist's title and the text of its counts. */
object PlaylistText {
    @JvmStatic fun title(playlist: PlaylistEntry, composer: Composer): String = playlist.name

    @JvmStatic fun describe(stats: PlaylistStats, composer: Composer): String =
        StringResources.formattedStringResource(R.string.setup_counts, arrayOf(stats.channels, stats.movies, stats.series), composer)
}

/**
 * A settings choice, saved as it is made: kind 0 turns guide source [id] on or off; kinds 4, 5
 * and 6 set playlist [id]'s time offset (minutes), output format and logo source.
 */
class SettingAction(private val context: Context, private val scope: SettingsScope, private val id: Long, private val kind: Byte) : Lambda1 {
    override fun invoke(x: Any?): Any? {
        val database = AppContainer.from(context).database
        scope.launch {
            when (kind.toInt()) {
                0 -> database.epgDao().setEnabled(id, x as Boolean)
                4 -> database.playlistDao().setTimeShift(id, x as Int)
                5 -> database.playlistDao().setOption(id, "outputFormat", x as String)
                else -> database.playlistDao().setOption(id, "logoSource", x as String)
            }
            if (kind.toInt() != 0) AppContainer.from(context).reloadPlaylists()
        }
        return Unit
    }
}

/**
 * A settings choice that tells [note] once saved: kind 0 sets guide source [id]'s time offset
 * (minutes), kind 2 playlist [id]'s catch-up type ("" for automatic).
 */
class NamedSettingAction(
    private val context: Context, private val note: String?, private val scope: SettingsScope, private val id: Long, private val kind: Byte,
) : Lambda1 {
    override fun invoke(x: Any?): Any? {
        val graph = AppContainer.from(context)
        scope.launch {
            if (kind.toInt() == 0) {
                graph.database.epgDao().setTimeOffset(id, x as Int)
            } else {
                graph.database.playlistDao().setOption(id, "catchupType", (x as String).ifEmpty { null })
                graph.reloadPlaylists()
            }
            if (!note.isNullOrEmpty()) Toast.makeText(context, note, Toast.LENGTH_SHORT).show()
        }
        return Unit
    }
}

/** A profile tile's tap: hands [profile] to [onSelect]. */
class ProfileClickAction(private val onSelect: Lambda1, private val profile: Profile, private val kind: Byte) : Callback {
    override fun invoke(): Any? = onSelect.invoke(profile)
}

/** A playlist's status beside its title: a spinner while it refreshes, else its kind. */
class PlaylistStatusContent(private val playlist: PlaylistEntry, private val state: EpgUpdateStatus?, private val kind: Byte) : ComposableFunction2 {
    override fun compose(a: Any?, b: Any?): Any? {
        composeIn(a) {
            if (state is ProgressStatus) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
            else Text(playlist.type, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        return Unit
    }
}

/** A profile's avatar: its initial on its colour (a colour name or #RRGGBB). */
@Composable
internal fun Avatar(profile: Profile?, size: Float, modifier: Modifier = Modifier) {
    val color = runCatching { Color(android.graphics.Color.parseColor(profile!!.avatar)) }.getOrDefault(Color.Gray)
    Box(modifier.size(size.dp).clip(CircleShape).background(color), contentAlignment = Alignment.Center) {
        Text(profile?.name?.take(1)?.uppercase().orEmpty(), color = Color.White, style = MaterialTheme.typography.titleLarge)
    }
}

/** The tiles of "who's watching": a profile's, the one that adds a profile, and the button that manages them. */
object ProfileTiles {
    @JvmStatic fun addTile(width: Float, height: Float, onAdd: Callback, composer: Composer, changed: Int) = composeIn(composer) {
        Tile(width, height, false, onAdd) {
            Box(Modifier.size(48.dp).clip(CircleShape).background(MaterialTheme.colorScheme.surfaceVariant), contentAlignment = Alignment.Center) {
                Text("+", style = MaterialTheme.typography.titleLarge)
            }
            Text(stringResource(R.string.profiles_add), style = MaterialTheme.typography.bodyMedium)
        }
    }

    @JvmStatic fun profileTile(profile: Profile, selected: Boolean, width: Float, height: Float, onClick: Callback, composer: Composer, changed: Int) =
        composeIn(composer) {
            Tile(width, height, selected, onClick) {
                Avatar(profile, 48f)
                Text(profile.name, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium)
            }
        }

    @JvmStatic fun manageButton(onManage: Callback, composer: Composer, changed: Int) = composeIn(composer) {
        OutlinedButton({ onManage.invoke() }) { Text(stringResource(R.string.profiles_manage)) }
    }

    @Composable
    private fun Tile(width: Float, height: Float, selected: Boolean, onClick: Callback, content: @Composable ColumnScope.() -> Unit) {
        val shape = RoundedCornerShape(12.dp)
        Column(
            Modifier.size(width.dp, height.dp).clip(shape).background(MaterialTheme.colorScheme.surfaceContainer)
                .border(2.dp, if (selected) MaterialTheme.colorScheme.primary else Color.Transparent, shape).clickable { onClick.invoke() },
            Arrangement.spacedBy(8.dp, Alignment.CenterVertically), Alignment.CenterHorizontally, content,
        )
    }
}

/** The rows of the "you" sheet: the profile's avatar and a menu row. */
object ActionRows {
    @JvmStatic fun avatar(profile: Profile?, size: Float, modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) { Avatar(profile, size, modifier?.real() ?: Modifier) }

    @JvmStatic fun menuRow(icon: Int, label: String, onClick: Callback, composer: Composer, changed: Int) = composeIn(composer) {
        Row(
            Modifier.fillMaxWidth().clickable { onClick.invoke() }.padding(horizontal = 24.dp, vertical = 14.dp),
            Arrangement.spacedBy(16.dp), Alignment.CenterVertically,
        ) {
            Icon(painterResource(icon), null)
            Text(label, style = MaterialTheme.typography.bodyLarge)
        }
    }
}

/** A sync device's name, and how long ago a time was. */
object SyncFormatter {
    @JvmStatic fun peerName(peer: PeerInfo, composer: Composer): String = peer.name.ifBlank { StringResources.stringResource(R.string.sync_unknown_device, composer) }

    @JvmStatic fun timeAgo(time: Long, now: Long, composer: Composer): String =
        DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString()
}

/** A row of the "you" sheet: closes the sheet ([onDismiss]), then runs [action]. */
class CallbackLambda(private val action: Callback, private val onDismiss: Callback, private val kind: Byte) : Callback {
    override fun invoke(): Any? {
        onDismiss.invoke()
        return action.invoke()
    }
}

/**
 * Kind 2 syncs with a device now and tells how it went ([done] or [failed]); kind 3 adds a movie
 * to the favourites or takes it out, and shows it in its state.
 */
class ContentLambda private constructor(
    private val kind: Byte, private val a: Any?, private val b: Any?, private val c: Any?, private val d: String, private val e: Any?,
) : Callback {
    constructor(peer: PeerInfo, source: SyncSource, context: Context, done: String, failed: String, kind: Byte) :
        this(kind, peer, source, context, done, failed)

    constructor(scope: CoroutineScope, movie: MovieRecord, services: AppServices, key: String, state: State<Any?>, kind: Byte) :
        this(kind, scope, movie, services, key, state)

    override fun invoke(): Any? {
        if (kind.toInt() == 2) {
            val context = c as Context
            (context.applicationContext as MobileApp).appScope.launch(Dispatchers.Main) {
                val failure = runCatching { (b as SyncSource).syncWith(a as PeerInfo) }.exceptionOrNull()
                if (failure is CancellationException) throw failure
                Toast.makeText(context, if (failure == null) d else e as String, Toast.LENGTH_SHORT).show()
            }
        } else {
            val movie = b as MovieRecord
            val graph = c as AppServices
            (a as CoroutineScope).launch {
                val favourite = graph.database.favouriteDao().toggleFavourite(graph.profiles.currentProfileId(), "MOVIE", d, movie.name)
                (e as MutableState<Any?>).value = favourite
            }
        }
        return Unit
    }
}

/**
 * Plays a movie through [onPlay]: from where it was left ([position]), or from the start when it
 * is handed true (its saved place is cleared first). [meta] describes it.
 */
class ResumeLambda(
    private val movie: MovieRecord, private val scope: CoroutineScope, private val services: AppServices, private val key: String,
    private val onPlay: Lambda1, private val meta: String, private val position: Clock, private val duration: Clock,
) : Lambda1 {
    override fun invoke(x: Any?): Any? {
        scope.launch {
            if (x == true) services.history.record("MOVIE", key, movie.name, 0L, duration.now())
            onPlay.invoke(
                VodItem("MOVIE", movie.externalId, movie.containerExtension, movie.name, movie.playlistId, meta.ifEmpty { null }, url = movie.streamUrl)
            )
        }
        return Unit
    }
}
