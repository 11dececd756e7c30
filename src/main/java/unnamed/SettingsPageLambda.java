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
import kotlin.text.StringsKt;

// kind selects which composable block g renders
public final class SettingsPageLambda implements fj1 {
    /**
     * Values 0 to 8 select the matching case in g. Any other value, including the 9 set by the
     * navigator constructor, falls to the default block.
     */
    public final byte kind;
    public final Object payload;
    public final Object scope;
    public final Object extra;

    /**
     * p2 goes to extra and p3 to scope, which is not parameter order. Each case in g casts
     * payload, extra and scope to the types it expects, so a mismatched argument fails with
     * ClassCastException only when g runs.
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
    public SettingsPageLambda(SettingsNavigator navigator, AppContainer app, MutableState errorState) {
        this.kind = 9;
        this.payload = navigator;
        this.scope = app;
        this.extra = errorState;
    }

    /**
     * Matches what case 3 reads: item in extra, dispatch in payload and statusFlow in scope.
     */
    public SettingsPageLambda(ChannelItem item, PlaybackViewModel dispatch, State statusFlow) {
        this.kind = 3;
        this.extra = item;
        this.payload = dispatch;
        this.scope = statusFlow;
    }

    /**
     * Renders the block chosen by kind. receiver and p0 are cast per case, p1 must be an Integer
     * carrying the flags, and every case returns Unit.INSTANCE.
     */
    @Override
    public final Object g(Object receiver, Object p0, Object p1) {
        // Only case 5 reads this, as the language text shown when StringsKt.isBlank holds for the audio
        // language tag.
        String fallback = "";
        Arrangement.Vertical verticalArrangement = Arrangement.INSTANCE.getTop();

        switch (kind) {
            case 0: {
                PlaybackViewModel dispatch = (PlaybackViewModel) payload;
                MutableState errorState = (MutableState) extra;
                MutableState authState = (MutableState) scope;
                BoxScope scopeObj = (BoxScope) receiver;
                Composer composer0 = (Composer) p0;
                int flags0 = ((Integer) p1).intValue();
                // getClass on a null reference throws NullPointerException, so a null receiver
                // stops here before anything is emitted. The same holds in every case.
                scopeObj.getClass();
                // (flags0 & 0x11) != 16 is false only when bit 4 is set and bit 0 is clear. Flags
                // 16 give false, while 17 or 0 give true. When shouldExecute returns false, the else branch
                // only calls skipToGroupEnd.
                if (composer0.shouldExecute(flags0 & 1, (flags0 & 0x11) != 16)) {
                    Modifier background_composer0 = Backgrounds.background(SizeModifiers.fillSize, AppColors.surface, RectangleShapeKt.getRectangleShape());
                    MeasurePolicy boxMeasure_composer0 = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
                    // Long.hashCode XORs the high and low 32 bits, so a T of 0x100000002 gives 3.
                    int v_composer0 = Long.hashCode(composer0.getCompositeKeyHashCode());
                    CompositionLocalMap parentData_composer0 = composer0.getCurrentCompositionLocalMap();
                    Modifier depSettings_composer0 = ModifierMaterializer.W(composer0, background_composer0);
                    ComposeUiNode.Companion.getClass();
                    // This startReusableNode pairs with the end(true) at the end of the case. The getInserting check picks createNode or
                    // useNode and has to run before the StringResources.G writes.
                    composer0.startReusableNode();

                    if (composer0.getInserting()) { composer0.createNode(ComposeUiNode.Companion.getConstructor()); }
                    else { composer0.useNode(); }
                    StringResources.G(ComposeUiNode.Companion.getSetMeasurePolicy(), composer0, boxMeasure_composer0);
                    StringResources.G(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer0, parentData_composer0);
                    StringResources.G(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer0, Integer.valueOf(v_composer0));
                    StringResources.D(composer0);
                    StringResources.G(ComposeUiNode.Companion.getSetModifier(), composer0, depSettings_composer0);
                    // authState is not part of this check, so a change to authState alone keeps
                    // the previously stored PlayerErrorReport instance.
                    boolean changed_composer0 = composer0.changedInstance(dispatch) | composer0.changed(errorState);
                    Object ba_composer0 = composer0.rememberedValue();
                    // The handler is rebuilt when a tracked input changed or rememberedValue returns the Composer.Empty
                    // marker. Otherwise the stored one is reused. Every handler below follows this
                    // pattern.
                    if (changed_composer0 || ba_composer0 == Composer.Companion.getEmpty()) {
                        ba_composer0 = new PlayerErrorReport(dispatch, authState, errorState, (byte) 17);
                        composer0.updateRememberedValue(ba_composer0);
                    }
                    PlaybackViews.content(dispatch, (qi1) ba_composer0, composer0, 8);
                    composer0.end(true);
                } else {
                    composer0.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                String kicker = (String) payload;
                Notice content = (Notice) extra;
                Context context = (Context) scope;
                LazyItemScope column = (LazyItemScope) receiver;
                Composer composer1 = (Composer) p0;
                int flags1 = ((Integer) p1).intValue();
                column.getClass();
                if (composer1.shouldExecute(flags1 & 1, (flags1 & 0x11) != 16)) {
                    Modifier fillModifier = Modifier.Companion;
                    Modifier paddedModifier = Paddings.padding(SizeModifiers.fillMaxWidth(fillModifier, 1.0f), 20.0f, 8.0f, 20.0f, 0.0f, 8);

                    MeasurePolicy boxMeasure_composer1 = ColumnPolicies.measurePolicy(verticalArrangement, Alignment.Companion.getStart(), composer1, 0);
                    int v_composer1 = Long.hashCode(composer1.getCompositeKeyHashCode());
                    CompositionLocalMap parentData_composer1 = composer1.getCurrentCompositionLocalMap();
                    Modifier depSettings_composer1 = ModifierMaterializer.W(composer1, paddedModifier);
                    ComposeUiNode.Companion.getClass();
                    composer1.startReusableNode();

                    if (composer1.getInserting()) { composer1.createNode(ComposeUiNode.Companion.getConstructor()); }
                    else { composer1.useNode(); }
                    StringResources.G(ComposeUiNode.Companion.getSetMeasurePolicy(), composer1, boxMeasure_composer1);
                    StringResources.G(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer1, parentData_composer1);
                    StringResources.G(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer1, Integer.valueOf(v_composer1));
                    StringResources.D(composer1);
                    StringResources.G(ComposeUiNode.Companion.getSetModifier(), composer1, depSettings_composer1);

                    // A null kicker falls back to the announcement string. Both branches keep
                    // their startReplaceGroup and end calls paired.
                    if (kicker == null) {
                        kicker = ComposeHelpers.stringResourceWithKey(composer1, 358454070, R.string.notice_kicker_announcement, composer1, false);
                    } else {
                        composer1.startReplaceGroup(358453822);
                        composer1.end(false);
                    }
                    SharedHelpers.showUpperCaseLabel(kicker, composer1, 0);
                    Spacers.spacer(composer1, SizeModifiers.height(fillModifier, 6.0f));

                    String noticeTitle = content.title;
                    String noticeBody = content.body;
                    CompositionLocal settingsKey = TypographyKt.getLocalTypography();
                    Typography profile = (Typography) composer1.consume(settingsKey);
                    TextStyle titleStyle = profile.getHeadlineMedium();
                    TextComposables.text(noticeTitle, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer1, 0, 0, 131070);

                    String badgeText = content.badge;
                    // No chip is emitted when the badge is null or StringsKt.isBlank holds for it.
                    String pillText = (badgeText == null || StringsKt.isBlank(badgeText)) ? null : badgeText;
                    if (pillText == null) { composer1.startReplaceGroup(-1772596410); composer1.end(false); }
                    else {
                        composer1.startReplaceGroup(-1772596409);
                        UiModifier badgeModifier = Paddings.padding(fillModifier, 0.0f, 16.0f, 0.0f, 0.0f, 13);
                        SharedHelpers.showLabelChip(48, composer1, badgeModifier, pillText);
                        composer1.end(false);
                    }

                    // The spacer and body text appear only when StringsKt.isBlank is false for the body. Each
                    // branch uses its own startReplaceGroup key with a matching end(false).
                    if (!StringsKt.isBlank(noticeBody)) {
                        composer1.startReplaceGroup(-1772495504);
                        Spacers.spacer(composer1, SizeModifiers.height(fillModifier, 14.0f));
                        String bodyText = StringsKt.trim(noticeBody).toString();
                        Typography profile2 = (Typography) composer1.consume(settingsKey);
                        TextStyle bodyStyle = profile2.getBodyLarge();
                        long bodyColor = AppColors.bodyText;
                        TextComposables.text(bodyText, null, bodyColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer1, 0, 0, 131066);
                        composer1.end(false);
                    } else {
                        composer1.startReplaceGroup(-1772327329);
                        composer1.end(false);
                    }

                    if (content.hasAction()) {
                        composer1.startReplaceGroup(-1772282100);
                        Spacers.spacer(composer1, SizeModifiers.height(fillModifier, 24.0f));
                        // A null label, or one that is empty after StringsKt.trim, falls back to the
                        // notice_open string.
                        String rawLabel = content.actionLabel;
                        String actionLabel = null;
                        if (rawLabel != null) {
                            String trimmed = StringsKt.trim(rawLabel).toString();
                            if (trimmed != null && trimmed.length() > 0) {
                                actionLabel = trimmed;
                            }
                        }
                        if (actionLabel == null) {
                            actionLabel = ComposeHelpers.stringResourceWithKey(composer1, 358475111, R.string.notice_open, composer1, false);
                        } else {
                            composer1.startReplaceGroup(358474057);
                            composer1.end(false);
                        }
                        Integer openIcon = R.drawable.ic_open_external;

                        // Both context and content are tracked, so a different notice or context
                        // yields a new OpenNoticeLink handler.
                        boolean di = composer1.changedInstance(context) | composer1.changedInstance(content);
                        Object lambdaProxy = composer1.rememberedValue();
                        if (di || lambdaProxy == Composer.Companion.getEmpty()) {
                            lambdaProxy = new OpenNoticeLink(context, content, (byte) 0);
                            composer1.updateRememberedValue(lambdaProxy);
                        }
                        SharedHelpers.showStatusRow(actionLabel, true, openIcon, (ActionCallback) lambdaProxy, composer1, 48, 0);
                        composer1.end(false);
                    } else {
                        composer1.startReplaceGroup(-1771925569);
                        composer1.end(false);
                    }
                    // Closes the startReusableNode opened before the kicker. All nested startReplaceGroup calls above are already
                    // paired by this point.
                    composer1.end(true);
                } else {
                    composer1.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                SaveFileLauncher po_s2 = (SaveFileLauncher) payload;
                Context ctx_s2 = (Context) extra;
                String prefKey_s2 = (String) scope;
                ColumnScope receiverScope_s2 = (ColumnScope) receiver;
                Composer composer_s2 = (Composer) p0;
                int flags_s2 = ((Integer) p1).intValue();
                receiverScope_s2.getClass();
                if (composer_s2.shouldExecute(flags_s2 & 1, (flags_s2 & 0x11) != 16)) {
                    String linkTitle = StringResources.H(R.string.set_log_save, composer_s2);
                    String linkSummary = StringResources.H(R.string.set_log_save_summary, composer_s2);
                    Integer linkIcon = R.drawable.ic_file;

                    // All three inputs are tracked, and a change to any one of them rebuilds the
                    // SaveLogAction handler.
                    boolean ss = composer_s2.changedInstance(po_s2) | composer_s2.changedInstance(ctx_s2) | composer_s2.changed(prefKey_s2);
                    Object clickHandler = composer_s2.rememberedValue();
                    if (ss || clickHandler == Composer.Companion.getEmpty()) {
                        clickHandler = new SaveLogAction(po_s2, ctx_s2, prefKey_s2, (byte) 1);
                        composer_s2.updateRememberedValue(clickHandler);
                    }

                    SettingsRows.actionRow(linkTitle, linkSummary, linkIcon, false, false, 0L, false, (oi1) clickHandler, composer_s2, 0, 120);
                } else {
                    composer_s2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                ChannelItem item_s3 = (ChannelItem) extra;
                PlaybackViewModel dispatch_s3 = (PlaybackViewModel) payload;
                State statusFlow_s3 = (State) scope;
                LazyItemScope scope_s3 = (LazyItemScope) receiver;
                Composer composer_s3 = (Composer) p0;
                int flags_s3 = ((Integer) p1).intValue();
                scope_s3.getClass();
                if (composer_s3.shouldExecute(flags_s3 & 1, (flags_s3 & 0x11) != 16)) {
                    // The status is read from statusFlow each time this block runs and is not
                    // stored.
                    ItemStatus statusFlowValue_s3 = ((ItemListState) statusFlow_s3.getValue()).status;

                    boolean showStatus_s3 = composer_s3.changedInstance(dispatch_s3) | composer_s3.changedInstance(item_s3);
                    Object statusHandler_s3 = composer_s3.rememberedValue();
                    if (showStatus_s3 || statusHandler_s3 == Composer.Companion.getEmpty()) {
                        statusHandler_s3 = new FavouriteToggle(dispatch_s3, item_s3, (byte) 1);
                        composer_s3.updateRememberedValue(statusHandler_s3);
                    }

                    UiKit.itemOptions(item_s3, statusFlowValue_s3, (oi1) statusHandler_s3, composer_s3, 0);
                } else {
                    composer_s3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                AdOffer ad_s4 = (AdOffer) payload;
                ChannelListViewModel view_s4 = (ChannelListViewModel) extra;
                Context context_s4 = (Context) scope;
                LazyItemScope scope_s4 = (LazyItemScope) receiver;
                Composer composer_s4 = (Composer) p0;
                int flags_s4 = ((Integer) p1).intValue();
                scope_s4.getClass();
                if (composer_s4.shouldExecute(flags_s4 & 1, (flags_s4 & 0x11) != 16)) {
                    // reference to the view model's adShown()
                    boolean adShownChanged_s4 = composer_s4.changedInstance(view_s4);
                    Object adShownHandler_s4 = composer_s4.rememberedValue();
                    if (adShownChanged_s4 || adShownHandler_s4 == Composer.Companion.getEmpty()) {
                        adShownHandler_s4 = new AdShownReference(0, view_s4,
                            ChannelListViewModel.class, "adShown", "adShown()V", 0, (byte) 21);
                        composer_s4.updateRememberedValue(adShownHandler_s4);
                    }

                    // This handler is stored separately and is rebuilt only when context or ad
                    // changes. A change to the view model alone leaves it in place.
                    boolean adRequiredChanged_s4 = composer_s4.changedInstance(context_s4) | composer_s4.changedInstance(ad_s4);
                    Object adRequiredHandler_s4 = composer_s4.rememberedValue();
                    if (adRequiredChanged_s4 || adRequiredHandler_s4 == Composer.Companion.getEmpty()) {
                        adRequiredHandler_s4 = new OpenAdAction(context_s4, ad_s4, (byte) 0);
                        composer_s4.updateRememberedValue(adRequiredHandler_s4);
                    }

                    UiKit.adPrompt(ad_s4, (oi1) adShownHandler_s4, (oi1) adRequiredHandler_s4, composer_s4, 0);
                } else {
                    composer_s4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 5: {
                Settings sr_ln = (Settings) payload;
                String channelName_ln = (String) extra;
                Context context_ln = (Context) scope;
                ColumnScope scope_ln = (ColumnScope) receiver;
                Composer composer_ln = (Composer) p0;
                int flags_ln = ((Integer) p1).intValue();
                scope_ln.getClass();
                if (composer_ln.shouldExecute(flags_ln & 1, (flags_ln & 0x11) != 16)) {
                    String dynamicHeader = StringResources.H(R.string.set_audio_language, composer_ln);
                    String bcpTag = sr_ln.audioLanguage;
                    String noneLabel = StringResources.H(R.string.set_audio_language_none, composer_ln);
                    String pickHint = StringResources.H(R.string.set_audio_language_hint, composer_ln);

                    // "Language (tag)" when the locale knows a distinct display name
                    String displayLang = fallback;
                    // With an English default locale, "fr" gives "French (fr)". When the display
                    // name fails the StringsKt.isBlank check or equals the tag ignoring case, only the bare
                    // tag is shown.
                    if (!StringsKt.isBlank(bcpTag)) {
                        Locale lang = Locale.forLanguageTag(bcpTag);
                        String dn = lang.getDisplayLanguage(Locale.getDefault());
                        // Throws NullPointerException if the display name is null.
                        dn.getClass();
                        displayLang = (StringsKt.isBlank(dn) || dn.equalsIgnoreCase(bcpTag)) ?
                            bcpTag : new StringBuilder(dn).append(" (").append(bcpTag).append(")").toString();
                    }

                    boolean o91_ln = composer_ln.changed(channelName_ln);
                    Object code91_ln = composer_ln.rememberedValue();
                    if (o91_ln || code91_ln == Composer.Companion.getEmpty()) { code91_ln = new LanguageCodeCheck(channelName_ln, (byte) 19); composer_ln.updateRememberedValue(code91_ln); }
                    qi1 d40_ln = (qi1) code91_ln;

                    boolean o93_ln = composer_ln.changedInstance(context_ln);
                    Object code93_ln = composer_ln.rememberedValue();
                    if (o93_ln || code93_ln == Composer.Companion.getEmpty()) { code93_ln = new SettingSetter(context_ln, (byte) 19); composer_ln.updateRememberedValue(code93_ln); }
                    qi1 d43_ln = (qi1) code93_ln;

                    SettingsRows.languagePicker(dynamicHeader, bcpTag, noneLabel, pickHint, "en", 0, displayLang, d40_ln, d43_ln, composer_ln, 24576, 32);

                    String defNote = StringResources.H(R.string.set_subtitles_default, composer_ln);
                    String defSum = StringResources.H(R.string.set_subtitles_default_summary, composer_ln);
                    boolean hasDefSubs = sr_ln.subtitlesDefault;

                    boolean ob_ln = composer_ln.changedInstance(context_ln);
                    Object oc_ln = composer_ln.rememberedValue();
                    if (ob_ln || oc_ln == Composer.Companion.getEmpty()) { oc_ln = new SettingSetter(context_ln, (byte) 20); composer_ln.updateRememberedValue(oc_ln); }
                    SettingsRows.switchRow(defNote, defSum, hasDefSubs, false, (qi1) oc_ln, composer_ln, 0);
                } else {
                    composer_ln.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                Settings sr_app = (Settings) payload;
                Context context_app = (Context) extra;
                State storageInfo_app = (State) scope;
                ColumnScope scope_app = (ColumnScope) receiver;
                Composer composer_app = (Composer) p0;
                int flags_app = ((Integer) p1).intValue();
                scope_app.getClass();
                if (composer_app.shouldExecute(flags_app & 1, (flags_app & 0x11) != 16)) {
                    String openWithTitle = StringResources.H(R.string.set_external_open_with, composer_app);
                    String playerAsk = StringResources.H(R.string.set_external_ask, composer_app);
                    // The entry pairing an empty first field with the playerAsk label comes before
                    // the entries from storageInfo_app.
                    List playerOptions = CollectionsKt.plus(CollectionsKt.listOf(new Pair("", playerAsk)), (List) storageInfo_app.getValue());

                    // keep a saved player that is no longer in the list selectable
                    List extraList = StringsKt.isBlank(sr_app.externalPlayer) ? CollectionsKt.emptyList() :
                        (((List) storageInfo_app.getValue()).isEmpty() || ((List) storageInfo_app.getValue()).stream().noneMatch(v -> UiKit.w(((Pair) v).getFirst(), sr_app.externalPlayer))) ?
                        CollectionsKt.listOf(new Pair(sr_app.externalPlayer, sr_app.externalPlayer)) : CollectionsKt.emptyList();
                    // When a saved player is absent from the list, the added entry uses the saved
                    // value for both fields, so the raw value also serves as its label.
                    List finalOptions_app = CollectionsKt.plus(playerOptions, extraList);

                    boolean ra_app = composer_app.changedInstance(context_app);
                    Object rb_app = composer_app.rememberedValue();
                    if (ra_app || rb_app == Composer.Companion.getEmpty()) { rb_app = new SettingSetter(context_app, (byte) 28); composer_app.updateRememberedValue(rb_app); }

                    SettingsRows.choiceRow(openWithTitle, finalOptions_app, sr_app.externalPlayer, null, false, (qi1) rb_app, composer_app, 0, 24);
                } else {
                    composer_app.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 7: {
                Integer title_s1 = (Integer) payload;
                u90 dotCall_s1 = (u90) extra;
                Integer message_s1 = (Integer) scope;
                LazyItemScope scope_s1 = (LazyItemScope) receiver;
                Composer composer_s1 = (Composer) p0;
                int flags_s1 = ((Integer) p1).intValue();
                scope_s1.getClass();
                if (composer_s1.shouldExecute(flags_s1 & 1, (flags_s1 & 0x11) != 16)) {
                    Alignment.Horizontal alignment = Alignment.Companion.getStart();
                    MeasurePolicy boxMeasure = ColumnPolicies.measurePolicy(verticalArrangement, alignment, composer_s1, 0);
                    int v_s1 = Long.hashCode(composer_s1.getCompositeKeyHashCode());
                    CompositionLocalMap parentData_s1 = composer_s1.getCurrentCompositionLocalMap();
                    Modifier depSettings_s1 = ModifierMaterializer.W(composer_s1, Modifier.Companion);
                    ComposeUiNode.Companion.getClass();
                    composer_s1.startReusableNode();

                    if (composer_s1.getInserting()) { composer_s1.createNode(ComposeUiNode.Companion.getConstructor()); }
                    else { composer_s1.useNode(); }
                    StringResources.G(ComposeUiNode.Companion.getSetMeasurePolicy(), composer_s1, boxMeasure);
                    StringResources.G(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer_s1, parentData_s1);
                    StringResources.G(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer_s1, Integer.valueOf(v_s1));
                    StringResources.D(composer_s1);
                    StringResources.G(ComposeUiNode.Companion.getSetModifier(), composer_s1, depSettings_s1);

                    // A null title is replaced by a 16-unit spacer. Each branch opens its own startReplaceGroup
                    // key, and the end(false) after the if closes whichever one ran.
                    if (title_s1 != null) {
                        composer_s1.startReplaceGroup(-1751885787);
                        String titleText_s1 = StringResources.H(title_s1, composer_s1);
                        Headers.screenTitle(titleText_s1, null, null, null, composer_s1, 0, 14);
                    } else {
                        composer_s1.startReplaceGroup(-1751884449);
                        Spacers.spacer(composer_s1, SizeModifiers.height(Modifier.Companion, 16.0f));
                    }
                    composer_s1.end(false);

                    Modifier mod0_s1 = Paddings.paddingSymmetricDefault(Modifier.Companion, 16.0f, 0.0f, 2);
                    Modifier mod1_s1 = SizeModifiers.fillMaxWidth(mod0_s1, 1.0f);
                    Modifier mod2_s1 = rv.i(mod1_s1, ShapeFactory.roundedCorners(18.0f));
                    mod2_s1 = Backgrounds.background(mod2_s1, AppColors.surface, RectangleShapeKt.getRectangleShape());

                    MeasurePolicy boxMeasure1 = ColumnPolicies.measurePolicy(new SpacedBy(1.0f, new StartAlignment((byte) 6)), alignment, composer_s1, 6);
                    int v1 = Long.hashCode(composer_s1.getCompositeKeyHashCode());
                    CompositionLocalMap parentData1 = composer_s1.getCurrentCompositionLocalMap();
                    Modifier depSettings1 = ModifierMaterializer.W(composer_s1, mod2_s1);
                    composer_s1.startReusableNode();
                    if (composer_s1.getInserting()) { composer_s1.createNode(ComposeUiNode.Companion.getConstructor()); }
                    else { composer_s1.useNode(); }
                    StringResources.G(ComposeUiNode.Companion.getSetMeasurePolicy(), composer_s1, boxMeasure1);
                    StringResources.G(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer_s1, parentData1);
                    ComposeHelpers.setKeyHash(v1, composer_s1, ComposeUiNode.Companion.getSetCompositeKeyHash(), composer_s1);
                    StringResources.G(ComposeUiNode.Companion.getSetModifier(), composer_s1, depSettings1);

                    // dotCall_s1 supplies the inner content and is called with the column's scope and 6.
                    dotCall_s1.g(new ColumnContent(ColumnScopeInstance.INSTANCE), composer_s1, 6);

                    composer_s1.end(true);
                    // The message is emitted after the inner end(true). It therefore sits outside
                    // the block styled by mod2_s1 but inside the outer one, which the final
                    // end(true) closes.
                    if (message_s1 != null) {
                        composer_s1.startReplaceGroup(1526493343);
                        String msg_s1 = StringResources.H(message_s1, composer_s1);
                        TextStyle bodyStyle_s1 = ((Typography) composer_s1.consume(TypographyKt.getLocalTypography())).getBodySmall();
                        long msgColor_s1 = AppColors.hintText;
                        Modifier msgMod_s1 = Paddings.padding(Modifier.Companion, 32.0f, 8.0f, 32.0f, 0.0f, 8);
                        TextComposables.text(msg_s1, msgMod_s1, msgColor_s1, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle_s1, composer_s1, 0, 0, 131064);
                        composer_s1.end(false);
                    } else {
                        composer_s1.startReplaceGroup(1526662913);
                        composer_s1.end(false);
                    }
                    composer_s1.end(true);

                } else {
                    composer_s1.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 8: {
                SettingsNavigator sr_pb = (SettingsNavigator) payload;
                Context context_pb = (Context) extra;
                State stateFlow_pb = (State) scope;
                ColumnScope scope_pb = (ColumnScope) receiver;
                Composer composer_pb = (Composer) p0;
                int flags_pb = ((Integer) p1).intValue();
                scope_pb.getClass();
                if (composer_pb.shouldExecute(flags_pb & 1, (flags_pb & 0x11) != 16)) {
                    String mainTitle = StringResources.H(R.string.set_playback, composer_pb);
                    String mainSummary = StringResources.H(R.string.set_playback_summary, composer_pb);
                    Integer mainIcon = R.drawable.ic_settings_playback;

                    boolean pa_pb = composer_pb.changedInstance(sr_pb);
                    Object pb_pb = composer_pb.rememberedValue();
                    if (pa_pb || pb_pb == Composer.Companion.getEmpty()) { pb_pb = new OpenSettingsPage(sr_pb, (byte) 9); composer_pb.updateRememberedValue(pb_pb); }
                    SettingsRows.navigationRow(mainTitle, mainSummary, mainIcon, (oi1) pb_pb, composer_pb, 0, 0);

                    boolean a74_flag_pb = composer_pb.changedInstance(context_pb);
                    Object a74_val_pb = composer_pb.rememberedValue();
                    if (a74_flag_pb || a74_val_pb == Composer.Companion.getEmpty()) { a74_val_pb = new ActiveProfileProducer(context_pb, null, (byte) 12); composer_pb.updateRememberedValue(a74_val_pb); }

                    // The ActiveProfileProducer producer is rebuilt only when context changes. While its value is
                    // null, the profile row gets no summary.
                    State profileState_pb = SharedHelpers.rememberStateOwner((Lambda2) a74_val_pb, composer_pb, null);

                    String profileTitle_pb = StringResources.H(R.string.profiles_title, composer_pb);
                    Pair profileVar_pb = (Pair) profileState_pb.getValue();
                    String profileSub_pb;
                    if (profileVar_pb == null) {
                        composer_pb.startReplaceGroup(-32167384);
                        composer_pb.end(false);
                        profileSub_pb = null;
                    } else {
                        composer_pb.startReplaceGroup(-32167383);
                        Object[] fmtArgs_pb = new Object[2];
                        fmtArgs_pb[0] = (String) profileVar_pb.getFirst();
                        // profileVar_pb.getFirst() must be a String and getSecond() a Number, or the casts throw.
                        // The count serves both as the plural quantity and as the second format
                        // argument, so name "Home" with count 3 gives args {"Home", 3}.
                        int profileCount_pb = ((Number) profileVar_pb.getSecond()).intValue();
                        fmtArgs_pb[1] = profileCount_pb;
                        profileSub_pb = PluralResources.pluralStringResource(R.plurals.profiles_settings_summary, profileCount_pb, fmtArgs_pb, composer_pb);
                        composer_pb.end(false);
                    }

                    Integer profileIcon_pb = R.drawable.ic_profile_people;
                    boolean bc_pb = composer_pb.changedInstance(sr_pb);
                    Object bd_pb = composer_pb.rememberedValue();
                    if (bc_pb || bd_pb == Composer.Companion.getEmpty()) { bd_pb = new OpenSettingsPage(sr_pb, (byte) 10); composer_pb.updateRememberedValue(bd_pb); }
                    SettingsRows.navigationRow(profileTitle_pb, profileSub_pb, profileIcon_pb, (oi1) bd_pb, composer_pb, 0, 0);

                    String parentalTitle_pb = StringResources.H(R.string.set_parental, composer_pb);
                    Boolean parentalEnabled_pb = (Boolean) stateFlow_pb.getValue();

                    // no summary while the parental state is still unknown
                    String parentalDesc_pb = null;
                    // TRUE and FALSE map to the on and off strings. The throw is reached only for
                    // a non-null value that matches neither UiKit.w test.
                    if (UiKit.w(parentalEnabled_pb, Boolean.TRUE)) {
                        parentalDesc_pb = ComposeHelpers.stringResourceWithKey(composer_pb, -1525048363, R.string.set_parental_on, composer_pb, false);
                    } else if (!UiKit.w(parentalEnabled_pb, Boolean.FALSE)) {
                        if (parentalEnabled_pb != null) {
                            throw ComposeErrors.invalidBranch(-1525049039, composer_pb, false);
                        }
                        composer_pb.startReplaceGroup(-31758928);
                        composer_pb.end(false);
                    } else {
                        parentalDesc_pb = ComposeHelpers.stringResourceWithKey(composer_pb, -1525046730, R.string.set_parental_off, composer_pb, false);
                    }

                    Integer parentalIcon_pb = R.drawable.ic_settings_lock;
                    boolean pd_pb = composer_pb.changedInstance(sr_pb);
                    Object pe_pb = composer_pb.rememberedValue();
                    if (pd_pb || pe_pb == Composer.Companion.getEmpty()) { pe_pb = new OpenSettingsPage(sr_pb, (byte) 11); composer_pb.updateRememberedValue(pe_pb); }
                    SettingsRows.navigationRow(parentalTitle_pb, parentalDesc_pb, parentalIcon_pb, (oi1) pe_pb, composer_pb, 0, 0);
                } else {
                    composer_pb.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                SettingsNavigator sr_dl = (SettingsNavigator) payload;
                AppContainer application_dl = (AppContainer) scope;
                MutableState showDialog_dl = (MutableState) extra;
                ColumnScope scope_dl = (ColumnScope) receiver;
                Composer composer_dl = (Composer) p0;
                int flags_dl = ((Integer) p1).intValue();
                scope_dl.getClass();
                if (composer_dl.shouldExecute(flags_dl & 1, (flags_dl & 0x11) != 16)) {
                    String dlTitle_dl = StringResources.H(R.string.set_downloads, composer_dl);
                    String dlSummary_dl = StringResources.H(R.string.set_downloads_summary, composer_dl);
                    Integer dlIcon_dl = R.drawable.ic_download;

                    boolean pa_dl = composer_dl.changedInstance(sr_dl);
                    Object pb_dl = composer_dl.rememberedValue();
                    if (pa_dl || pb_dl == Composer.Companion.getEmpty()) { pb_dl = new OpenSettingsPage(sr_dl, (byte) 3); composer_dl.updateRememberedValue(pb_dl); }
                    SettingsRows.navigationRow(dlTitle_dl, dlSummary_dl, dlIcon_dl, (oi1) pb_dl, composer_dl, 0, 0);

                    // syncManager.getValue() must yield a SyncManager, or the cast throws. Its
                    // state is read through StateCollectors.collect on every run.
                    SyncManager profileS_dl = (SyncManager) application_dl.syncManager.getValue();
                    State snapshot_dl = StateCollectors.collect(profileS_dl.state, composer_dl);

                    String syncHead_dl = StringResources.H(R.string.set_sync, composer_dl);

                    String syncInfo_dl;
                    SyncState snap_dl = (SyncState) snapshot_dl.getValue();
                    // This startReplaceGroup pairs with the end(false) after the if. The inner startReplaceGroup and end pairs open
                    // and close within their own branch.
                    composer_dl.startReplaceGroup(-1214107174);
                    // Disabled sync shows the off text, and enabled sync with no device from
                    // CollectionsKt.firstOrNull shows idle. A device with lastSyncedAt above 0 shows relative time,
                    // while 0 or less shows the found text.
                    if (!snap_dl.enabled) {
                        syncInfo_dl = ComposeHelpers.stringResourceWithKey(composer_dl, -1547150212, R.string.set_sync_off, composer_dl, false);
                    } else {
                        composer_dl.startReplaceGroup(-1547107928); composer_dl.end(false);
                        PeerInfo lastSync_dl = (PeerInfo) CollectionsKt.firstOrNull(snap_dl.getPeers());
                        if (lastSync_dl == null) {
                            syncInfo_dl = ComposeHelpers.stringResourceWithKey(composer_dl, -1547066853, R.string.set_sync_idle, composer_dl, false);
                        } else {
                            long valTS = lastSync_dl.lastSyncAt;
                            composer_dl.startReplaceGroup(1474114434);
                            composer_dl.end(false);
                            if (valTS > 0) {
                                composer_dl.startReplaceGroup(1474117844);
                                // The current time is taken when this block runs, so the relative
                                // text changes only when the block runs again.
                                syncInfo_dl = StringResources.formattedStringResource(R.string.set_sync_synced_tv, new Object[]{TimeTexts.relative(valTS, System.currentTimeMillis(), composer_dl)}, composer_dl);
                                composer_dl.end(false);
                            } else {
                                syncInfo_dl = ComposeHelpers.stringResourceWithKey(composer_dl, 1474121124, R.string.set_sync_found_tv, composer_dl, false);
                            }
                        }
                    }
                    composer_dl.end(false);

                    Integer syncIcon_dl = R.drawable.ic_settings_sync;
                    boolean bc_dl = composer_dl.changedInstance(sr_dl);
                    Object bd_dl = composer_dl.rememberedValue();
                    if (bc_dl || bd_dl == Composer.Companion.getEmpty()) { bd_dl = new OpenSettingsPage(sr_dl, (byte) 4); composer_dl.updateRememberedValue(bd_dl); }
                    SettingsRows.navigationRow(syncHead_dl, syncInfo_dl, syncIcon_dl, (oi1) bd_dl, composer_dl, 0, 0);

                    String backupTitle_dl = StringResources.H(R.string.set_backup, composer_dl);
                    String backupSum_dl = StringResources.H(R.string.set_backup_summary, composer_dl);
                    Integer backupIcon_dl = R.drawable.ic_settings_backup;

                    boolean d20_dl = composer_dl.changedInstance(sr_dl);
                    Object d21_dl = composer_dl.rememberedValue();
                    if (d20_dl || d21_dl == Composer.Companion.getEmpty()) { d21_dl = new OpenSettingsPage(sr_dl, (byte) 5); composer_dl.updateRememberedValue(d21_dl); }
                    SettingsRows.navigationRow(backupTitle_dl, backupSum_dl, backupIcon_dl, (oi1) d21_dl, composer_dl, 0, 0);

                    String histTitle_dl = StringResources.H(R.string.set_history_reset, composer_dl);
                    String histSum_dl = StringResources.H(R.string.set_history_reset_summary, composer_dl);
                    Integer histIcon_dl = R.drawable.ic_settings_history;

                    // No input is tracked here. The ShowDialogAction handler is built once on the Composer.Empty marker
                    // and keeps the first showDialog_dl.
                    Object d23_dl = composer_dl.rememberedValue();
                    if (d23_dl == Composer.Companion.getEmpty()) { d23_dl = new ShowDialogAction(showDialog_dl, (byte) 4); composer_dl.updateRememberedValue(d23_dl); }
                    SettingsRows.actionRow(histTitle_dl, histSum_dl, histIcon_dl, false, false, 0L, false, (oi1) d23_dl, composer_dl, 12582912, 120);
                } else {
                    composer_dl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
