/*
 * Holds the restart lambdas, sheet bodies and click handlers that SharedHelpers' notice and update
 * sheets pass around. Each restart class stores the arguments of one SharedHelpers composable and,
 * when compose gets a Composer, calls that function again with its changed flags ORed with 1. The
 * sheet bodies read shared MutableState values (busy, install state, job, progress) while
 * composing and send every click back into SharedHelpers, which runs the flow. InstallLauncher
 * watches the activity's lifecycle once installs were granted, and InstallRun downloads the APK on
 * the IO dispatcher, writing progress into the shared ProgressState before it hands the file to
 * SharedHelpers.checkInstallable.
 */
@file:Suppress("ClassName", "FunctionName", "UNCHECKED_CAST", "UNUSED_PARAMETER")

package unnamed

import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.fenrevel.mobile.R
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import androidx.compose.runtime.DisposableEffectScope

/*
 * SharedHelpers' restart lambdas, sheet contents and actions: each calls back into SharedHelpers,
 * so these come into the build with it.
 */

/* Restart lambdas: each composes its function again with the same arguments. */

class IconRestart(private val changed: Int) : ComposableFunction2 {
    /**
     * Parameter a is the Composer and b is ignored, as in every restart class here; ORing 1 sets
     * the lowest bit of the flags passed on. Unlike most of these classes, this one passes the
     * flags before the Composer.
     */
    override fun compose(a: Any?, b: Any?): Any? {
        SharedHelpers.showPlaceholderIcon(changed or 1, a as Composer)
        return Unit
    }
}

/** Kind 0: the caption; kind 1: the upper-case label. */
class LabelRestart(private val text: String, private val changed: Int, private val kind: Byte) : ComposableFunction2 {
    override fun compose(a: Any?, b: Any?): Any? {
        // Any kind other than 0 goes to showUpperCaseLabel, so kinds 1 and 2 both give the
        // upper-case label.
        if (kind.toInt() == 0) SharedHelpers.showCaptionText(text, a as Composer, changed or 1)
        else SharedHelpers.showUpperCaseLabel(text, a as Composer, changed or 1)
        return Unit
    }
}

class BadgeRestart(private val modifier: UiModifier, private val changed: Int, private val kind: Byte) : ComposableFunction2 {
    override fun compose(a: Any?, b: Any?): Any? {
        // The stored modifier is passed through unchanged, so the badge keeps the modifier of its
        // first composition.
        SharedHelpers.showNewBadge(modifier, a as Composer, changed or 1)
        return Unit
    }
}

class NoticeRestart(private val update: UpdateInfo, private val onDismiss: Callback, private val changed: Int, private val kind: Byte) : ComposableFunction2 {
    override fun compose(a: Any?, b: Any?): Any? {
        SharedHelpers.showUpdateNotice(update, onDismiss, a as Composer, changed or 1)
        return Unit
    }
}

class StatusRowRestart(
    private val text: String, private val selected: Boolean, private val icon: Int?, private val onClick: Callback,
    private val changed: Int, private val defaults: Int,
) : ComposableFunction2 {
    override fun compose(a: Any?, b: Any?): Any? {
        // Only changed gets the low bit; defaults is passed exactly as it was stored.
        SharedHelpers.showStatusRow(text, selected, icon, onClick, a as Composer, changed or 1, defaults)
        return Unit
    }
}

class ChipHolder(private val imageUrl: String, private val modifier: UiModifier, private val changed: Int, private val kind: Byte) : ComposableFunction2 {
    override fun compose(a: Any?, b: Any?): Any? {
        // The arguments are in this function's own order: the flags first, then the Composer, the
        // modifier and, last, the image URL.
        SharedHelpers.showLabelChip(changed or 1, a as Composer, modifier, imageUrl)
        return Unit
    }
}

class SheetRestart(
    private val dismissible: Boolean, private val sheet: SheetController, private val onDismiss: Callback,
    private val content: ComposableBody, private val changed: Int,
) : ComposableFunction2 {
    override fun compose(a: Any?, b: Any?): Any? {
        SharedHelpers.showDialogSheet(dismissible, sheet, onDismiss, content, a as Composer, changed or 1)
        return Unit
    }
}

class ProgressRestart(
    private val gap: Float, private val height: Float, private val count: Int, private val changed: Int,
    private val containerColor: Long, private val contentColor: Long, private val leading: ComposableBody,
    private val body: ComposableBody, private val trailing: ComposableBody, private val modifier: UiModifier,
    private val shape: CornerShape,
) : ComposableFunction2 {
    override fun compose(a: Any?, b: Any?): Any? {
        // All eleven stored values go back in their stored order, with the Composer placed between
        // trailing and modifier.
        SharedHelpers.showProgressBar(gap, height, count, changed or 1, containerColor, contentColor, leading, body, trailing, a as Composer, modifier, shape)
        return Unit
    }
}

class CanvasRestart(
    private val gap: Float, private val height: Float, private val count: Int, private val changed: Int,
    private val containerColor: Long, private val contentColor: Long, private val leading: ComposableBody,
    private val body: ComposableBody, private val trailing: ComposableBody, private val modifier: UiModifier,
    private val shape: CornerShape,
) : ComposableFunction2 {
    override fun compose(a: Any?, b: Any?): Any? {
        // Same argument layout as ProgressRestart, but it calls showProgressCanvas.
        SharedHelpers.showProgressCanvas(gap, height, count, changed or 1, containerColor, contentColor, leading, body, trailing, a as Composer, modifier, shape)
        return Unit
    }
}

class TintedRestart(private val changed: Int, private val defaults: Int, private val color: Long, private val text: String) : ComposableFunction2 {
    override fun compose(a: Any?, b: Any?): Any? {
        // The text comes first, then the color, then the Composer and both flag words.
        SharedHelpers.showTintedText(text, color, a as Composer, changed or 1, defaults)
        return Unit
    }
}

class InstallDialogRestart(private val kind: Byte, private val changed: Int, private val prompt: InstallPrompt, private val onDismiss: Callback) : ComposableFunction2 {
    override fun compose(a: Any?, b: Any?): Any? {
        // Only the prompt and onDismiss are passed on.
        SharedHelpers.showInstallSourceDialog(prompt, onDismiss, a as Composer, changed or 1)
        return Unit
    }
}

/* Sheets. */

/** The sheet's content: the body, with room at the top when there is no drag handle. */
class SheetContent(private val dismissible: Boolean, private val content: ComposableBody) : ComposeLambda {
    /**
     * Parameter b is the Composer, and a is passed on unchanged as the content's first argument;
     * the content is called with flags 0.
     */
    override fun render(a: Any?, b: Any?, c: Any?): Any? {
        composeIn(b) {
            // When dismissible is true, no spacer is added and the body starts right at the top of
            // the sheet.
            if (!dismissible) Spacer(Modifier.height(24.dp))
            (content as Function3<Any?, Any?, Any?, Any?>).invoke(a, realComposer(b), 0)
        }
        return Unit
    }
}

/** A card's row: leading, body and trailing parts [gap] dp apart, [height] dp high. */
class CanvasBody(
    private val shape: CornerShape, private val body: ComposableBody, private val trailing: ComposableBody,
    private val gap: Float, private val height: Float, private val count: Int, private val leading: ComposableBody,
) : ComposableFunction2 {
    override fun compose(a: Any?, b: Any?): Any? {
        // The row is clipped to shape, so parts that draw past its corners are cut off. For
        // example, height 56 and gap 8 give a 56 dp row with 8 dp between each of the three parts.
        composeIn(a) {
            Row(
                Modifier.fillMaxWidth().height(height.dp).clip(shape.real),
                horizontalArrangement = Arrangement.spacedBy(gap.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                part(leading)
                // Weight 1 gives the body all the width that leading and trailing leave after they
                // take their measured size.
                Column(Modifier.weight(1f)) { part(body) }
                part(trailing)
            }
        }
        return Unit
    }

    /**
     * Each stored part must be a composable function with no parameters, or this cast fails at
     * runtime.
     */
    @Composable
    private fun part(content: ComposableBody) {
        (content as @Composable () -> Unit)()
    }
}

/** The notice sheet's dismiss request: closes the notice without its action. */
class InstallChange(
    private val update: UpdateInfo, private val scope: CoroutineScope, private val busy: MutableState<Any?>,
    private val dismissState: MutableState<Any?>, private val sheet: SheetController, private val context: Context,
    private val dismissible: Boolean,
) : Callback {
    override fun invoke(): Any? {
        // The link argument is null, so handleDownloadClick gets no link to open. Every other
        // argument matches what the notice's button passes.
        SharedHelpers.handleDownloadClick(dismissible, scope, context, busy, sheet, dismissState, null)
        return Unit
    }
}

/** The notice: its title, its message, and its button, which runs its action (its link) and closes it. */
class ComposeBody(
    private val update: UpdateInfo, private val scope: CoroutineScope, private val dismissState: MutableState<Any?>,
    private val busy: MutableState<Any?>, private val sheet: SheetController, private val context: Context,
    private val dismissible: Boolean,
) : ComposeLambda {
    override fun render(a: Any?, b: Any?, c: Any?): Any? {
        composeIn(b) {
            Column(Modifier.fillMaxWidth().padding(start = 24.dp, end = 24.dp, bottom = 24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(update.title, style = MaterialTheme.typography.titleLarge)
                Text(update.message, style = MaterialTheme.typography.bodyMedium)
                // The same handler as the dismiss request, but the update is wrapped in
                // NoticeLink.
                Button(
                    onClick = { SharedHelpers.handleDownloadClick(dismissible, scope, context, busy, sheet, dismissState, NoticeLink(update)) },
                    enabled = !(busy.value as Boolean),
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // A null or blank link labels the button notice_ok and any other link labels
                    // it notice_open; for example, a link of "" gives notice_ok.
                    Text(stringResource(if (update.link.isNullOrBlank()) R.string.notice_ok else R.string.notice_open))
                }
            }
        }
        return Unit
    }
}

/** Closes the update sheet unless the update is mandatory (kind 1). */
class DialogHolder(
    private val mandatory: Boolean, private val scope: CoroutineScope, private val closing: MutableState<Any?>,
    private val jobState: MutableState<Any?>, private val sheet: SheetController, private val context: Context,
    private val prompt: InstallPrompt, private val dismissState: MutableState<Any?>, private val kind: Byte,
) : Callback {
    override fun invoke(): Any? {
        // This is the same call as the "later" button in DialogBody, so dismissing the sheet and
        // tapping "later" end the flow the same way.
        SharedHelpers.finishInstallFlow(mandatory, scope, closing, jobState, sheet, context, prompt, dismissState)
        return Unit
    }
}

/** The update sheet: the release, then what its state allows (download, progress, install), and "later". */
class DialogBody(
    private val policy: InstallPolicy, private val mandatory: Boolean, private val appName: String,
    private val installState: MutableState<Any?>, private val progress: ProgressState, private val source: InstallSource,
    private val host: InstallerHost, private val launchContext: Context, private val context: Context,
    private val noStoreMessage: String, private val scope: CoroutineScope, private val sheet: SheetController,
    private val prompt: InstallPrompt, private val dismissState: MutableState<Any?>, private val jobState: MutableState<Any?>,
    private val closing: MutableState<Any?>,
) : ComposeLambda {
    override fun render(a: Any?, b: Any?, c: Any?): Any? {
        composeIn(b) { Content() }
        return Unit
    }

    /**
     * Starts the download with the shared install state, job state and progress, so this sheet
     * shows the progress as InstallRun writes it.
     */
    private fun update() = SharedHelpers.launchInstallAction(source, host, launchContext, context, noStoreMessage, installState, scope, jobState, progress, policy)

    @Composable
    private fun Content() {
        Column(Modifier.fillMaxWidth().padding(start = 24.dp, end = 24.dp, bottom = 24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(stringResource(R.string.update_title, appName), style = MaterialTheme.typography.titleLarge)
            Text(stringResource(R.string.update_version, policy.versionName), style = MaterialTheme.typography.bodyMedium)
            if (!policy.notes.isNullOrBlank()) Text(policy.notes, style = MaterialTheme.typography.bodySmall)
            // InstallNone shows the progress and InstallReady shows the install button. Every
            // other state, including idle, denied and granted, shows the download button.
            when (val state = installState.value) {
                InstallNone -> {
                    // The lambda form lets the indicator read floatValue when it draws, so it does
                    // not depend on this Column recomposing.
                    LinearProgressIndicator(progress = { progress.floatValue }, modifier = Modifier.fillMaxWidth())
                    // The percentage is truncated: 0.427 becomes 42.7 and then 42.
                    Text(stringResource(R.string.update_downloading, (progress.floatValue * 100).toInt()), style = MaterialTheme.typography.bodySmall)
                }
                is InstallReady -> Button(onClick = { host.install(launchContext, state.file) }, modifier = Modifier.fillMaxWidth()) {
                    // The click installs the file carried by the InstallReady value that was read
                    // when this branch was composed.
                    Text(stringResource(R.string.update_install))
                }
                else -> {
                    // Denied and Granted each add a hint above the download button; any other
                    // state shows the button alone.
                    if (state == InstallDenied) Text(stringResource(R.string.update_denied), style = MaterialTheme.typography.bodySmall)
                    if (state == InstallGranted) Text(stringResource(R.string.update_allow_installs), style = MaterialTheme.typography.bodySmall)
                    Button(onClick = { update() }, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.update_download)) }
                }
            }
            // For a mandatory update there is no "later" button, so this body offers no way to
            // close the sheet.
            if (!mandatory) {
                TextButton(
                    onClick = { SharedHelpers.finishInstallFlow(mandatory, scope, closing, jobState, sheet, context, prompt, dismissState) },
                    modifier = Modifier.fillMaxWidth(),
                ) { Text(stringResource(R.string.update_later)) }
            }
        }
    }
}

/**
 * Once the install-permission screen was opened, starts the download when the user comes back
 * with installs allowed.
 */
class InstallLauncher(
    private val scope: CoroutineScope, private val host: InstallerHost, private val installState: MutableState<Any?>,
    private val jobState: MutableState<Any?>, private val progress: ProgressState, private val policy: InstallPolicy,
    private val context: Context,
) : Lambda1 {
    override fun invoke(x: Any?): Any? {
        // Parameter x is the DisposableEffectScope, and what this returns is that effect's dispose
        // handle.
        val effect = x as DisposableEffectScope
        val owner = Activities.findActivity(context) as? LifecycleOwner
        // When the state is not InstallGranted, or the context's activity is not a LifecycleOwner,
        // nothing observes the lifecycle and the dispose handle does nothing.
        if (installState.value != InstallGranted || owner == null) return effect.onDispose {}
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && installState.value == InstallGranted &&
                (Build.VERSION.SDK_INT < 26 || (host.context as Context).packageManager.canRequestPackageInstalls())
            ) {
                // The state is checked again inside the observer because it may have changed since
                // the effect ran.
                SharedHelpers.restartInstallCheck(scope, host, jobState, installState, progress, policy, context)
            }
        }
        owner.lifecycle.addObserver(observer)
        // Removing the observer on dispose stops resumes from restarting the check after this
        // effect has left the composition.
        return effect.onDispose { owner.lifecycle.removeObserver(observer) }
    }
}

/** Downloads the release's APK with its progress, then checks it; a failed download lets the user try again. */
class InstallRun(
    private val host: InstallerHost, private val policy: InstallPolicy, private val progress: ProgressState,
    private val installState: MutableState<Any?>, private val context: Context, completion: Any?,
) : SuspendStep() {
    override suspend fun run(scope: CoroutineScope) {
        val file = try {
            // Both the network and the file writes block, so the download runs on the IO
            // dispatcher.
            withContext(Dispatchers.IO) { download() }
        } catch (e: CancellationException) {
            // Cancellation is rethrown; otherwise the catch below would treat a cancelled download
            // as a failed one and show the toast.
            throw e
        } catch (e: Exception) {
            // Any other exception, such as a timeout or a write error, is handled like a null
            // result from download.
            null
        }
        if (file == null) {
            // Going back to InstallIdle brings back the download button, so the user can try
            // again.
            installState.value = InstallIdle
            Toast.makeText(context, R.string.update_failed, Toast.LENGTH_SHORT).show()
            return
        }
        // checkInstallable decides the next install state from the downloaded file.
        SharedHelpers.checkInstallable(host, context, installState, file)
    }

    private suspend fun download(): File? {
        // mkdirs returns false when the folder already exists; that result is ignored.
        val dir = File(context.cacheDir, "updates").apply { mkdirs() }
        // The name depends only on the version code, so versionCode 42 always writes update-42.apk
        // and a new download replaces the old file.
        val file = File(dir, "update-" + policy.versionCode + ".apk")
        val connection = URL(policy.apkUrl).openConnection() as HttpURLConnection
        // The connection gets 15 s to connect and then 30 s of silence between reads.
        connection.connectTimeout = 15000
        connection.readTimeout = 30000
        try {
            // Reading responseCode sends the request; a status outside 2xx, such as 404, returns
            // null before anything is written.
            if (connection.responseCode !in 200..299) return null
            // This is -1 when the server sends no length, and then progress is never updated.
            val total = connection.contentLengthLong
            connection.inputStream.use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(65536)
                    var done = 0L
                    while (true) {
                        // Each read fills at most 64 KiB and returns -1 at the end of the stream.
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        // For example, 3,276,800 of 13,107,200 bytes gives 0.25.
                        if (total > 0) progress.floatValue = done.toFloat() / total
                        // If the job was cancelled, this throws CancellationException after the
                        // current chunk; the use blocks still close both streams.
                        coroutineContext.ensureActive()
                    }
                }
            }
            // The file is returned only after both use blocks have closed their streams, so its
            // contents are complete.
            return file
        } finally {
            // The connection is closed on every path, including the early null return and any
            // exception.
            connection.disconnect()
        }
    }
}
