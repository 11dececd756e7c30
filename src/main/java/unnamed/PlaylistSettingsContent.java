/*
 * Supplies the composable body for three kinds of playlist settings content, chosen by the classId
 * that each constructor sets. Mode 0 lists every playlist as a switch showing whether this id is
 * among that playlist's guide sources. Mode 1 draws one selectable row per option and marks the
 * row whose index matches the selected state. Mode 2 builds one playlist's rows for name, enabled
 * flag, content type, refresh interval and user agent. Generic fields hold each mode's captured
 * values, and render casts them back by classId; each callback is cached in the composer and
 * rebuilt only when its inputs change.
 */
package unnamed;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import com.fenrevel.mobile.R;

import java.util.ArrayList;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import java.util.List;
import java.util.Map;

public final class PlaylistSettingsContent implements ComposeLambda {
    /**
     * Set by the constructor: 0 for the guide-source list, 1 for the choice list, 2 (the default
     * branch) for one playlist's settings.
     */
    public final byte classId;
    /**
     * source, handler, target and extra hold different types in each mode, so what a field means
     * depends on classId and on the constructor that filled it.
     */
    public final Object source;
    public final Object handler;
    public final Object target;
    public final Object extra;
    /**
     * id is the guide source id in mode 0, the id handed to each choice row in mode 1, and the
     * playlist id in mode 2.
     */
    public final long id;
    /**
     * state holds the playlist list in mode 0. It is passed to each ChoiceSelectAction in mode 1
     * and to the RenameOpenAction in mode 2.
     */
    public final MutableState state;

    public PlaylistSettingsContent(ChoiceOptions options, Lambda1 onSelect, State selectedIndex, PlaylistDao playlistDao, long id, MutableState open) {
        this.classId = (byte) 1;
        this.source = options;
        this.handler = onSelect;
        this.target = selectedIndex;
        this.extra = playlistDao;
        this.id = id;
        this.state = open;
    }

    public PlaylistSettingsContent(PlaylistEntry playlistEntry, Context context, AppServices appServices, long id, String contentNote, MutableState renaming) {
        this.classId = (byte) 2;
        this.target = playlistEntry;
        this.source = context;
        this.handler = appServices;
        this.id = id;
        this.extra = contentNote;
        this.state = renaming;
    }

    public PlaylistSettingsContent(MutableState playlists, long id, Context context, AppServices appServices, State guideSources, ActionScope actionScope) {
        this.classId = (byte) 0;
        this.state = playlists;
        this.id = id;
        this.source = context;
        this.handler = appServices;
        this.target = guideSources;
        this.extra = actionScope;
    }

    @Override
    public final Object render(Object receiver, Object composerArg, Object flagsArg) {
        switch (this.classId) {
            case 0: {
                Context context = (Context) this.source;
                AppServices appServices = (AppServices) this.handler;
                State guideSources = (State) this.target;
                ActionScope actionScope = (ActionScope) this.extra;
                Composer composer = (Composer) composerArg;
                int changedFlags = ((Number) flagsArg).intValue();
                // The body runs only when shouldExecute accepts the low flag bit and the check
                // that the 0x11 bits are not exactly 16; otherwise the composer skips the whole
                // group.
                if (composer.shouldExecute(changedFlags & 1, (changedFlags & 0x11) != 16)) {
                    for (PlaylistEntry playlistEntry : (List<PlaylistEntry>) this.state.getValue()) {
                        // Looks up this playlist's guide source ids by the playlist's id; a
                        // playlist with no entry in the map is treated as having an empty list.
                        List list = (List) ((Map) guideSources.getValue()).get(playlistEntry.id);
                        if (list == null) {
                            list = EmptyList.INSTANCE;
                        }
                        String name = playlistEntry.name;
                        String stringResource;
                        // The set_guide_uses_all summary appears only for an empty list. In the
                        // other branch an empty replaceable group is opened and closed, so both
                        // branches leave the composer in step, and the summary is null.
                        if (list.isEmpty()) {
                            stringResource = ComposeHelpers.stringResourceWithKey(composer, 385815233, R.string.set_guide_uses_all, composer, false);
                        } else {
                            composer.startReplaceableGroup(-924582265);
                            composer.end(false);
                            stringResource = null;
                        }
                        long sourceId = this.id;
                        // The switch is on when this id appears in the playlist's source list;
                        // e.g. list [3, 7] with id 7 gives on.
                        boolean contains = list.contains(sourceId);
                        // Non-short-circuit | makes every changed check run on each pass, so the
                        // composer records all four inputs.
                        boolean changed = composer.changedInstance(context) | composer.changedInstance(appServices) | composer.changed(sourceId) | composer.changedInstance(playlistEntry);
                        Object onToggle = composer.rememberedValue();
                        // The remembered toggle is rebuilt when any keyed input changed or when no
                        // value has been stored yet.
                        if (changed || onToggle == Composer.Companion.getEmpty()) {
                            onToggle = new GuideSourceSwitch(playlistEntry, context, appServices, sourceId, actionScope);
                            composer.updateRememberedValue(onToggle);
                        }
                        SettingsRows.switchRow(name, stringResource, contains, false, (Lambda1) onToggle, composer, 0);
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ChoiceOptions options = (ChoiceOptions) this.source;
                Lambda1 onSelect = (Lambda1) this.handler;
                State selectedIndex = (State) this.target;
                PlaylistDao playlistDao = (PlaylistDao) this.extra;
                Composer composer = (Composer) composerArg;
                int changedFlags = ((Number) flagsArg).intValue();
                if (composer.shouldExecute(changedFlags & 1, (changedFlags & 0x11) != 16)) {
                    // Draws one row for each index from 0 to size minus 1; an empty options list
                    // draws nothing.
                    int count = options.size();
                    for (int index = 0; index < count; index++) {
                        // A row is selected by comparing its index with the state's current
                        // number; e.g. state 2 marks only the third row.
                        boolean selected = index == ((Number) selectedIndex.getValue()).intValue();
                        ChoiceRowContent rowContent = new ChoiceRowContent(playlistDao, options, index, this.id, selected);
                        ComposableContent rowLabel = ComposableLambdas.rememberComposableLambda(-1976986706, rowContent, composer);
                        // Each row's callback is keyed on the shared onSelect and on its own
                        // index.
                        boolean changed = composer.changed(onSelect) | composer.changed(index);
                        Object onSelectRow = composer.rememberedValue();
                        if (changed || onSelectRow == Composer.Companion.getEmpty()) {
                            // Captures the row index, the shared onSelect and state, so each row
                            // keeps its own action.
                            onSelectRow = new ChoiceSelectAction((byte) 1, index, onSelect, this.state);
                            composer.updateRememberedValue(onSelectRow);
                        }
                        ChoiceRows.row(rowLabel, (Callback) onSelectRow, null, false, null, null, composer, 6);
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                PlaylistEntry playlistEntry = (PlaylistEntry) this.target;
                Context context = (Context) this.source;
                AppServices appServices = (AppServices) this.handler;
                String contentNote = (String) this.extra;
                Composer composer = (Composer) composerArg;
                int changedFlags = ((Number) flagsArg).intValue();
                if (composer.shouldExecute(changedFlags & 1, (changedFlags & 0x11) != 16)) {
                    // Rows are emitted in a fixed order: name, enabled switch, content type,
                    // refresh interval, user agent.
                    String nameTitle = StringResources.stringResource(R.string.set_name, composer);
                    String playlistName = playlistEntry.name;
                    int refreshHours = playlistEntry.refreshInterval;
                    Object onRename = composer.rememberedValue();
                    // The rename action has no change keys, so it is created once for this slot
                    // and reused, capturing only state.
                    if (onRename == Composer.Companion.getEmpty()) {
                        onRename = new RenameOpenAction(this.state, (byte) 10);
                        composer.updateRememberedValue(onRename);
                    }
                    SettingsRows.infoRow(nameTitle, playlistName, null, (Callback) onRename, false, 0L, RowValueColors.accent(), null, null, composer, 3072, 436);
                    String enabledTitle = StringResources.stringResource(R.string.set_playlist_enabled, composer);
                    String enabledSummary = StringResources.stringResource(R.string.set_playlist_enabled_summary, composer);
                    boolean enabled = playlistEntry.enabled;
                    long playlistId = this.id;
                    boolean enabledChanged = composer.changedInstance(context) | composer.changedInstance(appServices) | composer.changed(playlistId);
                    Object onEnabled = composer.rememberedValue();
                    if (enabledChanged || onEnabled == Composer.Companion.getEmpty()) {
                        // The enabled, interval and user-agent actions share one class and differ
                        // only in the byte mode. Each therefore needs its own remembered slot
                        // keyed on context, services and playlist id.
                        onEnabled = new PlaylistFlagAction(context, appServices, playlistId, (byte) 1);
                        composer.updateRememberedValue(onEnabled);
                    }
                    SettingsRows.switchRow(enabledTitle, enabledSummary, enabled, false, (Lambda1) onEnabled, composer, 0);
                    String contentTitle = StringResources.stringResource(R.string.set_playlist_content, composer);
                    // Builds three content-type options that pair fixed keys with localized
                    // labels; the entry's contentType is passed as the selected value.
                    IndexedItem[] contentItems = new IndexedItem[3];
                    String allLabel = StringResources.stringResource(R.string.set_content_all, composer);
                    contentItems[0] = new IndexedItem("TV_AND_VOD", allLabel);
                    String tvLabel = StringResources.stringResource(R.string.set_content_tv, composer);
                    contentItems[1] = new IndexedItem("TV_ONLY", tvLabel);
                    String vodLabel = StringResources.stringResource(R.string.set_content_vod, composer);
                    contentItems[2] = new IndexedItem("VOD_ONLY", vodLabel);
                    List contentOptions = ArraysKt.asList(contentItems);
                    String contentType = playlistEntry.contentType;
                    // This action also captures contentNote, so a change to contentNote must rebuild it.
                    boolean contentChanged = composer.changedInstance(context) | composer.changedInstance(appServices) | composer.changed(playlistId) | composer.changed(contentNote);
                    Object onContent = composer.rememberedValue();
                    if (contentChanged || onContent == Composer.Companion.getEmpty()) {
                        onContent = new PlaylistContentAction(context, contentNote, appServices, playlistId, (byte) 1);
                        composer.updateRememberedValue(onContent);
                    }
                    SettingsRows.choiceRow(contentTitle, contentOptions, contentType, contentNote, false, (Lambda1) onContent, composer, 0, 16);
                    String intervalTitle = StringResources.stringResource(R.string.set_update_every, composer);
                    // The interval options are built inside their own replaceable group, which is
                    // closed right after the loop.
                    composer.startReplaceableGroup(971197720);
                    // The options are built from the entry's current interval refreshHours and hourOptions,
                    // and the selected value passed below is refreshHours.
                    Iterable withValueIncluded = AppConstants.withValueIncluded(refreshHours, AppConstants.hourOptions);
                    // Starts capacity at the iterable's size, or at 10 when that size is not
                    // known.
                    ArrayList intervalOptions = new ArrayList(CollectionsKt.collectionSizeOrDefault(withValueIncluded, 10));
                    for (Object hours : withValueIncluded) {
                        int hourCount = ((Number) hours).intValue();
                        // Each hour count becomes an option whose value is the boxed count and
                        // whose label is the formatted hours text.
                        intervalOptions.add(new IndexedItem(Integer.valueOf(hourCount), SettingsItems.formatHours(hourCount, composer)));
                    }
                    composer.end(false);
                    // Boxed to match the Integer values stored in the interval options.
                    Integer selectedHours = Integer.valueOf(refreshHours);
                    boolean intervalChanged = composer.changedInstance(context) | composer.changedInstance(appServices) | composer.changed(playlistId);
                    Object onInterval = composer.rememberedValue();
                    if (intervalChanged || onInterval == Composer.Companion.getEmpty()) {
                        onInterval = new PlaylistFlagAction(context, appServices, playlistId, (byte) 2);
                        composer.updateRememberedValue(onInterval);
                    }
                    SettingsRows.choiceRow(intervalTitle, intervalOptions, selectedHours, null, false, (Lambda1) onInterval, composer, 0, 24);
                    String userAgentTitle = StringResources.stringResource(R.string.set_user_agent, composer);
                    String userAgent = playlistEntry.userAgent;
                    // A missing user agent is shown as an empty string rather than null.
                    if (userAgent == null) {
                        userAgent = "";
                    }
                    String userAgentDefault = StringResources.stringResource(R.string.set_user_agent_default, composer);
                    String userAgentHint = StringResources.stringResource(R.string.set_user_agent_hint, composer);
                    boolean userAgentChanged = composer.changedInstance(context) | composer.changedInstance(appServices) | composer.changed(playlistId);
                    Object onUserAgent = composer.rememberedValue();
                    if (userAgentChanged || onUserAgent == Composer.Companion.getEmpty()) {
                        onUserAgent = new PlaylistFlagAction(context, appServices, playlistId, (byte) 3);
                        composer.updateRememberedValue(onUserAgent);
                    }
                    SettingsItems.SettingsEditItem(userAgentTitle, userAgent, userAgentDefault, userAgentHint, null, 0, null, null, (Lambda1) onUserAgent, composer, 0, 240);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
