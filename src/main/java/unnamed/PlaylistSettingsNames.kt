@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package unnamed

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.CoroutineScope

/*
 * Library names under the short names the playlist and profile settings (PlaylistSettingsContent,
 * PlaylistSettingsEntry, ProfilePageContent), QueryDispatcher, Transformer and
 * loadNoticeOrUpdate call them by.
 */

/** kotlinx.coroutines.CoroutineScope; [RememberedTaskScope] is one. */
interface ActionScope : CoroutineScope

/** The LazyListScope a settings list's content gets, as ProfilePageContent takes it. */
class LazyScope(real: LazyListScope) : AppUiContext(real)

/** Material3's SheetValue; [Hidden] is the hidden sheet. */
object Visibility {
    @JvmField val Hidden: SheetValue = SheetValue.Hidden
}

/** A MutableState that a loaded value is written to. */
typealias StateSink = MutableState<Any?>

/** androidx.sqlite.SQLiteConnection whose statements are [QueryStatement]s; [DatabaseBridge] is one. */
interface Database : SQLiteConnection {
    override fun prepare(sql: String): QueryStatement
}

/** A library SQLiteConnection as a [Database]. */
class DatabaseBridge(@JvmField val real: SQLiteConnection) : Database, SQLiteConnection by real {
    override fun prepare(sql: String): QueryStatement = StatementBridge(real.prepare(sql))
}

/** A library SQLiteStatement as a [QueryStatement]. */
class StatementBridge(@JvmField val real: SQLiteStatement) : QueryStatement, SQLiteStatement by real
