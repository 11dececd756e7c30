@file:Suppress("ClassName", "FunctionName", "UNCHECKED_CAST", "UNUSED_PARAMETER")
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import androidx.core.content.pm.PackageInfoCompat
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/*
 * The app's self-update and notice types that SharedHelpers' sheets use: where the app was
 * installed from, the release offered, the states of its download and install, and the notice
 * shown to the user.
 */

/** Where the installed app came from: the Play store, or anywhere else. */
enum class InstallSource { PLAY, DIRECT }

/** What the update button does: open the store page, ask for the install permission, or download. */
enum class InstallAction { STORE, ASK_PERMISSION, DOWNLOAD }

/** The state of an update's download and install. */
interface InstallState

/** Nothing started yet. */
object InstallIdle : InstallState

/** The download and its check are running. */
object InstallNone : InstallState

/** The install-permission screen was opened. */
object InstallGranted : InstallState

/** The permission screen could not be opened, or the downloaded file is not an update of this app. */
object InstallDenied : InstallState

/** The update is downloaded to [file] and checked. */
data class InstallReady(@JvmField val file: File) : InstallState

/** A release offered: its version name, the address of its APK, its version code and its notes. */
class InstallPolicy(@JvmField val versionName: String, @JvmField val apkUrl: String, @JvmField val versionCode: Long?, @JvmField val notes: String?)

/** An update offered to the user: the release, and whether it must be installed. */
class InstallPrompt(@JvmField val release: InstallPolicy, @JvmField val mandatory: Boolean)

/** Where the app was installed from. */
class InstallOrigin(@JvmField val source: InstallSource)

/** The install origin and the installer. */
class Holder(@JvmField val origin: InstallOrigin, @JvmField val installer: InstallerHost) {
    /** R8 put a layout's alignments and node setters here too. */
    companion object {
        @JvmField val alignStart = HorizontalAlignment(androidx.compose.ui.Alignment.Start)
        @JvmField val alignCenterVertically = VerticalAlignment(androidx.compose.ui.Alignment.CenterVertically)
        @JvmField val setMeasurePolicy: NodeUpdater = Layouts.SET_MEASURE_POLICY
        @JvmField val setCompositionLocals: NodeUpdater = Layouts.SET_LOCALS
        @JvmField val setCompositeKeyHash: NodeUpdater = Layouts.SET_HASH
        @JvmField val setModifier: NodeUpdater = Layouts.SET_MODIFIER
    }
}

/** Checks and installs downloaded updates of the app. */
class InstallerHost(@JvmField val context: Any) {
    /** Whether [file] is an APK of this app newer than the installed one (a Boolean). */
    fun isNewerRelease(context: Context, file: File): Any {
        val pm = context.packageManager
        val archive = pm.getPackageArchiveInfo(file.path, 0) ?: return false
        if (archive.packageName != context.packageName) return false
        val installed = pm.getPackageInfo(context.packageName, 0)
        return PackageInfoCompat.getLongVersionCode(archive) > PackageInfoCompat.getLongVersionCode(installed)
    }

    /** Opens the system installer on [file], shared through the app's update FileProvider. */
    fun install(context: Context, file: File): Boolean {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".updates", file)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return startActivity(context, intent)
    }

    companion object {
        /** Starts [intent]; false when no activity takes it. */
        @JvmStatic fun startActivity(context: Context, intent: Intent): Boolean {
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return try {
                context.startActivity(intent)
                true
            } catch (e: ActivityNotFoundException) {
                false
            }
        }
    }
}

/** The install origin and installer of the app, and a notice's action. */
object InstallerInfo {

    @JvmStatic fun holderFor(context: Context): Holder {
        val pm = context.packageManager
        val installer = try {
            if (Build.VERSION.SDK_INT >= 30) pm.getInstallSourceInfo(context.packageName).installingPackageName
            else @Suppress("DEPRECATION") pm.getInstallerPackageName(context.packageName)
        } catch (e: Exception) {
            null
        }
        val source = if (installer == "com.android.vending") InstallSource.PLAY else InstallSource.DIRECT
        return Holder(InstallOrigin(source), InstallerHost(context.applicationContext))
    }

    /** Runs a notice's [action] (if any) with [context], then [onDone]. */
    @JvmStatic fun runAction(context: Context, action: Function2<Any?, Any?, Any?>?, onDone: Lambda1) {
        action?.invoke(context, null)
        onDone.invoke(null)
    }
}

/** How a notice may be closed: a MUST_OK notice only through its button. */
enum class UpdateMode { OK, MUST_OK }

/** An in-app notice: its id, version, title, message and optional link. */
class UpdateInfo(
    @JvmField val id: String,
    @JvmField val version: Int?,
    @JvmField val title: String,
    @JvmField val message: String,
    @JvmField val link: String?,
    private val mode: UpdateMode,
) {
    fun mode(): UpdateMode = mode
}

/** Opens a notice's link. */
class NoticeLink(private val update: UpdateInfo) : Function2<Any?, Any?, Any?> {
    override fun invoke(context: Any?, unused: Any?): Any? {
        val link = update.link
        if (!link.isNullOrBlank()) InstallerHost.startActivity(context as Context, Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)))
        return Unit
    }
}

/**
 * A suspend block as the code launches it: invoked with its scope and continuation, it runs [run]
 * and returns its result or COROUTINE_SUSPENDED.
 */
abstract class SuspendStep : Function2<Any?, Any?, Any?> {
    abstract suspend fun run(scope: CoroutineScope)

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val block: suspend () -> Unit = { run(scope as CoroutineScope) }
        return block.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
    }
}

/** Hides the sheet (kinds 8 and 9: the notice's and the update's). */
class PendingScope(private val sheet: SheetController, completion: Any?, private val kind: Byte) : SuspendStep() {
    override suspend fun run(scope: CoroutineScope) {
        sheet.real.hide()
    }
}

/** Marks a notice as seen once it is shown. */
class RouterHolder(private val context: Context, private val update: UpdateInfo, completion: Any?, private val kind: Byte) : SuspendStep() {
    override suspend fun run(scope: CoroutineScope) {
        context.getSharedPreferences("notices", Context.MODE_PRIVATE).edit().putInt("seen_" + update.id, update.version ?: 0).apply()
    }
}

/** Drops downloads of other releases than the one offered. */
class ReleaseCheckEffect(private val holder: Holder, private val prompt: InstallPrompt, completion: Any?, private val kind: Byte) : SuspendStep() {
    override suspend fun run(scope: CoroutineScope) {
        val dir = File((holder.installer.context as Context).cacheDir, "updates")
        val keep = "update-" + prompt.release.versionCode + ".apk"
        dir.listFiles()?.filter { it.name != keep }?.forEach { it.delete() }
    }
}

/** Whether the sheet may take a value: any while dismissible (kind 7), else never hidden. */
class ChangeHolder(private val kind: Byte, private val dismissible: Boolean) : Lambda1 {
    override fun invoke(x: Any?): Any? = dismissible || x != SheetValue.Hidden
}

/**
 * Kind 9: whether the sheet may take a value, while the state tells it is dismissible. Kind 10:
 * an image that failed to load hides its chip.
 */
class ToggleLambda(private val state: Any?, private val kind: Byte) : Lambda1 {
    override fun invoke(x: Any?): Any? = when (kind.toInt()) {
        9 -> (state as MutableState<Any?>).value as Boolean || x != SheetValue.Hidden
        else -> {
            (state as MutableState<Any?>).value = true
            Unit
        }
    }
}

/** Calls the dismiss callback the state holds (kind 23). */
class ContinuationHolder(private val state: Any?, private val kind: Byte) : Lambda1 {
    override fun invoke(x: Any?): Any? {
        ((state as MutableState<Any?>).value as Function0<Any?>).invoke()
        return Unit
    }
}

/**
 * What follows the sheet's hiding: kind 22 runs the notice's action [value] and then the dismiss
 * callback; kind 21 (the update sheet, [value] its prompt) runs the dismiss callback.
 */
class SheetHiddenAction(private val context: Context, private val value: Any?, private val dismissState: MutableState<Any?>, private val kind: Byte) : Lambda1 {
    override fun invoke(x: Any?): Any? {
        if (kind.toInt() == 22) InstallerInfo.runAction(context, value as Function2<Any?, Any?, Any?>?, ContinuationHolder(dismissState, 23))
        else ContinuationHolder(dismissState, 23).invoke(null)
        return Unit
    }
}
