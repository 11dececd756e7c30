/*
 * One Lambda1 class serves several callbacks, chosen by kind. Each constructor stores its
 * arguments in the seven Object slots in its own order and sets kind. invoke casts the slots back
 * by that layout. Kinds 0 and 1 take a String and launch a coroutine. Kind 4 ignores its input,
 * checks install permission and returns an EffectDisposal. Kinds 2, 3, 5 and every other byte take
 * a LazyListScope and add settings sections to it. Kind 2 and the default are built through the
 * positional constructor with an explicit kind.
 */
package unnamed;

import androidx.compose.runtime.State;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import android.content.Context;
import android.os.Build;

import com.fenrevel.mobile.MobileApp;
import com.fenrevel.mobile.R;

import java.util.List;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsContent implements Lambda1 {
    /**
     * Selects the case in invoke. Values 0 to 5 have their own cases, and every other value falls
     * to the default case.
     */
    public final byte kind;
    /**
     * The seven slots have no fixed meaning; each kind reads them in the layout its constructor
     * wrote. For example, second holds a CoroutineScope in kinds 0, 1, 3 and 4 but a State in kind
     * 2 and the default.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;

    /**
     * Kind 3 builds the settings sections from a possibly null Settings.
     */
    public SettingsContent(Settings settings, Context context, MutableState usage, MutableState deleting, CoroutineScope scope, MobileApp app, MutableState checking) {
        this.kind = 3;
        this.first = settings;
        this.fourth = context;
        this.seventh = usage;
        this.third = deleting;
        this.second = scope;
        this.sixth = app;
        this.fifth = checking;
    }

    /**
     * Kind 0 starts SettingsActionTask with the password passed to invoke.
     */
    public SettingsContent(BackupData backup, CoroutineScope scope, MutableState isLoading, MobileApp application, AppServices services, Context context, MutableState restoreResult) {
        this.kind = 0;
        this.first = backup;
        this.second = scope;
        this.third = isLoading;
        this.sixth = application;
        this.seventh = services;
        this.fourth = context;
        this.fifth = restoreResult;
    }

    /**
     * Kind 1 launches LibraryActionCoroutine on scope, but only for a non-blank name.
     */
    public SettingsContent(CoroutineScope scope, AppServices appServices, LiveChannel channel, Context context, MutableState dialogVisible, Callback onClose, Callback onAdded) {
        this.kind = 1;
        this.first = scope;
        this.seventh = appServices;
        this.second = channel;
        this.fourth = context;
        this.third = dialogVisible;
        this.fifth = onClose;
        this.sixth = onAdded;
    }

    /**
     * Kind 4 resumes a pending install check. invoke ignores its input for this kind and returns
     * an EffectDisposal.
     */
    public SettingsContent(CoroutineScope scope, InstallerHost installer, MutableState installState, MutableState jobState, ProgressState progress, InstallPolicy policy, Context context) {
        this.kind = 4;
        this.first = installer;
        this.third = installState;
        this.second = scope;
        this.fifth = jobState;
        this.sixth = progress;
        this.seventh = policy;
        this.fourth = context;
    }

    /**
     * Kind 5 builds the profile list from the list held in profiles.
     */
    public SettingsContent(MutableState profiles, Lambda1 onSelect, MutableState statuses, MutableState selected, MutableState addProfileOpen, AppServices services, MutableState askAtStart) {
        this.kind = 5;
        this.third = profiles;
        this.first = onSelect;
        this.second = statuses;
        this.sixth = selected;
        this.fifth = addProfileOpen;
        this.seventh = services;
        this.fourth = askAtStart;
    }

    /**
     * Stores arguments by position and takes the kind from b. Kind 2 expects State, State, State,
     * Context, List, SaveFileLauncher and String. The default case expects SyncManager, State,
     * String, Context, String, String and Clock.
     */
    public SettingsContent(Object firstValue, MutableState state, Object thirdValue, Context context, Object fifthValue, Object sixthValue, Object seventhValue, byte b) {
        this.kind = b;
        this.first = firstValue;
        this.second = state;
        this.third = thirdValue;
        this.fourth = context;
        this.fifth = fifthValue;
        this.sixth = sixthValue;
        this.seventh = seventhValue;
    }

    /**
     * Input must match the kind: a String for kinds 0 and 1, a LazyListScope for kinds 2, 3, 5 and
     * the default. Any other input fails the cast. Every case except kind 4 returns Unit.
     */
    @Override
    public final Object invoke(Object input) {
        byte kind = this.kind;
        kotlin.Unit unit = Unit.INSTANCE;
        // Each case recasts the slots by its own constructor's layout.
        Object seventh = this.seventh;
        Object sixth = this.sixth;
        Object fifth = this.fifth;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                BackupData backup = (BackupData) first;
                CoroutineScope restoreScope = (CoroutineScope) second;
                MutableState isLoading = (MutableState) third;
                MobileApp application = (MobileApp) sixth;
                AppServices services = (AppServices) seventh;
                Context context3 = (Context) fourth;
                MutableState restoreResult = (MutableState) fifth;
                String entered = (String) input;
                // An empty password is passed on as null; any other password is passed unchanged.
                String password = entered.length() == 0 ? null : entered;
                // isLoading is set to true before the launch and is also handed to the task along
                // with restoreResult.
                LoadingState.set(isLoading, true);
                CoroutineHelpers.launch(restoreScope, null, null, new SettingsActionTask(application, services, backup, password, isLoading, context3, restoreResult, null), 3);
                return unit;
            case 1:
                CoroutineScope listScope = (CoroutineScope) first;
                AppServices appServices = (AppServices) seventh;
                LiveChannel channel = (LiveChannel) second;
                Context context4 = (Context) fourth;
                MutableState dialogVisible = (MutableState) third;
                Callback onClose = (Callback) fifth;
                Callback onAdded = (Callback) sixth;
                String listName = (String) input;
                // A blank or whitespace-only name launches nothing.
                if (!StringsUtils.isNullOrBlank(listName)) {
                    CoroutineHelpers.launch(listScope, null, null, new LibraryActionCoroutine(appServices, listName, channel, context4, dialogVisible, onClose, onAdded, null, (byte) 1), 3);
                }
                return unit;
            case 2:
                State deviceInfo = (State) first;
                State mediaInfo = (State) second;
                State libraryStats = (State) third;
                Context context5 = (Context) fourth;
                List timings = (List) fifth;
                SaveFileLauncher logSaver = (SaveFileLauncher) sixth;
                String logFileName = (String) seventh;
                LazyListScope diagnostics = (LazyListScope) input;
                // The device row is always added first. Video and audio rows are both built from
                // the same MediaInfo and differ only in the row's byte argument. When no MediaInfo
                // is held, a no-stream section is added instead.
                SettingsItems.addItem(diagnostics, R.string.set_diag_device, null, null, new ComposableContent(1302450306, true, new DeviceInfoRows(deviceInfo, (byte) 0)), 6);
                MediaInfo videoInfo = (MediaInfo) mediaInfo.getValue();
                if (videoInfo == null) {
                    SettingsListScope.section(diagnostics, null, SectionItems.noStream, 3);
                } else {
                    SettingsItems.addItem(diagnostics, R.string.set_diag_video, null, null, new ComposableContent(-1796039586, true, new FormatInfoRows(videoInfo, (byte) 0)), 6);
                    SettingsItems.addItem(diagnostics, R.string.set_diag_audio, null, null, new ComposableContent(423726983, true, new FormatInfoRows(videoInfo, (byte) 1)), 6);
                }
                DiagnosticsState stats = (DiagnosticsState) libraryStats.getValue();
                // The library row appears only when the stats State holds a non-null value.
                if (stats != null) {
                    SettingsItems.addItem(diagnostics, R.string.set_diag_library, null, null, new ComposableContent(-292395668, true, new SettingsComposable(stats, context5, (byte) 6)), 6);
                }
                // Only the timings row carries a footer string.
                SettingsItems.addItem(diagnostics, R.string.set_diag_timings, null, R.string.set_diag_timings_footer, new ComposableContent(1692859563, true, new TimingRows(timings, (byte) 2)), 2);
                SettingsItems.addItem(diagnostics, R.string.set_diag_logs, null, null, new ComposableContent(-1552238518, true, new SettingsPageLambda(logSaver, context5, logFileName, (byte) 2)), 6);
                return unit;
            case 3:
                Settings settings = (Settings) first;
                Context context6 = (Context) fourth;
                State usage = (State) seventh;
                MutableState deleting = (MutableState) third;
                CoroutineScope launchScope = (CoroutineScope) second;
                MobileApp app = (MobileApp) sixth;
                MutableState checking = (MutableState) fifth;
                LazyListScope downloads = (LazyListScope) input;
                // A null Settings adds no sections at all.
                if (settings != null) {
                    SettingsItems.addItem(downloads, R.string.set_downloads_storage, null, null, new ComposableContent(-49656252, true, new ComposeLambda2(settings, context6, usage, deleting, (byte) 2)), 6);
                    SettingsItems.addItem(downloads, R.string.set_alerts, null, null, new ComposableContent(-921307411, true, new ScreenContentLambda(settings, context6, launchScope, app, checking, (byte) 3)), 6);
                }
                return unit;
            case 4:
                InstallerHost installer = (InstallerHost) first;
                MutableState installState = (MutableState) third;
                CoroutineScope installScope = (CoroutineScope) second;
                MutableState jobState = (MutableState) fifth;
                ProgressState progress = (ProgressState) sixth;
                InstallPolicy policy = (InstallPolicy) seventh;
                Context installContext = (Context) fourth;
                // Acts only while the permission screen was opened (InstallGranted); in any other state
                // nothing is resumed.
                if (Intrinsics.areEqual((InstallState) installState.getValue(), InstallGranted.INSTANCE)) {
                    boolean canInstall;
                    // canRequestPackageInstalls exists only from API 26, so older releases are
                    // treated as already allowed.
                    if (Build.VERSION.SDK_INT >= 26) {
                        canInstall = ((Context) installer.context).getPackageManager().canRequestPackageInstalls();
                    } else {
                        canInstall = true;
                    }
                    if (canInstall) {
                        SharedHelpers.restartInstallCheck(installScope, installer, jobState, installState, progress, policy, installContext);
                    }
                }
                // An EffectDisposal is returned on every path, including when nothing is
                // restarted.
                return new EffectDisposal();
            case 5:
                State profilesState = (MutableState) third;
                Lambda1 onSelect = (Lambda1) first;
                State statuses = (State) second;
                State selected = (State) sixth;
                MutableState addProfileOpen = (MutableState) fifth;
                AppServices profileServices = (AppServices) seventh;
                MutableState askAtStart = (MutableState) fourth;
                LazyListScope profiles = (LazyListScope) input;
                // A null or empty profile list shows only the empty-content section.
                List state = (List) profilesState.getValue();
                if (state == null || state.isEmpty()) {
                    SettingsListScope.section(profiles, null, SettingsSections.emptyContent, 3);
                } else {
                    SettingsItems.addItem(profiles, null, "people", null, new ComposableContent(758626148, true, new ComposeLambda2(state, onSelect, statuses, selected, (byte) 7)), 5);
                    // The add row appears only below six profiles. Example: five profiles show it,
                    // six hide it.
                    if (state.size() < 6) {
                        SettingsItems.addItem(profiles, null, "add", null, new ComposableContent(-1530747722, true, new AddProfileRow(addProfileOpen, (byte) 6)), 5);
                    }
                    // The options and about rows follow the list whenever at least one profile
                    // exists.
                    SettingsItems.addItem(profiles, R.string.profiles_options, "options", null, new ComposableContent(1251012315, true, new SettingsComposable(profileServices, askAtStart, (byte) 14)), 4);
                    SettingsItems.addItem(profiles, null, "about", null, SectionItems.aboutContent, 5);
                }
                return unit;
            default:
                SyncManager sync = (SyncManager) first;
                State syncState = (State) second;
                String deviceName = (String) third;
                Context syncContext = (Context) fourth;
                String doneText = (String) fifth;
                String failedText = (String) sixth;
                Clock clock = (Clock) seventh;
                LazyListScope syncSections = (LazyListScope) input;
                SettingsItems.addItem(syncSections, null, null, null, new ComposableContent(2038331202, true, new SettingsComposable(sync, syncState, (byte) 17)), 7);
                // syncState must hold a non-null SyncState, since its enabled flag is read without
                // a check.
                SyncState status = (SyncState) syncState.getValue();
                // The devices section is added only while sync is enabled. The header row above
                // and the footer row below are always added.
                if (status.enabled) {
                    SettingsItems.addItem(syncSections, R.string.sync_devices, null, null, new ComposableContent(178362503, true, new SectionContentLambda(deviceName, syncState, sync, syncContext, doneText, failedText, clock, (byte) 1)), 6);
                }
                SettingsItems.addItem(syncSections, null, null, null, new ComposableContent(1440493355, true, new SyncFooterRow(deviceName, (byte) 1)), 7);
                return unit;
        }
    }
}
