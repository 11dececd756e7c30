/*
 * Renders one of nine screen fragments from a single invokable object: the byte kind picks a
 * branch in invoke, and five untyped slots hold that branch's inputs. Each typed constructor fixes
 * a kind and routes its arguments into the slots that the matching branch later casts back, so
 * what a slot means differs from kind to kind. Each branch first checks the change flags. It then
 * either skips to the group end or builds layout nodes, setting measure policy, locals, hash and
 * modifier in that order, and closes every group it starts with an end call. Click callbacks are
 * stored with the composer and rebuilt only when a captured input reports a change; kind 6 hands
 * off to menuContent, which branches again on the current menu section.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.text.StringsKt;
import androidx.compose.runtime.CompositionLocalMap;

import android.content.Context;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.material3.Typography;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;
import androidx.media3.exoplayer.ExoPlayer;

import com.fenrevel.mobile.MobileApp;
import com.fenrevel.mobile.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlinx.coroutines.CoroutineScope;

/**
 * One instance serves many call sites, and the shape of its inputs is set by the constructor that
 * built it. invoke must read each slot with the cast its branch expects; a kind paired with slots
 * filled for another kind fails with a ClassCastException on first use.
 */
public final class ScreenContentLambda implements ComposeLambda {
    /**
     * Selects the branch in invoke: 0 to 7 have their own cases, and any other value falls to the
     * option-sheet branch. Values 1 to 4 and those above 7 can only arrive through the two
     * constructors that take an explicit kind.
     */
    public final byte kind;
    /**
     * The five slots carry no fixed type; each branch of invoke and menuContent casts them back. A
     * slot's meaning comes from the constructor that filled it, not from its name, so changing a
     * constructor's routing means changing the matching branch too.
     */
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;
    public final Object quinary;

    /**
     * Takes the kind from the caller. The last two MutableState parameters are named quinary and
     * quaternary in that order, and each is stored in the field of the same name. Cases 2, 3 and 4
     * depend on this: they read quinary as a busy or status state and quaternary as a dialog
     * state.
     */
    public ScreenContentLambda(Object primary, Context secondary, Object tertiary, MutableState quinary, MutableState quaternary, byte kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quinary = quinary;
        this.quaternary = quaternary;
    }

    /**
     * General form: the five values go straight into the slots of the same name, and the caller
     * supplies the kind. Kind 1 and the default option-sheet branch read their inputs in this
     * plain order.
     */
    public ScreenContentLambda(Object primary, Object secondary, Object tertiary, Object quaternary, Object quinary, byte kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        this.quinary = quinary;
    }

    /**
     * Builds the kind 0 tile grid. The list state goes to quaternary and the three other states to
     * secondary, tertiary and quinary, matching the casts at the start of case 0.
     */
    public ScreenContentLambda(MutableState primary, LazyListState quaternary, MutableState secondary, MutableState tertiary, MutableState quinary) {
        this.kind = 0;
        this.primary = primary;
        this.quaternary = quaternary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quinary = quinary;
    }

    /**
     * Builds the kind 5 top bar. The slots are shifted by one: the four callbacks land in
     * secondary to quinary, and the State given last lands in primary, which case 5 reads as the
     * account state.
     */
    public ScreenContentLambda(Callback primary, Callback secondary, Callback tertiary, Callback quaternary, State quinary) {
        this.kind = 5;
        this.secondary = primary;
        this.tertiary = secondary;
        this.quaternary = tertiary;
        this.quinary = quaternary;
        this.primary = quinary;
    }

    /**
     * Builds the kind 7 source list. The entry list goes to tertiary and the item holder to
     * quaternary, while the two State maps go to primary and secondary. Case 7 reads these slots
     * back in exactly that arrangement.
     */
    public ScreenContentLambda(List primary, ItemLambdaHolder secondary, State tertiary, State quaternary, MutableState quinary) {
        this.kind = 7;
        this.tertiary = primary;
        this.quaternary = secondary;
        this.primary = tertiary;
        this.secondary = quaternary;
        this.quinary = quinary;
    }

    /**
     * Builds the kind 6 player menu. The view model stays in primary and the menu-section state
     * goes to quinary; the three callbacks fill secondary to quaternary, which is the order
     * menuContent casts them in.
     */
    public ScreenContentLambda(PlaybackViewModel primary, MutableState secondary, Callback tertiary, Callback quaternary, Callback quinary) {
        this.kind = 6;
        this.primary = primary;
        this.quinary = secondary;
        this.secondary = tertiary;
        this.tertiary = quaternary;
        this.quaternary = quinary;
    }

    /**
     * The receiver is only used by kind 0, as the constraint scope; the other branches ignore it.
     * Every branch returns Unit, apart from the one unreachable path in menuContent.
     */
    @Override
    public final Object invoke(Object receiver, Object composerArg, Object flagsArg) {
        byte kind = this.kind;
        HorizontalArrangement rowArrangement = Arrangements.rowArrangement;
        NodeConstructor nodeConstructor = NodeConstructors.LAYOUT_NODE;
        BaseModifier base = BaseModifier.INSTANCE;
        // Sentinel returned by rememberedValue when nothing has been stored yet. Each remember
        // block below compares against it to detect first use.
        Object empty = ComposerSlots.EMPTY;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            // Tile grid: lays out tileCount tiles in rows of one or two columns inside a full-size
            // column, with one selectable list item per cell.
            case 0:
                {
                    NodeSetter setModifier = LayoutKeys.SET_MODIFIER;
                    NodeSetter setHash = LayoutKeys.SET_HASH;
                    NodeSetter setLocals = LayoutKeys.SET_LOCALS;
                    NodeSetter setPolicy = LayoutKeys.SET_MEASURE_POLICY;
                    // Holds the number of tiles to show. It is read again on each pass of the cell
                    // loop, so the count used for the bound and the row total comes from the same
                    // state.
                    State tileCount = (State) this.primary;
                    LazyListState listState = (LazyListState) this.quaternary;
                    State tiles = (State) this.secondary;
                    State selectedIndex = (State) this.tertiary;
                    MutableState selection = (MutableState) this.quinary;
                    BoxWithConstraintsScope constraints = (BoxWithConstraintsScope) receiver;
                    Composer composer = (Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    // When bits 1 and 2 are both clear, the caller has not said whether the
                    // receiver changed, so the composer is asked. A change sets 4 and no change
                    // sets 2. For example, flags 16 with an unchanged scope becomes 18.
                    if ((flags & 6) == 0) {
                        flags |= composer.changed(constraints) ? 4 : 2;
                    }
                    // 0x13 keeps bits 0, 1 and 4, and the result equals 18 only for "bit 4 set,
                    // scope unchanged, bit 0 clear". For example, 18 gives false and 22 gives
                    // true. When shouldExecute returns false, the branch calls skipToGroupEnd
                    // instead of building anything.
                    if (composer.shouldExecute(flags & 1, (flags & 0x13) != 18)) {
                        // The layout counts as landscape only when the maximum width is strictly
                        // greater than the maximum height; a square box counts as portrait.
                        int landscape = ClickHelpers.compare(BoxBounds.maxWidth(constraints), BoxBounds.maxHeight(constraints)) > 0 ? 1 : 0;
                        int columns;
                        // Two columns are used when exactly 4 tiles are shown or the box is
                        // landscape; otherwise one. For example, 3 tiles in portrait give 1
                        // column, 3 tiles in landscape give 2, and 4 tiles always give 2.
                        if (((Number) tileCount.getValue()).intValue() != 4 && landscape == 0) {
                            columns = 1;
                        } else {
                            columns = 2;
                        }
                        // Ceiling division. 3 tiles in 2 columns gives (3+1)/2 = 2 rows, leaving
                        // slot 3 empty; 4 tiles in 2 columns gives 2 rows; 0 tiles gives 0 rows,
                        // so the column holds no rows.
                        int rows = (((Number) tileCount.getValue()).intValue() + columns - 1) / columns;
                        FillModifier fillSize = SizeModifiers.fillSize;
                        HorizontalAlign alignStart = LayoutKeys.alignStart;
                        Arrangement.HorizontalOrVertical gridArrangement = Arrangements.gridArrangement;
                        // The outer column and every row reuse gridArrangement as spacing, so gaps
                        // between rows and between cells come from the same arrangement.
                        ColumnPolicy columnPolicy = ColumnLayouts.policy(gridArrangement, alignStart, composer, 6);
                        int hash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                        Modifier materialized = Materializer.materialize(composer, fillSize);
                        // Opens the node group. The reusable node is created only while inserting;
                        // otherwise the existing node is reused. The matching end(true) at the
                        // close of the branch ends it.
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        // The measure policy, locals, hash and modifier are applied in this fixed
                        // order after the node exists. updateHash runs between hash and modifier,
                        // as in every node block in this file.
                        ComposeHelpers.set(setPolicy, composer, columnPolicy);
                        ComposeHelpers.set(setLocals, composer, locals);
                        ComposeHelpers.set(setHash, composer, hash);
                        StringResources.updateHash(composer);
                        ComposeHelpers.set(setModifier, composer, materialized);
                        composer.startReplaceableGroup(-488595668);
                        // One reusable row node per row. Each row closes its own cell group with
                        // end(false) and its node with end(true) before the next row starts.
                        for (int row = 0; row < rows; row++) {
                            // Rows fill the full width. Each row is measured as a row with its
                            // cells aligned to the top.
                            Modifier rowModifier = SizeModifiers.fillMaxWidth(base, 1.0F);
                            RowPolicy rowPolicy = RowLayouts.policy(gridArrangement, LayoutKeys.alignTop, composer, 6);
                            int rowHash = Long.hashCode(composer.getCompositeKeyHashCode());
                            CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
                            Modifier rowMaterialized = Materializer.materialize(composer, rowModifier);
                            composer.startReusableNode();
                            if (composer.getInserting()) {
                                composer.createNode(nodeConstructor);
                            } else {
                                composer.useNode();
                            }
                            ComposeHelpers.set(setPolicy, composer, rowPolicy);
                            ComposeHelpers.set(setLocals, composer, rowLocals);
                            ComposeHelpers.set(setHash, composer, rowHash);
                            StringResources.updateHash(composer);
                            ComposeHelpers.set(setModifier, composer, rowMaterialized);
                            composer.startReplaceableGroup(1491897709);
                            // Visits every cell slot, including trailing ones past the tile count.
                            // An empty slot still opens and closes a group, so the group structure
                            // of a row does not change shape.
                            for (int column = 0; column < columns; column++) {
                                // Row-major index. With 2 columns, row 1 column 0 gives index 2.
                                int index = row * columns + column;
                                // Guards the last row when the tile count is odd. In the 3-tile,
                                // 2-column case, index 3 fails this check and takes the empty
                                // branch.
                                if (index < ((Number) tileCount.getValue()).intValue()) {
                                    composer.startReplaceableGroup(1491901527);
                                    ListItem item = (ListItem) ((List) tiles.getValue()).get(index);
                                    // A tile is highlighted when its index equals the current
                                    // selectedIndex value; a selected index outside 0 to count-1
                                    // highlights nothing.
                                    boolean isSelected = ((Number) selectedIndex.getValue()).intValue() == index;
                                    Modifier tileModifier = Paddings.paddingAll(new BorderSpec(1.0F, true), 2.0F);
                                    boolean indexChanged = composer.changed(index);
                                    Object onClick = composer.rememberedValue();
                                    // The click lambda captures the cell index and the selection
                                    // state. It is rebuilt when the composer reports a new index
                                    // for this slot, or when no value has been stored yet.
                                    if (indexChanged || onClick == empty) {
                                        onClick = new IndexSelectLambda(index, selection);
                                        composer.updateRememberedValue(onClick);
                                    }
                                    // The list state and index are passed through together with
                                    // the tile, its selected flag, the bordered and padded
                                    // modifier and the stored click lambda.
                                    ListItems.listItem(listState, index, item, isSelected, tileModifier, (Callback) onClick, composer, 0);
                                } else {
                                    // Empty group with its own key for slots past the tile count,
                                    // so real and empty cells never share a group key.
                                    composer.startReplaceableGroup(-995598739);
                                }
                                // Closes whichever cell group was opened above, real or empty.
                                composer.end(false);
                            }
                            // end(false) closes the row's cell group; end(true) then closes the
                            // row's node group.
                            composer.end(false);
                            composer.end(true);
                        }
                        // Closes the outer group of rows, then the outer column node opened before
                        // the loop.
                        composer.end(false);
                        composer.end(true);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Player overlay: a full-size box with a translucent black background, holding back
            // and fullscreen buttons in the corners and, when the status is visible, the status
            // and progress overlays.
            case 1:
                {
                    Callback onBack = (Callback) this.primary;
                    Callback onFullscreen = (Callback) this.secondary;
                    PlaybackStatus status = (PlaybackStatus) this.tertiary;
                    PlaybackViewModel viewModel = (PlaybackViewModel) this.quaternary;
                    State playbackState = (MutableState) this.quinary;
                    Composer composer = (Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    // 0x11 keeps bits 0 and 4, so the check is false only when bit 4 is set and
                    // bit 0 clear. For example, flags 16 gives false and 17 gives true. The same
                    // test guards every branch except kind 0.
                    if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                        // Black with alpha 0.38 is painted over the whole box, behind the controls
                        // that follow.
                        Modifier modifier = Backgrounds.background(SizeModifiers.fillSize, ColorAlpha.copy(0.38F, ColorAlpha.black), Shapes.RECTANGLE);
                        BoxAlign topStart = LayoutKeys.topStart;
                        BoxPolicy boxPolicy = BoxLayouts.policy(topStart, false);
                        int hash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                        Modifier materialized = Materializer.materialize(composer, modifier);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeHelpers.set(LayoutKeys.SET_MEASURE_POLICY, composer, boxPolicy);
                        ComposeHelpers.set(LayoutKeys.SET_LOCALS, composer, locals);
                        Integer hashValue = hash;
                        ComposeHelpers.set(LayoutKeys.SET_HASH, composer, hashValue);
                        StringResources.updateHash(composer);
                        ComposeHelpers.set(LayoutKeys.SET_MODIFIER, composer, materialized);
                        LayoutKeys boxScope = LayoutKeys.BOX_SCOPE;
                        // The back button sits at the top-start corner with 8 of padding and calls
                        // onBack when pressed.
                        PlayerOverlayParts.iconButton(R.drawable.ic_back, StringResources.stringResource(R.string.player_back, composer), Paddings.paddingAll(boxScope.align(base, topStart), 8.0F), onBack, composer, 0);
                        // The fullscreen button mirrors the back button at the top-end corner and
                        // calls onFullscreen.
                        PlayerOverlayParts.iconButton(R.drawable.ic_fullscreen, StringResources.stringResource(R.string.player_fullscreen, composer),
                                Paddings.paddingAll(boxScope.align(base, LayoutKeys.topEnd), 8.0F), onFullscreen, composer, 0);
                        // Each arm opens a group under its own key and closes it with end(false),
                        // so showing and hiding the overlays swaps one group for another.
                        if (status.isVisible()) {
                            composer.startReplaceableGroup(1183064653);
                            // The status overlay is centred in the box and receives the current
                            // value of the playback state on each pass.
                            PlayerOverlayParts.statusOverlay(viewModel, (PlayerState) playbackState.getValue(), boxScope.align(base, LayoutKeys.center), composer, 8);
                            // The progress overlay is anchored at bottom centre with horizontal
                            // padding of 12.
                            PlayerOverlayParts.progressOverlay(viewModel, Paddings.paddingSymmetricDefault(boxScope.align(base, LayoutKeys.bottomCenter), 12.0F, 0.0F, 2), composer, 8);
                            composer.end(false);
                        } else {
                            composer.startReplaceableGroup(1183253009);
                            composer.end(false);
                        }
                        // Closes the box node opened at the start of this branch.
                        composer.end(true);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Backup settings: a create-backup row and a restore row. Both are marked busy from
            // the same state, so both show busy while an operation runs.
            case 2:
                {
                    RestoreHandler restoreHandler = (RestoreHandler) this.primary;
                    Context context = (Context) this.secondary;
                    String path = (String) this.tertiary;
                    State busy = (MutableState) this.quinary;
                    MutableState backupDialog = (MutableState) this.quaternary;
                    Composer composer = (Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                        String createTitle = StringResources.stringResource(R.string.set_backup_create, composer);
                        String createSummary = StringResources.stringResource(R.string.set_backup_create_summary, composer);
                        Integer createIcon = R.drawable.ic_settings_backup;
                        boolean busyCreate = (Boolean) busy.getValue();
                        Object onCreate = composer.rememberedValue();
                        // This lambda captures only the dialog state, and nothing is checked for
                        // change. It is built once, on first use, and reused on every later pass.
                        if (onCreate == empty) {
                            onCreate = new StateActionLambda(backupDialog, (byte) 7);
                            composer.updateRememberedValue(onCreate);
                        }
                        // The create row shows the backup icon and is tied to the same busy value
                        // as the restore row; its click is the dialog lambda stored above.
                        SettingsRows.actionRow(createTitle, createSummary, createIcon, false, busyCreate, 0L, false, (Callback) onCreate, composer, 12582912, 104);
                        String restoreTitle = StringResources.stringResource(R.string.set_restore, composer);
                        String restoreSummary = StringResources.stringResource(R.string.set_restore_summary, composer);
                        Integer restoreIcon = R.drawable.ic_file;
                        boolean busyRestore = (Boolean) busy.getValue();
                        // The non-short-circuit | makes all three changed calls run on every pass,
                        // so each input is compared in the same order each time. The restore
                        // lambda is rebuilt if the handler, the context or the path differs.
                        boolean restoreChanged = composer.changedInstance(restoreHandler) | composer.changedInstance(context) | composer.changed(path);
                        Object onRestore = composer.rememberedValue();
                        if (restoreChanged || onRestore == empty) {
                            onRestore = new BackupLambda(restoreHandler, context, path, (byte) 0);
                            composer.updateRememberedValue(onRestore);
                        }
                        // The restore row reuses the busy value read again from the same state,
                        // together with the file icon and the restore lambda.
                        SettingsRows.actionRow(restoreTitle, restoreSummary, restoreIcon, false, busyRestore, 0L, false, (Callback) onRestore, composer, 0, 104);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Alert settings: a switch bound to settings.alertsEnabled and a "check now" action
            // row that shows busy while the checking state is true.
            case 3:
                {
                    Settings settings = (Settings) this.primary;
                    Context context = (Context) this.secondary;
                    CoroutineScope scope = (CoroutineScope) this.tertiary;
                    MobileApp app = (MobileApp) this.quaternary;
                    State checking = (MutableState) this.quinary;
                    Composer composer = (Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                        String switchTitle = StringResources.stringResource(R.string.set_alerts_switch, composer);
                        String switchSummary = StringResources.stringResource(R.string.set_alerts_summary, composer);
                        boolean alertsEnabled = settings.alertsEnabled;
                        boolean contextChanged = composer.changedInstance(context);
                        Object onToggle = composer.rememberedValue();
                        // The toggle handler captures only the context and is rebuilt only when a
                        // different context instance arrives.
                        if (contextChanged || onToggle == empty) {
                            onToggle = new ContextLambda(context, (byte) 10);
                            composer.updateRememberedValue(onToggle);
                        }
                        SettingsRows.switchRow(switchTitle, switchSummary, alertsEnabled, false, (Lambda1) onToggle, composer, 0);
                        String checkTitle = StringResources.stringResource(R.string.set_alerts_check, composer);
                        boolean checkingValue = (Boolean) checking.getValue();
                        // The check row is enabled only while alerts are switched on, so turning
                        // the switch off greys it out on the next pass.
                        boolean checkEnabled = settings.alertsEnabled;
                        // The check lambda captures the scope, the checking state, the context and
                        // the app. Only scope, app and context are compared; the checking state is
                        // captured but not compared.
                        boolean checkChanged = composer.changedInstance(scope) | composer.changedInstance(app) | composer.changedInstance(context);
                        Object onCheck = composer.rememberedValue();
                        if (checkChanged || onCheck == empty) {
                            onCheck = new ScopeLambda(scope, checking, context, app, (byte) 5);
                            composer.updateRememberedValue(onCheck);
                        }
                        // This row has no summary and no icon; its busy flag follows the checking
                        // state.
                        SettingsRows.actionRow(checkTitle, null, null, false, checkingValue, 0L, checkEnabled, (Callback) onCheck, composer, 0, 46);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Programme-guide settings: an update-all row, an interval choice, two switches, a
            // past-days choice and a clear row.
            case 4:
                {
                    List sources = (List) this.primary;
                    Context context = (Context) this.secondary;
                    Settings settings = (Settings) this.tertiary;
                    State statuses = (MutableState) this.quinary;
                    MutableState clearDialog = (MutableState) this.quaternary;
                    Composer composer = (Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                        // The update-all status is the map entry stored under key -1L. When the
                        // key is absent, Map.get returns null and the update-all row shows no
                        // summary.
                        EpgUpdateStatus status = (EpgUpdateStatus) ((Map) statuses.getValue()).get(-1L);
                        String updateTitle = StringResources.stringResource(R.string.set_guide_update_all, composer);
                        // A progress status makes the row show busy and use the "updating"
                        // summary.
                        boolean updating = status instanceof ProgressStatus;
                        String updateSummary;
                        // Summary by status type: progress gives the updating text; done gives the
                        // done text formatted with count and total; failed gives the failed text
                        // with its message; anything else, including null, gives no summary.
                        if (updating) {
                            updateSummary = ComposeHelpers.stringResourceWithKey(composer, -1976990602, R.string.set_guide_updating, composer, false);
                        } else if (status instanceof DoneStatus) {
                            composer.startReplaceableGroup(-1976987595);
                            Object[] args = new Object[2];
                            DoneStatus done = (DoneStatus) status;
                            args[0] = done.count;
                            args[1] = done.total;
                            updateSummary = ComposeHelpers.formattedStringResource(R.string.set_guide_update_all_done, args, composer);
                            composer.end(false);
                        } else if (status instanceof FailedStatus) {
                            composer.startReplaceableGroup(-1976983870);
                            updateSummary = ComposeHelpers.formattedStringResource(R.string.set_update_failed, new Object[]{((FailedStatus) status).message}, composer);
                            composer.end(false);
                        } else {
                            // The no-status arm still opens and closes an empty group under its
                            // own key, so every arm leaves one group.
                            composer.startReplaceableGroup(-1156876078);
                            composer.end(false);
                            updateSummary = null;
                        }
                        // True when at least one source is enabled
                        boolean anyEnabled = false;
                        // Stops at the first enabled source. An empty list leaves the flag false,
                        // which disables the update-all row.
                        if (!sources.isEmpty()) {
                            Iterator iterator = sources.iterator();
                            while (iterator.hasNext()) {
                                if (((EpgSource) iterator.next()).getEnabled()) {
                                    anyEnabled = true;
                                    break;
                                }
                            }
                        }
                        // The summary colour follows the same status: highlight for failed,
                        // success for done, and secondary text otherwise.
                        long summaryColor = status instanceof FailedStatus ? ColorScheme.highlight : status instanceof DoneStatus ? ColorScheme.success : ColorScheme.secondaryText;
                        Integer updateIcon = R.drawable.ic_retry;
                        boolean contextChanged = composer.changedInstance(context);
                        Object onUpdate = composer.rememberedValue();
                        if (contextChanged || onUpdate == empty) {
                            // The update lambda depends only on the context and is rebuilt only
                            // when a different context instance arrives.
                            onUpdate = new Refreshable(context, (byte) 1);
                            composer.updateRememberedValue(onUpdate);
                        }
                        // Passes the busy flag, the status-dependent colour and the any-enabled
                        // flag as the row's enabled state.
                        SettingsRows.actionRow(updateTitle, updateSummary, updateIcon, false, updating, summaryColor, anyEnabled, (Callback) onUpdate, composer, 0, 8);
                        String intervalTitle = StringResources.stringResource(R.string.set_update_every, composer);
                        // The option list is built inside its own group because the loop reads
                        // string resources through the composer.
                        composer.startReplaceableGroup(-1976966135);
                        List hourOptions = AppConstants.shortHourOptions;
                        int interval = settings.updateIntervalHours;
                        int pastDays = settings.pastDays;
                        // The candidate hours come from the short hour list combined with the
                        // current interval, and the result is used as the set of choices.
                        Iterable hours = AppConstants.withValueIncluded(interval, hourOptions);
                        // Kotlin returns the real size for a Collection and 10 otherwise, so the
                        // list capacity is right when the iterable is a Collection.
                        int hoursSize = CollectionsKt.collectionSizeOrDefault(hours, 10);
                        ArrayList intervalOptions = new ArrayList<>(hoursSize);
                        // Each hour value becomes an item that pairs the boxed number with its
                        // formatted label. The boxed number is what the choice row matches against
                        // the selected value.
                        for (Number number : (Iterable<Number>) hours) {
                            int hoursValue = number.intValue();
                            Integer hoursBoxed = hoursValue;
                            String label = SettingsItems.formatHours(hoursValue, composer);
                            intervalOptions.add(new IndexedItem(hoursBoxed, label));
                        }
                        composer.end(false);
                        // The current interval is boxed as the selected key. It must equal one of
                        // the option values for the row to mark it as chosen.
                        Integer selectedInterval = settings.updateIntervalHours;
                        boolean intervalChanged = composer.changedInstance(context);
                        Object onInterval = composer.rememberedValue();
                        if (intervalChanged || onInterval == empty) {
                            onInterval = new ContextLambda(context, (byte) 11);
                            composer.updateRememberedValue(onInterval);
                        }
                        // Interval choice row. Picking an option calls the context lambda stored
                        // for this row.
                        SettingsRows.choiceRow(intervalTitle, intervalOptions, selectedInterval, null, false, (Lambda1) onInterval, composer, 0, 24);
                        String onStartTitle = StringResources.stringResource(R.string.set_guide_on_start, composer);
                        boolean updateOnStart = settings.updateOnStart;
                        boolean onStartChanged = composer.changedInstance(context);
                        Object onStartToggle = composer.rememberedValue();
                        if (onStartChanged || onStartToggle == empty) {
                            onStartToggle = new ContextLambda(context, (byte) 12);
                            composer.updateRememberedValue(onStartToggle);
                        }
                        // The update-on-start switch has no summary, and its flag value differs
                        // from the other rows.
                        SettingsRows.switchRow(onStartTitle, null, updateOnStart, false, (Lambda1) onStartToggle, composer, 48);
                        String descriptionsTitle = StringResources.stringResource(R.string.set_guide_descriptions, composer);
                        String descriptionsSummary = StringResources.stringResource(R.string.set_guide_descriptions_summary, composer);
                        boolean loadDescriptions = settings.loadDescriptions;
                        boolean descriptionsChanged = composer.changedInstance(context);
                        Object onDescriptionsToggle = composer.rememberedValue();
                        if (descriptionsChanged || onDescriptionsToggle == empty) {
                            onDescriptionsToggle = new ContextLambda(context, (byte) 13);
                            composer.updateRememberedValue(onDescriptionsToggle);
                        }
                        SettingsRows.switchRow(descriptionsTitle, descriptionsSummary, loadDescriptions, false, (Lambda1) onDescriptionsToggle, composer, 0);
                        String pastTitle = StringResources.stringResource(R.string.set_guide_past, composer);
                        // Same group-wrapped list building as the interval options, using the day
                        // options combined with the current past-days value.
                        composer.startReplaceableGroup(-1976944952);
                        Iterable days = AppConstants.withValueIncluded(pastDays, AppConstants.dayOptions);
                        int daysSize = CollectionsKt.collectionSizeOrDefault(days, 10);
                        ArrayList pastOptions = new ArrayList<>(daysSize);
                        for (Number number : (Iterable<Number>) days) {
                            int dayCount = number.intValue();
                            Integer dayBoxed = dayCount;
                            String label;
                            // Zero days gets its own "none" label, read under its own group key;
                            // every other count uses the plural resource.
                            if (dayCount == 0) {
                                label = ComposeHelpers.stringResourceWithKey(composer, -1863651862, R.string.set_guide_past_none, composer, false);
                            } else {
                                composer.startReplaceableGroup(-1863650258);
                                // The count is passed both as the plural quantity and as the
                                // format argument, so 1 and 3 pick different plural forms and show
                                // the number.
                                label = ComposeHelpers.pluralStringResource(R.plurals.set_days, dayCount, new Object[]{dayCount}, composer);
                                composer.end(false);
                            }
                            pastOptions.add(new IndexedItem(dayBoxed, label));
                        }
                        composer.end(false);
                        // pastDays was read earlier from the same settings object, so the selected
                        // key matches the value folded into the options above.
                        Integer selectedPast = pastDays;
                        boolean pastChanged = composer.changedInstance(context);
                        Object onPast = composer.rememberedValue();
                        if (pastChanged || onPast == empty) {
                            onPast = new ContextLambda(context, (byte) 14);
                            composer.updateRememberedValue(onPast);
                        }
                        SettingsRows.choiceRow(pastTitle, pastOptions, selectedPast, null, false, (Lambda1) onPast, composer, 0, 24);
                        String clearTitle = StringResources.stringResource(R.string.set_guide_clear, composer);
                        String clearSummary = StringResources.stringResource(R.string.set_guide_clear_summary, composer);
                        Integer clearIcon = R.drawable.ic_settings_trash;
                        // Like the create-backup lambda, this captures only the dialog state and
                        // is built once on first use.
                        Object onClear = composer.rememberedValue();
                        if (onClear == empty) {
                            onClear = new ParamLambda(clearDialog, (byte) 1);
                            composer.updateRememberedValue(onClear);
                        }
                        // The clear row passes true where the other rows pass false and shows the
                        // trash icon; pressing it runs the dialog lambda.
                        SettingsRows.actionRow(clearTitle, clearSummary, clearIcon, true, false, 0L, false, (Callback) onClear, composer, 12585984, 112);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Home top bar: a progress indicator, the two-part title, a search button, optional
            // extra content, and then either the account avatar or an add-playlist button.
            case 5:
                {
                    Callback onSearch = (Callback) this.secondary;
                    Callback extraContent = (Callback) this.tertiary;
                    Callback onAccount = (Callback) this.quaternary;
                    Callback onAddPlaylist = (Callback) this.quinary;
                    // The account state is read only in the account arm below, so a bar without
                    // onAccount never reads its value.
                    State accountState = (State) this.primary;
                    Composer composer = (Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                        // The bar fills the full width with padding on its edges; its children are
                        // laid out as a row centred vertically.
                        Modifier barModifier = Paddings.padding(SizeModifiers.fillMaxWidth(base, 1.0F), 20.0F, 8.0F, 12.0F, 0.0F, 8);
                        RowPolicy rowPolicy = RowLayouts.policy(rowArrangement, LayoutKeys.alignCenterVertically, composer, 48);
                        int hash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                        Modifier materialized = Materializer.materialize(composer, barModifier);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        NodeSetter setPolicy = LayoutKeys.SET_MEASURE_POLICY;
                        ComposeHelpers.set(setPolicy, composer, rowPolicy);
                        NodeSetter setLocals = LayoutKeys.SET_LOCALS;
                        ComposeHelpers.set(setLocals, composer, locals);
                        Integer hashValue = hash;
                        NodeSetter setHash = LayoutKeys.SET_HASH;
                        ComposeHelpers.set(setHash, composer, hashValue);
                        StringResources.updateHash(composer);
                        NodeSetter setModifier = LayoutKeys.SET_MODIFIER;
                        ComposeHelpers.set(setModifier, composer, materialized);
                        // Progress indicator of size 30, followed by an 8-wide spacer before the
                        // title.
                        CircularProgressKt.progressIndicator(30.0F, null, false, false, 0.0F, 0.0F, composer, 3078, 118);
                        SpacersKt.spacer(composer, SizeModifiers.width(base, 8.0F));
                        // The title is built as one annotated string: the first part in the
                        // default style and the second part in the theme primary colour.
                        AnnotatedBuilder titleBuilder = new AnnotatedBuilder();
                        titleBuilder.append("DEMO");
                        ThemeColor brandColor = ColorScheme.brand;
                        long primaryColor = ColorScheme.primary();
                        // pushStyle returns an index for the pushed style, and pop(styleIndex)
                        // closes exactly that style.
                        int styleIndex = titleBuilder.pushStyle(new SpanStyle(primaryColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null,
                                null, 65534));
                        // The pop sits in finally, so the style stack is unwound even if append
                        // throws, and no style leaks past the second part.
                        try {
                            titleBuilder.append("PLAY");
                        } finally {
                            titleBuilder.pop(styleIndex);
                        }
                        AnnotatedString title = titleBuilder.toAnnotatedString();
                        // The large title style is copied with a changed font option and passed to
                        // the text along with the bordered modifier.
                        TextStyle titleStyle = TextStyles.copy(((Typography) composer.consume(MaterialLocals.LocalTypography)).getTitleLarge(), 0L, 0L, null, new FontOption(1), null, 0L, 0L, null, 16777207);
                        TextComposables.annotatedText(title, new BorderSpec(1.0F, true), 0L, 0L, 0L, 0L, 0, false, 0, 0, null, null, titleStyle, composer, 0, 262140);
                        // The search button is a 44-square clickable box that centres a 24-size
                        // icon and calls onSearch when pressed.
                        Modifier searchModifier = ListItems.clickable(SizeModifiers.size(base, 44.0F), onSearch);
                        BoxAlign center = LayoutKeys.center;
                        BoxPolicy searchPolicy = BoxLayouts.policy(center, false);
                        int searchHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap searchLocals = composer.getCurrentCompositionLocalMap();
                        Modifier searchMaterialized = Materializer.materialize(composer, searchModifier);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeHelpers.set(setPolicy, composer, searchPolicy);
                        ComposeHelpers.set(setLocals, composer, searchLocals);
                        // Sets the hash through a helper instead of the separate set-and-update
                        // pair used elsewhere; the surrounding node order is the same.
                        GroupHelpers.setHash(searchHash, composer, setHash, composer);
                        ComposeHelpers.set(setModifier, composer, searchMaterialized);
                        IconPainter searchIcon = Icons.painterResource(R.drawable.ic_search, composer, 0);
                        String searchHint = StringResources.stringResource(R.string.search_hint, composer);
                        Modifier iconSize = SizeModifiers.size(base, 24.0F);
                        long iconColor = ColorScheme.onSurface;
                        // The search hint string serves as the icon's description.
                        IconBox.icon(searchIcon, searchHint, iconSize, iconColor, composer, 392);
                        // Closes the search box node.
                        composer.end(true);
                        // The extra content shows only when a callback was supplied. Both paths
                        // open a group under distinct keys and share the closing end.
                        if (extraContent != null) {
                            composer.startReplaceableGroup(446778444);
                            ClearButtons.show(extraContent, composer, 0);
                        } else {
                            composer.startReplaceableGroup(965259669);
                        }
                        composer.end(false);
                        // With an account callback, a 44-square clickable box shows the avatar at
                        // size 32; without one, the same box shape shows an add icon wired to
                        // onAddPlaylist.
                        if (onAccount != null) {
                            composer.startReplaceableGroup(965310571);
                            Modifier accountModifier = ListItems.clickable(SizeModifiers.size(base, 44.0F), onAccount);
                            BoxPolicy accountPolicy = BoxLayouts.policy(center, false);
                            int accountHash = Long.hashCode(composer.getCompositeKeyHashCode());
                            CompositionLocalMap accountLocals = composer.getCurrentCompositionLocalMap();
                            Modifier accountMaterialized = Materializer.materialize(composer, accountModifier);
                            composer.startReusableNode();
                            if (composer.getInserting()) {
                                composer.createNode(nodeConstructor);
                            } else {
                                composer.useNode();
                            }
                            ComposeHelpers.set(setPolicy, composer, accountPolicy);
                            ComposeHelpers.set(setLocals, composer, accountLocals);
                            GroupHelpers.setHash(accountHash, composer, setHash, composer);
                            ComposeHelpers.set(setModifier, composer, accountMaterialized);
                            // The avatar comes from the current account state value at the time
                            // this runs.
                            Avatars.avatar(((Profile) accountState.getValue()).avatar, 32.0F, null, composer, 48, 4);
                            composer.end(true);
                            composer.end(false);
                        } else {
                            composer.startReplaceableGroup(965643232);
                            // If onAddPlaylist is also null, the clickable is built with a null
                            // callback; the shown code does no separate check for this.
                            Modifier addModifier = ListItems.clickable(SizeModifiers.size(base, 44.0F), onAddPlaylist);
                            BoxPolicy addPolicy = BoxLayouts.policy(center, false);
                            int addHash = Long.hashCode(composer.getCompositeKeyHashCode());
                            CompositionLocalMap addLocals = composer.getCurrentCompositionLocalMap();
                            Modifier addMaterialized = Materializer.materialize(composer, addModifier);
                            composer.startReusableNode();
                            if (composer.getInserting()) {
                                composer.createNode(nodeConstructor);
                            } else {
                                composer.useNode();
                            }
                            ComposeHelpers.set(setPolicy, composer, addPolicy);
                            ComposeHelpers.set(setLocals, composer, addLocals);
                            GroupHelpers.setHash(addHash, composer, setHash, composer);
                            ComposeHelpers.set(setModifier, composer, addMaterialized);
                            IconBox.icon(Icons.painterResource(R.drawable.ic_add, composer, 0), StringResources.stringResource(R.string.home_add_playlist, composer),
                                    SizeModifiers.size(base, 24.0F), iconColor, composer, 392);
                            composer.end(true);
                            composer.end(false);
                        }
                        // Closes the bar's row node, opened before the progress indicator.
                        composer.end(true);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // The player menu lives in its own method because it branches again on the menu
            // section.
            case 6:
                return menuContent(receiver, composerArg, flagsArg);
            // Source list: for each entry, one channel row with its state, its update status and
            // two stored callbacks.
            case 7:
                {
                    Iterable entries = (List) this.tertiary;
                    ItemLambdaHolder itemHolder = (ItemLambdaHolder) this.quaternary;
                    State sourceStates = (State) this.primary;
                    State updateStatuses = (State) this.secondary;
                    MutableState selectedEntry = (MutableState) this.quinary;
                    Composer composer = (Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                        // The remembered values below are read in loop order. A given entry
                        // therefore lines up with the stored slots of its position, not with its
                        // identity, so reordering the list rebuilds the callbacks.
                        for (EpgSource entry : (Iterable<EpgSource>) entries) {
                            // Both lookups use the entry's id. An id missing from either map
                            // yields null, and that null is passed on to the row unchanged.
                            SourceState state = (SourceState) ((Map) sourceStates.getValue()).get(entry.getId());
                            EpgUpdateStatus updateStatus = (EpgUpdateStatus) ((Map) updateStatuses.getValue()).get(entry.getId());
                            // The click lambda is rebuilt when the holder or the entry instance
                            // changes. The toggle lambda below depends only on the entry and
                            // captures the selection state.
                            boolean itemChanged = composer.changedInstance(itemHolder) | composer.changedInstance(entry);
                            Object onClick = composer.rememberedValue();
                            if (itemChanged || onClick == empty) {
                                onClick = new ItemLambda(itemHolder, entry, (byte) 23);
                                composer.updateRememberedValue(onClick);
                            }
                            Callback clickCallback = (Callback) onClick;
                            boolean entryChanged = composer.changedInstance(entry);
                            Object onToggle = composer.rememberedValue();
                            if (entryChanged || onToggle == empty) {
                                onToggle = new ItemToggleLambda(entry, selectedEntry, (byte) 1);
                                composer.updateRememberedValue(onToggle);
                            }
                            // Receives the entry, the looked-up state and status, and the two
                            // stored callbacks.
                            ChannelRows.channelRow(entry, state, updateStatus, clickCallback, (Callback) onToggle, composer, 0);
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Option sheet: a heading, a spacer, one clickable row per option with an optional
            // icon and a label coloured by selection, and a bottom spacer.
            default:
                {
                    String heading = (String) this.primary;
                    Iterable options = (List) this.secondary;
                    CoroutineScope scope = (CoroutineScope) this.tertiary;
                    SheetController group = (SheetController) this.quaternary;
                    Callback onPicked = (Callback) this.quinary;
                    Composer composer = (Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                        // The heading uses the medium title style with horizontal padding of 24.
                        TextStyle headingStyle = ((Typography) composer.consume(MaterialLocals.LocalTypography)).getTitleMedium();
                        TextComposables.text(heading, Paddings.paddingSymmetricDefault(base, 24.0F, 0.0F, 2), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, headingStyle, composer, 48,
                                0, 131068);
                        // An empty group opened and closed at once, always at this position before
                        // the spacer.
                        composer.startReplaceableGroup(-1632001580);
                        composer.end(false);
                        SpacersKt.spacer(composer, SizeModifiers.height(base, 8.0F));
                        composer.startReplaceableGroup(-1853757996);
                        // All option rows share one group, closed by the end(false) after the
                        // loop.
                        for (OptionEntry option : (Iterable<OptionEntry>) options) {
                            Modifier rowBase = SizeModifiers.fillMaxWidth(base, 1.0F);
                            // The click lambda captures the scope, the controller, onPicked and
                            // the option. It is rebuilt when any of these differs from the last
                            // pass.
                            boolean optionChanged = composer.changedInstance(scope) | composer.changed(group) | composer.changed(onPicked) | composer.changed(option);
                            Object onClick = composer.rememberedValue();
                            if (optionChanged || onClick == empty) {
                                onClick = new ScopeLambda(scope, group, onPicked, option);
                                composer.updateRememberedValue(onClick);
                            }
                            // Each row fills the width and is clickable. It is given a minimum
                            // height of 54 and an unbounded maximum (NaN), with horizontal padding
                            // of 24 and vertical padding of 12.
                            Modifier rowModifier = Paddings.paddingSymmetric(SizeModifiers.heightRange(ClickHelpers.clickable(rowBase, false, null, null, (Callback) onClick, 15), 54.0F, Float.NaN), 24.0F,
                                    12.0F);
                            RowPolicy rowPolicy = RowLayouts.policy(rowArrangement, LayoutKeys.alignCenterVertically, composer, 48);
                            int hash = Long.hashCode(composer.getCompositeKeyHashCode());
                            CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                            Modifier materialized = Materializer.materialize(composer, rowModifier);
                            composer.startReusableNode();
                            if (composer.getInserting()) {
                                composer.createNode(nodeConstructor);
                            } else {
                                composer.useNode();
                            }
                            ComposeHelpers.set(LayoutKeys.SET_MEASURE_POLICY, composer, rowPolicy);
                            ComposeHelpers.set(LayoutKeys.SET_LOCALS, composer, locals);
                            Integer hashValue = hash;
                            ComposeHelpers.set(LayoutKeys.SET_HASH, composer, hashValue);
                            StringResources.updateHash(composer);
                            ComposeHelpers.set(LayoutKeys.SET_MODIFIER, composer, materialized);
                            boolean selected = option.selected;
                            Integer icon = option.icon;
                            // Selected options use the highlight colour for the icon; the rest use
                            // secondary text.
                            long iconColor = selected ? ColorScheme.highlight : ColorScheme.secondaryText;
                            // A null icon leaves the row with just the label; both arms open a
                            // group under their own key.
                            if (icon != null) {
                                composer.startReplaceableGroup(-1064922986);
                                IconBox.icon(Icons.painterResource(icon, composer, 0), null, SizeModifiers.size(base, 22.0F), iconColor, composer, 440);
                                SpacersKt.spacer(composer, SizeModifiers.width(base, 18.0F));
                                composer.end(false);
                            } else {
                                composer.startReplaceableGroup(-1064769226);
                                composer.end(false);
                            }
                            String label = option.label;
                            TextStyle labelStyle = ((Typography) composer.consume(MaterialLocals.LocalTypography)).getBodyLarge();
                            // The label colour follows the same selected flag, but falls back to
                            // onSurface instead of secondary text.
                            TextComposables.text(label, null, option.selected ? ColorScheme.highlight : ColorScheme.onSurface, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelStyle, composer,
                                    0, 0, 131066);
                            // Closes this option's row node, before the next option starts its
                            // own.
                            composer.end(true);
                        }
                        composer.end(false);
                        // A spacer of 16 closes the sheet after the last option.
                        SpacersKt.spacer(composer, SizeModifiers.height(base, 16.0F));
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }

    /**
     * Draws a vertically scrolling column and fills it with the menu panel that matches the
     * current MenuSection. Each panel's back lambda, stored with the composer, changes the menu
     * state.
     */
    private final Object menuContent(Object receiver, Object composerArg, Object flagsArg) {
        PlaybackViewModel viewModel = (PlaybackViewModel) this.primary;
        MutableState menuState = (MutableState) this.quinary;
        Callback closeMenu = (Callback) this.secondary;
        Callback primaryAction = (Callback) this.tertiary;
        Callback optionalAction = (Callback) this.quaternary;
        Composer composer = (Composer) composerArg;
        int flags = (Integer) flagsArg;
        if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
            // The column fills the width and scrolls with remembered scroll state. It is styled
            // with the overlay panel style and gets bottom padding of 12.
            Modifier modifier = Paddings.padding(PlayerOverlayParts.decorate(ScrollModifiers.scrollVertically(SizeModifiers.fillMaxWidth(BaseModifier.INSTANCE, 1.0F), ScrollModifiers.rememberScroll(composer), true), PlayerOverlayParts.panelStyle), 0.0F, 0.0F, 0.0F, 12.0F, 7);
            ColumnPolicy columnPolicy = ColumnLayouts.policy(Arrangements.columnArrangement, LayoutKeys.alignStart, composer, 0);
            int hash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            Modifier materialized = Materializer.materialize(composer, modifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(NodeConstructors.LAYOUT_NODE);
            } else {
                composer.useNode();
            }
            ComposeHelpers.set(LayoutKeys.SET_MEASURE_POLICY, composer, columnPolicy);
            ComposeHelpers.set(LayoutKeys.SET_LOCALS, composer, locals);
            Integer hashValue = hash;
            ComposeHelpers.set(LayoutKeys.SET_HASH, composer, hashValue);
            StringResources.updateHash(composer);
            ComposeHelpers.set(LayoutKeys.SET_MODIFIER, composer, materialized);
            // The ordinal of the current section picks the panel; any value above 7 reaches the
            // default and throws.
            int ordinal = ((MenuSection) menuState.getValue()).ordinal();
            // Stays null unless the main-menu panel builds it, so the main menu receives null when
            // no optional action was given.
            Callback optionalCallback = null;
            Object empty = ComposerSlots.EMPTY;
            switch (ordinal) {
                // Main menu: builds the panel-select handler and the callbacks that pair closeMenu
                // with each action.
                case 0:
                    {
                        composer.startReplaceableGroup(1729213170);
                        boolean menuChanged = composer.changed(menuState);
                        Object onSelect = composer.rememberedValue();
                        if (menuChanged || onSelect == empty) {
                            onSelect = new MenuStateLambda(menuState, (byte) 12);
                            composer.updateRememberedValue(onSelect);
                        }
                        Lambda1 selectPanel = (Lambda1) onSelect;
                        // The primary callback pairs closeMenu with primaryAction, and it is
                        // rebuilt if either callback changes.
                        boolean primaryChanged = composer.changed(closeMenu) | composer.changed(primaryAction);
                        Object onPrimary = composer.rememberedValue();
                        if (primaryChanged || onPrimary == empty) {
                            onPrimary = new CallbackPairLambda(closeMenu, primaryAction, (byte) 7);
                            composer.updateRememberedValue(onPrimary);
                        }
                        Callback primaryCallback = (Callback) onPrimary;
                        // The optional callback stays null when no optional action was supplied.
                        // Both paths open a group under adjacent keys, closed by the one end
                        // that follows.
                        if (optionalAction == null) {
                            composer.startReplaceableGroup(2066113125);
                        } else {
                            composer.startReplaceableGroup(2066113126);
                            boolean optionalChanged = composer.changed(closeMenu) | composer.changed(optionalAction);
                            Object onOptional = composer.rememberedValue();
                            if (optionalChanged || onOptional == empty) {
                                onOptional = new CallbackPairLambda(closeMenu, optionalAction, (byte) 8);
                                composer.updateRememberedValue(onOptional);
                            }
                            optionalCallback = (Callback) onOptional;
                        }
                        composer.end(false);
                        // Receives the select handler, the primary callback, closeMenu itself and
                        // the possibly null optional callback.
                        PlayerMenus.mainMenu(viewModel, selectPanel, primaryCallback, closeMenu, optionalCallback, composer, 8);
                        composer.end(false);
                        break;
                    }
                // Audio tracks: a track list for type 1 under the audio title, with neither an off
                // label nor an auto label.
                case 1:
                    {
                        composer.startReplaceableGroup(1729218930);
                        boolean menuChanged = composer.changed(menuState);
                        Object onBack = composer.rememberedValue();
                        if (menuChanged || onBack == empty) {
                            onBack = new ParamLambda(menuState, (byte) 29);
                            composer.updateRememberedValue(onBack);
                        }
                        PlayerMenus.trackList(viewModel, 1, R.string.pm_audio, null, null, (Callback) onBack, composer, 3128, 16);
                        composer.end(false);
                        break;
                    }
                // Subtitle tracks: type 3 with an "off" label, so the list can offer a choice that
                // disables subtitles.
                case 2:
                    {
                        composer.startReplaceableGroup(1729222848);
                        Integer offLabel = R.string.pm_off;
                        boolean menuChanged = composer.changed(menuState);
                        Object onBack = composer.rememberedValue();
                        if (menuChanged || onBack == empty) {
                            onBack = new MenuSelectLambda(menuState, (byte) 0);
                            composer.updateRememberedValue(onBack);
                        }
                        PlayerMenus.trackList(viewModel, 3, R.string.pm_subtitles, offLabel, null, (Callback) onBack, composer, 56, 16);
                        composer.end(false);
                        break;
                    }
                // Quality tracks: type 2 with an "auto" label in place of the off label.
                case 3:
                    {
                        composer.startReplaceableGroup(1729227154);
                        Integer autoLabel = R.string.pm_auto;
                        boolean menuChanged = composer.changed(menuState);
                        Object onBack = composer.rememberedValue();
                        if (menuChanged || onBack == empty) {
                            onBack = new MenuSelectLambda(menuState, (byte) 1);
                            composer.updateRememberedValue(onBack);
                        }
                        PlayerMenus.trackList(viewModel, 2, R.string.pm_quality, null, autoLabel, (Callback) onBack, composer, 3128, 0);
                        composer.end(false);
                        break;
                    }
                // Picture size: one option per ScaleMode entry, with the current value read from
                // the view model's scale-mode flow.
                case 4:
                    {
                        composer.startReplaceableGroup(1729232076);
                        String title = StringResources.stringResource(R.string.pm_size, composer);
                        // The option list is built in its own group because labels are read
                        // through the composer inside the loop.
                        composer.startReplaceableGroup(1729234470);
                        EnumEntries sizes = ScaleMode.getEntries();
                        ArrayList options = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sizes, 10));
                        for (ScaleMode size : (Iterable<ScaleMode>) sizes) {
                            int sizeOrdinal = size.ordinal();
                            int labelRes;
                            // Labels by ordinal: 0 fit, 1 fill, 2 zoom, 3 stretch. Adding a
                            // ScaleMode entry without a label here lands in the failure path
                            // below.
                            if (sizeOrdinal != 0) {
                                if (sizeOrdinal != 1) {
                                    if (sizeOrdinal != 2) {
                                        if (sizeOrdinal != 3) {
                                            // Ordinals above 3 call Unreachable.fail and return
                                            // null without closing the groups opened above.
                                            Unreachable.fail();
                                            return null;
                                        }
                                        labelRes = R.string.pm_size_stretch;
                                    } else {
                                        labelRes = R.string.pm_size_zoom;
                                    }
                                } else {
                                    labelRes = R.string.pm_size_fill;
                                }
                            } else {
                                labelRes = R.string.pm_size_fit;
                            }
                            String label = StringResources.stringResource(labelRes, composer);
                            options.add(new IndexedItem(size, label));
                        }
                        composer.end(false);
                        // The scale mode is collected as state, so the selected option follows the
                        // view model's value.
                        Object selected = StateCollectors.collect(viewModel.getScaleMode(), composer).getValue();
                        boolean menuChanged = composer.changed(menuState);
                        Object onBack = composer.rememberedValue();
                        if (menuChanged || onBack == empty) {
                            onBack = new MenuSelectLambda(menuState, (byte) 2);
                            composer.updateRememberedValue(onBack);
                        }
                        Callback backCallback = (Callback) onBack;
                        boolean viewModelChanged = composer.changedInstance(viewModel);
                        Object onChoose = composer.rememberedValue();
                        if (viewModelChanged || onChoose == empty) {
                            onChoose = new ViewModelLambda(viewModel, (byte) 21);
                            composer.updateRememberedValue(onChoose);
                        }
                        // Selecting an option calls the view-model lambda; back calls the stored
                        // section lambda.
                        PlayerMenus.optionGroup(title, options, selected, backCallback, (Lambda1) onChoose, composer, 0);
                        composer.end(false);
                        break;
                    }
                // Playback speed: offers the fixed speed list and marks the player's current speed
                // as selected.
                case 5:
                    {
                        composer.startReplaceableGroup(1729241780);
                        String title = StringResources.stringResource(R.string.pm_speed, composer);
                        Iterable speeds = PlayerMenus.playbackSpeeds;
                        ArrayList options = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(speeds, 10));
                        for (Number number : (Iterable<Number>) speeds) {
                            float speed = number.floatValue();
                            Float speedValue = speed;
                            // 1.0 reads "Normal". Any other speed drops a trailing ".0" and
                            // appends the multiplication sign: 2.0 becomes "2×", 1.5 becomes
                            // "1.5×" and 0.75 becomes "0.75×".
                            String label = speed == 1.0F ? "Normal"
                                    : StringsKt.removeSuffix(String.valueOf(speed), ".0").concat("\u00d7");
                            options.add(new IndexedItem(speedValue, label));
                        }
                        // The current speed is read directly from the player's playback parameters
                        // when the menu is built, so it is not an observed state.
                        ExoPlayer player = viewModel.playerHolder.getPlayer();
                        Float currentSpeed = player.getPlaybackParameters().speed;
                        boolean menuChanged = composer.changed(menuState);
                        Object onBack = composer.rememberedValue();
                        if (menuChanged || onBack == empty) {
                            onBack = new MenuSelectLambda(menuState, (byte) 3);
                            composer.updateRememberedValue(onBack);
                        }
                        Callback backCallback = (Callback) onBack;
                        // The speed handler captures the view model and the menu state, and it is
                        // rebuilt when either changes.
                        boolean speedChanged = composer.changedInstance(viewModel) | composer.changed(menuState);
                        Object onChoose = composer.rememberedValue();
                        if (speedChanged || onChoose == empty) {
                            onChoose = new SpeedSelectLambda(viewModel, menuState, (byte) 22);
                            composer.updateRememberedValue(onChoose);
                        }
                        // The boxed current speed is compared with the Float option values to mark
                        // the selection; a speed not in the list marks none.
                        PlayerMenus.optionGroup(title, options, currentSpeed, backCallback, (Lambda1) onChoose, composer, 0);
                        composer.end(false);
                        break;
                    }
                // Track info panel; its only stored callback is back.
                case 6:
                    {
                        composer.startReplaceableGroup(1729250521);
                        boolean menuChanged = composer.changed(menuState);
                        Object onBack = composer.rememberedValue();
                        if (menuChanged || onBack == empty) {
                            onBack = new MenuSelectLambda(menuState, (byte) 4);
                            composer.updateRememberedValue(onBack);
                        }
                        PlayerMenus.trackInfo(viewModel, (Callback) onBack, composer, 8);
                        composer.end(false);
                        break;
                    }
                // Sleep-timer panel; its back lambda changes the menu state like the other panels.
                case 7:
                    {
                        composer.startReplaceableGroup(1729252440);
                        boolean menuChanged = composer.changed(menuState);
                        Object onBack = composer.rememberedValue();
                        if (menuChanged || onBack == empty) {
                            onBack = new ParamLambda(menuState, (byte) 28);
                            composer.updateRememberedValue(onBack);
                        }
                        PlayerMenus.sleepTimerOptions(viewModel, (Callback) onBack, composer, 8);
                        composer.end(false);
                        break;
                    }
                // Ordinals outside 0 to 7 throw here, so an unknown section never renders an empty
                // panel.
                default:
                    throw ComposeErrors.invalidBranch(1729212960, composer, false);
            }
            // Closes the scrolling column node opened at the start of the method.
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
