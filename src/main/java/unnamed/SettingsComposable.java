/*
 * Renders many small pieces of a settings and playback UI through one dispatching object, plus two
 * non-UI callbacks that share the same shape. The constructor stores two captured values and a
 * kind byte, and render() casts those values and its three arguments according to kind, then runs
 * the matching body. Most bodies run only when the Composer's shouldExecute allows it. They cache
 * callbacks through rememberedValue/updateRememberedValue, rebuilding them only when a key input
 * changes, and pass them to row and layout helpers. Kinds 15 and 18 return a Modifier instead of
 * Unit, kind 7 posts download-progress notifications, and kind 16 applies a typeface span to
 * Android text.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.format.Formatter;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.lazy.grid.GridCells;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.focus.FocusRequesterModifierKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.input.TextFieldValue;

import com.fenrevel.core.data.download.DownloadWorker;
import com.fenrevel.mobile.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * The kind byte selects one of 22 branches: cases 0 to 20 and a default that handles any other
 * value. The meaning of first, second and of render's three arguments changes with each branch, so
 * a caller must pair each kind with matching argument types, or the casts inside render fail with
 * ClassCastException.
 */
public final class SettingsComposable implements ComposeLambda {

    // Selects which body render() runs; first and second hold that body's captured values.
    public final byte kind;
    public final Object first;
    public final Object second;

    /**
     * The parameter order is (first, second, kind), which differs from the field order. Swapping
     * first and second at a call site would surface only as a ClassCastException inside render.
     */
    public SettingsComposable(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Shows the episodes error message with the current error text, padded 8 above. It supplies a
     * composable trailing slot that builds a retry action from the captured ItemState. It returns
     * Unit like the other composable branches.
     */
    private final Object showEpisodesError(Object scopeObj, Object composerObj, Object changedObj) {
        State error = (MutableState) this.first;
        ItemState retry = (ItemState) this.second;
        ReceiverScope scope = (ReceiverScope) scopeObj;
        Composer composer = (Composer) composerObj;
        int mask = (Integer) changedObj;
        scope.getClass();
        // The body runs only when shouldExecute returns true. Its second argument is false exactly
        // when mask & 0x11 equals 16: for example mask 16 or 48 gives false, while 0, 1 or 17
        // gives true. When shouldExecute refuses, skipToGroupEnd keeps the Composer's group
        // position in step.
        if (composer.shouldExecute(mask & 1, (mask & 0x11) != 16)) {
            ErrorMessage.show(StringResources.stringResource(R.string.vod_episodes_error, composer), (String) error.getValue(), Effects.padding(Modifier.Companion, 0.0F, 8.0F, 0.0F, 0.0F, 13), Lambdas.rememberComposableLambda(55391305, new EpisodeAction(retry, (byte) 2), composer), composer, 3456, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the given values as selectable rows, with the item state's selected index marked. It
     * wires selection back to that same ItemState through a cached ItemSelect.
     */
    private final Object renderItems(Object scopeObj, Object composerObj, Object changedObj) {
        List values = (List) this.first;
        ItemState state = (ItemState) this.second;
        ReceiverScope scope = (ReceiverScope) scopeObj;
        Composer composer = (Composer) composerObj;
        int mask = (Integer) changedObj;
        // getClass() throws NullPointerException when the scope is null, so a missing scope fails
        // here rather than deeper in the body. The same call appears in most branches below.
        scope.getClass();
        if (composer.shouldExecute(mask & 1, (mask & 0x11) != 16)) {
            int selected = state.selectedIndex();
            // The select callback is rebuilt on first composition, when rememberedValue returns
            // the empty marker, or when the state object itself changes. Otherwise the cached
            // instance is reused.
            boolean changed = composer.changed(state);
            Object next = composer.rememberedValue();
            if (changed || next == Composer.Companion.getEmpty()) {
                next = new ItemSelect(state, (byte) 1);
                composer.updateRememberedValue(next);
            }
            SettingsItems.SelectableRows(values, selected, (Lambda1) next, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object render(Object scopeObj, Object composerObj, Object changedObj) {
        byte kind = this.kind;
        // These are hoisted once per call. nodeFactory is used only by branches that emit their
        // own layout nodes (4 and 12), and the empty marker is what rememberedValue yields when
        // nothing was cached yet.
        Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
        Modifier emptyModifier = Modifier.Companion;
        Object emptyMarker = Composer.Companion.getEmpty();
        Unit unit = Unit.INSTANCE;
        // flag stays 0 throughout. In the "? true : flag != 0" conditions it makes them equal to
        // (mask & 0x11) != 16, and it is the font style used in case 16 when the span carries
        // none.
        int flag = 0;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            // Builds the About section: a version info row, an update-check action row, then
            // content and privacy info rows. The update row's summary and colour come from the
            // AboutViewModel's flow states.
            case 0: {
                String version = (String) first;
                AboutViewModel model = (AboutViewModel) second;
                ReceiverScope composeScope = (ReceiverScope) scopeObj;
                Composer composer = (Composer) composerObj;
                int mask = (Integer) changedObj;
                composeScope.getClass();
                if (composer.shouldExecute(mask & 1, (mask & 0x11) != 16)) {
                    SettingsRows.infoRow(version, StringResources.stringResource(R.string.set_about_version, new Object[]{"1.0.1", 2}, composer), null, null, false, 0L, 0L, null, null, composer, 0, 508);
                    String text = StringResources.stringResource(R.string.about_check_updates, composer);
                    FlowState state = model.autoUpdate;
                    FlowState update = model.updateInfo;
                    String textValue;
                    // The summary text is chosen in priority order. Auto-update on gives the
                    // "updates off" text; else a pending update gives the "update ready" text;
                    // else a failed check gives the "check failed" text. Otherwise latest false
                    // gives no summary (null) and latest true gives the "latest" text.
                    if ((Boolean) state.getValue()) {
                        textValue = ComposeHelpers.stringResourceWithKey(composer, 736738400, R.string.about_updates_off, composer, false);
                    } else if ((InstallPrompt) update.getValue() != null) {
                        composer.startReplaceGroup(736740657);
                        InstallPrompt info = (InstallPrompt) update.getValue();
                        info.getClass();
                        String versionName = info.release.versionName;
                        // A release whose versionName is null or blank falls back to its numeric
                        // versionCode. For example, a blank name with code 42 formats the "update
                        // ready" text with "42".
                        if (StringsUtils.isNullOrBlank(versionName)) {
                            InstallPrompt info2 = (InstallPrompt) update.getValue();
                            info2.getClass();
                            versionName = String.valueOf(info2.release.versionCode);
                        }
                        textValue = StringResources.stringResource(R.string.about_update_ready, new Object[]{versionName}, composer);
                        composer.end(false);
                    } else {
                        int number;
                        int textRes;
                        if ((Boolean) model.checkFailed.getValue()) {
                            number = 736745121;
                            textRes = R.string.about_check_failed;
                            textValue = ComposeHelpers.stringResourceWithKey(composer, number, textRes, composer, false);
                        } else if (!(Boolean) model.latest.getValue()) {
                            composer.startReplaceGroup(1364378119);
                            composer.end(false);
                            textValue = null;
                        } else {
                            number = 736747163;
                            textRes = R.string.about_latest;
                            textValue = ComposeHelpers.stringResourceWithKey(composer, number, textRes, composer, false);
                        }
                    }
                    boolean checkEnabled = (Boolean) model.checkEnabled.getValue();
                    long color;
                    // The action text uses the normal text colour only while an update is
                    // available, and the disabled colour in every other state.
                    if ((InstallPrompt) update.getValue() != null) {
                        FlowState theme = SettingsColors.localTheme;
                        color = SettingsColors.textColor();
                    } else {
                        color = SettingsColors.disabledTextColor;
                    }
                    // The check callback is bound to this model's check() and is rebuilt only when
                    // a different model arrives or on first composition. A new callback is
                    // therefore not created on every recomposition.
                    boolean modelChanged = composer.changed(model);
                    Object check = composer.rememberedValue();
                    if (modelChanged || check == emptyMarker) {
                        CheckReference reference = new CheckReference(0, model, AboutViewModel.class, "check", "check()V", 0, (byte) 1);
                        composer.updateRememberedValue(reference);
                        check = reference;
                    }
                    SettingsRows.actionRow(text, textValue, null, false, checkEnabled, color, false, (Callback) check, composer, 0, 76);
                    // The captured version string is reused as the format argument of the content
                    // body text, as well as being the first row's title.
                    SettingsRows.infoRow(StringResources.stringResource(R.string.set_about_content, composer), StringResources.stringResource(R.string.set_about_content_body, new Object[]{version}, composer), null, null, false, 0L, 0L, null, null, composer, 0, 508);
                    SettingsRows.infoRow(StringResources.stringResource(R.string.set_about_privacy, composer), StringResources.stringResource(R.string.set_about_privacy_body, composer), null, null, false, 0L, 0L, null, null, composer, 0, 508);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Emits one navigation row per name in the list held by the names state. Clicking a
            // row hands that name and the selected state to a SelectionAction.
            case 1: {
                State names = (State) first;
                MutableState selected = (MutableState) second;
                ReceiverScope scope = (ReceiverScope) scopeObj;
                Composer composer = (Composer) composerObj;
                int mask = (Integer) changedObj;
                scope.getClass();
                if (composer.shouldExecute(mask & 1, (mask & 0x11) != 16)) {
                    for (String element : (List<String>) names.getValue()) {
                        // Display labels drop a trailing ".txt" and turn hyphens into spaces. For
                        // example, "night-mode.txt" is shown as "night mode", while the raw name
                        // is still what the click action receives.
                        String replace = StringsKt.removeSuffix(element, ".txt").replace('-', ' ');
                        replace.getClass();
                        // The callback is keyed on the raw name, so each row keeps its own cached
                        // action. It is rebuilt only when the name at that position changes.
                        boolean changed = composer.changed(element);
                        Object next = composer.rememberedValue();
                        if (changed || next == emptyMarker) {
                            next = new SelectionAction(element, selected, (byte) 0);
                            composer.updateRememberedValue(next);
                        }
                        SettingsRows.navigationRow(replace, null, null, (Callback) next, composer, 0, 6);
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Draws a full-width text field whose value is the TextFieldValue held in the title
            // state. The captured FocusRequester is attached, so focus can be moved into the field
            // from outside.
            case 2: {
                FocusRequester shapeType = (FocusRequester) first;
                MutableState title = (MutableState) second;
                ReceiverScope scope = (ReceiverScope) scopeObj;
                Composer composer = (Composer) composerObj;
                int mask = (Integer) changedObj;
                scope.getClass();
                if (composer.shouldExecute(mask & 1, (mask & 0x11) != 16)) {
                    TextFieldValue enabled = (TextFieldValue) title.getValue();
                    Modifier horizontal = FocusRequesterModifierKt.focusRequester(SizeModifiers.fillMaxWidth(emptyModifier, 1.0F), shapeType);
                    TextStyle baseStyle = ((Typography) composer.consume(MaterialLocals.LocalTypography)).getBodyLarge();
                    FlowState theme = SettingsColors.localTheme;
                    // The field's text style is the theme's bodyLarge with the primary text colour
                    // applied.
                    TextStyle shape = TextStyles.copyWith(baseStyle, SettingsColors.primaryTextColor, 0L, null, null, null, 0L, 0L, null, 16777214);
                    long colors = SettingsColors.textColor();
                    long disabledTextColor = SettingsColors.accentColor;
                    TextFieldColors colors2 = FieldDefaults.colors(SettingsColors.textColor(), colors, disabledTextColor, 0L, 0L, 0L, 0L, composer, 2147477247);
                    // The value-change callback has no key: it is created once on first
                    // composition and reused for the life of this composition slot, writing back
                    // into the same title state.
                    Object subtitle = composer.rememberedValue();
                    if (subtitle == emptyMarker) {
                        subtitle = new ToggleAction(title, (byte) 4);
                        composer.updateRememberedValue(subtitle);
                    }
                    TextFieldValues.TextField(enabled, (Lambda1) subtitle, horizontal, false, shape, null, null, null, true, 0, 0, null, colors2, composer, 48);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Shows the accent setting as an info row with the current accent's label, a colour
            // swatch slot built from the selected state, and a click action that uses showPicker.
            case 3: {
                MutableState selected2 = (MutableState) first;
                MutableState showPicker = (MutableState) second;
                ReceiverScope scope6 = (ReceiverScope) scopeObj;
                Composer composer = (Composer) composerObj;
                int mask = (Integer) changedObj;
                scope6.getClass();
                if (composer.shouldExecute(mask & 1, (mask & 0x11) != 16)) {
                    String title = StringResources.stringResource(R.string.set_accent, composer);
                    String label = StringResources.stringResource(((AccentOption) selected2.getValue()).labelRes, composer);
                    Object onClick = composer.rememberedValue();
                    // The click callback is cached without keys, so it stays bound to the
                    // showPicker state object captured on first composition.
                    if (onClick == emptyMarker) {
                        onClick = new SetAccentAction(showPicker, (byte) 20);
                        composer.updateRememberedValue(onClick);
                    }
                    Callback onClickAction = (Callback) onClick;
                    FlowState theme = SettingsColors.localTheme;
                    SettingsRows.infoRow(title, label, null, onClickAction, false, 0L, SettingsColors.textColor(), null, Lambdas.rememberComposableLambda(-1694273656, new AccentSwatch(selected2, (byte) 2), composer), composer, 100666368, 180);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Draws the accent picker: a title, a hint, then a grid of option cells where each
            // cell is a bordered colour swatch with a label. The selected option gets a check icon
            // and its own colour as the border.
            case 4: {
                // These appliers set the measure policy, composition locals, key hash and modifier
                // on each layout node emitted below. They are hoisted because every row, cell and
                // swatch node uses all four.
                Function2 SetModifier = LayoutKeys.SetModifier;
                Function2 SetCompositeKeyHash = LayoutKeys.SetCompositeKeyHash;
                Function2 SetResolvedCompositionLocals = LayoutKeys.SetResolvedCompositionLocals;
                Function2 SetMeasurePolicy = LayoutKeys.SetMeasurePolicy;
                AccentOption accentOption = (AccentOption) first;
                Lambda1 continuable = (Lambda1) second;
                ReceiverScope scope8 = (ReceiverScope) scopeObj;
                Composer composer = (Composer) composerObj;
                int mask = (Integer) changedObj;
                scope8.getClass();
                if (composer.shouldExecute(mask & 1, (mask & 0x11) != 16)) {
                    String stringRes = StringResources.stringResource(R.string.set_accent, composer);
                    CompositionLocal settingsKey = MaterialLocals.LocalTypography;
                    TextStyle titleStyle = ((Typography) composer.consume(settingsKey)).getTitleLarge();
                    TextComposables.Text(stringRes, Effects.padding(emptyModifier, 24.0F, 0.0F, 2), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 48, 0, 131068);
                    String stringRes2 = StringResources.stringResource(R.string.set_accent_hint, composer);
                    TextStyle hintStyle = ((Typography) composer.consume(settingsKey)).getBodyMedium();
                    long disabledTextColor2 = SettingsColors.disabledTextColor;
                    TextComposables.Text(stringRes2, Effects.padding(emptyModifier, 24.0F, 4.0F), disabledTextColor2, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, hintStyle, composer, 48, 0, 131064);
                    Spacers.spacer(composer, SizeModifiers.height(emptyModifier, 12.0F));
                    // The outer replace group wraps all rows and is closed by the end(false) after
                    // the row loop.
                    composer.startReplaceGroup(-891915184);
                    // AccentOption.entries is grouped by ListChunker.chunked with a size of 4, and
                    // each resulting list is laid out as one row of cells.
                    ArrayList chunked = ListChunker.chunked(4, AccentOption.entries);
                    int sizeRaw = chunked.size();
                    int rowIndex = 0;
                    while (rowIndex < sizeRaw) {
                        Object next = chunked.get(rowIndex);
                        rowIndex++;
                        Iterable rowOptions = (List) next;
                        Modifier rowModifier = Effects.padding(SizeModifiers.fillMaxWidth(emptyModifier, 1.0F), 12.0F, 0.0F, 2);
                        ColumnMeasurePolicy columnPolicy = ColumnLayouts.columnPolicy(Arrangement.INSTANCE.getStart(), Alignments.CenterVertically, composer, 6);
                        // Each node gets this key hash, the current composition locals and a
                        // materialized modifier. The same sequence of startReusableNode,
                        // createNode or useNode, then the four setters, repeats below for cell and
                        // swatch nodes.
                        int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap map = composer.getCurrentCompositionLocalMap();
                        Modifier materialized = ModifierUtils.materialize(composer, rowModifier);
                        composer.startReusableNode();
                        // A new node is created only while the Composer is inserting; during
                        // recomposition the existing node at this position is reused and its
                        // properties are updated.
                        if (composer.getInserting()) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        StringResources.set(SetMeasurePolicy, composer, columnPolicy);
                        StringResources.set(SetResolvedCompositionLocals, composer, map);
                        ComposeHelpers.setKeyHash(keyHash, composer, SetCompositeKeyHash, composer);
                        StringResources.set(SetModifier, composer, materialized);
                        composer.startReplaceGroup(-589614476);
                        for (AccentOption option : (Iterable<AccentOption>) rowOptions) {
                            int selected3 = option == accentOption ? 1 : 0;
                            Modifier cell = ClipKt.clip(new WeightModifier(1.0F, true), ShapeFactory.roundedCorners(14.0F));
                            // A cell's click action is rebuilt when the selection callback or the
                            // option's ordinal changes. The option is captured with the callback,
                            // so clicking passes that option on.
                            boolean callbackChanged = composer.changed(continuable);
                            int ordinal = option.ordinal();
                            long optionColor = option.color;
                            boolean changed = callbackChanged | composer.changed(ordinal);
                            Object onClick = composer.rememberedValue();
                            if (changed || onClick == emptyMarker) {
                                onClick = new SelectionAction(continuable, option, (byte) 17);
                                composer.updateRememberedValue(onClick);
                            }
                            // Each cell takes an equal weight of its row, is clipped to rounded
                            // corners of 14, and gets 10 of vertical padding after the clickable.
                            // The clickable therefore covers the padded area.
                            Modifier paddingAxis = Effects.padding(ClickHelpers.clickable(cell, false, null, null, (Callback) onClick, 15), 0.0F, 10.0F, 1);
                            AlignmentType alignment = Alignments.CenterHorizontally;
                            RowMeasurePolicy rowPolicy = RowLayouts.rowPolicy(Arrangement.INSTANCE.getSpaceBetween(), alignment, composer, 48);
                            int cellKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                            CompositionLocalMap cellMap = composer.getCurrentCompositionLocalMap();
                            Modifier cellModifier = ModifierUtils.materialize(composer, paddingAxis);
                            composer.startReusableNode();
                            if (composer.getInserting()) {
                                composer.createNode(nodeFactory);
                            } else {
                                composer.useNode();
                            }
                            StringResources.set(SetMeasurePolicy, composer, rowPolicy);
                            StringResources.set(SetResolvedCompositionLocals, composer, cellMap);
                            ComposeHelpers.setKeyHash(cellKeyHash, composer, SetCompositeKeyHash, composer);
                            StringResources.set(SetModifier, composer, cellModifier);
                            Modifier size = SizeModifiers.size(emptyModifier, 52.0F);
                            // Only the selected option's ring uses the option's own colour; every
                            // other swatch is outlined in the divider colour.
                            long borderColor = selected3 != 0 ? optionColor : SettingsColors.dividerColor;
                            CornerShape default2 = ShapeFactory.Default;
                            // The swatch is 52 in size, bordered 2 wide, padded 5 inward, clipped
                            // to the default shape, and filled with the option colour. The border
                            // therefore sits outside the coloured fill.
                            Modifier swatch = Backgrounds.background(ClipKt.clip(ComposeEffects.paddingAll(ClickHelpers.border(size, 2.0F, borderColor, default2), 5.0F), default2), optionColor, RectangleShapeKt.getRectangleShape());
                            BoxMeasurePolicy boxPolicy = BoxLayouts.boxMeasure(Alignments.Center, false);
                            int boxKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                            CompositionLocalMap boxMap = composer.getCurrentCompositionLocalMap();
                            Modifier boxModifier = ModifierUtils.materialize(composer, swatch);
                            composer.startReusableNode();
                            if (composer.getInserting()) {
                                composer.createNode(nodeFactory);
                            } else {
                                composer.useNode();
                            }
                            StringResources.set(SetMeasurePolicy, composer, boxPolicy);
                            StringResources.set(SetResolvedCompositionLocals, composer, boxMap);
                            ComposeHelpers.setKeyHash(boxKeyHash, composer, SetCompositeKeyHash, composer);
                            StringResources.set(SetModifier, composer, boxModifier);
                            // Both branches open a group, so the single end below closes it
                            // whether or not the check icon is shown.
                            if (selected3 != 0) {
                                composer.startReplaceGroup(-174830588);
                                IconView.Icon(ImageLoaders.painterResource(R.drawable.ic_settings_check, composer, 0), null, SizeModifiers.size(emptyModifier, 22.0F), option.iconColor, composer, 440);
                            } else {
                                composer.startReplaceGroup(-1124691557);
                            }
                            composer.end(false);
                            // Closes the swatch box node. The end(true) at the bottom of the loop
                            // body closes the cell node, and the two ends after the loop close the
                            // row's group and node.
                            composer.end(true);
                            Spacers.spacer(composer, SizeModifiers.height(emptyModifier, 6.0F));
                            String stringRes3 = StringResources.stringResource(option.labelRes, composer);
                            TextStyle itemStyle = ((Typography) composer.consume(MaterialLocals.LocalTypography)).getLabelMedium();
                            // The label text is the primary colour only for the selected option
                            // and the disabled colour otherwise, and it is centred by the given
                            // TextAlignment.
                            TextComposables.Text(stringRes3, null, selected3 != 0 ? SettingsColors.primaryTextColor : SettingsColors.disabledTextColor, 0L, null, null, 0L, new TextAlignment(3), 0L, 0, false, 0, 0, itemStyle, composer, 0, 0, 130042);
                            composer.end(true);
                        }
                        composer.end(false);
                        composer.end(true);
                    }
                    composer.end(false);
                    Spacers.spacer(composer, SizeModifiers.height(emptyModifier, 24.0F));
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Builds a label list by running the captured builder against a collector, then
            // renders the collected labels with the given Label. This branch does not null-check
            // its scope.
            case 5: {
                Lambda1 scope9 = (Lambda1) first;
                Label settingLabel = (Label) second;
                ReceiverScope composeScope2 = (ReceiverScope) scopeObj;
                Composer composer = (Composer) composerObj;
                int mask = (Integer) changedObj;
                if (composer.shouldExecute(mask & 1, (mask & 0x11) != 16)) {
                    Object next8 = composer.rememberedValue();
                    if (next8 == emptyMarker) {
                        // The collector is created once and reused across recompositions rather
                        // than allocated per pass.
                        next8 = new LabelCollector();
                        composer.updateRememberedValue(next8);
                    }
                    LabelCollector collector = (LabelCollector) next8;
                    // Because the collector is reused, its labels are cleared before each rebuild.
                    // Without this, labels from earlier compositions would pile up and render
                    // again.
                    collector.labels.clear();
                    scope9.invoke(collector);
                    collector.render(settingLabel, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Lists diagnostic counts (channels, VOD, programmes, unmatched) and the database size
            // as plain text rows.
            case 6: {
                DiagnosticsState state2 = (DiagnosticsState) first;
                Context context2 = (Context) second;
                ReceiverScope composeScope3 = (ReceiverScope) scopeObj;
                Composer composer = (Composer) composerObj;
                int mask = (Integer) changedObj;
                composeScope3.getClass();
                if (composer.shouldExecute(1 & mask, (mask & 0x11) != 16)) {
                    SettingsRows.textRow(StringResources.stringResource(R.string.set_diag_channels, composer), SettingsItems.formatCount(state2.channels), composer, 0);
                    // VOD shows matched and total side by side, for example 12 matched of 40 as
                    // "12 / 40", each side formatted by formatCount.
                    SettingsRows.textRow(StringResources.stringResource(R.string.set_diag_vod, composer), ComposeHelpers.joinParts(SettingsItems.formatCount(state2.vodMatched), " / ", SettingsItems.formatCount(state2.vodTotal)), composer, 0);
                    SettingsRows.textRow(StringResources.stringResource(R.string.set_diag_programmes, composer), SettingsItems.formatCount(state2.programmes), composer, 0);
                    SettingsRows.textRow(StringResources.stringResource(R.string.set_diag_unmatched, composer), SettingsItems.formatCount(state2.unmatched), composer, 0);
                    String stringRes4 = StringResources.stringResource(R.string.set_diag_database, composer);
                    // Formatter.formatShortFileSize turns the byte count into a short size string
                    // using units for the context's locale.
                    String databaseSize = Formatter.formatShortFileSize(context2, state2.databaseBytes);
                    databaseSize.getClass();
                    SettingsRows.textRow(stringRes4, databaseSize, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // This is a progress callback rather than a composable: the arguments carry the
            // download item, the bytes downloaded so far, and the total bytes. lastPercent
            // persists between calls, so each call can tell whether the percentage moved.
            case 7: {
                IntHolder lastPercent = (IntHolder) first;
                DownloadWorker downloadWorker = (DownloadWorker) second;
                DownloadItem download = (DownloadItem) scopeObj;
                long downloadedBytes = (Long) composerObj;
                long totalBytes = (Long) changedObj;
                download.getClass();
                int percent;
                // With a known total the percentage is floored, for example 512 of 2048 bytes
                // gives 100 * 512 / 2048 = 25. A total of zero or less marks the progress as
                // unknown with -1.
                if (totalBytes > 0L) {
                    percent = (int) (100L * downloadedBytes / totalBytes);
                } else {
                    percent = -1;
                }
                // Only a change in percent posts a notification, so a download posts at most around
                // a hundred updates, and repeated -1 callbacks post only once.
                if (percent != lastPercent.value) {
                    lastPercent.value = percent;
                    // The application context, not a UI context, supplies the NotificationManager
                    // and builds the notification.
                    Context appContext = downloadWorker.getApplicationContext();
                    // The notification title joins the episode title and series name with a middle
                    // dot, for example "Pilot · Series".
                    String title = ListChunker.joinToString(CollectionsKt.listOf(new String[]{download.getTitle(), download.getSeriesName()}), " \u00b7 ", null, null, null, 62);
                    try {
                        // The fixed id 4301 makes each post replace the previous progress
                        // notification rather than stacking new ones.
                        appContext.getSystemService(NotificationManager.class)
                                .notify(4301, NotificationFactory.progressNotification(appContext, title, downloadedBytes, totalBytes));
                    } catch (Throwable ignored) {
                        // A failed progress notification must not interrupt the download.
                    }
                }
                return unit;
            }
            // Binds the items of the current playlist state to rows through a callback built from
            // the view model and the matches state.
            case 8: {
                PlaybackViewModel viewModel = (PlaybackViewModel) first;
                State matches = (State) second;
                ReceiverScope scope = (ReceiverScope) scopeObj;
                Composer composer = (Composer) composerObj;
                int mask = (Integer) changedObj;
                scope.getClass();
                if (composer.shouldExecute(1 & mask, (mask & 0x11) != 16)) {
                    List items = ((PlaylistState) matches.getValue()).items;
                    // The bind callback is rebuilt when the view model instance or the matches
                    // state object changes, or on first composition.
                    boolean changed = composer.changedInstance(viewModel) | composer.changed(matches);
                    Object prepare = composer.rememberedValue();
                    if (changed || prepare == emptyMarker) {
                        prepare = new ActionLambda(viewModel, matches, (byte) 27);
                        composer.updateRememberedValue(prepare);
                    }
                    Checks.bindItems(items, (Lambda1) prepare, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Binds a fixed list of items through a callback built from the view model and that
            // same list. The callback is rebuilt when either instance changes.
            case 9: {
                ArrayList items2 = (ArrayList) first;
                PlaybackViewModel viewModel = (PlaybackViewModel) second;
                ReceiverScope scope = (ReceiverScope) scopeObj;
                Composer composer = (Composer) composerObj;
                int mask = (Integer) changedObj;
                scope.getClass();
                if (composer.shouldExecute(1 & mask, (mask & 0x11) != 16)) {
                    boolean changed = composer.changedInstance(viewModel) | composer.changedInstance(items2);
                    Object prepare2 = composer.rememberedValue();
                    if (changed || prepare2 == emptyMarker) {
                        prepare2 = new ActionLambda(viewModel, items2, (byte) 28);
                        composer.updateRememberedValue(prepare2);
                    }
                    Checks.bindItems(items2, (Lambda1) prepare2, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Lays out a lazy grid with two fixed columns spaced 12 apart. Its content is built
            // from the movie state and the movies callback.
            case 10: {
                State movie = (State) first;
                Lambda1 movies = (Lambda1) second;
                ReceiverScope recomposeScope2 = (ReceiverScope) scopeObj;
                Composer composer = (Composer) composerObj;
                int mask = (Integer) changedObj;
                recomposeScope2.getClass();
                if (composer.shouldExecute(mask & 1, (mask & 0x11) != 16 ? true : flag != 0)) {
                    GridCells fixedColumns = ComposeEffects.fixedColumns(2);
                    StartAlignment spacedBy = new StartAlignment((byte) 6);
                    SpacedBy spacedBy2 = new SpacedBy(12.0F, spacedBy);
                    // The content builder is keyed on both the state and the callback, so
                    // replacing either rebuilds the grid's item content.
                    boolean changed = composer.changed(movie) | composer.changed(movies);
                    Object next9 = composer.rememberedValue();
                    if (changed || next9 == emptyMarker) {
                        next9 = new ActionLambda(movie, movies, (byte) 29);
                        composer.updateRememberedValue(next9);
                    }
                    LazyLayouts.lazyGrid(null, null, fixedColumns, spacedBy2, null, null, false, null, (Lambda1) next9, composer, 24960, 491);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Shows the player error content for the given view model and error, with padding on
            // the sides and top and none at the bottom.
            case 11: {
                PlaybackViewModel launch = (PlaybackViewModel) first;
                PlayerError err = (PlayerError) second;
                ReceiverScope bind = (ReceiverScope) scopeObj;
                Composer composer = (Composer) composerObj;
                int mask = (Integer) changedObj;
                bind.getClass();
                if (composer.shouldExecute(mask & 1, (mask & 0x11) != 16 ? true : flag != 0)) {
                    PlayerOverlayParts.PlayerErrorContent(launch, err, Effects.padding(Modifier.Companion, 16.0F, 14.0F, 16.0F, 0.0F, 8), composer, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Draws one episode row as a full-width horizontal layout: a 64-wide formatted title
            // followed by the subtitle. It emits its own node instead of calling a layout helper.
            case 12: {
                TitleFormatter titleFormatter = (TitleFormatter) first;
                EpisodeInfo item = (EpisodeInfo) second;
                ReceiverScope recomposeScope3 = (ReceiverScope) scopeObj;
                Composer composer = (Composer) composerObj;
                int mask = (Integer) changedObj;
                recomposeScope3.getClass();
                if (composer.shouldExecute(mask & 1, (mask & 0x11) != 16)) {
                    Modifier rowModifier = Effects.padding(SizeModifiers.fillMaxWidth(emptyModifier, 1.0F), 20.0F, 9.0F);
                    ColumnMeasurePolicy columnPolicy = ColumnLayouts.columnPolicy(Arrangement.INSTANCE.getStart(), Alignments.CenterVertically, composer, 0);
                    int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap map = composer.getCurrentCompositionLocalMap();
                    Modifier materialized = ModifierUtils.materialize(composer, rowModifier);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    StringResources.set(LayoutKeys.SetMeasurePolicy, composer, columnPolicy);
                    StringResources.set(LayoutKeys.SetResolvedCompositionLocals, composer, map);
                    // Here the key hash is set through the generic setter and updateHash, rather
                    // than the setKeyHash helper used in case 4. The node's properties are set in
                    // the same order as before.
                    Integer keyHashValue = keyHash;
                    StringResources.set(LayoutKeys.SetCompositeKeyHash, composer, keyHashValue);
                    StringResources.updateHash(composer);
                    StringResources.set(LayoutKeys.SetModifier, composer, materialized);
                    // The row's first column is the episode title passed through the captured
                    // TitleFormatter, not the raw title.
                    String finalMeasurements = titleFormatter.format(item.title);
                    CompositionLocal settingsKey = MaterialLocals.LocalTypography;
                    TextStyle zIndex = ((Typography) composer.consume(settingsKey)).getBodyMedium();
                    FlowState stackedOnTop = SettingsColors.localTheme;
                    long c = SettingsColors.textColor();
                    TextComposables.Text(finalMeasurements, SizeModifiers.width(emptyModifier, 64.0F), c, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, zIndex, composer, 48, 0, 131064);
                    TextComposables.Text(item.subtitle, null, 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, ((Typography) composer.consume(settingsKey)).getBodyMedium(), composer, 0, 24960, 110590);
                    // This closes the row node opened by startReusableNode above.
                    composer.end(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Shows PIN actions for a profile: a single "set PIN" row when the profile has no pin
            // hash, otherwise "change" and "remove" rows. All of them drive the same pinDialog
            // state.
            case 13: {
                Profile item2 = (Profile) first;
                MutableState pinDialog = (MutableState) second;
                ReceiverScope scope = (ReceiverScope) scopeObj;
                Composer composer = (Composer) composerObj;
                int mask = (Integer) changedObj;
                Integer lockIcon = R.drawable.ic_settings_lock;
                scope.getClass();
                if (composer.shouldExecute(1 & mask, (mask & 0x11) != 16)) {
                    // The two branches run in separate replace groups with different keys.
                    // Switching between having and not having a PIN therefore discards the other
                    // branch's remembered callbacks instead of reusing them.
                    if (item2.pinHash == null) {
                        composer.startReplaceGroup(2060137700);
                        String stringRes6 = StringResources.stringResource(R.string.profiles_pin_set, composer);
                        String stringRes7 = StringResources.stringResource(R.string.profiles_pin_set_summary, new Object[]{item2.name}, composer);
                        // Each callback is cached without keys and differs only by its kind byte,
                        // so all three stay bound to the pinDialog state captured on first
                        // composition.
                        Object onSet = composer.rememberedValue();
                        if (onSet == emptyMarker) {
                            onSet = new PinAction(pinDialog, (byte) 25);
                            composer.updateRememberedValue(onSet);
                        }
                        SettingsRows.actionRow(stringRes6, stringRes7, lockIcon, false, false, 0L, false, (Callback) onSet, composer, 12582912, 120);
                        composer.end(false);
                    } else {
                        composer.startReplaceGroup(2060382228);
                        String stringRes8 = StringResources.stringResource(R.string.set_pin_change, composer);
                        String changeSummary = StringResources.stringResource(R.string.profiles_pin_change_summary, composer);
                        Object onChange = composer.rememberedValue();
                        if (onChange == emptyMarker) {
                            onChange = new PinAction(pinDialog, (byte) 26);
                            composer.updateRememberedValue(onChange);
                        }
                        SettingsRows.actionRow(stringRes8, changeSummary, lockIcon, false, false, 0L, false, (Callback) onChange, composer, 12582912, 120);
                        String removeTitle = StringResources.stringResource(R.string.set_pin_remove, composer);
                        Integer closeIcon = R.drawable.ic_close;
                        Object onRemove = composer.rememberedValue();
                        if (onRemove == emptyMarker) {
                            onRemove = new PinAction(pinDialog, (byte) 15);
                            composer.updateRememberedValue(onRemove);
                        }
                        SettingsRows.actionRow(removeTitle, null, closeIcon, false, false, 0L, false, (Callback) onRemove, composer, 12582960, 120);
                        composer.end(false);
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Shows the "ask at start" switch, with its checked state read from the askAtStart
            // state.
            case 14: {
                AppServices appServices = (AppServices) first;
                State askAtStart = (MutableState) second;
                ReceiverScope scope = (ReceiverScope) scopeObj;
                Composer composer = (Composer) composerObj;
                int mask = (Integer) changedObj;
                scope.getClass();
                if (composer.shouldExecute(mask & 1, (mask & 0x11) != 16 ? true : flag != 0)) {
                    String title = StringResources.stringResource(R.string.profiles_ask_at_start, composer);
                    String summary = StringResources.stringResource(R.string.profiles_ask_at_start_summary, composer);
                    boolean checked = (Boolean) askAtStart.getValue();
                    // The toggle callback is keyed on the AppServices instance only. A new
                    // askAtStart state object alone does not rebuild it.
                    boolean servicesChanged = composer.changedInstance(appServices);
                    Object onToggle = composer.rememberedValue();
                    if (servicesChanged || onToggle == emptyMarker) {
                        onToggle = new RecordingOptions(appServices, askAtStart, (byte) 25);
                        composer.updateRememberedValue(onToggle);
                    }
                    SettingsRows.switchRow(title, summary, checked, false, (Lambda1) onToggle, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Builds a Modifier rather than drawing UI. A colour read through derived state drives
            // a ColorDerivation, and the modifier factory is given a handler for the derivation's
            // current value. The mask is only null-checked here.
            case 15: {
                Callback colorProvider = (Callback) first;
                Lambda1 modifierFactory = (Lambda1) second;
                Modifier modifier = (Modifier) scopeObj;
                Composer composer = (Composer) composerObj;
                ((Integer) changedObj).getClass();
                composer.startReplaceGroup(759876635);
                Object stateValue = composer.rememberedValue();
                if (stateValue == emptyMarker) {
                    // derivedStateOf wraps the colour provider, so reads track the snapshot states
                    // it uses. The derived state is remembered once for this slot.
                    stateValue = SnapshotStateKt.derivedStateOf(colorProvider);
                    composer.updateRememberedValue(stateValue);
                }
                State colorState = (State) stateValue;
                Object derivationValue = composer.rememberedValue();
                // The derivation is created only on first composition, seeded with the colour at
                // that moment, the shared converter and threshold, and 8. Later colour changes
                // reach it through the effect below, not through rebuilding.
                if (derivationValue == emptyMarker) {
                    ColorValue initial = (ColorValue) colorState.getValue();
                    long packed = initial.value;
                    ColorSpace converter = ColorSpaces.converter;
                    long threshold = ColorSpaces.threshold;
                    ColorValue thresholdValue = new ColorValue(threshold);
                    derivationValue = new ColorDerivation(initial, converter, thresholdValue, 8);
                    composer.updateRememberedValue(derivationValue);
                }
                ColorDerivation derivation = (ColorDerivation) derivationValue;
                // The effect and the handler are recreated when the derivation or its current
                // holder changes. Since the derivation is remembered once, this normally happens
                // only on first composition.
                boolean derivationChanged = composer.changedInstance(derivation);
                Object effect = composer.rememberedValue();
                if (derivationChanged || effect == emptyMarker) {
                    effect = new DerivedAction(colorState, derivation, null, (byte) 3);
                    composer.updateRememberedValue(effect);
                }
                Effects.LaunchedEffect((Function2) effect, composer, unit);
                ValueHolder current = derivation.current;
                boolean currentChanged = composer.changed(current);
                Object handler = composer.rememberedValue();
                if (currentChanged || handler == emptyMarker) {
                    handler = new ColorSpecHandler(current, (byte) 2);
                    composer.updateRememberedValue(handler);
                }
                // The factory receives the handler and its result is returned as this branch's
                // value. The replace group is then closed.
                Modifier pressed = (Modifier) modifierFactory.invoke((Callback) handler);
                composer.end(false);
                return pressed;
            }
            // Applies a typeface span: the current span's font family, weight, style and stretch
            // are resolved to a Typeface, which is set on the text between start and end.
            case 16: {
                Spannable text2 = (Spannable) first;
                SpanScope resolver = (SpanScope) second;
                SpanStyleHolder currentSpan = (SpanStyleHolder) scopeObj;
                int start = (Integer) composerObj;
                int end = (Integer) changedObj;
                FontFamily font = currentSpan.fontFamily;
                FontWeight weight = currentSpan.fontWeight;
                // A missing weight defaults to FontWeight.Normal, a missing style to 0, and a
                // missing stretch to 65535 before the font is resolved.
                FontWeight fontWeight = weight == null ? FontWeight.Normal : weight;
                FontStyleInfo fontStyleInfo = currentSpan.fontStyle;
                int fontStyle = fontStyleInfo != null ? fontStyleInfo.value : flag;
                FontStretchInfo fontStretchInfo = currentSpan.fontStretch;
                int fontStretch = fontStretchInfo != null ? fontStretchInfo.value : 65535;
                FontState fontState = (FontState) resolver.owner;
                FontMatch match = ((FontResolver) fontState.fontResolver).resolve(font, fontWeight, fontStyle, fontStretch);
                Typeface typeface;
                // A match that is not already a LoadedFontMatch gets a new TypefaceTracker chained
                // onto the previous one and stored on the font state. The span then uses that
                // tracker's typeface.
                if (!(match instanceof LoadedFontMatch)) {
                    TypefaceTracker previous = fontState.typefaceTracker;
                    Object resolved = (fontState.typefaceTracker = new TypefaceTracker(match, previous)).typeface;
                    resolved.getClass();
                    typeface = (Typeface) resolved;
                } else {
                    Object loaded = ((LoadedFontMatch) match).typeface;
                    loaded.getClass();
                    typeface = (Typeface) loaded;
                }
                // The flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge
                // of the range does not take on the typeface.
                text2.setSpan(new TypefaceSpan(typeface, (byte) 1), start, end, 33);
                return unit;
            }
            // Shows the sync switch, checked according to the enabled flag of the current sync
            // state.
            case 17: {
                SyncManager syncSettings = (SyncManager) first;
                State syncState = (State) second;
                ReceiverScope scope = (ReceiverScope) scopeObj;
                Composer composer = (Composer) composerObj;
                int mask = (Integer) changedObj;
                scope.getClass();
                if (composer.shouldExecute(mask & 1, (mask & 0x11) != 16 ? true : flag != 0)) {
                    String title = StringResources.stringResource(R.string.sync_switch, composer);
                    String header = StringResources.stringResource(R.string.sync_switch_summary, composer);
                    boolean enabled = ((SyncState) syncState.getValue()).enabled;
                    boolean settingsChanged = composer.changedInstance(syncSettings);
                    Object onToggle = composer.rememberedValue();
                    // The toggle callback is rebuilt only when a different SyncManager instance
                    // arrives.
                    if (settingsChanged || onToggle == emptyMarker) {
                        onToggle = new SyncToggleAction(syncSettings, (byte) 12);
                        composer.updateRememberedValue(onToggle);
                    }
                    SettingsRows.switchRow(title, header, enabled, false, (Lambda1) onToggle, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Builds a pointer-input Modifier. A remembered coroutine scope and a remembered
            // nullable destination state are shared between a disposable effect and the pointer
            // handler, both keyed on the drag data. The mask is only null-checked.
            case 18: {
                BranchAction movePage = (BranchAction) first;
                DragState data = (DragState) second;
                Modifier modifierChain = (Modifier) scopeObj;
                Composer composer = (Composer) composerObj;
                ((Integer) changedObj).getClass();
                composer.startReplaceGroup(-102778667);
                Object scopeValue = composer.rememberedValue();
                if (scopeValue == emptyMarker) {
                    // The coroutine scope is remembered once, so work launched by the handler uses
                    // the same scope across recompositions.
                    scopeValue = Effects.rememberCoroutineScope(composer);
                    composer.updateRememberedValue(scopeValue);
                }
                CoroutineScope coroutineScope = (CoroutineScope) scopeValue;
                Object targetValue = composer.rememberedValue();
                if (targetValue == emptyMarker) {
                    // The destination state starts as null and is created once. The eviction
                    // action and the pointer handler both receive this same state object.
                    targetValue = ComposeHelpers.mutableStateOf(null);
                    composer.updateRememberedValue(targetValue);
                }
                MutableState destinationSet = (MutableState) targetValue;
                // movePage is passed on as a state object, so the handler reads the latest action
                // through it, rather than receiving the action value captured when the handler was
                // built.
                MutableState latestAction = ComposeHelpers.rememberUpdatedState(movePage, composer);
                boolean dataChanged = composer.changed(data);
                Object disposable = composer.rememberedValue();
                if (dataChanged || disposable == emptyMarker) {
                    disposable = new EvictPageAction(destinationSet, data, (byte) 9);
                    composer.updateRememberedValue(disposable);
                }
                // The disposable effect is keyed on the drag data, so a new data object tears down
                // the old effect and starts one bound to the new data.
                ComposeEffects.disposableEffect(data, (Lambda1) disposable, composer);
                // The handler is rebuilt when the scope, the data or the latest-action state
                // object changes. pointerInput is keyed on the data, so it restarts its handler
                // when the data changes.
                boolean changed = composer.changedInstance(coroutineScope) | composer.changed(data) | composer.changed(latestAction);
                Object handler = composer.rememberedValue();
                if (changed || handler == emptyMarker) {
                    handler = new PointerInputHandler(coroutineScope, destinationSet, data, latestAction);
                    composer.updateRememberedValue(handler);
                }
                Modifier report = SuspendingPointerInputFilterKt.pointerInput(emptyModifier, data, (PointerInputEventHandler) handler);
                composer.end(false);
                return report;
            }
            case 19: {
                return showEpisodesError(scopeObj, composerObj, changedObj);
            }
            case 20: {
                return renderItems(scopeObj, composerObj, changedObj);
            }
            // Any kind not listed above, including 21, draws a season row whose select action
            // captures the season and the selected-series state.
            default: {
                Season series = (Season) first;
                MutableState selectedSeriesId = (MutableState) second;
                ReceiverScope recomposeScope4 = (ReceiverScope) scopeObj;
                Composer composer = (Composer) composerObj;
                int mask = (Integer) changedObj;
                recomposeScope4.getClass();
                if (composer.shouldExecute(1 & mask, (mask & 0x11) != 16)) {
                    // The select callback is rebuilt when the selected-series state or the season
                    // instance changes, or on first composition.
                    boolean update = composer.changed(selectedSeriesId) | composer.changedInstance(series);
                    Object onSelect = composer.rememberedValue();
                    if (update || onSelect == emptyMarker) {
                        onSelect = new SeasonAction(series, selectedSeriesId, (byte) 3);
                        composer.updateRememberedValue(onSelect);
                    }
                    SettingsItems.SeasonRow(series, (Callback) onSelect, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
