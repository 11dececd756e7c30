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

/**
 * One callback type serving several screens: `kind` selects the branch of invoke, and each
 * constructor stores its arguments in the slots that its branch casts back. Moving an argument to
 * another slot breaks the matching cast in invoke.
 */
public final class SettingsContent implements Continuable {
    public final byte kind;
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
    public SettingsContent(Settings settings, Context context, MutableState reconfigureAppWidgetsOnceFlow, MutableState installPermitted, CoroutineScope viewModelScope, MobileApp application, MutableState tempLoading) {
        this.kind = 3;
        this.first = settings;
        this.fourth = context;
        this.seventh = reconfigureAppWidgetsOnceFlow;
        this.third = installPermitted;
        this.second = viewModelScope;
        this.sixth = application;
        this.fifth = tempLoading;
    }

    /**
     * Kind 0 starts SettingsActionTask with the token passed to invoke.
     */
    public SettingsContent(BackupData syncInput, CoroutineScope viewModelScope, MutableState reconfigureAppWidgetsOnceFlow, MobileApp application, AppServices appComponent, Context context, MutableState tempLoading) {
        this.kind = 0;
        this.first = syncInput;
        this.second = viewModelScope;
        this.third = reconfigureAppWidgetsOnceFlow;
        this.sixth = application;
        this.seventh = appComponent;
        this.fourth = context;
        this.fifth = tempLoading;
    }

    /**
     * Kind 1 launches LibraryActionCoroutine on appContext, but only for a non-blank code.
     */
    public SettingsContent(CoroutineScope appContext, AppServices appServices, LiveChannel routes, Context context, MutableState deviceSwitchState, ActionCallback onSuccess, ActionCallback onDelete) {
        this.kind = 1;
        this.first = appContext;
        this.seventh = appServices;
        this.second = routes;
        this.fourth = context;
        this.third = deviceSwitchState;
        this.fifth = onSuccess;
        this.sixth = onDelete;
    }

    /**
     * Kind 4 resumes a pending install once the permission to install packages has been granted.
     */
    public SettingsContent(CoroutineScope viewModelScope, InstallerHost installer, MutableState installPermitted, MutableState action, ProgressState onSuccess, InstallPolicy onError, Context context) {
        this.kind = 4;
        this.first = installer;
        this.third = installPermitted;
        this.second = viewModelScope;
        this.fifth = action;
        this.sixth = onSuccess;
        this.seventh = onError;
        this.fourth = context;
    }

    /**
     * Kind 5 builds the profile list from the list held in deviceSwitchState.
     */
    public SettingsContent(MutableState deviceSwitchState, Continuable start, MutableState onSuccess, MutableState onDelete, MutableState addProfileState, AppServices userContext, MutableState scope) {
        this.kind = 5;
        this.third = deviceSwitchState;
        this.first = start;
        this.second = onSuccess;
        this.sixth = onDelete;
        this.fifth = addProfileState;
        this.seventh = userContext;
        this.fourth = scope;
    }

    /**
     * Generic layout with the kind passed in. Kind 2 and every kind not handled above (the default
     * branch) must come from here, with slots laid out as their cases cast them.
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

    @Override
    public final Object invoke(Object input) {
        byte kind = this.kind;
        kotlin.Unit unit = Unit.INSTANCE;
        // These local names carry no meaning across kinds; each case recasts the slots by its own
        // constructor's layout.
        Object context = this.seventh;
        Object spacer = this.sixth;
        Object title = this.fifth;
        Object context2 = this.fourth;
        Object installPermitted = this.third;
        Object viewModelScope = this.second;
        Object settings = this.first;
        switch (kind) {
            case 0:
                BackupData syncInput = (BackupData) settings;
                CoroutineScope viewModelScope2 = (CoroutineScope) viewModelScope;
                MutableState reconfigureAppWidgetsOnceFlow = (MutableState) installPermitted;
                MobileApp application = (MobileApp) spacer;
                AppServices appComponent = (AppServices) context;
                Context context3 = (Context) context2;
                MutableState tempLoading = (MutableState) title;
                String token = (String) input;
                // An empty token is passed on as null; any other token is passed unchanged.
                String str = token.length() == 0 ? null : token;
                // Raised before launching, so the flag is already true when the task starts.
                LoadingState.set(reconfigureAppWidgetsOnceFlow, true);
                CoroutineHelpers.launch(viewModelScope2, null, null, new SettingsActionTask(application, appComponent, syncInput, str, reconfigureAppWidgetsOnceFlow, context3, tempLoading, null), 3);
                return unit;
            case 1:
                CoroutineScope appContext = (CoroutineScope) settings;
                AppServices appServices = (AppServices) context;
                LiveChannel routes = (LiveChannel) viewModelScope;
                Context context4 = (Context) context2;
                MutableState deviceSwitchState = (MutableState) installPermitted;
                ActionCallback onSuccess = (ActionCallback) title;
                ActionCallback onDelete = (ActionCallback) spacer;
                String code = (String) input;
                // A blank or whitespace-only code launches nothing.
                if (!StringsUtils.isNullOrBlank(code)) {
                    CoroutineHelpers.launch(appContext, null, null, new LibraryActionCoroutine(appServices, code, routes, context4, deviceSwitchState, onSuccess, onDelete, null, (byte) 1), 3);
                }
                return unit;
            case 2:
                State libraryState = (State) settings;
                State downloadsState = (State) viewModelScope;
                State currentItem = (State) installPermitted;
                Context context5 = (Context) context2;
                List recentErrors = (List) title;
                SaveFileLauncher itemState = (SaveFileLauncher) spacer;
                String iptvApiUrl = (String) context;
                LazyListScope LazyColumn = (LazyListScope) input;
                // Sections appear in call order: device, then video and audio (or one placeholder
                // item), library, timings and logs.
                SettingsItems.addItem(LazyColumn, R.string.set_diag_device, null, null, new KeyedContent(1302450306, true, new DeviceInfoRows(libraryState, (byte) 0)), 6);
                MediaInfo videoInfo = (MediaInfo) downloadsState.getValue();
                // Without format info, a single placeholder item stands in for both the video and
                // audio sections.
                if (videoInfo == null) {
                    SettingsListScope.section(LazyColumn, null, SectionItems.noStream, 3);
                } else {
                    SettingsItems.addItem(LazyColumn, R.string.set_diag_video, null, null, new KeyedContent(-1796039586, true, new FormatInfoRows(videoInfo, (byte) 0)), 6);
                    SettingsItems.addItem(LazyColumn, R.string.set_diag_audio, null, null, new KeyedContent(423726983, true, new FormatInfoRows(videoInfo, (byte) 1)), 6);
                }
                DiagnosticsState progressInfo = (DiagnosticsState) currentItem.getValue();
                // The library section is left out while no stats are available.
                if (progressInfo != null) {
                    SettingsItems.addItem(LazyColumn, R.string.set_diag_library, null, null, new KeyedContent(-292395668, true, new SettingsComposable(progressInfo, context5, (byte) 6)), 6);
                }
                // This is the only diagnostics section given a footer resource.
                SettingsItems.addItem(LazyColumn, R.string.set_diag_timings, null, R.string.set_diag_timings_footer, new KeyedContent(1692859563, true, new TimingRows(recentErrors, (byte) 2)), 2);
                SettingsItems.addItem(LazyColumn, R.string.set_diag_logs, null, null, new KeyedContent(-1552238518, true, new SettingsPageLambda(itemState, context5, iptvApiUrl, (byte) 2)), 6);
                return unit;
            case 3:
                Settings youtube = (Settings) settings;
                Context context6 = (Context) context2;
                State lordSandwich = (State) context;
                MutableState accessToken = (MutableState) installPermitted;
                CoroutineScope launchScope = (CoroutineScope) viewModelScope;
                MobileApp chunksMap = (MobileApp) spacer;
                MutableState dest = (MutableState) title;
                LazyListScope ReZero = (LazyListScope) input;
                // A null Settings adds no sections at all.
                if (youtube != null) {
                    SettingsItems.addItem(ReZero, R.string.set_downloads_storage, null, null, new KeyedContent(-49656252, true, new ComposeLambda2(youtube, context6, lordSandwich, accessToken, (byte) 2)), 6);
                    SettingsItems.addItem(ReZero, R.string.set_alerts, null, null, new KeyedContent(-921307411, true, new ScreenContentLambda(youtube, context6, launchScope, chunksMap, dest, (byte) 3)), 6);
                }
                return unit;
            case 4:
                InstallerHost installer = (InstallerHost) settings;
                MutableLiveState installPermitted2 = (MutableLiveState) installPermitted;
                CoroutineScope installScope = (CoroutineScope) viewModelScope;
                MutableLiveState resumeInstall = (MutableLiveState) title;
                ProgressState onSuccess2 = (ProgressState) spacer;
                InstallPolicy onError = (InstallPolicy) context;
                Context atomic = (Context) context2;
                // Acts only while the permission screen was opened (InstallGranted); in any other state
                // nothing is resumed.
                if (Intrinsics.areEqual((InstallState) installPermitted2.getValue(), InstallGranted.a)) {
                    boolean canInstall;
                    // From API 26, installing packages needs the per-app permission that
                    // canRequestPackageInstalls reports. Earlier releases have no such check, so
                    // the permission is treated as granted.
                    if (Build.VERSION.SDK_INT >= 26) {
                        canInstall = ((Context) installer.context).getPackageManager().canRequestPackageInstalls();
                    } else {
                        canInstall = true;
                    }
                    if (canInstall) {
                        SharedHelpers.restartInstallCheck(installScope, installer, resumeInstall, installPermitted2, onSuccess2, onError, atomic);
                    }
                }
                // A fresh disposal is returned on every path, including when nothing was resumed.
                return new EffectDisposal();
            case 5:
                State deviceSwitchState2 = (MutableState) installPermitted;
                Continuable start = (Continuable) settings;
                State onSuccess3 = (State) viewModelScope;
                State onDelete2 = (State) spacer;
                MutableState deleteState = (MutableState) title;
                AppServices segment = (AppServices) context;
                MutableState user = (MutableState) context2;
                LazyListScope LazyColumn2 = (LazyListScope) input;
                List state = (List) deviceSwitchState2.getValue();
                // A null or empty list shows only the empty placeholder, with no add row and no
                // options.
                if (state == null || state.isEmpty()) {
                    SettingsListScope.section(LazyColumn2, null, SettingsSections.emptyContent, 3);
                } else {
                    // The string keys ("people", "add", "options", "about") tell the sections
                    // apart.
                    SettingsItems.addItem(LazyColumn2, null, "people", null, new KeyedContent(758626148, true, new ComposeLambda2(state, start, onSuccess3, onDelete2, (byte) 7)), 5);
                    // The add row appears with up to 5 profiles and is hidden once there are 6.
                    if (state.size() < 6) {
                        SettingsItems.addItem(LazyColumn2, null, "add", null, new KeyedContent(-1530747722, true, new AddProfileRow(deleteState, (byte) 6)), 5);
                    }
                    SettingsItems.addItem(LazyColumn2, R.string.profiles_options, "options", null, new KeyedContent(1251012315, true, new SettingsComposable(segment, user, (byte) 14)), 4);
                    SettingsItems.addItem(LazyColumn2, null, "about", null, SectionItems.aboutContent, 5);
                }
                return unit;
            // Handles every kind other than 0 to 5.
            default:
                SyncManager syncController = (SyncManager) settings;
                State dirContext = (State) viewModelScope;
                String sizeString = (String) installPermitted;
                Context conversionContentView = (Context) context2;
                String partFile = (String) title;
                String sessions = (String) spacer;
                Clock tempService = (Clock) context;
                LazyListScope LazyColumn3 = (LazyListScope) input;
                SettingsItems.addItem(LazyColumn3, null, null, null, new KeyedContent(2038331202, true, new SettingsComposable(syncController, dirContext, (byte) 17)), 7);
                // The state must hold a non-null SyncStatus here, because `enabled` is read
                // directly. The devices section depends on it; the header and footer are always
                // added.
                SyncState status2 = (SyncState) dirContext.getValue();
                if (status2.enabled) {
                    SettingsItems.addItem(LazyColumn3, R.string.sync_devices, null, null, new KeyedContent(178362503, true, new SectionContentLambda(sizeString, dirContext, syncController, conversionContentView, partFile, sessions, tempService, (byte) 1)), 6);
                }
                SettingsItems.addItem(LazyColumn3, null, null, null, new KeyedContent(1440493355, true, new SyncFooterRow(sizeString, (byte) 1)), 7);
                return unit;
        }
    }
}
