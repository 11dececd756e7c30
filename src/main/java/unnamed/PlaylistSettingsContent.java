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

/**
 * One lambda type serves three settings bodies, chosen by classId in the constructor. source,
 * handler, target and extra hold different types per variant and are cast back in render, so a
 * field's type depends on which constructor built the object.
 */
public final class PlaylistSettingsContent implements ComposeLambda {
    public final byte classId;
    public final Object source;
    public final Object handler;
    public final Object target;
    public final Object extra;
    public final long id;
    public final MutableState state;

    /**
     * Variant 1 renders a selectable row per list element. It keeps the list in source, the
     * callback in handler, the selected index in target and the DAO in extra.
     */
    public PlaylistSettingsContent(ChoiceOptions options, Continuable continuable, State selectedIndex, PlaylistDao playlistDao, long j, MutableState stateHolder2) {
        this.classId = (byte) 1;
        this.source = options;
        this.handler = continuable;
        this.target = selectedIndex;
        this.extra = playlistDao;
        this.id = j;
        this.state = stateHolder2;
    }

    /**
     * Variant 2 is the default branch and edits a single playlist. The entry goes in target, the
     * context in source, the services in handler and the string in extra.
     */
    public PlaylistSettingsContent(PlaylistEntry playlistEntry, Context context, AppServices appServices, long j, String str, MutableState stateHolder2) {
        this.classId = (byte) 2;
        this.target = playlistEntry;
        this.source = context;
        this.handler = appServices;
        this.id = j;
        this.extra = str;
        this.state = stateHolder2;
    }

    /**
     * Variant 0 renders one guide switch per playlist held in state.
     */
    public PlaylistSettingsContent(MutableState stateHolder2, long j, Context context, AppServices appServices, State guideSources, ActionScope actionScope) {
        this.classId = (byte) 0;
        this.state = stateHolder2;
        this.id = j;
        this.source = context;
        this.handler = appServices;
        this.target = guideSources;
        this.extra = actionScope;
    }

    @Override
    public final Object render(Object obj, Object obj2, Object obj3) {
        switch (this.classId) {
            case 0: {
                Context context = (Context) this.source;
                AppServices appServices = (AppServices) this.handler;
                State guideSources = (State) this.target;
                ActionScope actionScope = (ActionScope) this.extra;
                Composer composer = (Composer) obj2;
                int changedFlags = ((Number) obj3).intValue();
                // The body runs unless the flags report no change (bits 0x11 equal to 16 with bit
                // 0 clear). Otherwise the whole group is skipped and the previous output is kept.
                if (composer.shouldExecute(changedFlags & 1, (changedFlags & 0x11) != 16)) {
                    for (PlaylistEntry playlistEntry : (List<PlaylistEntry>) this.state.getValue()) {
                        // A playlist with no map entry counts as having an empty list, so it gets
                        // the "uses all" summary.
                        List list = (List) ((Map) guideSources.getValue()).get(playlistEntry.id);
                        if (list == null) {
                            list = EmptyList.INSTANCE;
                        }
                        String str = playlistEntry.name;
                        String stringResource;
                        if (list.isEmpty()) {
                            // The non-empty branch still opens and closes an empty replaceable
                            // group. Both branches then emit the same group structure, so
                            // remembered slots after it stay aligned.
                            stringResource = ComposeUtils.groupedString(composer, 385815233, R.string.set_guide_uses_all, composer, false);
                        } else {
                            composer.startReplaceableGroup(-924582265);
                            composer.end(false);
                            stringResource = null;
                        }
                        long j = this.id;
                        // The switch is on only when this.id is in the playlist's list.
                        boolean contains = list.contains(j);
                        // The callback is rebuilt when context, services, id or playlist change.
                        // Otherwise the remembered one is reused.
                        boolean isTrailingLambda = composer.changedInstance(context) | composer.changedInstance(appServices) | composer.changed(j) | composer.changedInstance(playlistEntry);
                        Object rememberedValue = composer.rememberedValue();
                        // EMPTY means nothing has been remembered in this slot yet, as on first
                        // composition.
                        if (isTrailingLambda || rememberedValue == Composer.Companion.getEmpty()) {
                            rememberedValue = new GuideSourceSwitch(playlistEntry, context, appServices, j, actionScope);
                            composer.updateRememberedValue(rememberedValue);
                        }
                        SettingsItems.SettingsSwitch(str, stringResource, contains, false, (Continuable) rememberedValue, composer, 0);
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ChoiceOptions options = (ChoiceOptions) this.source;
                Continuable continuable = (Continuable) this.handler;
                State selectedIndex = (State) this.target;
                PlaylistDao playlistDao = (PlaylistDao) this.extra;
                Composer composer2 = (Composer) obj2;
                int changedFlags2 = ((Number) obj3).intValue();
                if (composer2.shouldExecute(changedFlags2 & 1, (changedFlags2 & 0x11) != 16)) {
                    // One row is emitted per element, in list order. An empty list renders
                    // nothing.
                    int i = options.size();
                    for (int i2 = 0; i2 < i; i2++) {
                        // Exactly the row whose position equals the current selected index is
                        // marked selected.
                        boolean z = i2 == ((Number) selectedIndex.getValue()).intValue();
                        ChoiceRowContent rowContent = new ChoiceRowContent(playlistDao, options, i2, this.id, z);
                        ComposableLambda rememberComposableLambda = ComposableLambdas.rememberComposableLambda(-1976986706, rowContent, composer2);
                        // Each row's callback is keyed on the shared continuable and on its own
                        // index.
                        boolean changed = composer2.changed(continuable) | composer2.changed(i2);
                        Object rememberedValue2 = composer2.rememberedValue();
                        if (changed || rememberedValue2 == Composer.Companion.getEmpty()) {
                            rememberedValue2 = new ChoiceSelectAction((byte) 1, i2, continuable, this.state);
                            composer2.updateRememberedValue(rememberedValue2);
                        }
                        ChoiceRows.row(rememberComposableLambda, (ActionCallback) rememberedValue2, null, false, null, null, composer2, 6);
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                PlaylistEntry playlistEntry = (PlaylistEntry) this.target;
                Context context = (Context) this.source;
                AppServices appServices = (AppServices) this.handler;
                String str = (String) this.extra;
                Composer composer3 = (Composer) obj2;
                int changedFlags3 = ((Number) obj3).intValue();
                if (composer3.shouldExecute(changedFlags3 & 1, (changedFlags3 & 0x11) != 16)) {
                    String stringResource2 = ComposeUtils.stringResource(R.string.set_name, composer3);
                    String str3 = playlistEntry.name;
                    int i5 = playlistEntry.refreshInterval;
                    Object rememberedValue3 = composer3.rememberedValue();
                    // This callback has no keys, so it is created once and then reused for as long
                    // as this slot lives.
                    if (rememberedValue3 == Composer.Companion.getEmpty()) {
                        rememberedValue3 = new RenameOpenAction(this.state, (byte) 10);
                        composer3.updateRememberedValue(rememberedValue3);
                    }
                    SettingsItems.SettingsRow(stringResource2, str3, null, (ActionCallback) rememberedValue3, false, 0L, RowValueColors.accent(), null, null, composer3, 3072, 436);
                    String stringResource3 = ComposeUtils.stringResource(R.string.set_playlist_enabled, composer3);
                    String stringResource4 = ComposeUtils.stringResource(R.string.set_playlist_enabled_summary, composer3);
                    boolean enabled = playlistEntry.enabled;
                    long j2 = this.id;
                    boolean isTrailingLambda2 = composer3.changedInstance(context) | composer3.changedInstance(appServices) | composer3.changed(j2);
                    Object rememberedValue4 = composer3.rememberedValue();
                    if (isTrailingLambda2 || rememberedValue4 == Composer.Companion.getEmpty()) {
                        // PlaylistFlagAction is reused with byte 1, 2 and 3 for the switch, the
                        // interval and the user agent. Each is remembered in its own slot, so they
                        // never share an instance.
                        rememberedValue4 = new PlaylistFlagAction(context, appServices, j2, (byte) 1);
                        composer3.updateRememberedValue(rememberedValue4);
                    }
                    SettingsItems.SettingsSwitch(stringResource3, stringResource4, enabled, false, (Continuable) rememberedValue4, composer3, 0);
                    String stringResource5 = ComposeUtils.stringResource(R.string.set_playlist_content, composer3);
                    // The stored keys "TV_AND_VOD", "TV_ONLY" and "VOD_ONLY" are matched against
                    // playlistEntry.contentType. Only the labels come from resources.
                    IndexedItem[] indexedItemArr = new IndexedItem[3];
                    String stringResource6 = ComposeUtils.stringResource(R.string.set_content_all, composer3);
                    indexedItemArr[0] = new IndexedItem("TV_AND_VOD", stringResource6);
                    String stringResource7 = ComposeUtils.stringResource(R.string.set_content_tv, composer3);
                    indexedItemArr[1] = new IndexedItem("TV_ONLY", stringResource7);
                    String stringResource8 = ComposeUtils.stringResource(R.string.set_content_vod, composer3);
                    indexedItemArr[2] = new IndexedItem("VOD_ONLY", stringResource8);
                    List contentOptions = ArraysKt.asList(indexedItemArr);
                    String contentType = playlistEntry.contentType;
                    // This action also captures str, so a change to str must rebuild it.
                    boolean isTrailingLambda3 = composer3.changedInstance(context) | composer3.changedInstance(appServices) | composer3.changed(j2) | composer3.changed(str);
                    Object rememberedValue5 = composer3.rememberedValue();
                    if (isTrailingLambda3 || rememberedValue5 == Composer.Companion.getEmpty()) {
                        rememberedValue5 = new PlaylistContentAction(context, str, appServices, j2, (byte) 1);
                        composer3.updateRememberedValue(rememberedValue5);
                    }
                    SettingsItems.choiceItem(stringResource5, contentOptions, contentType, str, false, (Continuable) rememberedValue5, composer3, 0, 16);
                    String stringResource9 = ComposeUtils.stringResource(R.string.set_update_every, composer3);
                    // The loop calls formatInterval with the composer, so it is wrapped in its own
                    // replaceable group.
                    composer3.startReplaceableGroup(971197720);
                    // The options are built from the entry's current interval i5 and hourOptions,
                    // and the selected value passed below is i5.
                    Iterable withValueIncluded = AppConstants.withValueIncluded(i5, AppConstants.hourOptions);
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(withValueIncluded, 10));
                    for (Object obj6 : withValueIncluded) {
                        int intValue2 = ((Number) obj6).intValue();
                        arrayList.add(new IndexedItem(Integer.valueOf(intValue2), SettingsItems.formatHours(intValue2, composer3)));
                    }
                    composer3.end(false);
                    Integer valueOf = Integer.valueOf(i5);
                    boolean isTrailingLambda4 = composer3.changedInstance(context) | composer3.changedInstance(appServices) | composer3.changed(j2);
                    Object rememberedValue6 = composer3.rememberedValue();
                    if (isTrailingLambda4 || rememberedValue6 == Composer.Companion.getEmpty()) {
                        rememberedValue6 = new PlaylistFlagAction(context, appServices, j2, (byte) 2);
                        composer3.updateRememberedValue(rememberedValue6);
                    }
                    SettingsItems.choiceItem(stringResource9, arrayList, valueOf, null, false, (Continuable) rememberedValue6, composer3, 0, 24);
                    String stringResource10 = ComposeUtils.stringResource(R.string.set_user_agent, composer3);
                    String str5 = playlistEntry.userAgent;
                    // A null user agent is shown as an empty field, so the editor never receives
                    // null.
                    if (str5 == null) {
                        str5 = "";
                    }
                    String stringResource11 = ComposeUtils.stringResource(R.string.set_user_agent_default, composer3);
                    String stringResource12 = ComposeUtils.stringResource(R.string.set_user_agent_hint, composer3);
                    boolean isTrailingLambda5 = composer3.changedInstance(context) | composer3.changedInstance(appServices) | composer3.changed(j2);
                    Object rememberedValue7 = composer3.rememberedValue();
                    if (isTrailingLambda5 || rememberedValue7 == Composer.Companion.getEmpty()) {
                        rememberedValue7 = new PlaylistFlagAction(context, appServices, j2, (byte) 3);
                        composer3.updateRememberedValue(rememberedValue7);
                    }
                    SettingsItems.SettingsEditItem(stringResource10, str5, stringResource11, stringResource12, null, 0, null, null, (Continuable) rememberedValue7, composer3, 0, 240);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
