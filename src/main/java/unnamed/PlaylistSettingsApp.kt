@file:Suppress("UNUSED_PARAMETER")

package unnamed

import android.content.Context
import android.text.format.DateUtils
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenrevel.mobile.MobileApp
import com.fenrevel.mobile.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/*
 * The app classes of the playlist settings (PlaylistSettingsContent, PlaylistSettingsEntry), the
 * profile page (ProfilePageContent), QueryDispatcher, Transformer and UpdateEvent: the rows'
 * actions and contents (R8 groups of lambdas, the case picked by kind) and the states they copy.
 */

/** The colours of a playlist test's result: none yet, passed, failed. */
object StatusColors {
    @JvmField val idle: Long = PackedColors.secondaryText
    @JvmField val match: Long = ColorScheme.success
    @JvmField val mismatch: Long = Color(0xFFF2B8B5).packed()
}

/** The colour of a settings row's value: the accent. */
object RowValueColors {
    @JvmStatic fun accent(): Long = ColorScheme.primary()
}

/** A row of a single-choice list: [content] in a row that runs [onClick]. */
object ChoiceRows {
    @JvmStatic fun row(content: Any, onClick: Callback, leading: Any?, destructive: Boolean, trailing: Any?, modifier: Any?, composer: Composer, changed: Int) =
        composeIn(composer) {
            Row(Modifier.fillMaxWidth().clickable { onClick.invoke() }.padding(horizontal = 24.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                (content as @Composable () -> Unit)()
            }
        }
}

/** The options of a single-choice list, in order. */
class ChoiceOptions(items: Collection<Any?>) : ArrayList<Any?>(items)

/** Option [index] of [options] (an IndexedItem shows its label), marked when [selected]. */
class ChoiceRowContent(dao: PlaylistDao, private val options: ChoiceOptions, private val index: Int, id: Long, private val selected: Boolean) : ComposableFunction2 {
    override fun compose(a: Any?, b: Any?): Any? {
        composeIn(a) {
            RadioButton(selected, null)
            val option = options[index]
            Text(((option as? IndexedItem)?.second ?: option).toString(), Modifier.padding(start = 8.dp), style = MaterialTheme.typography.bodyLarge)
        }
        return Unit
    }
}

/** Kind 1: a single-choice list's row was tapped: [onSelect] gets its [index], and the list closes ([open] false). */
class ChoiceSelectAction(private val kind: Byte, private val index: Int, private val onSelect: Lambda1, private val open: MutableState<Any?>) : Callback {
    override fun invoke(): Any? {
        onSelect.invoke(index)
        open.value = false
        return Unit
    }
}

/** Kind 10: opens the playlist's rename ([open] true). */
class RenameOpenAction(private val open: MutableState<Any?>, private val kind: Byte) : Callback {
    override fun invoke(): Any? {
        open.value = true
        return Unit
    }
}

/** Kind 12: asks to confirm a delete ([confirm] true). */
class ConfirmDeleteAction(private val confirm: MutableState<Any?>, private val kind: Byte) : Callback {
    override fun invoke(): Any? {
        confirm.value = true
        return Unit
    }
}

/** Playlist [id]'s settings, saved as they are set: kind 1 turns it on or off, 2 sets its update interval (hours), 3 its User-Agent (blank: the default). */
class PlaylistFlagAction(private val context: Context, private val services: AppServices, private val id: Long, private val kind: Byte) : Lambda1 {
    override fun invoke(x: Any?): Any? {
        (context.applicationContext as MobileApp).appScope.launch {
            val dao = services.database.playlistDao()
            when (kind.toInt()) {
                1 -> dao.setEnabled(id, x as Boolean)
                2 -> dao.setUpdateInterval(id, x as Int)
                else -> dao.setUserAgent(id, (x as String).trim().ifEmpty { null })
            }
            services.reloadPlaylists()
        }
        return Unit
    }
}

/** Kind 1: sets playlist [id]'s content (TV_AND_VOD, TV_ONLY, VOD_ONLY), then tells [note]. */
class PlaylistContentAction(private val context: Context, private val note: String?, private val services: AppServices, private val id: Long, private val kind: Byte) : Lambda1 {
    override fun invoke(x: Any?): Any? {
        (context.applicationContext as MobileApp).appScope.launch {
            services.database.playlistDao().setOption(id, "contentType", x as String)
            services.reloadPlaylists()
        }
        if (!note.isNullOrEmpty()) Toast.makeText(context, note, Toast.LENGTH_SHORT).show()
        return Unit
    }
}

/** Which guide sources each playlist uses (playlist id to source ids; none: all of them). */
object GuideLinks {
    @JvmField val links = MutableStateFlow<Map<Long, List<Long>>>(emptyMap())

    suspend fun reload(dao: EpgDao) {
        links.value = dao.links()
    }
}

/** A guide source's switch for [playlist]: on, the playlist uses source [sourceId]; off, it no longer names it. */
class GuideSourceSwitch(private val playlist: PlaylistEntry, context: Context, private val services: AppServices, private val sourceId: Long, private val scope: ActionScope) :
    Lambda1 {
    override fun invoke(x: Any?): Any? {
        scope.launch {
            val dao = services.database.epgDao()
            dao.setLinked(playlist.id, sourceId, x as Boolean)
            GuideLinks.reload(dao)
        }
        return Unit
    }
}

/**
 * Tests playlist [id]: loads it as an update would, without storing it. [busy] is true meanwhile;
 * [result] then holds [passed], or what failed.
 */
class PlaylistTestAction(
    private val scope: CoroutineScope, private val busy: MutableState<Any?>, private val graph: AppContainer, private val id: Long,
    private val passed: String, context: Context, private val result: MutableState<Any?>,
) : Callback {
    override fun invoke(): Any? {
        busy.value = true
        scope.launch {
            val outcome = graph.playlistRepository.testPlaylist(id)
            result.value = outcome.fold({ passed }, { it.message ?: it.toString() })
            busy.value = false
        }
        return Unit
    }
}

/** The texts of a profile's kind. */
class Labels(private val context: Context) {
    fun kind(profile: Profile): String = context.getString(if (profile.isKids) R.string.profiles_kind_kids else R.string.profiles_kind_standard)
}

/** Kind 2: a profile page's head: the avatar and name, and whether it is the profile in use. */
class HeaderItem(private val profile: Profile, private val isCurrent: Boolean, private val kind: Byte) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        composeIn(composer) {
            Row(Modifier.fillMaxWidth().padding(24.dp), Arrangement.spacedBy(16.dp), Alignment.CenterVertically) {
                Avatar(profile, 64f)
                Column {
                    Text(profile.name, style = MaterialTheme.typography.titleLarge)
                    if (isCurrent) Text(stringResource(R.string.profiles_current), style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.primary)
                }
            }
        }
        return Unit
    }
}

/** A profile's details: its name (a tap hands the profile to [onEdit]), its kind, and how long its PIN stays locked at [now]. */
class DetailsItem(private val profile: Profile, private val onEdit: Lambda1, private val labels: Labels, private val now: Long) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        composeIn(composer) {
            SettingRow(stringResource(R.string.set_name), profile.name, onClick = { onEdit.invoke(profile) })
            SettingRow(stringResource(R.string.profiles_kind), labels.kind(profile))
            if (profile.pinLockedUntilMs > now) {
                SettingRow(stringResource(R.string.profiles_pin_locked), DateUtils.getRelativeTimeSpanString(profile.pinLockedUntilMs, now, DateUtils.MINUTE_IN_MILLIS).toString())
            }
        }
        return Unit
    }
}

/** Kind 2: the grown-up profile that answers for a kids profile, while [owner] holds one. */
class OwnerItem(private val owner: State<Any?>, private val kind: Byte) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        composeIn(composer) {
            val profile = owner.value as? Profile ?: return@composeIn
            SettingRow(stringResource(R.string.profiles_owner), profile.name, leading = { Avatar(profile, 32f) })
        }
        return Unit
    }
}

/** Kind 1: deletes [profile] after a confirmation ([confirm] true); not the profile in use. */
class DeleteItem(private val kind: Byte, private val profile: Profile, private val confirm: MutableState<Any?>, private val isCurrent: Boolean) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        composeIn(composer) {
            SettingRow(
                stringResource(R.string.profiles_delete),
                stringResource(if (isCurrent) R.string.profiles_delete_current else R.string.profiles_delete_summary, profile.name),
                enabled = !isCurrent, onClick = { confirm.value = true }, destructive = true,
            )
        }
        return Unit
    }
}

/** An event of the notices and update flow; [UpdateEvent] is an update offered. */
interface UpdateFlowEvent

/** An entry edited by name: [a] its id, [b] its name, [c] the name the user gives it (null: none); [d], [e] and [f] carried over. */
class IntPairEntry(@JvmField val a: Long, @JvmField val b: String, @JvmField val c: String?, @JvmField val d: Int?, @JvmField val e: String?, @JvmField val f: String?)

/** A record of two maps; QueryDispatcher's kind 18 takes a key out of [b]. */
class MapRecord(@JvmField val a: Map<*, *>, @JvmField val b: Map<*, *>, @JvmField val c: Any?, @JvmField val d: Any?)

/**
 * A form of 24 [values] whose text fields (positions 6, 7, 9, 13 and 14) QueryDispatcher's kinds
 * 23, 25, 27, 28 and default set one at a time. Its other fields are not identified.
 */
class ItemData(@JvmField val values: List<Any?>) {
    companion object {
        /** The copy the Java setters make: a clear bit of [mask] sets that position's text. */
        @JvmStatic fun copy(
            d: ItemData, a0: Any?, a1: Boolean, a2: Int, t6: String?, t7: String?, a5: Any?, t9: String?, a7: Int, a8: Int, t13: String?,
            t14: String?, a11: Any?, a12: Any?, a13: Any?, a14: Any?, a15: Any?, a16: Any?, a17: Long, mask: Int,
        ): ItemData {
            val values = d.values.toMutableList()
            for ((bit, text) in listOf(6 to t6, 7 to t7, 9 to t9, 13 to t13, 14 to t14)) if (mask and (1 shl bit) == 0) values[bit] = text
            return ItemData(values)
        }
    }
}

/** A state whose flag (bit 3 of the copy's mask) Transformer's kind 5 sets. Its other fields are not identified. */
data class PanelState(@JvmField val enabled: Boolean) {
    companion object {
        @JvmStatic fun copy(s: PanelState, enabled: Boolean, a1: Int, a2: Int, a3: Any?, a4: Any?, a5: Int, a6: Int, a7: Long, mask: Int): PanelState =
            if (mask and 8 == 0) s.copy(enabled = enabled) else s
    }
}

/** A menu item's state whose flag (bit 3) Transformer's kind 16 sets. Its other fields are not identified. */
data class ContextMenuItemOld(@JvmField val enabled: Boolean) {
    companion object {
        @JvmStatic fun copy(s: ContextMenuItemOld, a0: Any?, a1: Any?, enabled: Boolean, mask: Int): ContextMenuItemOld =
            if (mask and 8 == 0) s.copy(enabled = enabled) else s
    }
}

/** A style's two flags (bits 3 and 4), which Transformer's kinds 17 and default set. Its other fields are not identified. */
data class Style(@JvmField val first: Boolean, @JvmField val second: Boolean) {
    companion object {
        @JvmStatic fun copy(s: Style, first: Boolean, second: Boolean, mask: Int): Style =
            s.copy(first = if (mask and 8 == 0) first else s.first, second = if (mask and 16 == 0) second else s.second)
    }
}
