package unnamed;

import android.content.Context;
import android.os.Build;

import com.fenrevel.mobile.MobileApp;
import com.fenrevel.mobile.R;

import java.util.List;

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
     * Kind 3 builds the settings sections from a possibly null Settings2.
     */
    public SettingsContent(Settings2 settings, Context context, StateHolder2 reconfigureAppWidgetsOnceFlow, StateHolder2 installPermitted, LaunchScope viewModelScope, MobileApp application, StateHolder2 tempLoading) {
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
    public SettingsContent(SyncInput syncInput, LaunchScope viewModelScope, StateHolder2 reconfigureAppWidgetsOnceFlow, MobileApp application, AppServices appComponent, Context context, StateHolder2 tempLoading) {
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
    public SettingsContent(AppContext appContext, AppServices appServices, CacheKey routes, Context context, StateHolder2 deviceSwitchState, ActionCallback onSuccess, ActionCallback onDelete) {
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
    public SettingsContent(LaunchScope viewModelScope, ApkInstaller installer, StateHolder2 installPermitted, StateHolder2 action, InstallSuccessHandler onSuccess, InstallErrorHandler onError, Context context) {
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
    public SettingsContent(StateHolder2 deviceSwitchState, Continuable start, StateHolder2 onSuccess, StateHolder2 onDelete, StateHolder2 addProfileState, AppServices userContext, StateHolder2 scope) {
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
    public SettingsContent(Object firstValue, StateHolder2 state, Object thirdValue, Context context, Object fifthValue, Object sixthValue, Object seventhValue, byte b) {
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
        UnitValue unit = UnitValue.INSTANCE;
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
                SyncInput syncInput = (SyncInput) settings;
                LaunchScope viewModelScope2 = (LaunchScope) viewModelScope;
                StateHolder2 reconfigureAppWidgetsOnceFlow = (StateHolder2) installPermitted;
                MobileApp application = (MobileApp) spacer;
                AppServices appComponent = (AppServices) context;
                Context context3 = (Context) context2;
                StateHolder2 tempLoading = (StateHolder2) title;
                String token = (String) input;
                // An empty token is passed on as null; any other token is passed unchanged.
                String str = token.length() == 0 ? null : token;
                // Raised before launching, so the flag is already true when the task starts.
                StateFlags.set(reconfigureAppWidgetsOnceFlow, true);
                CoroutineUtilsKt.launch(viewModelScope2, null, null, new SettingsActionTask(application, appComponent, syncInput, str, reconfigureAppWidgetsOnceFlow, context3, tempLoading, null), 3);
                return unit;
            case 1:
                AppContext appContext = (AppContext) settings;
                AppServices appServices = (AppServices) context;
                CacheKey routes = (CacheKey) viewModelScope;
                Context context4 = (Context) context2;
                StateHolder2 deviceSwitchState = (StateHolder2) installPermitted;
                ActionCallback onSuccess = (ActionCallback) title;
                ActionCallback onDelete = (ActionCallback) spacer;
                String code = (String) input;
                // A blank or whitespace-only code launches nothing.
                if (!StringsUtils.isBlank(code)) {
                    CoroutineUtilsKt.launch(appContext, null, null, new LibraryActionCoroutine(appServices, code, routes, context4, deviceSwitchState, onSuccess, onDelete, null, (byte) 1), 3);
                }
                return unit;
            case 2:
                ObservableState libraryState = (ObservableState) settings;
                ObservableState downloadsState = (ObservableState) viewModelScope;
                ObservableState currentItem = (ObservableState) installPermitted;
                Context context5 = (Context) context2;
                List recentErrors = (List) title;
                LogsState itemState = (LogsState) spacer;
                String iptvApiUrl = (String) context;
                ItemListScope LazyColumn = (ItemListScope) input;
                // Sections appear in call order: device, then video and audio (or one placeholder
                // item), library, timings and logs.
                SectionItems.section(LazyColumn, R.string.set_diag_device, null, null, new TrackedLambda(1302450306, true, new DeviceInfoRows(libraryState, (byte) 0)), 6);
                MediaFormats videoInfo = (MediaFormats) downloadsState.getValue();
                // Without format info, a single placeholder item stands in for both the video and
                // audio sections.
                if (videoInfo == null) {
                    ItemListScope.item(LazyColumn, null, AppUtilsKt.primaryButtonStyle, 3);
                } else {
                    SectionItems.section(LazyColumn, R.string.set_diag_video, null, null, new TrackedLambda(-1796039586, true, new FormatInfoRows(videoInfo, (byte) 0)), 6);
                    SectionItems.section(LazyColumn, R.string.set_diag_audio, null, null, new TrackedLambda(423726983, true, new FormatInfoRows(videoInfo, (byte) 1)), 6);
                }
                LibraryStats progressInfo = (LibraryStats) currentItem.getValue();
                // The library section is left out while no stats are available.
                if (progressInfo != null) {
                    SectionItems.section(LazyColumn, R.string.set_diag_library, null, null, new TrackedLambda(-292395668, true, new SettingsComposable(progressInfo, context5, (byte) 6)), 6);
                }
                // This is the only diagnostics section given a footer resource.
                SectionItems.section(LazyColumn, R.string.set_diag_timings, null, R.string.set_diag_timings_footer, new TrackedLambda(1692859563, true, new TimingRows(recentErrors, (byte) 2)), 2);
                SectionItems.section(LazyColumn, R.string.set_diag_logs, null, null, new TrackedLambda(-1552238518, true, new SettingsPageLambda(itemState, context5, iptvApiUrl, (byte) 2)), 6);
                return unit;
            case 3:
                Settings2 youtube = (Settings2) settings;
                Context context6 = (Context) context2;
                ObservableState lordSandwich = (ObservableState) context;
                StateHolder2 accessToken = (StateHolder2) installPermitted;
                LaunchScope launchScope = (LaunchScope) viewModelScope;
                MobileApp chunksMap = (MobileApp) spacer;
                StateHolder2 dest = (StateHolder2) title;
                ItemListScope ReZero = (ItemListScope) input;
                // A null Settings2 adds no sections at all.
                if (youtube != null) {
                    SectionItems.section(ReZero, R.string.set_downloads_storage, null, null, new TrackedLambda(-49656252, true, new ComposeLambda2(youtube, context6, lordSandwich, accessToken, (byte) 2)), 6);
                    SectionItems.section(ReZero, R.string.set_alerts, null, null, new TrackedLambda(-921307411, true, new ScreenContentLambda(youtube, context6, launchScope, chunksMap, dest, (byte) 3)), 6);
                }
                return unit;
            case 4:
                ApkInstaller installer = (ApkInstaller) settings;
                StateHolder2 installPermitted2 = (StateHolder2) installPermitted;
                LaunchScope installScope = (LaunchScope) viewModelScope;
                StateHolder2 resumeInstall = (StateHolder2) title;
                InstallSuccessHandler onSuccess2 = (InstallSuccessHandler) spacer;
                InstallErrorHandler onError = (InstallErrorHandler) context;
                Context atomic = (Context) context2;
                // Acts only while the state is AwaitingInstallPermission; in any other state
                // nothing is resumed.
                if (Checks.areEqual((InstallState) installPermitted2.getValue(), AwaitingInstallPermission.INSTANCE)) {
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
                ObservableState deviceSwitchState2 = (StateHolder2) installPermitted;
                Continuable start = (Continuable) settings;
                ObservableState onSuccess3 = (ObservableState) viewModelScope;
                ObservableState onDelete2 = (ObservableState) spacer;
                StateHolder2 deleteState = (StateHolder2) title;
                AppServices segment = (AppServices) context;
                StateHolder2 user = (StateHolder2) context2;
                ItemListScope LazyColumn2 = (ItemListScope) input;
                List state = (List) deviceSwitchState2.getValue();
                // A null or empty list shows only the empty placeholder, with no add row and no
                // options.
                if (state == null || state.isEmpty()) {
                    ItemListScope.item(LazyColumn2, null, SectionItems.emptyContent, 3);
                } else {
                    // The string keys ("people", "add", "options", "about") tell the sections
                    // apart.
                    SectionItems.section(LazyColumn2, null, "people", null, new TrackedLambda(758626148, true, new ComposeLambda2(state, start, onSuccess3, onDelete2, (byte) 7)), 5);
                    // The add row appears with up to 5 profiles and is hidden once there are 6.
                    if (state.size() < 6) {
                        SectionItems.section(LazyColumn2, null, "add", null, new TrackedLambda(-1530747722, true, new AddProfileRow(deleteState, (byte) 6)), 5);
                    }
                    SectionItems.section(LazyColumn2, R.string.profiles_options, "options", null, new TrackedLambda(1251012315, true, new SettingsComposable(segment, user, (byte) 14)), 4);
                    SectionItems.section(LazyColumn2, null, "about", null, SectionItems.aboutContent, 5);
                }
                return unit;
            // Handles every kind other than 0 to 5.
            default:
                SyncController syncController = (SyncController) settings;
                ObservableState dirContext = (ObservableState) viewModelScope;
                String sizeString = (String) installPermitted;
                Context conversionContentView = (Context) context2;
                String partFile = (String) title;
                String sessions = (String) spacer;
                SyncDeviceCallback tempService = (SyncDeviceCallback) context;
                ItemListScope LazyColumn3 = (ItemListScope) input;
                SectionItems.section(LazyColumn3, null, null, null, new TrackedLambda(2038331202, true, new SettingsComposable(syncController, dirContext, (byte) 17)), 7);
                // The state must hold a non-null SyncStatus here, because `enabled` is read
                // directly. The devices section depends on it; the header and footer are always
                // added.
                SyncStatus status2 = (SyncStatus) dirContext.getValue();
                if (status2.enabled) {
                    SectionItems.section(LazyColumn3, R.string.sync_devices, null, null, new TrackedLambda(178362503, true, new SyncDevicesRows(sizeString, dirContext, syncController, conversionContentView, partFile, sessions, tempService, (byte) 1)), 6);
                }
                SectionItems.section(LazyColumn3, null, null, null, new TrackedLambda(1440493355, true, new SyncFooterRow(sizeString, (byte) 1)), 7);
                return unit;
        }
    }
}
