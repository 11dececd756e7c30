/*
 * Draws one of four composable sections, chosen by a case byte stored at construction. Case 0 is a
 * titled lazy list of actions, case 1 a list of sync peers with their status, case 2 a movie's
 * play or resume button, and any other value a profile sheet with menu rows. The seven Object
 * slots hold the chosen case's inputs and are cast back in invoke. Each branch draws only when the
 * composer's shouldExecute check passes; otherwise it calls skipToGroupEnd. Click handlers are
 * cached through rememberedValue and rebuilt only when an input reports a change or nothing is
 * cached yet.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.Unit;

import androidx.compose.runtime.CompositionLocalMap;

import android.content.Context;

import androidx.compose.material3.Typography;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import kotlinx.coroutines.CoroutineScope;

import com.fenrevel.mobile.R;

import java.util.Arrays;
import java.util.List;

/**
 * What each slot holds depends on the case. A slot must therefore be filled by the constructor
 * that matches the case invoke reads, or the cast in invoke throws a ClassCastException.
 */
public final class SectionContentLambda implements ComposeLambda {

    /**
     * Values 0, 1 and 2 each select their own branch. Every other value, including the 3 set by
     * the profile-sheet constructor, goes to the default branch.
     */
    public final byte caseIndex;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;

    /**
     * General constructor whose caller supplies caseIndex. Its String first argument fits only
     * cases 0 and 1, which read primary as a String. The parameter order differs from the slot
     * order, so arguments map by name, not by position.
     */
    public SectionContentLambda(String primary, Object tertiary, Object quaternary, Object sixth, Object secondary, Object fifth, Object seventh, byte caseIndex) {
        this.caseIndex = caseIndex;
        this.primary = primary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        this.sixth = sixth;
        this.secondary = secondary;
        this.fifth = fifth;
        this.seventh = seventh;
    }

    /**
     * Builds the profile-sheet variant. caseIndex 3 sends invoke to the default branch, and each
     * callback lands in the slot that branch reads it from, with onDismiss in seventh and profile
     * in secondary.
     */
    public SectionContentLambda(Callback onDismiss, Callback onRecordings, Callback onDownloads, Callback onAddPlaylist, Callback onSettings, Profile profile, Callback onSwitchProfile) {
        this.caseIndex = (byte) 3;
        this.seventh = onDismiss;
        this.primary = onRecordings;
        this.tertiary = onDownloads;
        this.quaternary = onAddPlaylist;
        this.sixth = onSettings;
        this.secondary = profile;
        this.fifth = onSwitchProfile;
    }

    /**
     * Builds the movie play-button variant for case 2. Position and duration are both Clock values
     * read through now().
     */
    public SectionContentLambda(MovieRecord movie, CoroutineScope scope, Clock position, AppServices services, Clock duration, Lambda1 onPlay, MutableState state) {
        this.caseIndex = (byte) 2;
        this.primary = movie;
        this.secondary = scope;
        this.tertiary = position;
        this.quaternary = services;
        this.fifth = duration;
        this.sixth = onPlay;
        this.seventh = state;
    }

    /**
     * Runs the selected variant. Every branch returns Unit.INSTANCE, and the receiver
     * argument is never read.
     */
    @Override
    public final Object invoke(Object receiver, Object composerObject, Object flags) {
        // Sentinel that rememberedValue returns when nothing is cached yet. Each caching step
        // below compares against it by identity.
        Object empty = Composer.Companion.getEmpty();
        switch (this.caseIndex) {
            case 0: {
                String title = (String) this.primary;
                List list = (List) this.tertiary;
                Lambda1 continuable = (Lambda1) this.sixth;
                CoroutineScope coroutineScope = (CoroutineScope) this.secondary;
                DialogState dialogState = (DialogState) this.fifth;
                Callback callback = (Callback) this.seventh;
                Composer composer = (Composer) composerObject;
                int intValue = (Integer) flags;
                // Worked values: flags 16 gives (16 & 17) == 16, so the second argument is false
                // and the first is 0. Flags 17 or 0 make the second argument true. When
                // shouldExecute returns false, the else branch skips the whole group.
                if (composer.shouldExecute(intValue & 1, (intValue & 17) != 16)) {
                    // The title style is the titleMedium of the Typography consumed from
                    // LocalTypography.
                    TextStyle textStyle = ((Typography) composer.consume(MaterialLocals.LocalTypography)).getTitleMedium();
                    Modifier companion = Modifier.Companion;
                    TextComponentKt.TextComponent(title, Paddings.padding(companion, 24.0f, 0.0f, 24.0f, 8.0f, 2), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, textStyle, composer, 48, 0, 131068);
                    Modifier fillMaxWidth = SizeModifiers.fillMaxWidth(companion, 1.0f);
                    Object extra = this.quaternary;
                    // The non-short-circuit | makes every changed check run on each pass, so later
                    // inputs are still checked even when an earlier one already reports a change.
                    boolean changed = composer.changedInstance(list) | composer.changedInstance(extra) | composer.changed(continuable) | composer.changedInstance(coroutineScope) | composer.changed(dialogState) | composer.changed(callback);
                    Object rememberedValue = composer.rememberedValue();
                    // A new ActionLambda is built only when an input changed or nothing is cached.
                    // Otherwise the cached instance is passed again.
                    if (changed || rememberedValue == empty) {
                        rememberedValue = new ActionLambda(list, extra, continuable, coroutineScope, dialogState, callback);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    // The cached lambda becomes the list content, and the list fills the full
                    // width.
                    LazyLayouts.lazyColumn(fillMaxWidth, null, null, null, null, null, false, null, (Lambda1) rememberedValue, composer, 6, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                String deviceName = (String) this.primary;
                State syncState = (State) this.tertiary;
                SyncSource syncSource = (SyncSource) this.quaternary;
                Context context = (Context) this.sixth;
                String firstValue = (String) this.secondary;
                String secondValue = (String) this.fifth;
                Clock clock = (Clock) this.seventh;
                Composer composer = (Composer) composerObject;
                int intValue = (Integer) flags;
                if (composer.shouldExecute(intValue & 1, (intValue & 17) != 16)) {
                    // When there are no peers, an info row shows the empty-state text with
                    // deviceName formatted into it. The peer loop below then adds no rows.
                    if (((SyncState) syncState.getValue()).getPeers().isEmpty()) {
                        // Each branch opens a group with its own key, and the shared end below
                        // closes it. The composer therefore sees a distinct group whether or not
                        // the empty-state row is shown.
                        composer.startReplaceableGroup(-392324979);
                        SettingsRows.infoRow(StringResources.stringResource(R.string.sync_none_title, composer), StringResources.formattedStringResource(R.string.sync_none_body, new Object[]{deviceName}, composer), null, null, false, 0L, 0L, null, null, composer, 0, 508);
                    } else {
                        composer.startReplaceableGroup(722925563);
                    }
                    composer.end(false);
                    // One group wraps the whole peer loop and is closed after it. Each peer adds a
                    // name, a status text and a cached click handler.
                    composer.startReplaceableGroup(-392320700);
                    for (PeerInfo peerInfo : (List<PeerInfo>) ((SyncState) syncState.getValue()).getPeers()) {
                        String peerName = SyncFormatter.peerName(peerInfo, composer);
                        long lastSync = peerInfo.lastSyncAt;
                        // The clock is read once per peer. Only lastSync and now are passed to
                        // timeAgo.
                        long now = clock.now();
                        String status;
                        // A lastSyncAt of 0 or below counts as never synced and takes the
                        // sync_never text. A positive value is formatted into sync_synced as
                        // elapsed time.
                        if (lastSync > 0) {
                            composer.startReplaceableGroup(-1661925075);
                            String ago = SyncFormatter.timeAgo(lastSync, now, composer);
                            status = StringResources.formattedStringResource(R.string.sync_synced, new Object[]{ago}, composer);
                            composer.end(false);
                        } else {
                            status = ComposeHelpers.stringResourceWithKey(composer, -1661922988, R.string.sync_never, composer, false);
                        }
                        // An online peer's status text is formatted into the sync_connected
                        // string. An offline peer keeps the plain status. Both branches open and
                        // close a group so the structure stays balanced.
                        if (peerInfo.online) {
                            composer.startReplaceableGroup(-1661921026);
                            status = StringResources.formattedStringResource(R.string.sync_connected, new Object[]{status}, composer);
                        } else {
                            composer.startReplaceableGroup(-1661919435);
                        }
                        composer.end(false);
                        Integer icon = R.drawable.ic_settings_sync;
                        // The click handler is cached per peer and rebuilt when the peer, sync
                        // source, context or either string value changes.
                        boolean changed = composer.changedInstance(peerInfo) | composer.changedInstance(syncSource) | composer.changedInstance(context) | composer.changed(firstValue) | composer.changed(secondValue);
                        Object rememberedValue = composer.rememberedValue();
                        if (changed || rememberedValue == empty) {
                            rememberedValue = new ContentLambda(peerInfo, syncSource, context, firstValue, secondValue, (byte) 2);
                            composer.updateRememberedValue(rememberedValue);
                        }
                        // Each peer row uses the sync icon, with the cached ContentLambda as its
                        // action.
                        SettingsRows.actionRow(peerName, status, icon, false, false, 0L, false, (Callback) rememberedValue, composer, 0, 120);
                    }
                    composer.end(false);
                    // Nearby entries come from the same state value. Only those with sameAccount
                    // false get an info row with the other-account text.
                    for (Object other : ((SyncState) syncState.getValue()).nearby) {
                        PeerInfo otherPeer = (PeerInfo) other;
                        if (!otherPeer.sameAccount) {
                            SettingsRows.infoRow(SyncFormatter.peerName(otherPeer, composer), StringResources.stringResource(R.string.sync_other_account, composer), null, null, false, 0L, 0L, null, null, composer, 0, 508);
                        }
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                MovieRecord movie = (MovieRecord) this.primary;
                CoroutineScope scope = (CoroutineScope) this.secondary;
                Clock position = (Clock) this.tertiary;
                AppServices services = (AppServices) this.quaternary;
                Clock duration = (Clock) this.fifth;
                Lambda1 onPlay = (Lambda1) this.sixth;
                State state = (MutableState) this.seventh;
                Composer composer = (Composer) composerObject;
                int intValue = (Integer) flags;
                if (composer.shouldExecute(intValue & 1, (intValue & 17) != 16)) {
                    // Key built from playlist id and external id: playlist 5 with external id
                    // "abc" gives "5:abc". Both the resume lambda and the content lambda receive
                    // it.
                    String key = movie.getPlaylistId() + ":" + movie.getExternalId();
                    Integer releaseYear = movie.getReleaseYear();
                    Integer durationSec = movie.getDurationSeconds();
                    Callback secondaryAction = null;
                    // Meta text is built from release year and duration, with null as the third
                    // argument.
                    String meta = SettingsItems.formatMeta(releaseYear, durationSec, null, composer);
                    // The resume lambda is rebuilt when any of its eight inputs changes. That
                    // includes meta, so a different year or duration also replaces it.
                    boolean changedResume = composer.changedInstance(movie) | composer.changedInstance(scope) | composer.changed(position) | composer.changedInstance(services) | composer.changed(key) | composer.changed(duration) | composer.changed(onPlay) | composer.changed(meta);
                    Object rememberedResume = composer.rememberedValue();
                    if (changedResume || rememberedResume == empty) {
                        rememberedResume = new ResumeLambda(movie, scope, services, key, onPlay, meta, position, duration);
                        composer.updateRememberedValue(rememberedResume);
                    }
                    Lambda1 resume = (Lambda1) rememberedResume;
                    String label;
                    // A position of 60000 or more counts as resumable, which is one minute given
                    // the /1000 seconds step below. Below that, the button offers plain play. The
                    // same threshold decides progress and whether a secondary action exists.
                    if (position.now() >= 60000) {
                        composer.startReplaceableGroup(2094117971);
                        // Worked values: 3725000 gives 3725 seconds, which is at least 3600, so
                        // hours show as "1:02:05". 125000 gives 125 seconds and "2:05".
                        long seconds = position.now() / 1000;
                        String time = seconds >= 3600 ? String.format("%d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(seconds / 3600), Long.valueOf((seconds / 60) % 60), Long.valueOf(seconds % 60)}, 3)) : String.format("%d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(seconds / 60), Long.valueOf(seconds % 60)}, 2));
                        label = StringResources.formattedStringResource(R.string.vod_resume_from, new Object[]{time}, composer);
                        composer.end(false);
                    } else {
                        // Below the threshold, the plain play label is read under its own group
                        // key.
                        label = ComposeHelpers.stringResourceWithKey(composer, 2094119963, R.string.vod_play, composer, false);
                    }
                    // Progress is position divided by duration, computed only when resumable and
                    // when duration is positive. For example, 90000 over 360000 gives 0.25. A
                    // duration of zero yields null, so no ratio is taken against zero.
                    Float progress = position.now() >= 60000 && duration.now() > 0 ? Float.valueOf(((float) position.now()) / duration.now()) : null;
                    boolean hasStream = movie.getStreamUrl() != null;
                    boolean changedPrimary = composer.changed(resume);
                    Object rememberedPrimary = composer.rememberedValue();
                    if (changedPrimary || rememberedPrimary == empty) {
                        // The primary action wraps the resume lambda with variant 7 and is rebuilt
                        // only when resume itself changes.
                        rememberedPrimary = new PlayerMenuAction(resume, (byte) 7);
                        composer.updateRememberedValue(rememberedPrimary);
                    }
                    Callback primaryAction = (Callback) rememberedPrimary;
                    // A second action, variant 8 over the same resume lambda, is built only when
                    // resumable. Otherwise secondaryAction stays null.
                    if (position.now() >= 60000) {
                        composer.startReplaceableGroup(493546106);
                        boolean changedSecondary = composer.changed(resume);
                        Object rememberedSecondary = composer.rememberedValue();
                        if (changedSecondary || rememberedSecondary == empty) {
                            rememberedSecondary = new PlayerMenuAction(resume, (byte) 8);
                            composer.updateRememberedValue(rememberedSecondary);
                        }
                        secondaryAction = (Callback) rememberedSecondary;
                    } else {
                        composer.startReplaceableGroup(493566627);
                    }
                    composer.end(false);
                    // The state's current Boolean goes to the button as a plain value. The state
                    // object itself goes to the content lambda below.
                    boolean booleanValue = (Boolean) state.getValue();
                    boolean changedContent = composer.changedInstance(scope) | composer.changedInstance(movie) | composer.changedInstance(services) | composer.changed(state) | composer.changed(key);
                    Object rememberedContent = composer.rememberedValue();
                    if (changedContent || rememberedContent == empty) {
                        rememberedContent = new ContentLambda(scope, movie, services, key, state, (byte) 3);
                        composer.updateRememberedValue(rememberedContent);
                    }
                    // All computed pieces meet here: label, optional progress, stream flag, both
                    // actions and the cached content lambda.
                    SettingsItems.playButton(label, progress, hasStream, primaryAction, secondaryAction, booleanValue, (Callback) rememberedContent, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Callback onDismiss = (Callback) this.seventh;
                Callback onRecordings = (Callback) this.primary;
                Callback onDownloads = (Callback) this.tertiary;
                Callback onAddPlaylist = (Callback) this.quaternary;
                Callback onSettings = (Callback) this.sixth;
                Profile profile = (Profile) this.secondary;
                Callback onSwitchProfile = (Callback) this.fifth;
                Composer composer = (Composer) composerObject;
                int intValue = (Integer) flags;
                if (composer.shouldExecute(intValue & 1, (intValue & 17) != 16)) {
                    Modifier companion = Modifier.Companion;
                    // The sheet fills the width on the default background with padding. This
                    // modifier belongs to the outer column node.
                    Modifier sheetModifier = Paddings.padding(Backgrounds.background(SizeModifiers.fillMaxWidth(companion, 1.0f), Backgrounds.defaultBackground), 0.0f, 0.0f, 0.0f, 12.0f, 7);
                    HorizontalAlignment start = Holder.alignStart;
                    VerticalArrangement top = Arrangements.top;
                    ColumnMeasurePolicy columnPolicy = ColumnLayouts.columnMeasurePolicy(top, start, composer, 0);
                    // The key hash, current locals and materialized modifier are captured before
                    // the node starts, then applied to it right after.
                    int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                    Modifier materialized = ModifierUtils.materialize(composer, sheetModifier);
                    // Opens the outer column node. The final end(true) at the bottom closes it
                    // after all menu rows.
                    composer.startReusableNode();
                    boolean inserting = composer.getInserting();
                    NodeFactory nodeFactory = LayoutNodeCompanion.nodeFactory;
                    // While inserting, a new node is created from the factory. Otherwise the
                    // existing node is reused.
                    if (inserting) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    // The four setters apply measure policy, locals, key hash and modifier to the
                    // node just opened. The row and inner column below repeat the same sequence.
                    NodeUpdater setMeasurePolicy = Holder.setMeasurePolicy;
                    StringResources.set(setMeasurePolicy, composer, columnPolicy);
                    NodeUpdater setLocals = Holder.setCompositionLocals;
                    StringResources.set(setLocals, composer, locals);
                    Integer keyHashValue = keyHash;
                    NodeUpdater setKeyHash = Holder.setCompositeKeyHash;
                    StringResources.set(setKeyHash, composer, keyHashValue);
                    NodeUpdater setModifier = Holder.setModifier;
                    StringResources.set(setModifier, composer, materialized);
                    // Header row: avatar next to the profile name
                    Modifier rowModifier = Paddings.paddingSymmetric(SizeModifiers.fillMaxWidth(companion, 1.0f), 24.0f, 8.0f);
                    VerticalAlignment centerVertically = Holder.alignCenterVertically;
                    // The row centers its children vertically and places them from the start edge.
                    RowMeasurePolicy rowPolicy = RowHelper.rowMeasurePolicy(Arrangements.start, centerVertically, composer, 48);
                    int rowKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
                    Modifier rowMaterialized = ModifierUtils.materialize(composer, rowModifier);
                    // Opens the header row node, which the end(true) after the switch-profile text
                    // closes.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    StringResources.set(setMeasurePolicy, composer, rowPolicy);
                    StringResources.set(setLocals, composer, rowLocals);
                    ComposeHelpers.setKeyHash(rowKeyHash, composer, setKeyHash, composer);
                    StringResources.set(setModifier, composer, rowMaterialized);
                    ActionRows.avatar(profile, 44.0f, null, composer, 48, 4);
                    Spacers.spacer(composer, SizeModifiers.width(companion, 14.0f));
                    // Weight 1 with fill true gives the text column the space left over after the
                    // avatar, the spacer and the optional switch text.
                    WeightModifier weightModifier = new WeightModifier(1.0f, true);
                    ColumnMeasurePolicy textPolicy = ColumnLayouts.columnMeasurePolicy(top, start, composer, 0);
                    int textKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap textLocals = composer.getCurrentCompositionLocalMap();
                    Modifier textMaterialized = ModifierUtils.materialize(composer, weightModifier);
                    // Opens the text column node that holds the name and subtitle. The end(true)
                    // right after the subtitle closes it.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    StringResources.set(setMeasurePolicy, composer, textPolicy);
                    StringResources.set(setLocals, composer, textLocals);
                    ComposeHelpers.setKeyHash(textKeyHash, composer, setKeyHash, composer);
                    StringResources.set(setModifier, composer, textMaterialized);
                    String profileName;
                    // A null profile or a null name shows an empty string instead of failing.
                    if (profile == null || (profileName = profile.name) == null) {
                        profileName = "";
                    }
                    CompositionLocal settingsKey = MaterialLocals.LocalTypography;
                    TextComponentKt.TextComponent(profileName, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((Typography) composer.consume(settingsKey)).getTitleMedium(), composer, 0, 0, 131070);
                    String watching = StringResources.stringResource(R.string.you_watching, composer);
                    TextStyle titleStyle = ((Typography) composer.consume(settingsKey)).getBodySmall();
                    ColorSet colors = AppColors.scheme;
                    TextComponentKt.TextComponent(watching, null, AppColors.secondaryText, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 131066);
                    composer.end(true);
                    // The switch-profile text appears only when onSwitchProfile is given, and
                    // clicking it runs a CallbackLambda that pairs it with onDismiss. Each branch
                    // opens and closes a group under its own key.
                    if (onSwitchProfile != null) {
                        composer.startReplaceableGroup(618421566);
                        String switchLabel = StringResources.stringResource(R.string.you_switch, composer);
                        TextStyle labelStyle = ((Typography) composer.consume(settingsKey)).getLabelLarge();
                        long accent = AppColors.accent();
                        boolean changedSwitch = composer.changed(onDismiss) | composer.changed(onSwitchProfile);
                        Object rememberedSwitch = composer.rememberedValue();
                        if (changedSwitch || rememberedSwitch == empty) {
                            rememberedSwitch = new CallbackLambda(onSwitchProfile, onDismiss, (byte) 10);
                            composer.updateRememberedValue(rememberedSwitch);
                        }
                        TextComponentKt.TextComponent(switchLabel, Paddings.paddingAll(ClickModifiers.clickable(companion, (Callback) rememberedSwitch), 8.0f), accent, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelStyle, composer, 0, 0, 131064);
                        composer.end(false);
                    } else {
                        composer.startReplaceableGroup(618651245);
                        composer.end(false);
                    }
                    composer.end(true);
                    // Spacer between the header row and the menu rows.
                    Spacers.spacer(composer, Paddings.padding(companion, 0.0f, 4.0f, 0.0f, 0.0f, 13));
                    String recordingsLabel = StringResources.stringResource(R.string.rec_title, composer);
                    // The recordings and add-playlist rows are always shown. Each row's click
                    // lambda pairs its callback with onDismiss and is rebuilt when either changes.
                    boolean changedRecordings = composer.changed(onDismiss) | composer.changed(onRecordings);
                    Object rememberedRecordings = composer.rememberedValue();
                    if (changedRecordings || rememberedRecordings == empty) {
                        rememberedRecordings = new CallbackLambda(onRecordings, onDismiss, (byte) 11);
                        composer.updateRememberedValue(rememberedRecordings);
                    }
                    ActionRows.menuRow(R.drawable.ic_record, recordingsLabel, (Callback) rememberedRecordings, composer, 0);
                    // The downloads row appears only when onDownloads is non-null. The else branch
                    // opens an empty group that the shared end below closes.
                    if (onDownloads != null) {
                        composer.startReplaceableGroup(47715601);
                        String downloadsLabel = StringResources.stringResource(R.string.you_downloads, composer);
                        boolean changedDownloads = composer.changed(onDismiss) | composer.changed(onDownloads);
                        Object rememberedDownloads = composer.rememberedValue();
                        if (changedDownloads || rememberedDownloads == empty) {
                            rememberedDownloads = new CallbackLambda(onDownloads, onDismiss, (byte) 12);
                            composer.updateRememberedValue(rememberedDownloads);
                        }
                        ActionRows.menuRow(R.drawable.ic_download, downloadsLabel, (Callback) rememberedDownloads, composer, 0);
                    } else {
                        composer.startReplaceableGroup(1479268201);
                    }
                    composer.end(false);
                    String addPlaylistLabel = StringResources.stringResource(R.string.you_add_playlist, composer);
                    boolean changedAddPlaylist = composer.changed(onDismiss) | composer.changed(onAddPlaylist);
                    Object rememberedAddPlaylist = composer.rememberedValue();
                    if (changedAddPlaylist || rememberedAddPlaylist == empty) {
                        rememberedAddPlaylist = new CallbackLambda(onAddPlaylist, onDismiss, (byte) 13);
                        composer.updateRememberedValue(rememberedAddPlaylist);
                    }
                    ActionRows.menuRow(R.drawable.ic_add, addPlaylistLabel, (Callback) rememberedAddPlaylist, composer, 0);
                    // The settings row follows the same optional pattern as downloads.
                    if (onSettings != null) {
                        composer.startReplaceableGroup(47722831);
                        String settingsLabel = StringResources.stringResource(R.string.you_settings, composer);
                        boolean changedSettings = composer.changed(onDismiss) | composer.changed(onSettings);
                        Object rememberedSettings = composer.rememberedValue();
                        if (changedSettings || rememberedSettings == empty) {
                            rememberedSettings = new CallbackLambda(onSettings, onDismiss, (byte) 14);
                            composer.updateRememberedValue(rememberedSettings);
                        }
                        ActionRows.menuRow(R.drawable.ic_settings, settingsLabel, (Callback) rememberedSettings, composer, 0);
                    } else {
                        composer.startReplaceableGroup(1479490409);
                    }
                    composer.end(false);
                    // Closes the outer column node. The three end(true) calls match the three
                    // startReusableNode calls, so dropping one would leave a node open.
                    composer.end(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
