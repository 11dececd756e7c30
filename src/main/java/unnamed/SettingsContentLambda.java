/*
 * Composable content blocks for settings and profile screens; kind picks the block. Kind 0 shows
 * the guide address, an update action and an enabled switch. Kind 1 offers a time offset choice.
 * Kind 2 shows playlist info, stats and a refresh action. Kind 3 holds per-playlist catch-up,
 * offset, output format and logo choices, and any other kind lays out a profile picker grid. Each
 * block calls skipToGroupEnd when the composer declines to run it. Handlers are cached through
 * rememberedValue and rebuilt only when a captured input changed or nothing was cached yet.
 */
package unnamed;

import androidx.compose.runtime.State;
import kotlin.Unit;

import androidx.compose.runtime.CompositionLocalMap;

import android.content.Context;

import androidx.compose.material3.Typography;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.ui.text.TextStyle;

import com.fenrevel.mobile.R;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class SettingsContentLambda implements ComposeLambda {
    /**
     * Chooses the branch in render; values 0 to 3 have their own blocks, and every other value
     * gives the profile grid.
     */
    public final byte kind;
    /**
     * first through fourth hold each block's captured inputs and are cast per kind in render, so
     * the same field means different things in different kinds.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Passed to every action handler and checked with composer.changed. In the profile grid it is
     * also compared with each profile id to mark the selection.
     */
    public final long timestamp;
    public final Object fourth;

    public SettingsContentLambda(Object first, Object second, Object third, long timestamp, Object fourth, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.timestamp = timestamp;
        this.fourth = fourth;
    }

    @Override
    public final Object render(Object scopeArg, Object composerArg, Object flagsArg) {
        kotlin.Unit unit = Unit.INSTANCE;
        // The marker rememberedValue returns when nothing has been stored in the slot yet.
        Object empty = Composer.Companion.getEmpty();
        switch (this.kind) {
            case 0: {
                EpgSource guide = (EpgSource) this.first;
                EpgUpdateStatus refreshState = (EpgUpdateStatus) this.second;
                Context context = (Context) this.third;
                SettingsScope scope = (SettingsScope) this.fourth;
                ColumnContent column = (ColumnContent) scopeArg;
                Composer composer = (Composer) composerArg;
                int flags = (Integer) flagsArg;
                // Throws if the scope is null; the column is not used beyond this check.
                column.getClass();
                // The block runs unless the composer declines. Here the changed flag is false only
                // when flags & 0x11 equals 16, for example flags 0x10; with bit 0 set it is always
                // true.
                if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    String address = StringResources.stringResource(R.string.set_guide_address, composer);
                    SettingsRows.textRow(address, FieldValues.fromText(guide.getUrl()), composer, 0);
                    String updateNow = StringResources.stringResource(R.string.set_guide_update_now, composer);
                    Integer icon = R.drawable.ic_retry;
                    // The update row shows progress while the refresh status is a ProgressStatus.
                    boolean refreshing = refreshState instanceof ProgressStatus;
                    boolean contextChanged = composer.changedInstance(context);
                    // Non-short-circuit | makes every changed call run, so the composer's slot
                    // reads stay in the same order on each recomposition.
                    boolean changed = composer.changed(this.timestamp) | contextChanged;
                    Object onUpdate = composer.rememberedValue();
                    // A new PlaylistAction is built on first composition or when context or
                    // timestamp changed; otherwise the cached handler is reused.
                    if (changed || onUpdate == empty) {
                        onUpdate = new PlaylistAction(context, this.timestamp, (byte) 0);
                        composer.updateRememberedValue(onUpdate);
                    }
                    SettingsRows.actionRow(updateNow, null, icon, false, refreshing, 0L, false, (Callback) onUpdate, composer, 48, 104);
                    String enabledTitle = StringResources.stringResource(R.string.set_playlist_enabled, composer);
                    String enabledSummary = StringResources.stringResource(R.string.set_guide_enabled_summary, composer);
                    boolean enabled = guide.getEnabled();
                    // The toggle handler also captures the settings scope, so a new scope rebuilds
                    // it too.
                    boolean toggleChanged = composer.changedInstance(context) | composer.changedInstance(scope) | composer.changed(this.timestamp);
                    Object onToggle = composer.rememberedValue();
                    if (toggleChanged || onToggle == empty) {
                        SettingAction action = new SettingAction(context, scope, this.timestamp, (byte) 0);
                        composer.updateRememberedValue(action);
                        onToggle = action;
                    }
                    SettingsRows.switchRow(enabledTitle, enabledSummary, enabled, false, (Lambda1) onToggle, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                // Read from the guide source before the skip check, so the current offset is taken
                // on every call.
                int offset = ((EpgSource) this.first).getTimeOffsetMinutes();
                String key = (String) this.second;
                Context context = (Context) this.third;
                SettingsScope scope = (SettingsScope) this.fourth;
                ColumnContent column = (ColumnContent) scopeArg;
                Composer composer = (Composer) composerArg;
                int flags = (Integer) flagsArg;
                column.getClass();
                if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    String title = StringResources.stringResource(R.string.set_time_offset, composer);
                    // The replace group wraps the option loop, which calls formatOffset with the
                    // composer for each value.
                    composer.startReplaceGroup(-1516836509);
                    Iterable offsets = AppConstants.withValueIncluded(offset, AppConstants.timeZoneOffsets);
                    // Kotlin's collectionSizeOrDefault uses the iterable's size when it is a
                    // Collection, else 10, to size the list.
                    int capacity = CollectionsKt.collectionSizeOrDefault(offsets, 10);
                    ArrayList options = new ArrayList<>(capacity);
                    for (Number number : (Iterable<Number>) offsets) {
                        int value = number.intValue();
                        Integer boxed = value;
                        String label = SettingsRows.formatOffset(value, composer);
                        // Each option pairs the raw offset value with its formatted label; the
                        // selected value is compared against the Integer part.
                        options.add(new IndexedItem(boxed, label));
                    }
                    composer.end(false);
                    Integer selected = offset;
                    boolean changed = composer.changedInstance(context) | composer.changedInstance(scope);
                    // The handler also captures key, so a changed key rebuilds it along with
                    // context, scope and timestamp.
                    boolean anyChanged = composer.changed(this.timestamp) | changed | composer.changed(key);
                    Object onSelect = composer.rememberedValue();
                    if (anyChanged || onSelect == empty) {
                        NamedSettingAction action = new NamedSettingAction(context, key, scope, this.timestamp, (byte) 0);
                        composer.updateRememberedValue(action);
                        onSelect = action;
                    }
                    SettingsRows.choiceRow(title, options, selected, key, false, (Lambda1) onSelect, composer, 0, 16);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                PlaylistEntry playlist = (PlaylistEntry) this.first;
                EpgUpdateStatus refreshState = (EpgUpdateStatus) this.second;
                Context context = (Context) this.third;
                // A State object; reading its value inside this block makes the block depend on
                // it.
                State statsState = (State) this.fourth;
                ColumnContent column = (ColumnContent) scopeArg;
                Composer composer = (Composer) composerArg;
                int flags = (Integer) flagsArg;
                column.getClass();
                if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    String title = PlaylistText.title(playlist, composer);
                    PlaylistStats stats = (PlaylistStats) statsState.getValue();
                    String subtitle;
                    // Separate group keys for the missing and present stats branches keep their
                    // slot contents apart. Without stats the subtitle is null.
                    if (stats == null) {
                        composer.startReplaceGroup(130664986);
                        composer.end(false);
                        subtitle = null;
                    } else {
                        composer.startReplaceGroup(130664987);
                        subtitle = PlaylistText.describe(stats, composer);
                        composer.end(false);
                    }
                    // The trailing status content comes from a PlaylistStatusContent, kind 2,
                    // wrapped by rememberComposableLambda under a fixed key.
                    SettingsRows.infoRow(title, subtitle, null, null, false, 0L, 0L,
                            Lambdas.rememberComposableLambda(-1053400817, new PlaylistStatusContent(playlist, refreshState, (byte) 2), composer), null,
                            composer, 12582912, 380);
                    String refreshTitle = StringResources.stringResource(R.string.set_playlist_refresh, composer);
                    String refreshSummary = StringResources.stringResource(R.string.set_playlist_refresh_summary, composer);
                    Integer icon = R.drawable.ic_retry;
                    boolean refreshing = refreshState instanceof ProgressStatus;
                    // The refresh handler depends on context and timestamp only; the playlist
                    // itself is not captured.
                    boolean changed = composer.changedInstance(context) | composer.changed(this.timestamp);
                    Object onRefresh = composer.rememberedValue();
                    if (changed || onRefresh == empty) {
                        onRefresh = new PlaylistAction(context, this.timestamp, (byte) 1);
                        composer.updateRememberedValue(onRefresh);
                    }
                    SettingsRows.actionRow(refreshTitle, refreshSummary, icon, false, refreshing, 0L, false, (Callback) onRefresh, composer, 0, 104);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                PlaylistEntry playlist = (PlaylistEntry) this.first;
                String type = playlist.type;
                String key = (String) this.second;
                Context context = (Context) this.third;
                SettingsScope scope = (SettingsScope) this.fourth;
                ColumnContent column = (ColumnContent) scopeArg;
                Composer composer = (Composer) composerArg;
                int flags = (Integer) flagsArg;
                column.getClass();
                if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    int offset = playlist.timeOffset;
                    type.getClass();
                    // Catch-up and offset rows appear for every type except STALKER. The empty
                    // group on the other branch keeps both paths emitting one group.
                    boolean stalker = type.equals("STALKER");
                    if (!stalker) {
                        composer.startReplaceGroup(743334881);
                        String catchupTitle = StringResources.stringResource(R.string.set_catchup_type, composer);
                        String autoLabel = StringResources.stringResource(R.string.set_catchup_auto, composer);
                        // The auto option has the empty string as its value. A null catchupType
                        // becomes "" below, so playlists without a type select it.
                        List autoOption = SettingsRows.listOfOne(new IndexedItem("", autoLabel));
                        composer.startReplaceGroup(578183854);
                        // The five catch-up types are paired with label resource ids, and the loop
                        // below resolves each label to a string.
                        IndexedItem[] catchupTypes = new IndexedItem[5];
                        Integer defaultLabel = R.string.set_catchup_default;
                        catchupTypes[0] = new IndexedItem(CatchupType.DEFAULT, defaultLabel);
                        Integer appendLabel = R.string.set_catchup_append;
                        catchupTypes[1] = new IndexedItem(CatchupType.APPEND, appendLabel);
                        Integer shiftLabel = R.string.set_catchup_shift;
                        catchupTypes[2] = new IndexedItem(CatchupType.SHIFT, shiftLabel);
                        Integer flussonicLabel = R.string.set_catchup_flussonic;
                        catchupTypes[3] = new IndexedItem(CatchupType.FLUSSONIC, flussonicLabel);
                        Integer xtreamLabel = R.string.set_catchup_xtream;
                        catchupTypes[4] = new IndexedItem(CatchupType.XTREAM, xtreamLabel);
                        Iterable catchupItems = SettingsRows.listOfItems(catchupTypes);
                        int catchupCapacity = CollectionsKt.collectionSizeOrDefault(catchupItems, 10);
                        ArrayList catchupOptions = new ArrayList<>(catchupCapacity);
                        for (IndexedItem item : (Iterable<IndexedItem>) catchupItems) {
                            CatchupType catchupType = (CatchupType) item.first;
                            int labelRes = ((Number) item.second).intValue();
                            // The option value is the enum constant's name, so the stored choice
                            // is a string such as DEFAULT, not the enum.
                            String name = catchupType.name();
                            String label = StringResources.stringResource(labelRes, composer);
                            catchupOptions.add(new IndexedItem(name, label));
                        }
                        composer.end(false);
                        ArrayList allOptions = ListUtils.concat(autoOption, catchupOptions);
                        String catchup = playlist.catchupType;
                        // Null maps to "", the auto option's value.
                        String selectedCatchup = catchup == null ? "" : catchup;
                        boolean catchupChanged = composer.changedInstance(context) | composer.changedInstance(scope) | composer.changed(this.timestamp) | composer.changed(key);
                        Object onCatchup = composer.rememberedValue();
                        if (catchupChanged || onCatchup == empty) {
                            // Handler byte codes differ per row in this block: 2 for catch-up, 4
                            // for offset, 5 for output format and 6 for logos.
                            onCatchup = new NamedSettingAction(context, key, scope, this.timestamp, (byte) 2);
                            composer.updateRememberedValue(onCatchup);
                        }
                        SettingsRows.choiceRow(catchupTitle, allOptions, selectedCatchup, key, false, (Lambda1) onCatchup, composer, 0, 16);
                        String offsetTitle = StringResources.stringResource(R.string.set_time_offset, composer);
                        composer.startReplaceGroup(578196245);
                        // The same offset option list as in kind 1, built from the playlist's own
                        // offset instead of the guide's.
                        Iterable offsets = AppConstants.withValueIncluded(offset, AppConstants.timeZoneOffsets);
                        int offsetCapacity = CollectionsKt.collectionSizeOrDefault(offsets, 10);
                        ArrayList offsetOptions = new ArrayList<>(offsetCapacity);
                        for (Number number : (Iterable<Number>) offsets) {
                            int value = number.intValue();
                            Integer boxed = value;
                            String label = SettingsRows.formatOffset(value, composer);
                            offsetOptions.add(new IndexedItem(boxed, label));
                        }
                        composer.end(false);
                        Integer selectedOffset = offset;
                        String offsetNote = StringResources.stringResource(R.string.set_time_offset_note, composer);
                        boolean offsetChanged = composer.changedInstance(context) | composer.changedInstance(scope) | composer.changed(this.timestamp);
                        Object onOffset = composer.rememberedValue();
                        if (offsetChanged || onOffset == empty) {
                            onOffset = new SettingAction(context, scope, this.timestamp, (byte) 4);
                            composer.updateRememberedValue(onOffset);
                        }
                        SettingsRows.choiceRow(offsetTitle, offsetOptions, selectedOffset, offsetNote, false, (Lambda1) onOffset, composer, 0, 16);
                        // Closes the group opened for the non-STALKER branch.
                        composer.end(false);
                    } else {
                        composer.startReplaceGroup(744418889);
                        composer.end(false);
                    }
                    type.getClass();
                    // The output format row appears only for XTREAM playlists. Values are ts or
                    // m3u8, and ts is selected when the playlist has no format.
                    if (type.equals("XTREAM")) {
                        composer.startReplaceGroup(744475092);
                        String formatTitle = StringResources.stringResource(R.string.set_output_format, composer);
                        IndexedItem[] formats = new IndexedItem[2];
                        String tsLabel = StringResources.stringResource(R.string.set_output_ts, composer);
                        String selectedFormat = "ts";
                        formats[0] = new IndexedItem("ts", tsLabel);
                        String hlsLabel = StringResources.stringResource(R.string.set_output_hls, composer);
                        formats[1] = new IndexedItem("m3u8", hlsLabel);
                        List formatOptions = SettingsRows.listOfItems(formats);
                        String format = playlist.outputFormat;
                        if (format != null) {
                            selectedFormat = format;
                        }
                        boolean formatChanged = composer.changedInstance(context) | composer.changedInstance(scope) | composer.changed(this.timestamp);
                        Object onFormat = composer.rememberedValue();
                        if (formatChanged || onFormat == empty) {
                            onFormat = new SettingAction(context, scope, this.timestamp, (byte) 5);
                            composer.updateRememberedValue(onFormat);
                        }
                        SettingsRows.choiceRow(formatTitle, formatOptions, selectedFormat, null, false, (Lambda1) onFormat, composer, 0, 24);
                        composer.end(false);
                    } else {
                        composer.startReplaceGroup(744802793);
                        composer.end(false);
                    }
                    String logosTitle = StringResources.stringResource(R.string.set_logos, composer);
                    IndexedItem[] logoSources = new IndexedItem[2];
                    String playlistLabel = StringResources.stringResource(R.string.set_logos_playlist, composer);
                    // Logo source values are PLAYLIST and GUIDE; the playlist's logoSource is
                    // passed as the selection.
                    logoSources[0] = new IndexedItem("PLAYLIST", playlistLabel);
                    String guideLabel = StringResources.stringResource(R.string.set_logos_guide, composer);
                    logoSources[1] = new IndexedItem("GUIDE", guideLabel);
                    List logoOptions = SettingsRows.listOfItems(logoSources);
                    String logoSource = playlist.logoSource;
                    boolean logosChanged = composer.changedInstance(context) | composer.changedInstance(scope) | composer.changed(this.timestamp);
                    Object onLogos = composer.rememberedValue();
                    if (logosChanged || onLogos == empty) {
                        onLogos = new SettingAction(context, scope, this.timestamp, (byte) 6);
                        composer.updateRememberedValue(onLogos);
                    }
                    SettingsRows.choiceRow(logosTitle, logoOptions, logoSource, null, false, (Lambda1) onLogos, composer, 0, 24);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                // Node setters used below to set the measure policy, locals, key hash and modifier
                // on each layout node.
                NodeSetter setModifier = Layouts.SET_MODIFIER;
                NodeSetter setHash = Layouts.SET_HASH;
                NodeSetter setLocals = Layouts.SET_LOCALS;
                NodeSetter setPolicy = Layouts.SET_MEASURE_POLICY;
                List profiles = (List) this.first;
                Callback onManage = (Callback) this.second;
                Callback onAdd = (Callback) this.third;
                Lambda1 onSelect = (Lambda1) this.fourth;
                ConstraintsScope constraints = (ConstraintsScope) scopeArg;
                Composer composer = (Composer) composerArg;
                int flags = (Integer) flagsArg;
                constraints.getClass();
                // If neither bit 1 nor bit 2 is set, the change state is worked out here: 4 when
                // constraints changed, 2 when not. For example, flags 0 with unchanged constraints
                // become 2.
                if ((flags & 6) == 0) {
                    flags |= composer.changed(constraints) ? 4 : 2;
                }
                // Here the mask is 0x13, so the block is skippable only when flags & 0x13 equals
                // 18: constraints known unchanged (2) plus bit 16.
                if (composer.shouldExecute(flags & 1, (flags & 0x13) != 18)) {
                    UiModifier base = Modifiers.EMPTY;
                    // A null or empty list shows a centered progress indicator instead of the
                    // grid.
                    if (profiles != null && !profiles.isEmpty()) {
                        composer.startReplaceGroup(1016348277);
                        // From 600 width up, tiles are 156 by 116 with a gap of 20; below that,
                        // 124 by 92 with a gap of 12.
                        boolean wide = Dims.compare(constraints.maxWidth(), 600.0F) >= 0;
                        float tileWidth = wide ? 156.0F : 124.0F;
                        float tileHeight = wide ? 116.0F : 92.0F;
                        float gap = wide ? 20.0F : 12.0F;
                        if (profiles.size() < 6) {
                            // a null entry is shown as the "add profile" tile
                            profiles = ListUtils.append(profiles, null);
                        }
                        // Counts how many tiles plus gaps fit after 32 of padding, clamped to
                        // 1..4. Example: a narrow width of 400 gives (400 - 32 + 12) / (124 + 12)
                        // = 380 / 136, so 2 columns.
                        int columns = MathUtils.clamp((int) ((constraints.maxWidth() - 32.0F + gap) / (tileWidth + gap)), 1, 4);
                        int count = profiles.size();
                        int perRow;
                        // A single entry, such as an add tile alone, gets one per row.
                        if (count <= 1) {
                            perRow = 1;
                        } else {
                            if (columns < 1) {
                                columns = 1;
                            }
                            // spread the tiles evenly over the needed number of rows
                            int rows = (count + columns - 1) / columns;
                            perRow = (count + rows - 1) / rows;
                        }
                        // The column fills the width, scrolls vertically, takes maxHeight into its
                        // height range and gets padding of 16 and 28.
                        UiModifier content = Paddings.paddingSymmetric(Sizes.heightRange(Scrolling.verticalScroll(Sizes.fillWidth(base, 1.0F), Scrolling.rememberScroll(composer), true), constraints.maxHeight(), Float.NaN), 16.0F,
                                28.0F);
                        ColumnAlign columnAlign = Layouts.COLUMN_ALIGN;
                        ColumnPolicy policy = ColumnPolicies.measurePolicy(Arrangements.COLUMN, columnAlign, composer, 54);
                        int hash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                        UiModifier materialized = ModifierUtils.materialize(composer, content);
                        // Emits the column's layout node by hand. It creates the node when
                        // inserting and reuses it otherwise, then sets policy, locals, hash and
                        // modifier before any child is composed; the end(true) after the manage
                        // button closes it.
                        composer.startNode();
                        boolean inserting = composer.getInserting();
                        NodeFactory factory = NodeFactories.LAYOUT_NODE;
                        if (inserting) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        StringResources.set(setPolicy, composer, policy);
                        StringResources.set(setLocals, composer, locals);
                        StringResources.set(setHash, composer, hash);
                        StringResources.updateHash(composer);
                        StringResources.set(setModifier, composer, materialized);
                        StyledTextBuilder titleBuilder = new StyledTextBuilder();
                        titleBuilder.append("DEMO");
                        long primary = AppColors.accent();
                        // The title is DEMO in the default color followed by APP in the accent
                        // color.
                        int styleIndex = titleBuilder.pushStyle(new TextSpanStyle(primary, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null,
                                null, 65534));
                        // pop in finally keeps the builder's style stack balanced even if append
                        // throws.
                        try {
                            titleBuilder.append("APP");
                        } finally {
                            titleBuilder.pop(styleIndex);
                        }
                        StyledText title = titleBuilder.build();
                        CompositionLocal typographyLocal = MaterialLocals.LocalTypography;
                        // Display-small typography with FontOption(1) as the only override.
                        TextViews.styledText(title, null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, null,
                                TextAppearance.copy(((Typography) composer.consume(typographyLocal)).getDisplaySmall(), 0L, 0L, null, new FontOption(1), null, 0L, 0L, null, 16777207),
                                composer, 0, 262142);
                        Spacers.spacer(composer, Sizes.height(base, 28.0F));
                        String who = StringResources.stringResource(R.string.profiles_who, composer);
                        TextStyle titleStyle = ((Typography) composer.consume(typographyLocal)).getTitleLarge();
                        TextViews.text(who, null, 0L, 0L, null, null, 0L, new TextAlignment(3), 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 130046);
                        Spacers.spacer(composer, Sizes.height(base, 8.0F));
                        String hint = StringResources.stringResource(R.string.profiles_who_hint, composer);
                        TextStyle hintStyle = ((Typography) composer.consume(typographyLocal)).getBodyMedium();
                        long muted = AppColors.secondaryText;
                        TextViews.text(hint, Paddings.paddingSymmetricDefault(base, 16.0F, 0.0F, 2), muted, 0L, null, null, 0L, new TextAlignment(3), 0L, 0, false, 0, 0,
                                hintStyle, composer, 48, 0, 130040);
                        Spacers.spacer(composer, Sizes.height(base, 36.0F));
                        composer.startReplaceGroup(5732698);
                        // Splits the entries, including any add tile, into consecutive rows of
                        // perRow items; the last row may be shorter.
                        ArrayList rows = ListUtils.chunked(perRow, profiles);
                        int rowCount = rows.size();
                        int rowIndex = 0;
                        while (rowIndex < rowCount) {
                            Object row = rows.get(rowIndex);
                            rowIndex++;
                            Iterable rowItems = (List) row;
                            UiModifier rowModifier = Paddings.padding(base, 0.0F, 0.0F, 0.0F, gap, 7);
                            AlignmentLambda alignment = new AlignmentLambda((byte) 6);
                            // Tiles in a row are separated by gap, using the same gap as between
                            // rows.
                            RowPolicy rowPolicy = RowPolicies.measurePolicy(new SpacedArrangement(gap, alignment), Layouts.ROW_ALIGN, composer, 0);
                            int rowHash = Long.hashCode(composer.getCompositeKeyHashCode());
                            CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
                            UiModifier rowMaterialized = ModifierUtils.materialize(composer, rowModifier);
                            composer.startNode();
                            // Each row is its own layout node, created or reused like the column
                            // and built from the same factory.
                            if (composer.getInserting()) {
                                composer.createNode(factory);
                            } else {
                                composer.useNode();
                            }
                            StringResources.set(setPolicy, composer, rowPolicy);
                            StringResources.set(setLocals, composer, rowLocals);
                            StringResources.set(setHash, composer, rowHash);
                            StringResources.updateHash(composer);
                            StringResources.set(setModifier, composer, rowMaterialized);
                            composer.startReplaceGroup(924562335);
                            for (Profile profile : (Iterable<Profile>) rowItems) {
                                // Add tiles and profile tiles use different group keys, so an
                                // entry that changes between them does not reuse the other's
                                // slots.
                                if (profile == null) {
                                    composer.startReplaceGroup(1169355937);
                                    ProfileTiles.addTile(tileWidth, tileHeight, onAdd, composer, 0);
                                    composer.end(false);
                                } else {
                                    composer.startReplaceGroup(1169357983);
                                    // A tile is marked selected when its profile id equals the
                                    // timestamp field.
                                    boolean selected = profile.id == this.timestamp;
                                    // The click handler captures both onSelect and the profile, so
                                    // a change to either rebuilds it.
                                    boolean clickChanged = composer.changed(onSelect) | composer.changedInstance(profile);
                                    Object onClick = composer.rememberedValue();
                                    if (clickChanged || onClick == empty) {
                                        onClick = new ProfileClickAction(onSelect, profile, (byte) 1);
                                        composer.updateRememberedValue(onClick);
                                    }
                                    ProfileTiles.profileTile(profile, selected, tileWidth, tileHeight, (Callback) onClick, composer, 0);
                                    composer.end(false);
                                }
                            }
                            // end(false) closes the per-row item group and end(true) closes the
                            // row's layout node.
                            composer.end(false);
                            composer.end(true);
                        }
                        composer.end(false);
                        Spacers.spacer(composer, Sizes.height(base, 24.0F));
                        ProfileTiles.manageButton(onManage, composer, 0);
                        // Closes the column node; the next end closes the group opened for the
                        // non-empty branch.
                        composer.end(true);
                        composer.end(false);
                    } else {
                        composer.startReplaceGroup(1016203352);
                        BoxAlign boxAlign = Layouts.BOX_ALIGN;
                        AlignElement loaderModifier = new AlignElement(boxAlign);
                        base.then(loaderModifier);
                        // The loader gets only the box-alignment element as its modifier.
                        Loaders.progress(loaderModifier, 0.0F, composer, 0, 2);
                        composer.end(false);
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }

    /**
     * Constructor for blocks keyed by a string: key becomes second, context third and scope
     * fourth, with the same kind and timestamp handling as the general constructor.
     */
    public SettingsContentLambda(Object first, String key, Context context, SettingsScope scope, long timestamp, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = key;
        this.third = context;
        this.fourth = scope;
        this.timestamp = timestamp;
    }
}
