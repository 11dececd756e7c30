/*
 * Renders the sync settings page in Compose as a headline over a full-size lazy list, whose items
 * SettingsContent adds from the sync manager, its current state, this device's name and the sync
 * done and failed messages.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenrevel.mobile.MainActivity
import com.fenrevel.mobile.R

/** The sync page (OpenSettingsPage's "sync"): the sync switch, the devices found with their status (a tap syncs), this device's name. */
object SyncScreen : Screen {
    @Composable
    override fun Show(activity: MainActivity) {
        val sync = AppContainer.from(activity).syncManager.value
        // The holder starts from the flow's current value, and each recomposition overwrites it
        // with the collected value, so SettingsContent always reads the latest SyncState through
        // it.
        val state = remember { mutableStateOf<Any?>(sync.state.value) }
        state.value = sync.state.collectAsState().value
        Column(Modifier.fillMaxSize()) {
            Text(stringResource(R.string.set_sync), Modifier.padding(24.dp, 16.dp), style = MaterialTheme.typography.headlineSmall)
            LazyColumn(Modifier.fillMaxSize()) {
                // The Clock hands SettingsContent the current wall-clock time in milliseconds.
                SettingsContent(
                    sync, state, sync.deviceName(), activity, activity.getString(R.string.sync_done), activity.getString(R.string.sync_failed),
                    Clock { System.currentTimeMillis() }, 6,
                ).invoke(this)
            }
        }
    }
}
