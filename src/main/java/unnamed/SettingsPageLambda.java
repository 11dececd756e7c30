/*
 * Renders one of ten settings and list blocks, chosen by the kind byte: a playback box, a notice
 * card, a log save row, channel item options, an ad prompt, audio and subtitle rows, an external
 * player choice, a titled card section, the main settings rows, and the downloads, sync, backup
 * and history rows. The constructors store up to three captured objects in payload, extra and
 * scope, and compose casts them back per case, so kind and the stored types must agree. Each case
 * asks the Composer whether to run, then either emits nodes and rows or skips to its group end.
 */
package unnamed;

import androidx.compose.runtime.CompositionLocalMap;

import android.content.Context;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;

import com.fenrevel.mobile.R;

import java.util.List;
import java.util.Locale;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

// kind selects which composable block g renders
public final class SettingsPageLambda implements ComposableFunction3 {
    /**
     * compose switches on this value. Values 0 to 8 have their own blocks. Value 9, which the
     * navigator constructor sets, and any other value fall through to the default block.
     */
    public final byte kind;
    /**
     * payload, scope and extra are typed Object because what they hold differs per kind. For
     * example, kind 2 expects a SaveFileLauncher here, a Context in extra and a String in scope. A
     * mismatch only shows up as a ClassCastException once compose runs that case, not at
     * construction.
     */
    public final Object payload;
    public final Object scope;
    public final Object extra;

    /**
     * p2 goes into extra and p3 into scope, which is the reverse of the field declaration order,
     * so callers pass arguments in payload, extra, scope order. kind is stored without being
     * checked against the argument types.
     */
    public SettingsPageLambda(Object p1, Object p2, Object p3, byte kind) {
        this.kind = kind;
        this.payload = p1;
        this.extra = p2;
        this.scope = p3;
    }

    /**
     * Fills the fields the default block reads: payload as SettingsNavigator, scope as AppContainer and extra as
     * MutableState.
     */
    public SettingsPageLambda(SettingsNavigator navigator, AppContainer app, MutableState showDialog) {
        // Nine has no case label, so an instance built here always renders through the default
        // block, which reads these three fields.
        this.kind = 9;
        this.payload = navigator;
        this.scope = app;
        this.extra = showDialog;
    }

    /**
     * Matches what case 3 reads: item in extra, viewModel in payload and listState in scope.
     */
    public SettingsPageLambda(ChannelItem item, PlaybackViewModel viewModel, State listState) {
        // Case 3 reads listState.getValue() as an ItemListState on every run, so the State passed
        // here must hold one or the cast fails during composition.
        this.kind = 3;
        this.extra = item;
        this.payload = viewModel;
        this.scope = listState;
    }

    /**
     * Renders the block chosen by kind. receiver and p0 are cast per case, p1 must be an Integer
     * carrying the flags, and every case returns Unit.INSTANCE.
     */
    @Override
    public final Object compose(Object receiver, Object p0, Object p1) {
        // Only case 5 reads this, as the language text shown when StringsKt.isBlank holds for the audio
        // language tag.
        String fallback = "";
        // This top arrangement is shared by the column measure policies of cases 1 and 7. The card
        // column in case 7 uses its own SpacedBy arrangement instead.
        Arrangement.Vertical verticalArrangement = Arrangement.INSTANCE.getTop();

        // Every case follows one frame: cast the captured fields, cast receiver to its scope type
        // and p0 to Composer, unbox p1 as int flags, then emit or skip. p1 must be a non-null
        // Integer or the unboxing throws before anything is emitted.
        switch (kind) {
            case 0: {
                PlaybackViewModel viewModel = (PlaybackViewModel) payload;
                MutableState errorState = (MutableState) extra;
                MutableState authState = (MutableState) scope;
                // Case 0 lays out a full-size box. viewModel, errorState and authState come from
                // payload, extra and scope in that order.
                BoxScope box = (BoxScope) receiver;
                Composer composer = (Composer) p0;
                int flags = ((Integer) p1).intValue();
                // getClass() on the receiver throws a NullPointerException for a null scope before
                // any node is opened. Every case repeats this check for its own receiver.
                box.getClass();
                // (flags & 0x11) != 16 is false only when bit 4 is set and bit 0 is clear. Flags
                // 16 give false, while 17 or 0 give true. When shouldExecute returns false, the else branch
                // only calls skipToGroupEnd.
                if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    // The box fills the available size, paints AppColors.surface behind a
                    // rectangle shape and anchors its children at the top-start corner.
                    Modifier background = Backgrounds.background(SizeModifiers.fillSize, AppColors.surface, RectangleShapeKt.getRectangleShape());
                    MeasurePolicy boxMeasure = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
                    // The key hash, current composition locals and materialized modifier are
                    // gathered before the node is opened. The StringResources.set calls then write
                    // them into it. Case 1 and the outer node of case 7 follow the same sequence.
                    int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                    Modifier materialized = ModifierMaterializer.materialize(composer, background);
                    ComposeUiNode.Companion.getClass();
                    // This startReusableNode pairs with the end(true) at the end of the case. The getInserting check picks createNode or
                    // useNode and has to run before the StringResources.G writes.
                    composer.startReusableNode();

                    if (composer.getInserting()) { composer.createNode(ComposeUiNode.Companion.getConstructor()); }
                    else { composer.useNode(); }
                    StringResources.set(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, boxMeasure);
                    StringResources.set(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, locals);
                    StringResources.set(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, Integer.valueOf(keyHash));
                    // updateHash runs after the key hash is set and before the modifier is
                    // applied. The outer nodes of cases 1 and 7 keep this same order.
                    StringResources.updateHash(composer);
                    StringResources.set(ComposeUiNode.Companion.getSetModifier(), composer, materialized);
                    // authState is not part of this check, so a change to authState alone keeps
                    // the previously stored PlayerErrorReport instance.
                    boolean changed = composer.changedInstance(viewModel) | composer.changed(errorState);
                    Object onPlayerError = composer.rememberedValue();
                    // The handler is rebuilt when a tracked input changed or rememberedValue returns the Composer.Empty
                    // marker. Otherwise the stored one is reused. Every handler below follows this
                    // pattern.
                    if (changed || onPlayerError == Composer.Companion.getEmpty()) {
                        onPlayerError = new PlayerErrorReport(viewModel, authState, errorState, (byte) 17);
                        composer.updateRememberedValue(onPlayerError);
                    }
                    // The playback content receives the viewModel and the remembered handler as
                    // its error callback. It is emitted before end(true), so it sits inside the
                    // box.
                    PlaybackViews.content(viewModel, (Function1) onPlayerError, composer, 8);
                    composer.end(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // Case 1 draws a notice inside a lazy list item. content must not be null, since
                // its title, body, badge and action label are read from it directly.
                String kicker = (String) payload;
                Notice content = (Notice) extra;
                Context context = (Context) scope;
                LazyItemScope column = (LazyItemScope) receiver;
                Composer composer = (Composer) p0;
                int flags = ((Integer) p1).intValue();
                column.getClass();
                if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    Modifier fillModifier = Modifier.Companion;
                    Modifier paddedModifier = Paddings.padding(SizeModifiers.fillMaxWidth(fillModifier, 1.0f), 20.0f, 8.0f, 20.0f, 0.0f, 8);

                    MeasurePolicy columnMeasure = ColumnPolicies.measurePolicy(verticalArrangement, Alignment.Companion.getStart(), composer, 0);
                    int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                    Modifier materialized = ModifierMaterializer.materialize(composer, paddedModifier);
                    ComposeUiNode.Companion.getClass();
                    // This column node stays open while the kicker, title, badge, body and action
                    // are emitted into it, one after another.
                    composer.startReusableNode();

                    if (composer.getInserting()) { composer.createNode(ComposeUiNode.Companion.getConstructor()); }
                    else { composer.useNode(); }
                    StringResources.set(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, columnMeasure);
                    StringResources.set(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, locals);
                    StringResources.set(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, Integer.valueOf(keyHash));
                    StringResources.updateHash(composer);
                    StringResources.set(ComposeUiNode.Companion.getSetModifier(), composer, materialized);

                    // A null kicker falls back to the announcement string. Both branches keep
                    // their startReplaceGroup and end calls paired.
                    if (kicker == null) {
                        kicker = ComposeHelpers.stringResourceWithKey(composer, 358454070, R.string.notice_kicker_announcement, composer, false);
                    } else {
                        composer.startReplaceGroup(358453822);
                        composer.end(false);
                    }
                    // Whichever kicker results, given or taken from the announcement string, is
                    // drawn as an upper-case label followed by a 6-unit spacer. The label
                    // therefore shows even for a notice without its own kicker.
                    SharedHelpers.showUpperCaseLabel(kicker, composer, 0);
                    Spacers.spacer(composer, SizeModifiers.height(fillModifier, 6.0f));

                    String noticeTitle = content.title;
                    String noticeBody = content.body;
                    CompositionLocal typographyKey = TypographyKt.getLocalTypography();
                    // Typography is read from LocalTypography in the current composition, so the
                    // title follows the theme in force where this item is composed. The title uses
                    // headlineMedium.
                    Typography typography = (Typography) composer.consume(typographyKey);
                    TextStyle titleStyle = typography.getHeadlineMedium();
                    TextComposables.text(noticeTitle, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 131070);

                    // The badge is optional. A non-blank badge becomes a label chip placed after
                    // the title and before the body.
                    String badgeText = content.badge;
                    // No chip is emitted when the badge is null or StringsKt.isBlank holds for it.
                    String pillText = (badgeText == null || StringsKt.isBlank(badgeText)) ? null : badgeText;
                    // The empty branch and the chip branch use distinct keys, one apart, so their
                    // groups stay separate when the badge appears or goes away between runs.
                    if (pillText == null) { composer.startReplaceGroup(-1772596410); composer.end(false); }
                    else {
                        composer.startReplaceGroup(-1772596409);
                        UiModifier badgeModifier = Paddings.padding(fillModifier, 0.0f, 16.0f, 0.0f, 0.0f, 13);
                        SharedHelpers.showLabelChip(48, composer, badgeModifier, pillText);
                        composer.end(false);
                    }

                    // The spacer and body text appear only when StringsKt.isBlank is false for the body. Each
                    // branch uses its own startReplaceGroup key with a matching end(false).
                    if (!StringsKt.isBlank(noticeBody)) {
                        composer.startReplaceGroup(-1772495504);
                        Spacers.spacer(composer, SizeModifiers.height(fillModifier, 14.0f));
                        // Example: a body of "  Hello " is shown as "Hello" in the bodyLarge style
                        // with the AppColors.bodyText color. A body made only of spaces never
                        // reaches this line.
                        String bodyText = StringsKt.trim(noticeBody).toString();
                        Typography bodyTypography = (Typography) composer.consume(typographyKey);
                        TextStyle bodyStyle = bodyTypography.getBodyLarge();
                        long bodyColor = AppColors.bodyText;
                        TextComposables.text(bodyText, null, bodyColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 131066);
                        composer.end(false);
                    } else {
                        composer.startReplaceGroup(-1772327329);
                        composer.end(false);
                    }

                    // The action area appears only when content.hasAction() returns true. It then
                    // adds a 24-unit spacer and a status row that carries a label and opens the
                    // notice link.
                    if (content.hasAction()) {
                        composer.startReplaceGroup(-1772282100);
                        Spacers.spacer(composer, SizeModifiers.height(fillModifier, 24.0f));
                        // A null label, or one that is empty after StringsKt.trim, falls back to the
                        // notice_open string.
                        String rawLabel = content.actionLabel;
                        String actionLabel = null;
                        if (rawLabel != null) {
                            // Example: "  Watch  " becomes "Watch". "   " trims to an empty string
                            // and leaves actionLabel null, so the notice_open string is used.
                            String trimmed = StringsKt.trim(rawLabel).toString();
                            if (trimmed != null && trimmed.length() > 0) {
                                actionLabel = trimmed;
                            }
                        }
                        if (actionLabel == null) {
                            actionLabel = ComposeHelpers.stringResourceWithKey(composer, 358475111, R.string.notice_open, composer, false);
                        } else {
                            composer.startReplaceGroup(358474057);
                            composer.end(false);
                        }
                        Integer openIcon = R.drawable.ic_open_external;

                        // Both context and content are tracked, so a different notice or context
                        // yields a new OpenNoticeLink handler.
                        boolean changed = composer.changedInstance(context) | composer.changedInstance(content);
                        Object openLink = composer.rememberedValue();
                        if (changed || openLink == Composer.Companion.getEmpty()) {
                            openLink = new OpenNoticeLink(context, content, (byte) 0);
                            composer.updateRememberedValue(openLink);
                        }
                        // The row gets true, the ic_open_external icon and the remembered
                        // OpenNoticeLink as its callback, so a tap runs the handler built for the
                        // current context and notice.
                        SharedHelpers.showStatusRow(actionLabel, true, openIcon, (Callback) openLink, composer, 48, 0);
                        composer.end(false);
                    } else {
                        composer.startReplaceGroup(-1771925569);
                        composer.end(false);
                    }
                    // Closes the startReusableNode opened before the kicker. All nested startReplaceGroup calls above are already
                    // paired by this point.
                    composer.end(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                // Case 2 emits a single action row. launcher, context and fileName are only handed
                // to the click handler and are not read here.
                SaveFileLauncher launcher = (SaveFileLauncher) payload;
                Context context = (Context) extra;
                String fileName = (String) scope;
                ColumnScope column = (ColumnScope) receiver;
                Composer composer = (Composer) p0;
                int flags = ((Integer) p1).intValue();
                column.getClass();
                if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    String linkTitle = StringResources.stringResource(R.string.set_log_save, composer);
                    String linkSummary = StringResources.stringResource(R.string.set_log_save_summary, composer);
                    Integer linkIcon = R.drawable.ic_file;

                    // All three inputs are tracked, and a change to any one of them rebuilds the
                    // SaveLogAction handler.
                    boolean changed = composer.changedInstance(launcher) | composer.changedInstance(context) | composer.changed(fileName);
                    Object clickHandler = composer.rememberedValue();
                    if (changed || clickHandler == Composer.Companion.getEmpty()) {
                        // SaveLogAction captures the launcher, context and file name together with
                        // tag 1. A click therefore uses the values from the run that last rebuilt
                        // it.
                        clickHandler = new SaveLogAction(launcher, context, fileName, (byte) 1);
                        composer.updateRememberedValue(clickHandler);
                    }

                    // The row shows the log save title, summary and ic_file icon and runs the
                    // remembered SaveLogAction on click. The remaining arguments are passed as
                    // constants.
                    SettingsRows.actionRow(linkTitle, linkSummary, linkIcon, false, false, 0L, false, (Function0) clickHandler, composer, 0, 120);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                ChannelItem item = (ChannelItem) extra;
                // Case 3 shows the options for one channel item in a lazy list. item and viewModel
                // are tracked inputs, while listState is only read.
                PlaybackViewModel viewModel = (PlaybackViewModel) payload;
                State listState = (State) scope;
                LazyItemScope itemScope = (LazyItemScope) receiver;
                Composer composer = (Composer) p0;
                int flags = ((Integer) p1).intValue();
                itemScope.getClass();
                if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    // The status is read from listState each time this block runs and is not
                    // stored.
                    ItemStatus status = ((ItemListState) listState.getValue()).status;

                    boolean changed = composer.changedInstance(viewModel) | composer.changedInstance(item);
                    Object onFavourite = composer.rememberedValue();
                    if (changed || onFavourite == Composer.Companion.getEmpty()) {
                        // FavouriteToggle captures viewModel and item with tag 1, so showing a
                        // different item in this slot rebuilds the handler through the
                        // changedInstance check.
                        onFavourite = new FavouriteToggle(viewModel, item, (byte) 1);
                        composer.updateRememberedValue(onFavourite);
                    }

                    // The options row receives the fresh status and the remembered
                    // FavouriteToggle. Because listState is not a tracked input, a new status
                    // reaches the row without rebuilding the handler.
                    UiKit.itemOptions(item, status, (Function0) onFavourite, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                // Case 4 shows an ad prompt inside a list item and wires up two handlers: a
                // reference to the view model's adShown method and an OpenAdAction.
                AdOffer ad = (AdOffer) payload;
                ChannelListViewModel viewModel = (ChannelListViewModel) extra;
                Context context = (Context) scope;
                LazyItemScope itemScope = (LazyItemScope) receiver;
                Composer composer = (Composer) p0;
                int flags = ((Integer) p1).intValue();
                itemScope.getClass();
                if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    // reference to the view model's adShown()
                    boolean adShownChanged = composer.changedInstance(viewModel);
                    Object adShownHandler = composer.rememberedValue();
                    if (adShownChanged || adShownHandler == Composer.Companion.getEmpty()) {
                        // The reference is built from the viewModel receiver, its class, the name
                        // "adShown" and the JVM descriptor "adShown()V", which denotes a method
                        // with no parameters that returns void. The leading 0 and the trailing 0
                        // and 21 are passed as given.
                        adShownHandler = new AdShownReference(0, viewModel,
                            ChannelListViewModel.class, "adShown", "adShown()V", 0, (byte) 21);
                        composer.updateRememberedValue(adShownHandler);
                    }

                    // OpenAdAction depends on context and ad rather than on the view model.
                    // Swapping only the view model rebuilds the adShown reference while this
                    // handler stays the same.
                    boolean adRequiredChanged = composer.changedInstance(context) | composer.changedInstance(ad);
                    Object adRequiredHandler = composer.rememberedValue();
                    if (adRequiredChanged || adRequiredHandler == Composer.Companion.getEmpty()) {
                        adRequiredHandler = new OpenAdAction(context, ad, (byte) 0);
                        composer.updateRememberedValue(adRequiredHandler);
                    }

                    // The prompt gets the offer, the adShown reference and the OpenAdAction, in
                    // that order.
                    UiKit.adPrompt(ad, (Function0) adShownHandler, (Function0) adRequiredHandler, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 5: {
                // Case 5 draws the audio language picker and the default-subtitles switch.
                // settings must not be null, since audioLanguage and subtitlesDefault are read
                // from it directly.
                Settings settings = (Settings) payload;
                String invalidMessage = (String) extra;
                Context context = (Context) scope;
                ColumnScope column = (ColumnScope) receiver;
                Composer composer = (Composer) p0;
                int flags = ((Integer) p1).intValue();
                column.getClass();
                if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    String dynamicHeader = StringResources.stringResource(R.string.set_audio_language, composer);
                    String bcpTag = settings.audioLanguage;
                    String noneLabel = StringResources.stringResource(R.string.set_audio_language_none, composer);
                    String pickHint = StringResources.stringResource(R.string.set_audio_language_hint, composer);

                    // "Language (tag)" when the locale knows a distinct display name
                    String displayLang = fallback;
                    // With an English default locale, "fr" gives "French (fr)". When the display
                    // name fails the StringsKt.isBlank check or equals the tag ignoring case, only the bare
                    // tag is shown.
                    if (!StringsKt.isBlank(bcpTag)) {
                        // Locale.forLanguageTag parses a BCP 47 tag, and only the language part
                        // feeds getDisplayLanguage. With an English default locale, "pt-BR"
                        // therefore yields "Portuguese (pt-BR)".
                        Locale locale = Locale.forLanguageTag(bcpTag);
                        // The name is localized into the default locale, so the same stored tag
                        // reads differently when that locale changes.
                        String displayName = locale.getDisplayLanguage(Locale.getDefault());
                        displayName.getClass();
                        // For a tag that the locale data has no name for, getDisplayLanguage falls
                        // back to the code itself. The equalsIgnoreCase test then holds, and the
                        // bare tag is used.
                        displayLang = (StringsKt.isBlank(displayName) || displayName.equalsIgnoreCase(bcpTag)) ?
                            bcpTag : new StringBuilder(displayName).append(" (").append(bcpTag).append(")").toString();
                    }

                    // The validator captures only invalidMessage, so it is rebuilt when the
                    // message text changes, not when the stored tag changes.
                    boolean checkChanged = composer.changed(invalidMessage);
                    Object checkHandler = composer.rememberedValue();
                    if (checkChanged || checkHandler == Composer.Companion.getEmpty()) { checkHandler = new LanguageCodeCheck(invalidMessage, (byte) 19); composer.updateRememberedValue(checkHandler); }
                    Function1 languageCheck = (Function1) checkHandler;

                    // The language setter captures only context. A new settings value reaches the
                    // picker through its arguments without rebuilding this handler.
                    boolean setChanged = composer.changedInstance(context);
                    Object setHandler = composer.rememberedValue();
                    if (setChanged || setHandler == Composer.Companion.getEmpty()) { setHandler = new SettingSetter(context, (byte) 19); composer.updateRememberedValue(setHandler); }
                    Function1 onLanguageSet = (Function1) setHandler;

                    // The picker receives the raw tag and its readable form side by side, along
                    // with the validator and the setter. "en" and the numeric arguments are passed
                    // as given.
                    SettingsRows.languagePicker(dynamicHeader, bcpTag, noneLabel, pickHint, "en", 0, displayLang, languageCheck, onLanguageSet, composer, 24576, 32);

                    String defNote = StringResources.stringResource(R.string.set_subtitles_default, composer);
                    String defSum = StringResources.stringResource(R.string.set_subtitles_default_summary, composer);
                    boolean hasDefSubs = settings.subtitlesDefault;

                    // The switch gets its own SettingSetter with tag 20, separate from the
                    // language setter's tag 19, even though both track the same context and are
                    // stored as separate remembered values.
                    boolean subtitlesChanged = composer.changedInstance(context);
                    Object onSubtitlesDefault = composer.rememberedValue();
                    if (subtitlesChanged || onSubtitlesDefault == Composer.Companion.getEmpty()) { onSubtitlesDefault = new SettingSetter(context, (byte) 20); composer.updateRememberedValue(onSubtitlesDefault); }
                    SettingsRows.switchRow(defNote, defSum, hasDefSubs, false, (Function1) onSubtitlesDefault, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                // Case 6 draws the external player choice row. players must hold a list of Pair
                // values whose first field is compared with the saved player.
                Settings settings = (Settings) payload;
                Context context = (Context) extra;
                State players = (State) scope;
                ColumnScope column = (ColumnScope) receiver;
                Composer composer = (Composer) p0;
                int flags = ((Integer) p1).intValue();
                column.getClass();
                if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    String openWithTitle = StringResources.stringResource(R.string.set_external_open_with, composer);
                    String playerAsk = StringResources.stringResource(R.string.set_external_ask, composer);
                    // The entry pairing an empty first field with the playerAsk label comes before
                    // the entries from players.
                    List playerOptions = CollectionsKt.plus(CollectionsKt.listOf(new Pair("", playerAsk)), (List) players.getValue());

                    // keep a saved player that is no longer in the list selectable
                    List extraList = StringsKt.isBlank(settings.externalPlayer) ? CollectionsKt.emptyList() :
                        (((List) players.getValue()).isEmpty() || ((List) players.getValue()).stream().noneMatch(v -> Intrinsics.areEqual(((Pair) v).getFirst(), settings.externalPlayer))) ?
                        CollectionsKt.listOf(new Pair(settings.externalPlayer, settings.externalPlayer)) : CollectionsKt.emptyList();
                    // Example: players holding ("a", "Player A") and a saved "b" give ("", ask),
                    // ("a", "Player A"), ("b", "b"). A saved "a" or a blank saved value leaves out
                    // the last entry.
                    List options = CollectionsKt.plus(playerOptions, extraList);

                    boolean changed = composer.changedInstance(context);
                    Object onPlayerChosen = composer.rememberedValue();
                    if (changed || onPlayerChosen == Composer.Companion.getEmpty()) { onPlayerChosen = new SettingSetter(context, (byte) 28); composer.updateRememberedValue(onPlayerChosen); }

                    // settings.externalPlayer is passed as the selected key. When it is non-blank,
                    // the extra entry built above ensures it is among the option keys.
                    SettingsRows.choiceRow(openWithTitle, options, settings.externalPlayer, null, false, (Function1) onPlayerChosen, composer, 0, 24);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 7: {
                // Case 7 draws a titled section. title and message are nullable string resource
                // ids, and content fills a rounded card between them.
                Integer title = (Integer) payload;
                ComposableContent content = (ComposableContent) extra;
                Integer message = (Integer) scope;
                LazyItemScope itemScope = (LazyItemScope) receiver;
                Composer composer = (Composer) p0;
                int flags = ((Integer) p1).intValue();
                itemScope.getClass();
                if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    // One start alignment is shared by the outer column and by the card column
                    // built below.
                    Alignment.Horizontal alignment = Alignment.Companion.getStart();
                    MeasurePolicy columnMeasure = ColumnPolicies.measurePolicy(verticalArrangement, alignment, composer, 0);
                    int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                    // The outer column takes the plain Modifier.Companion, so it adds no size,
                    // padding or background of its own.
                    Modifier materialized = ModifierMaterializer.materialize(composer, Modifier.Companion);
                    ComposeUiNode.Companion.getClass();
                    composer.startReusableNode();

                    if (composer.getInserting()) { composer.createNode(ComposeUiNode.Companion.getConstructor()); }
                    else { composer.useNode(); }
                    StringResources.set(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, columnMeasure);
                    StringResources.set(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, locals);
                    StringResources.set(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, Integer.valueOf(keyHash));
                    StringResources.updateHash(composer);
                    StringResources.set(ComposeUiNode.Companion.getSetModifier(), composer, materialized);

                    // A null title is replaced by a 16-unit spacer. Each branch opens its own startReplaceGroup
                    // key, and the end(false) after the if closes whichever one ran.
                    if (title != null) {
                        composer.startReplaceGroup(-1751885787);
                        String titleText = StringResources.stringResource(title, composer);
                        Headers.screenTitle(titleText, null, null, null, composer, 0, 14);
                    } else {
                        composer.startReplaceGroup(-1751884449);
                        Spacers.spacer(composer, SizeModifiers.height(Modifier.Companion, 16.0f));
                    }
                    composer.end(false);

                    Modifier padded = Paddings.paddingSymmetricDefault(Modifier.Companion, 16.0f, 0.0f, 2);
                    Modifier wide = SizeModifiers.fillMaxWidth(padded, 1.0f);
                    // Clipping to 18-unit rounded corners comes before the background, so the
                    // AppColors.surface fill follows the rounded outline. The card spans the full
                    // width after the symmetric padding.
                    Modifier cardModifier = ClipKt.clip(wide, ShapeFactory.roundedCorners(18.0f));
                    cardModifier = Backgrounds.background(cardModifier, AppColors.surface, RectangleShapeKt.getRectangleShape());

                    // Card children are placed by a SpacedBy arrangement with 1.0 between them.
                    // The 6 passed here differs from the 0 that the outer column's policy
                    // receives.
                    MeasurePolicy cardMeasure = ColumnPolicies.measurePolicy(new SpacedBy(1.0f, new StartAlignment((byte) 6)), alignment, composer, 6);
                    int cardKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap cardLocals = composer.getCurrentCompositionLocalMap();
                    Modifier cardMaterialized = ModifierMaterializer.materialize(composer, cardModifier);
                    // This second reusable node nests the card inside the outer column. The
                    // end(true) right after content.invoke closes it.
                    composer.startReusableNode();
                    if (composer.getInserting()) { composer.createNode(ComposeUiNode.Companion.getConstructor()); }
                    else { composer.useNode(); }
                    StringResources.set(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, cardMeasure);
                    StringResources.set(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, cardLocals);
                    // Unlike the outer node, this node writes its key hash through
                    // ComposeHelpers.setKeyHash instead of a set call followed by updateHash.
                    ComposeHelpers.setKeyHash(cardKeyHash, composer, ComposeUiNode.Companion.getSetCompositeKeyHash(), composer);
                    StringResources.set(ComposeUiNode.Companion.getSetModifier(), composer, cardMaterialized);

                    // content supplies the inner content and is called with the column's scope and 6.
                    content.invoke(new ColumnContent(ColumnScopeInstance.INSTANCE), composer, 6);

                    composer.end(true);
                    // The message is emitted after the inner end(true). It therefore sits outside
                    // the block styled by cardModifier but inside the outer one, which the final
                    // end(true) closes.
                    if (message != null) {
                        composer.startReplaceGroup(1526493343);
                        // The message is drawn in bodySmall with AppColors.hintText and its own
                        // padding, below the card.
                        String messageText = StringResources.stringResource(message, composer);
                        TextStyle messageStyle = ((Typography) composer.consume(TypographyKt.getLocalTypography())).getBodySmall();
                        long messageColor = AppColors.hintText;
                        Modifier messageModifier = Paddings.padding(Modifier.Companion, 32.0f, 8.0f, 32.0f, 0.0f, 8);
                        TextComposables.text(messageText, messageModifier, messageColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, messageStyle, composer, 0, 0, 131064);
                        composer.end(false);
                    } else {
                        composer.startReplaceGroup(1526662913);
                        composer.end(false);
                    }
                    // Closes the outer column that was opened before the title, once the message
                    // group has been paired.
                    composer.end(true);

                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 8: {
                // Case 8 draws three navigation rows: playback, profiles and parental controls.
                // Each opens a page through OpenSettingsPage, with tags 9, 10 and 11.
                SettingsNavigator navigator = (SettingsNavigator) payload;
                Context context = (Context) extra;
                State parentalState = (State) scope;
                ColumnScope column = (ColumnScope) receiver;
                Composer composer = (Composer) p0;
                int flags = ((Integer) p1).intValue();
                column.getClass();
                if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    String mainTitle = StringResources.stringResource(R.string.set_playback, composer);
                    String mainSummary = StringResources.stringResource(R.string.set_playback_summary, composer);
                    Integer mainIcon = R.drawable.ic_settings_playback;

                    boolean playbackChanged = composer.changedInstance(navigator);
                    Object openPlayback = composer.rememberedValue();
                    if (playbackChanged || openPlayback == Composer.Companion.getEmpty()) { openPlayback = new OpenSettingsPage(navigator, (byte) 9); composer.updateRememberedValue(openPlayback); }
                    SettingsRows.navigationRow(mainTitle, mainSummary, mainIcon, (Function0) openPlayback, composer, 0, 0);

                    boolean producerChanged = composer.changedInstance(context);
                    Object profileProducer = composer.rememberedValue();
                    // The producer receives context, null and tag 12 and is handed to
                    // rememberStateOwner, which supplies the State read below.
                    if (producerChanged || profileProducer == Composer.Companion.getEmpty()) { profileProducer = new ActiveProfileProducer(context, null, (byte) 12); composer.updateRememberedValue(profileProducer); }

                    // The ActiveProfileProducer producer is rebuilt only when context changes. While its value is
                    // null, the profile row gets no summary.
                    State profileState = SharedHelpers.rememberStateOwner((Function2) profileProducer, composer, null);

                    String profileTitle = StringResources.stringResource(R.string.profiles_title, composer);
                    Pair activeProfile = (Pair) profileState.getValue();
                    String profileSummary;
                    if (activeProfile == null) {
                        composer.startReplaceGroup(-32167384);
                        composer.end(false);
                        profileSummary = null;
                    } else {
                        composer.startReplaceGroup(-32167383);
                        Object[] fmtArgs = new Object[2];
                        fmtArgs[0] = (String) activeProfile.getFirst();
                        // activeProfile.getFirst() must be a String and getSecond() a Number, or the casts throw.
                        // The count serves both as the plural quantity and as the second format
                        // argument, so name "Home" with count 3 gives args {"Home", 3}.
                        int profileCount = ((Number) activeProfile.getSecond()).intValue();
                        fmtArgs[1] = profileCount;
                        profileSummary = ComposeHelpers.pluralStringResource(R.plurals.profiles_settings_summary, profileCount, fmtArgs, composer);
                        composer.end(false);
                    }

                    Integer profileIcon = R.drawable.ic_profile_people;
                    boolean profilesChanged = composer.changedInstance(navigator);
                    Object openProfiles = composer.rememberedValue();
                    if (profilesChanged || openProfiles == Composer.Companion.getEmpty()) { openProfiles = new OpenSettingsPage(navigator, (byte) 10); composer.updateRememberedValue(openProfiles); }
                    // The profiles row is emitted whether or not a profile is known. Only its
                    // summary depends on the producer's value.
                    SettingsRows.navigationRow(profileTitle, profileSummary, profileIcon, (Function0) openProfiles, composer, 0, 0);

                    String parentalTitle = StringResources.stringResource(R.string.set_parental, composer);
                    // parentalState must hold a Boolean or null. A value of any other type fails
                    // this cast before the three-way check.
                    Boolean parentalEnabled = (Boolean) parentalState.getValue();

                    // no summary while the parental state is still unknown
                    String parentalSummary = null;
                    // TRUE and FALSE map to the on and off strings. The throw is reached only for
                    // a non-null value that matches neither areEqual test.
                    if (Intrinsics.areEqual(parentalEnabled, Boolean.TRUE)) {
                        parentalSummary = ComposeHelpers.stringResourceWithKey(composer, -1525048363, R.string.set_parental_on, composer, false);
                    } else if (!Intrinsics.areEqual(parentalEnabled, Boolean.FALSE)) {
                        if (parentalEnabled != null) {
                            throw ComposeErrors.invalidBranch(-1525049039, composer, false);
                        }
                        composer.startReplaceGroup(-31758928);
                        composer.end(false);
                    } else {
                        parentalSummary = ComposeHelpers.stringResourceWithKey(composer, -1525046730, R.string.set_parental_off, composer, false);
                    }

                    Integer parentalIcon = R.drawable.ic_settings_lock;
                    boolean parentalChanged = composer.changedInstance(navigator);
                    Object openParental = composer.rememberedValue();
                    if (parentalChanged || openParental == Composer.Companion.getEmpty()) { openParental = new OpenSettingsPage(navigator, (byte) 11); composer.updateRememberedValue(openParental); }
                    // Like the profiles row, the parental row is always emitted. Only its summary
                    // reflects the Boolean state.
                    SettingsRows.navigationRow(parentalTitle, parentalSummary, parentalIcon, (Function0) openParental, composer, 0, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                // The default block draws four rows in order: downloads, sync, backup and history
                // reset. The first three open pages through OpenSettingsPage, with tags 3, 4 and
                // 5.
                SettingsNavigator navigator = (SettingsNavigator) payload;
                AppContainer container = (AppContainer) scope;
                MutableState showDialog = (MutableState) extra;
                ColumnScope column = (ColumnScope) receiver;
                Composer composer = (Composer) p0;
                int flags = ((Integer) p1).intValue();
                column.getClass();
                if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    String downloadsTitle = StringResources.stringResource(R.string.set_downloads, composer);
                    String downloadsSummary = StringResources.stringResource(R.string.set_downloads_summary, composer);
                    Integer downloadsIcon = R.drawable.ic_download;

                    boolean downloadsChanged = composer.changedInstance(navigator);
                    Object openDownloads = composer.rememberedValue();
                    if (downloadsChanged || openDownloads == Composer.Companion.getEmpty()) { openDownloads = new OpenSettingsPage(navigator, (byte) 3); composer.updateRememberedValue(openDownloads); }
                    // Downloads has fixed texts. Its handler, like the sync and backup handlers,
                    // is rebuilt only when navigator changes.
                    SettingsRows.navigationRow(downloadsTitle, downloadsSummary, downloadsIcon, (Function0) openDownloads, composer, 0, 0);

                    // syncManager.getValue() must yield a SyncManager, or the cast throws. Its
                    // state is read through StateCollectors.collect on every run.
                    SyncManager syncManager = (SyncManager) container.syncManager.getValue();
                    State syncState = StateCollectors.collect(syncManager.state, composer);

                    String syncTitle = StringResources.stringResource(R.string.set_sync, composer);

                    String syncInfo;
                    // status must not be null, since enabled and getPeers() are read from it
                    // directly.
                    SyncState status = (SyncState) syncState.getValue();
                    // This startReplaceGroup pairs with the end(false) after the if. The inner startReplaceGroup and end pairs open
                    // and close within their own branch.
                    composer.startReplaceGroup(-1214107174);
                    // Disabled sync shows the off text, and enabled sync with no device from
                    // CollectionsKt.firstOrNull shows idle. A device with lastSyncedAt above 0 shows relative time,
                    // while 0 or less shows the found text.
                    if (!status.enabled) {
                        syncInfo = ComposeHelpers.stringResourceWithKey(composer, -1547150212, R.string.set_sync_off, composer, false);
                    } else {
                        composer.startReplaceGroup(-1547107928); composer.end(false);
                        // Only the first peer from getPeers() decides the summary, and later peers
                        // do not affect it. An empty list gives null here, which leads to the idle
                        // text.
                        PeerInfo peer = (PeerInfo) CollectionsKt.firstOrNull(status.getPeers());
                        if (peer == null) {
                            syncInfo = ComposeHelpers.stringResourceWithKey(composer, -1547066853, R.string.set_sync_idle, composer, false);
                        } else {
                            long lastSyncAt = peer.lastSyncAt;
                            composer.startReplaceGroup(1474114434);
                            composer.end(false);
                            // A positive lastSyncAt is treated as a millisecond time, since it is
                            // passed alongside System.currentTimeMillis() for the relative text.
                            if (lastSyncAt > 0) {
                                composer.startReplaceGroup(1474117844);
                                // The relative text is computed against the clock at composition
                                // time and fills the single format argument of set_sync_synced_tv.
                                syncInfo = StringResources.formattedStringResource(R.string.set_sync_synced_tv, new Object[]{TimeTexts.relative(lastSyncAt, System.currentTimeMillis(), composer)}, composer);
                                composer.end(false);
                            } else {
                                syncInfo = ComposeHelpers.stringResourceWithKey(composer, 1474121124, R.string.set_sync_found_tv, composer, false);
                            }
                        }
                    }
                    composer.end(false);

                    Integer syncIcon = R.drawable.ic_settings_sync;
                    boolean syncChanged = composer.changedInstance(navigator);
                    Object openSync = composer.rememberedValue();
                    if (syncChanged || openSync == Composer.Companion.getEmpty()) { openSync = new OpenSettingsPage(navigator, (byte) 4); composer.updateRememberedValue(openSync); }
                    SettingsRows.navigationRow(syncTitle, syncInfo, syncIcon, (Function0) openSync, composer, 0, 0);

                    // Backup uses fixed title and summary strings, unlike sync, whose summary
                    // depends on its state.
                    String backupTitle = StringResources.stringResource(R.string.set_backup, composer);
                    String backupSummary = StringResources.stringResource(R.string.set_backup_summary, composer);
                    Integer backupIcon = R.drawable.ic_settings_backup;

                    boolean backupChanged = composer.changedInstance(navigator);
                    Object openBackup = composer.rememberedValue();
                    if (backupChanged || openBackup == Composer.Companion.getEmpty()) { openBackup = new OpenSettingsPage(navigator, (byte) 5); composer.updateRememberedValue(openBackup); }
                    SettingsRows.navigationRow(backupTitle, backupSummary, backupIcon, (Function0) openBackup, composer, 0, 0);

                    String historyTitle = StringResources.stringResource(R.string.set_history_reset, composer);
                    String historySummary = StringResources.stringResource(R.string.set_history_reset_summary, composer);
                    Integer historyIcon = R.drawable.ic_settings_history;

                    // No input is tracked here. The ShowDialogAction handler is built once on the Composer.Empty marker
                    // and keeps the first showDialog.
                    Object resetHistory = composer.rememberedValue();
                    if (resetHistory == Composer.Companion.getEmpty()) { resetHistory = new ShowDialogAction(showDialog, (byte) 4); composer.updateRememberedValue(resetHistory); }
                    // Unlike the three rows above, history reset is an action row. Tapping it runs
                    // the remembered ShowDialogAction instead of an OpenSettingsPage handler.
                    SettingsRows.actionRow(historyTitle, historySummary, historyIcon, false, false, 0L, false, (Function0) resetHistory, composer, 12582912, 120);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
