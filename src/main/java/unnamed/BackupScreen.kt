/*
 * A Compose page with two system document pickers: one chooses where a backup is saved, the other
 * which file is restored, and each result starts a SettingsActionTask call on a remembered scope.
 * Show shares its state through five remembered holders, busy, asking, password, read and told,
 * that it hands to the tasks and lambdas. The dialogs are driven by those holders: asking set to
 * true opens the password prompt, a BackupData in read opens the restore confirmation, and a
 * StatusMessage in told opens the result alert. The password must be set before the save picker
 * returns, because saveBackup reads it only then.
 */
package unnamed

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.fenrevel.mobile.MainActivity
import com.fenrevel.mobile.MobileApp
import com.fenrevel.mobile.R
import kotlinx.coroutines.launch

/**
 * Settings' backup page: ScreenContentLambda's case 2 rows. "Create" asks for the password, which
 * SettingsLambda's case 1 keeps while the picker asks where to save (the name formatBackupFileName's);
 * SettingsActionTask.saveBackup writes there. "Restore" picks a file, restoreFromUri reads it, and
 * SettingsContent's case 0 restores it with the password asked for where its secrets are sealed.
 */
object BackupScreen : Screen {
    @Composable
    override fun Show(activity: MainActivity) {
        val app = activity.application as MobileApp
        val services = app.getGraph()
        val real = rememberCoroutineScope()
        // Keyed on the composition's scope, so the wrapper is rebuilt only when that scope
        // changes.
        val scope = remember(real) { RememberedTaskScope(real) }
        val tasks = remember { SettingsActionTask() }
        // These holders are typed Any? and cast where they are read, so each may hold only the
        // type it is cast to: Boolean for busy and asking, String? for password, BackupData? for
        // read and StatusMessage? for told.
        val busy = remember { mutableStateOf<Any?>(false) }
        val asking = remember { mutableStateOf<Any?>(false) }
        val password = remember { mutableStateOf<Any?>(null) }
        val read = remember { mutableStateOf<Any?>(null) }
        val told = remember { mutableStateOf<Any?>(null) }
        // The picker gives a null uri when the user cancels, and then nothing runs and busy stays
        // as it was.
        val save = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
            if (uri != null) {
                busy.value = true
                // ifEmpty turns a blank password into null, so confirming with an empty field
                // passes null, just as no password does.
                scope.launch { tasks.saveBackup(app, activity, uri, services, (password.value as String?)?.ifEmpty { null }, busy, told) }
            }
        }
        val open = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            if (uri != null) {
                busy.value = true
                // read is passed on, so a BackupData placed there opens the restore confirmation
                // below.
                scope.launch { tasks.restoreFromUri(app, activity, uri, services, busy, read, told) }
            }
        }
        // Rebuilt only when the open launcher changes.
        val handler = remember(open) { RestoreHandler(open) }
        // stringResource can be called only in a composable, so the text is resolved here and
        // handed to the lambdas built below.
        val fallback = stringResource(R.string.backup_picker_fallback)
        LazyColumn(Modifier.fillMaxSize()) {
            item { Text(activity.getString(R.string.set_backup), Modifier.padding(24.dp, 16.dp), style = MaterialTheme.typography.headlineMedium) }
            SettingsItems.addItem(this, null, null, null, ComposableContent(0, true, ScreenContentLambda(handler, activity, fallback, busy, asking, 2.toByte())), 7)
        }
        // The comparison with true is needed because the holder is Any?, and only a Boolean true
        // opens the dialog.
        if (asking.value == true) {
            PasswordDialog(R.string.backup_password_title, R.string.backup_password_text, R.string.backup_save, true, { asking.value = false }) {
                // asking is cleared first, so the prompt leaves composition whatever the save
                // lambda then does.
                asking.value = false
                SettingsLambda(1.toByte(), SaveFileLauncher(save), activity, password, fallback).invoke(it)
            }
        }
        (read.value as BackupData?)?.let { backup ->
            val sealed = backup.encryptedCredentials != null
            // A backup with encrypted credentials gets the password field; any other gets a plain
            // confirmation with no field.
            val text = if (sealed) R.string.restore_password_text else R.string.restore_confirm_text
            PasswordDialog(R.string.restore_confirm_title, text, R.string.restore_confirm, sealed, { read.value = null }) {
                // read is cleared first, which closes the dialog. With no field shown, the text
                // passed on is the empty string.
                read.value = null
                SettingsContent(backup, scope, busy, app, services, activity, told).invoke(it)
            }
        }
        (told.value as StatusMessage?)?.let { message ->
            AlertDialog(
                { told.value = null },
                { TextButton({ told.value = null }) { Text(stringResource(android.R.string.ok)) } },
                title = { Text(message.title) },
                text = { Text(message.body) },
            )
        }
    }

    /** A dialog telling [text], with a password field where [field]; [onConfirm] gets what was typed. */
    @Composable
    private fun PasswordDialog(title: Int, text: Int, confirm: Int, field: Boolean, onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
        // The text lives only as long as the dialog is composed, so each time it is shown again it
        // starts empty.
        var typed by remember { mutableStateOf("") }
        AlertDialog(
            onDismiss,
            { TextButton({ onConfirm(typed) }) { Text(stringResource(confirm)) } },
            dismissButton = { TextButton(onDismiss) { Text(stringResource(android.R.string.cancel)) } },
            title = { Text(stringResource(title)) },
            text = {
                Column {
                    Text(stringResource(text))
                    if (field) {
                        OutlinedTextField(
                            typed, { typed = it }, label = { Text(stringResource(R.string.setup_password)) }, singleLine = true,
                            visualTransformation = PasswordVisualTransformation(),
                        )
                    }
                }
            },
        )
    }
}
