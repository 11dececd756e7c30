/*
 * Implements one ComposeLambda whose three-argument invoke runs one of eleven composable bodies,
 * chosen by a case index. The bodies are a lazy-layout host with optional prefetch, a labelled
 * item, downloads settings, a guide-source list, a fixed-height column holding a text field over a
 * lazy list, lock and protection settings, a player control row, a profile list, a text-cursor
 * modifier, a season-download sheet and a storage card. Each constructor fixes the index and four
 * captured objects, and the chosen case casts those objects to the types it needs. Every case
 * remembers its helpers through composer.rememberedValue and updateRememberedValue, and rebuilds
 * them only when the slot is empty or a composer.changed check reports a new key. Case 8 returns a
 * Modifier, and every other case returns Unit.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import androidx.compose.runtime.CompositionLocalMap;

import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;
import android.view.View;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.WindowInfoImpl;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.input.OffsetMapping;

import com.fenrevel.mobile.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;

/**
 * Holds one case index and four untyped captured values, so a single class can serve many call
 * sites. What each field must hold depends entirely on caseIndex. A mismatch only shows up inside
 * invoke, as a ClassCastException.
 */
public final class ComposeLambda2 implements ComposeLambda {
    /**
     * Values 0 to 9 select the matching switch case, and any other value falls to the default
     * branch. The constructor for labelled items always stores 1.
     */
    public final byte caseIndex;
    /**
     * The types of first, second, third and fourth are set by the branch that reads them. For
     * example, in case 0 they are a PrefetchState, a UiModifier, a LazyMeasurePolicy and a
     * MutableState, in that order.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Builds the case 1 instance directly. labelProvider is called during composition to get the
     * label text, and content and onClick are passed on to the labeled item renderer unchanged.
     */
    public ComposeLambda2(Function2 labelProvider, LazyItemScope itemScope, ComposeLambda content, Callback onClick) {
        caseIndex = 1;
        first = labelProvider;
        this.second = itemScope;
        this.third = content;
        this.fourth = onClick;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1, Object arg2) {
        // The shared values are read into locals once, before the switch, so every case uses the
        // same copies.
        byte index = caseIndex;
        VerticalArrangement columnArrangement = Arrangements.columnArrangement;
        Modifier modifierCompanion = Modifier.Companion;
        NodeFactory nodeConstructor = NodeFactories.LAYOUT_NODE;
        // This sentinel is what rememberedValue returns for a slot that has never been written.
        // Each "== emptyValue" test below therefore means "first composition at this position".
        Object emptyValue = Composer.Companion.getEmpty();
        Unit unit = Unit.INSTANCE;
        Object fourthValue = this.fourth;
        Object thirdValue = this.third;
        Object secondValue = this.second;
        Object firstValue = first;
        // Each case reads the remembered slots in a fixed order. Adding or removing a
        // rememberedValue call inside a case shifts every later slot of that case, and the stored
        // objects would then be cast to the wrong types.
        switch (index) {
            case 0:
                {
                    // This starts as null so that, when the view carries no usable tag, the check
                    // below falls through and creates a new scheduler.
                    PrefetchScheduler foundScheduler = null;
                    PrefetchState prefetchState = (PrefetchState) firstValue;
                    UiModifier modifier = (UiModifier) secondValue;
                    LazyMeasurePolicy measurePolicy = (LazyMeasurePolicy) thirdValue;
                    MutableState itemProvider = (MutableState) fourthValue;
                    SaveableHolder saveableHolder = (SaveableHolder) arg0;
                    Composer composer = (Composer) arg1;
                    ((Integer) arg2).getClass();
                    // The first slot holds the item content factory. Because it is built only when
                    // the slot is empty, later compositions keep the same factory, even if a
                    // different saveableHolder arrives as arg0.
                    Object rememberedFactory = composer.rememberedValue();
                    if (rememberedFactory == emptyValue) {
                        ProviderLambda providerLambda = new ProviderLambda(itemProvider, (byte) 9);
                        rememberedFactory = new ItemContentFactory(saveableHolder, providerLambda);
                        composer.updateRememberedValue(rememberedFactory);
                    }
                    ItemContentFactory itemContentFactory = (ItemContentFactory) rememberedFactory;
                    // The second slot holds a SubcomposeState whose reuse policy shares the
                    // factory above and starts with an empty slot-count map. Like the factory, it
                    // is created once and never rebuilt here.
                    Object rememberedState = composer.rememberedValue();
                    if (rememberedState == emptyValue) {
                        ItemReusePolicy reusePolicy = new ItemReusePolicy();
                        reusePolicy.factory = itemContentFactory;
                        reusePolicy.slotCounts = new ObjectIntMap();
                        rememberedState = new SubcomposeState(reusePolicy);
                        composer.updateRememberedValue(rememberedState);
                    }
                    SubcomposeState subcomposeState = (SubcomposeState) rememberedState;
                    SubcomposeState layoutState;
                    // Prefetch setup happens only for a non-null prefetchState. The null branch
                    // still opens and closes its own replace group, so the two branches never
                    // share slot positions.
                    if (prefetchState != null) {
                        composer.startReplaceGroup(1743490539);
                        composer.startReplaceGroup(887527095);
                        // Robolectric reports "robolectric" as Build.FINGERPRINT. Under that test
                        // runtime a TestPrefetchScheduler is remembered instead of a scheduler
                        // tied to an Android View.
                        String fingerprint = Build.FINGERPRINT;
                        PrefetchScheduler scheduler;
                        if (fingerprint != null && fingerprint.equals("robolectric")) {
                            composer.startReplaceGroup(1345548711);
                            Object rememberedScheduler = composer.rememberedValue();
                            if (rememberedScheduler == emptyValue) {
                                rememberedScheduler = new TestPrefetchScheduler();
                                composer.updateRememberedValue(rememberedScheduler);
                            }
                            scheduler = (TestPrefetchScheduler) rememberedScheduler;
                            composer.end(false);
                        } else {
                            composer.startReplaceGroup(1345729441);
                            // The scheduler is keyed on the current LocalView. When
                            // composer.changed sees a different view, the tag lookup runs again
                            // for the new view.
                            View view = (View) composer.consume(AndroidCompositionLocals_androidKt.getLocalView());
                            boolean viewChanged = composer.changed(view);
                            Object rememberedScheduler = composer.rememberedValue();
                            if (viewChanged || rememberedScheduler == emptyValue) {
                                // Reuse the scheduler cached on the view, creating and caching one on first use
                                Object tag = view.getTag(R.id.compose_prefetch_scheduler);
                                // instanceof is false for a null tag and for a tag of any other
                                // type. In both cases foundScheduler stays null and a new
                                // scheduler is created.
                                if (tag instanceof PrefetchScheduler) {
                                    foundScheduler = (PrefetchScheduler) tag;
                                }
                                if (foundScheduler == null) {
                                    foundScheduler = new ViewPrefetchScheduler(view);
                                    // Storing the scheduler in the view's tag lets later lookups
                                    // on the same view, including from other compositions, find
                                    // and reuse it instead of creating another.
                                    view.setTag(R.id.compose_prefetch_scheduler, foundScheduler);
                                }
                                rememberedScheduler = foundScheduler;
                                composer.updateRememberedValue(rememberedScheduler);
                            }
                            scheduler = (PrefetchScheduler) rememberedScheduler;
                            composer.end(false);
                        }
                        PrefetchScheduler currentScheduler = scheduler;
                        // This closes the outer group opened with 887527095. The inner 1345…
                        // groups were already closed inside each branch.
                        composer.end(false);
                        // These keys are the same four objects tested in keysChanged, so the
                        // remembered effect lambda and the disposable effect are renewed together.
                        Object[] keys = {prefetchState, itemContentFactory, subcomposeState, currentScheduler};
                        // Non-short-circuit | is used so that all four change checks run on every
                        // pass. With ||, a true early check would skip the later ones.
                        boolean keysChanged = composer.changed(prefetchState) | composer.changedInstance(itemContentFactory) | composer.changedInstance(subcomposeState) | composer.changedInstance(currentScheduler);
                        Object rememberedEffect = composer.rememberedValue();
                        Object effect;
                        // The effect lambda is reused only when none of the four keys changed and
                        // the slot was already filled. Otherwise a new EffectLambda captures the
                        // current four values.
                        if (!keysChanged && rememberedEffect != emptyValue) {
                            effect = rememberedEffect;
                            layoutState = subcomposeState;
                        } else {
                            layoutState = subcomposeState;
                            effect = new EffectLambda(prefetchState, itemContentFactory, layoutState, currentScheduler, (byte) 10);
                            composer.updateRememberedValue(effect);
                        }
                        // The disposable effect receives the keys array together with the
                        // remembered lambda, so its disposal and restart follow those same four
                        // objects.
                        ComposeUtils.disposableEffect(keys, (Lambda1) effect, composer);
                        composer.end(false);
                    } else {
                        // layoutState is assigned on every path and always refers to the same
                        // SubcomposeState remembered above.
                        layoutState = subcomposeState;
                        composer.startReplaceGroup(1744076749);
                        composer.end(false);
                    }
                    if (prefetchState != null) {
                        // With prefetch, a traversable prefetch element is appended to the
                        // caller's modifier. If then returns null, the original modifier is kept.
                        UiModifier prefetchModifier = modifier.then(new TraversablePrefetchElement(prefetchState));
                        if (prefetchModifier != null) {
                            modifier = prefetchModifier;
                        }
                    }
                    // The measure lambda is rebuilt whenever the factory or the measure policy
                    // changes. It runs in the subcompose layout below, with layoutState and the
                    // final modifier.
                    boolean policyChanged = composer.changed(itemContentFactory) | composer.changed(measurePolicy);
                    Object rememberedPolicy = composer.rememberedValue();
                    if (policyChanged || rememberedPolicy == emptyValue) {
                        rememberedPolicy = new MeasureLambda(itemContentFactory, measurePolicy, (byte) 19);
                        composer.updateRememberedValue(rememberedPolicy);
                    }
                    SubcomposeLayouts.subcomposeLayout(layoutState, modifier, (Function2) rememberedPolicy, composer, 8);
                    return unit;
                }
            case 1:
                {
                    Function2 labelProvider = (Function2) firstValue;
                    LazyItemScope itemScope = (LazyItemScope) secondValue;
                    ComposeLambda content = (ComposeLambda) thirdValue;
                    Callback onClick = (Callback) fourthValue;
                    ItemContentScope contentScope = (ItemContentScope) arg0;
                    Composer composer = (Composer) arg1;
                    int flags = (Integer) arg2;
                    // If neither bit 1 nor bit 2 of the flags is set, the scope's change state is
                    // worked out here. For example, flags 0 with a changed scope becomes 4, and
                    // with an unchanged scope becomes 2.
                    if ((flags & 6) == 0) {
                        flags |= composer.changed(contentScope) ? 4 : 2;
                    }
                    // The second argument is false only when the flags have bits 1 and 4 set and
                    // bit 0 clear under mask 0x13. For example, 18 & 0x13 = 18 gives false, while
                    // 2 & 0x13 = 2 gives true.
                    if (composer.shouldExecute(flags & 1, (flags & 0x13) != 18)) {
                        // The label is produced by calling the provider with the composer and 0 as
                        // its flags. It is evaluated again on every composition that reaches this
                        // point.
                        String label = (String) labelProvider.invoke(composer, 0);
                        // A blank label, such as an empty string or "   ", is passed to
                        // Failures.illegalArgument before anything is rendered.
                        if (StringsKt.isBlank(label)) {
                            Failures.illegalArgument("Label must not be blank");
                        }
                        // This call only null-checks the item scope. The scope itself is not
                        // passed on.
                        itemScope.getClass();
                        // The shift moves flag bits 1 to 3 into bits 10 to 12. For example, flags
                        // 4 becomes 4 << 9 = 0x800, which survives the 0x1c00 mask unchanged.
                        SettingsRows.labeledItem.render(label, Boolean.TRUE, contentScope, content, onClick, composer, flags << 9 & 0x1c00);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 2:
                {
                    Settings settings = (Settings) firstValue;
                    Context context = (Context) secondValue;
                    State usageState = (State) thirdValue;
                    MutableState deleteState = (MutableState) fourthValue;
                    ColumnScope scope = (ColumnScope) arg0;
                    Composer composer = (Composer) arg1;
                    int flags = (Integer) arg2;
                    scope.getClass();
                    // Under mask 0x11, the check gives false only when bit 4 is set and bit 0 is
                    // clear. For example, flags 16 gives false, and 17 or 0 gives true.
                    if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                        String usedTitle = StringResources.stringResource(R.string.set_downloads_used, composer);
                        // The usage state holds a pair of used bytes and total bytes. While it is
                        // null, the summary shows a single ellipsis character.
                        IndexedItem usage = (IndexedItem) usageState.getValue();
                        String usedSummary;
                        if (usage != null) {
                            Object[] sizeArgs = new Object[2];
                            long usedBytes = ((Number) usage.first).longValue();
                            long totalBytes = ((Number) usage.second).longValue();
                            // Both byte counts are turned into short, locale-aware size strings,
                            // which fill the two placeholders of set_downloads_used_value.
                            sizeArgs[0] = Formatter.formatShortFileSize(context, usedBytes);
                            sizeArgs[1] = Formatter.formatShortFileSize(context, totalBytes);
                            usedSummary = context.getString(R.string.set_downloads_used_value, sizeArgs);
                            // If getString returns null, the ellipsis fallback is used, the same
                            // as when no usage is available.
                            if (usedSummary == null) {
                                usedSummary = "\u2026";
                            }
                        } else {
                            usedSummary = "\u2026";
                        }
                        SettingsRows.textRow(usedTitle, usedSummary, composer, 0);
                        String keepTitle = StringResources.stringResource(R.string.set_downloads_keep, composer);
                        // Each keep-days option becomes an IndexedItem pairing the raw day count
                        // with its localized label. The list's initial capacity is the collection
                        // size, or 10 when the source is not a Collection.
                        Iterable keepOptions = DownloadOptions.keepDays;
                        int keepCapacity = CollectionsKt.collectionSizeOrDefault(keepOptions, 10);
                        ArrayList list = new ArrayList<>(keepCapacity);
                        Iterator iterator = keepOptions.iterator();
                        while (iterator.hasNext()) {
                            Object[] dayArgs = new Object[1];
                            int days = ((Number) iterator.next()).intValue();
                            Integer daysValue = days;
                            dayArgs[0] = days;
                            String dayLabel = context.getString(R.string.set_downloads_days, dayArgs);
                            list.add(new IndexedItem(daysValue, dayLabel));
                        }
                        // The current setting is passed as the selected value and may be null. The
                        // remembered ContextLambda with tag 8 is rebuilt only when the context
                        // instance changes.
                        Integer keepDays = settings.downloadsKeepDays;
                        boolean contextChanged = composer.changedInstance(context);
                        Object rememberedKeep = composer.rememberedValue();
                        if (contextChanged || rememberedKeep == emptyValue) {
                            rememberedKeep = new ContextLambda(context, (byte) 8);
                            composer.updateRememberedValue(rememberedKeep);
                        }
                        Lambda1 onKeepSelected = (Lambda1) rememberedKeep;
                        SettingsRows.choiceRow(keepTitle, list, keepDays, null, false, onKeepSelected, composer, 0, 24);
                        String freeTitle = StringResources.stringResource(R.string.set_downloads_free, composer);
                        Iterable freeOptions = DownloadOptions.freeSpaceMb;
                        int freeCapacity = CollectionsKt.collectionSizeOrDefault(freeOptions, 10);
                        ArrayList freeSpaceItems = new ArrayList<>(freeCapacity);
                        for (Number number : (Iterable<Number>) freeOptions) {
                            int megabytes = number.intValue();
                            Integer megabytesValue = megabytes;
                            StringBuilder builder;
                            String unitSuffix;
                            // Whole multiples of 1024 MB are labelled in gigabytes, and everything
                            // else in megabytes. For example, 2048 gives "2 GB", 1536 gives "1536
                            // MB" because 1536 % 1024 = 512, and 512 gives "512 MB".
                            if (megabytes >= 1024 && megabytes % 1024 == 0) {
                                int gigabytes = megabytes / 1024;
                                builder = new StringBuilder();
                                builder.append(gigabytes);
                                unitSuffix = " GB";
                            } else {
                                builder = new StringBuilder();
                                builder.append(megabytes);
                                unitSuffix = " MB";
                            }
                            String sizeLabel = builder.append(unitSuffix).toString();
                            freeSpaceItems.add(new IndexedItem(megabytesValue, sizeLabel));
                        }
                        // The free-space row follows the same pattern as the keep-days row. Its
                        // change handler is the ContextLambda with tag 9, keyed only on the
                        // context instance.
                        Integer minFree = settings.downloadsMinFree;
                        boolean contextChanged1 = composer.changedInstance(context);
                        Object rememberedFree = composer.rememberedValue();
                        if (contextChanged1 || rememberedFree == emptyValue) {
                            rememberedFree = new ContextLambda(context, (byte) 9);
                            composer.updateRememberedValue(rememberedFree);
                        }
                        SettingsRows.choiceRow(freeTitle, freeSpaceItems, minFree, null, false, (Lambda1) rememberedFree, composer, 0, 24);
                        String deleteTitle = StringResources.stringResource(R.string.set_downloads_delete_all, composer);
                        Object rememberedDelete = composer.rememberedValue();
                        // The delete-all handler has no keys, so the lambda built at first
                        // composition, with the deleteState it captured then, is kept for the life
                        // of this slot.
                        if (rememberedDelete == emptyValue) {
                            rememberedDelete = new ShowDialogLambda(deleteState, (byte) 23);
                            composer.updateRememberedValue(rememberedDelete);
                        }
                        SettingsRows.actionRow(deleteTitle, null, null, true, false, 0L, false, (Callback) rememberedDelete, composer, 12585984, 118);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 3:
                {
                    // In this case the third field holds the unmatched count and the fourth holds
                    // the status map, so the State casts follow that order.
                    Iterable sources = (List) firstValue;
                    GuideController controller = (GuideController) secondValue;
                    State statusState = (MutableState) fourthValue;
                    State unmatchedState = (State) thirdValue;
                    ColumnScope scope = (ColumnScope) arg0;
                    Composer composer = (Composer) arg1;
                    int flags = (Integer) arg2;
                    scope.getClass();
                    if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                        // The source loop sits inside its own replace group, which keeps the slots
                        // of a variable number of rows apart from the unmatched row that follows.
                        composer.startReplaceGroup(906089698);
                        for (EpgSource source : (Iterable<EpgSource>) sources) {
                            // Each source's status is looked up by id in the current map. A source
                            // with no entry gets a null status.
                            EpgUpdateStatus status = (EpgUpdateStatus) ((Map) statusState.getValue()).get(source.getId());
                            // Every iteration reads its own remembered slot. Click lambdas
                            // therefore follow list position, and each is rebuilt when the
                            // controller or the source at that position changes.
                            boolean changed = composer.changedInstance(controller) | composer.changedInstance(source);
                            Object rememberedClick = composer.rememberedValue();
                            if (changed || rememberedClick == emptyValue) {
                                rememberedClick = new SourceLambda(controller, source, (byte) 28);
                                composer.updateRememberedValue(rememberedClick);
                            }
                            ComposableUtils.sourceRow(source, status, (Callback) rememberedClick, composer, 0);
                        }
                        composer.end(false);
                        // The unmatched info row appears only for a positive count. For example, a
                        // count of 3 selects the plural form for 3, with the count passed through
                        // formatCount as the argument.
                        if (((Number) unmatchedState.getValue()).intValue() > 0) {
                            composer.startReplaceGroup(-1975861317);
                            String unmatchedTitle = ComposeHelpers.pluralStringResource(R.plurals.set_guide_unmatched, ((Number) unmatchedState.getValue()).intValue(),
                                    new Object[]{SettingsItems.formatCount(((Number) unmatchedState.getValue()).intValue())}, composer);
                            String unmatchedSummary = StringResources.stringResource(R.string.set_guide_unmatched_summary, composer);
                            SettingsRows.infoRow(unmatchedTitle, unmatchedSummary, null, null, false, 0L, 0L, null, null, composer, 0, 508);
                            composer.end(false);
                        } else {
                            composer.startReplaceGroup(-1975676805);
                            composer.end(false);
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 4:
                {
                    Modifier companion = modifierCompanion;
                    Context context = (Context) firstValue;
                    Lambda1 onResult = (Lambda1) secondValue;
                    MutableState textState = (MutableState) fourthValue;
                    MutableState submitState = (MutableState) thirdValue;
                    ColumnScope scope = (ColumnScope) arg0;
                    Composer composer = (Composer) arg1;
                    int flags = (Integer) arg2;
                    scope.getClass();
                    if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                        // The column fills the available width and is fixed at 560 units of
                        // height.
                        UiModifier columnModifier = SizeModifiers.height(SizeModifiers.fillMaxWidth(companion, 1.0F), 560.0F);
                        ColumnPolicy columnPolicy = ColumnLayouts.measurePolicy(columnArrangement, LayoutKeys.alignStart, composer, 0);
                        int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                        UiModifier materialized = ModifierMaterializer.materialize(composer, columnModifier);
                        ComposeUiNode.Companion.getClass();
                        // Node emission follows a fixed order: start a reusable node, create it on
                        // first insertion or reuse the existing one, and then set the measure
                        // policy, locals, key hash and modifier. The node stays open until
                        // end(true) after the lazy column.
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeHelpers.set(LayoutKeys.SET_MEASURE_POLICY, composer, columnPolicy);
                        ComposeHelpers.set(LayoutKeys.SET_LOCALS, composer, localMap);
                        Integer keyHashValue = keyHash;
                        ComposeHelpers.set(LayoutKeys.SET_HASH, composer, keyHashValue);
                        StringResources.updateHash(composer);
                        ComposeHelpers.set(LayoutKeys.SET_MODIFIER, composer, materialized);
                        // The field shows textState's current value. Its change lambda is
                        // remembered once without keys, so it keeps writing to the textState
                        // captured at first composition.
                        String text = (String) textState.getValue();
                        UiModifier fieldModifier = Effects.padding(SizeModifiers.fillMaxWidth(companion, 1.0F), 16.0F, 0.0F, 2);
                        long accent = AppColors.accent();
                        long secondary = AppColors.secondaryText;
                        TextFieldColors fieldColors = FieldDefaults.colors(AppColors.accent(), accent, secondary, 0L, 0L, 0L, 0L, composer, 2147477247);
                        Object rememberedChange = composer.rememberedValue();
                        if (rememberedChange == emptyValue) {
                            rememberedChange = new TextLambda(textState, (byte) 8);
                            composer.updateRememberedValue(rememberedChange);
                        }
                        TextFields.textField(text, (Lambda1) rememberedChange, fieldModifier, false, null, null, UiExtensions.placeholder, null, false, null, null, null, true, 0, 0,
                                null, fieldColors, composer, 12583344, 12582912, 4063096);
                        // Weight 1 with fill set to true gives the list all the height left under
                        // the text field, inside the 560 tall column, with 8 units of top padding.
                        UiModifier listModifier = Effects.padding(SizeModifiers.fillMaxWidth(companion, 1.0F).then(new WeightModifier(1.0F, true)), 0.0F, 8.0F, 0.0F, 0.0F, 13);
                        boolean changed = composer.changedInstance(context) | composer.changed(onResult);
                        Object rememberedContent = composer.rememberedValue();
                        // The list content lambda is rebuilt when the context instance or onResult
                        // changes. submitState is not a key, so a new submitState alone does not
                        // rebuild it.
                        if (changed || rememberedContent == emptyValue) {
                            rememberedContent = new SubmitLambda(submitState, context, onResult, (byte) 20);
                            composer.updateRememberedValue(rememberedContent);
                        }
                        LazyLayouts.lazyColumn(listModifier, null, null, null, null, null, false, null, (Lambda1) rememberedContent, composer, 0, 510);
                        // end(true) closes the node opened by startReusableNode above.
                        composer.end(true);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 5:
                {
                    Settings settings = (Settings) firstValue;
                    Context context = (Context) secondValue;
                    SessionLock sessionLock = (SessionLock) thirdValue;
                    String lockKey = (String) fourthValue;
                    ColumnScope scope = (ColumnScope) arg0;
                    Composer composer = (Composer) arg1;
                    int flags = (Integer) arg2;
                    scope.getClass();
                    if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                        String protectTitle = StringResources.stringResource(R.string.set_protect_settings, composer);
                        String protectSummary = StringResources.stringResource(R.string.set_protect_settings_summary, composer);
                        // Each switch row shows the stored flag and gets its own ContextLambda:
                        // tag 16 for settings protection and tag 17 for playlists, both keyed on
                        // the context instance.
                        boolean protectSettings = settings.protectSettings;
                        boolean contextChanged = composer.changedInstance(context);
                        Object rememberedProtect = composer.rememberedValue();
                        if (contextChanged || rememberedProtect == emptyValue) {
                            rememberedProtect = new ContextLambda(context, (byte) 16);
                            composer.updateRememberedValue(rememberedProtect);
                        }
                        Lambda1 onProtectChanged = (Lambda1) rememberedProtect;
                        SettingsRows.switchRow(protectTitle, protectSummary, protectSettings, false, onProtectChanged, composer, 0);
                        String playlistsTitle = StringResources.stringResource(R.string.set_protect_playlists, composer);
                        boolean protectPlaylists = settings.protectPlaylists;
                        boolean contextChanged1 = composer.changedInstance(context);
                        Object rememberedPlaylists = composer.rememberedValue();
                        if (contextChanged1 || rememberedPlaylists == emptyValue) {
                            rememberedPlaylists = new ContextLambda(context, (byte) 17);
                            composer.updateRememberedValue(rememberedPlaylists);
                        }
                        SettingsRows.switchRow(playlistsTitle, null, protectPlaylists, false, (Lambda1) rememberedPlaylists, composer, 48);
                        String unlockTitle = StringResources.stringResource(R.string.set_unlock_for, composer);
                        // The duration loop is wrapped in a replace group because the hours and
                        // minutes branches inside it open groups that vary from item to item.
                        composer.startReplaceGroup(-1805588825);
                        EnumEntries durations = UnlockDuration.entriesList;
                        int durationCapacity = CollectionsKt.collectionSizeOrDefault(durations, 10);
                        ArrayList list = new ArrayList<>(durationCapacity);
                        // Every enum entry gets one label, so the choice list has exactly as many
                        // items as UnlockDuration has entries. ALWAYS_ASK and UNTIL_RESTART use
                        // fixed strings, and the rest are built from their minutes.
                        for (UnlockDuration duration : (Iterable<UnlockDuration>) durations) {
                            int groupKey;
                            int labelRes;
                            String durationLabel;
                            if (duration == UnlockDuration.ALWAYS_ASK) {
                                groupKey = 1535470610;
                                labelRes = R.string.set_unlock_always_ask;
                                durationLabel = ComposeHelpers.stringResourceWithKey(composer, groupKey, labelRes, composer, false);
                            } else if (duration != UnlockDuration.UNTIL_RESTART) {
                                int minutes = duration.minutes;
                                // Whole hours are shown in hours, anything else in minutes
                                if (minutes % 60 == 0) {
                                    composer.startReplaceGroup(1535475917);
                                    Object[] hourArgs = new Object[1];
                                    // For example, 120 minutes gives 2 hours and 60 gives 1 hour.
                                    // Since 90 % 60 = 30, a value of 90 goes to the minutes branch
                                    // instead.
                                    int hours = minutes / 60;
                                    hourArgs[0] = hours;
                                    durationLabel = ComposeHelpers.pluralStringResource(R.plurals.set_hours, hours, hourArgs, composer);
                                    composer.end(false);
                                } else {
                                    composer.startReplaceGroup(1535478661);
                                    durationLabel = ComposeHelpers.pluralStringResource(R.plurals.set_minutes, minutes, new Object[]{minutes}, composer);
                                    composer.end(false);
                                }
                            } else {
                                groupKey = 1535473429;
                                labelRes = R.string.set_unlock_until_restart;
                                durationLabel = ComposeHelpers.stringResourceWithKey(composer, groupKey, labelRes, composer, false);
                            }
                            list.add(new IndexedItem(duration, durationLabel));
                        }
                        composer.end(false);
                        // The stored duration is the selected value. Changes go to the
                        // ContextLambda with tag 18, keyed on the context instance.
                        UnlockDuration selectedDuration = settings.unlockDuration;
                        boolean contextChanged2 = composer.changedInstance(context);
                        Object rememberedUnlock = composer.rememberedValue();
                        if (contextChanged2 || rememberedUnlock == emptyValue) {
                            rememberedUnlock = new ContextLambda(context, (byte) 18);
                            composer.updateRememberedValue(rememberedUnlock);
                        }
                        SettingsRows.choiceRow(unlockTitle, list, selectedDuration, null, false, (Lambda1) rememberedUnlock, composer, 0, 24);
                        String lockTitle = StringResources.stringResource(R.string.set_lock_now, composer);
                        String lockSummary = StringResources.stringResource(R.string.set_lock_now_summary, composer);
                        // The lock-now handler is rebuilt when the session lock, the context or
                        // the lock key changes, and it captures all three.
                        boolean lockChanged = composer.changedInstance(sessionLock) | composer.changedInstance(context) | composer.changed(lockKey);
                        Object rememberedLock = composer.rememberedValue();
                        if (lockChanged || rememberedLock == emptyValue) {
                            rememberedLock = new LockLambda(sessionLock, context, lockKey, (byte) 15);
                            composer.updateRememberedValue(rememberedLock);
                        }
                        SettingsRows.actionRow(lockTitle, lockSummary, null, false, false, 0L, false, (Callback) rememberedLock, composer, 0, 124);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 6:
                {
                    Modifier companion = modifierCompanion;
                    NowPlaying uiState = (NowPlaying) firstValue;
                    // The channel is read from the first field before anything else, so a null
                    // NowPlaying throws here.
                    ChannelItem channel = uiState.channel;
                    PlaybackViewModel viewModel = (PlaybackViewModel) secondValue;
                    Callback onFullscreen = (Callback) thirdValue;
                    Callback onMore = (Callback) fourthValue;
                    RowScope scope = (RowScope) arg0;
                    Composer composer = (Composer) arg1;
                    int flags = (Integer) arg2;
                    scope.getClass();
                    if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                        UiModifier rowModifier = Effects.padding(SizeModifiers.fillMaxWidth(companion, 1.0F), 6.0F, 18.0F);
                        RowPolicy rowPolicy = RowLayouts.policy(Arrangements.rowArrangement, LayoutKeys.alignCenterVertically, composer, 6);
                        int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                        UiModifier materialized = ModifierMaterializer.materialize(composer, rowModifier);
                        ComposeUiNode.Companion.getClass();
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeHelpers.set(LayoutKeys.SET_MEASURE_POLICY, composer, rowPolicy);
                        ComposeHelpers.set(LayoutKeys.SET_LOCALS, composer, localMap);
                        Integer keyHashValue = keyHash;
                        ComposeHelpers.set(LayoutKeys.SET_HASH, composer, keyHashValue);
                        StringResources.updateHash(composer);
                        ComposeHelpers.set(LayoutKeys.SET_MODIFIER, composer, materialized);
                        // A non-null catchupProgram hides the restart button and shows the go-live
                        // button. A null one lets the restart button appear when the conditions
                        // below hold.
                        ProgramSlot liveMark = uiState.catchupProgram;
                        if (channel == null) {
                            composer.startReplaceGroup(775293741);
                            composer.end(false);
                        } else {
                            composer.startReplaceGroup(775293742);
                            // The filled heart and the favourited label are chosen when the
                            // channel is a favourite, and the outline heart and the plain label
                            // otherwise. The same flag is also passed as the button's selected
                            // state.
                            boolean favourite = channel.isFavourite();
                            int heartIcon = favourite ? R.drawable.ic_heart_filled : R.drawable.ic_heart;
                            String favouriteLabel = StringResources.stringResource(favourite ? R.string.player_favourited : R.string.player_favourite, composer);
                            boolean selected = channel.isFavourite();
                            boolean modelChanged = composer.changedInstance(viewModel);
                            Object rememberedFavourite = composer.rememberedValue();
                            if (modelChanged || rememberedFavourite == emptyValue) {
                                // Each action is a reference to a named PlaybackViewModel method.
                                // It is rebuilt only when the view model instance changes, and the
                                // byte tags keep the references apart.
                                rememberedFavourite = new PlayerActionRef(0, viewModel, PlaybackViewModel.class, "launchChannelAction", "launchChannelAction()V", 0, (byte) 29);
                                composer.updateRememberedValue(rememberedFavourite);
                            }
                            Callback onFavourite = (Callback) rememberedFavourite;
                            Controls.iconButton(heartIcon, favouriteLabel, selected, onFavourite, composer, 0, 0);
                            composer.end(false);
                        }
                        ProgramSlot programme = uiState.program;
                        // Restart needs a channel, no catch-up program, a current programme and
                        // canRestart returning true. If any of these fails, an empty replace group
                        // is emitted instead.
                        if (channel != null && liveMark == null && programme != null && viewModel.canRestart(channel, programme)) {
                            composer.startReplaceGroup(775857632);
                            String restartLabel = StringResources.stringResource(R.string.player_restart, composer);
                            boolean modelChanged = composer.changedInstance(viewModel);
                            Object rememberedRestart = composer.rememberedValue();
                            if (modelChanged || rememberedRestart == emptyValue) {
                                rememberedRestart = new PlayerActionRef(0, viewModel, PlaybackViewModel.class, "restartProgramme", "restartProgramme()V", 0, (byte) 0);
                                composer.updateRememberedValue(rememberedRestart);
                            }
                            Controls.iconButton(R.drawable.ic_restart, restartLabel, false, (Callback) rememberedRestart, composer, 0, 4);
                            composer.end(false);
                        } else {
                            composer.startReplaceGroup(776007548);
                            composer.end(false);
                        }
                        if (liveMark != null) {
                            composer.startReplaceGroup(579223335);
                            String liveLabel = StringResources.stringResource(R.string.player_go_live, composer);
                            boolean modelChanged = composer.changedInstance(viewModel);
                            Object rememberedLive = composer.rememberedValue();
                            if (modelChanged || rememberedLive == emptyValue) {
                                rememberedLive = new PlayerActionRef(0, viewModel, PlaybackViewModel.class, "retryCurrentItem", "retryCurrentItem()V", 0, (byte) 1);
                                composer.updateRememberedValue(rememberedLive);
                            }
                            Controls.iconButton(R.drawable.ic_golive, liveLabel, false, (Callback) rememberedLive, composer, 0, 4);
                        } else {
                            composer.startReplaceGroup(776147420);
                        }
                        // This single end closes whichever group was opened by the go-live branch,
                        // so both branches must open exactly one group.
                        composer.end(false);
                        String fullscreenLabel = StringResources.stringResource(R.string.player_fullscreen, composer);
                        Controls.iconButton(R.drawable.ic_fullscreen, fullscreenLabel, false, onFullscreen, composer, 0, 4);
                        // The fullscreen and more callbacks come straight from the captured fields
                        // and are not remembered, unlike the view-model actions.
                        Controls.iconButton(R.drawable.ic_more, StringResources.stringResource(R.string.player_more, composer), false, onMore, composer, 0, 4);
                        String stopLabel = StringResources.stringResource(R.string.player_stop, composer);
                        boolean modelChanged = composer.changedInstance(viewModel);
                        Object rememberedClose = composer.rememberedValue();
                        if (modelChanged || rememberedClose == emptyValue) {
                            rememberedClose = new PlayerActionRef(0, viewModel, PlaybackViewModel.class, "reset", "reset()V", 0, (byte) 2);
                            composer.updateRememberedValue(rememberedClose);
                        }
                        Controls.iconButton(R.drawable.ic_close, stopLabel, false, (Callback) rememberedClose, composer, 0, 4);
                        // end(true) closes the row node opened by startReusableNode, after the
                        // stop button.
                        composer.end(true);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 7:
                {
                    Iterable entries = (List) firstValue;
                    Lambda1 onSelect = (Lambda1) secondValue;
                    State statusState = (State) thirdValue;
                    State selectedState = (State) fourthValue;
                    ColumnScope scope = (ColumnScope) arg0;
                    Composer composer = (Composer) arg1;
                    int flags = (Integer) arg2;
                    scope.getClass();
                    if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                        // One entry row is emitted per profile, in list order. A profile is marked
                        // selected when its id equals the long in selectedState, and its stats
                        // come from the status map, or null when missing.
                        for (Profile entry : (Iterable<Profile>) entries) {
                            ProfileStats status = (ProfileStats) ((Map) statusState.getValue()).get(entry.id);
                            boolean selected = entry.id == ((Number) selectedState.getValue()).longValue();
                            // Each row's click lambda captures onSelect and the profile. It is
                            // rebuilt when either changes at that list position.
                            boolean changed = composer.changed(onSelect) | composer.changedInstance(entry);
                            Object rememberedClick = composer.rememberedValue();
                            if (changed || rememberedClick == emptyValue) {
                                rememberedClick = new EntryLambda(onSelect, entry, (byte) 0);
                                composer.updateRememberedValue(rememberedClick);
                            }
                            SettingsRows.entryRow(entry, status, selected, (Callback) rememberedClick, composer, 0);
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 8:
                {
                    ColorBrush cursorBrush = (ColorBrush) firstValue;
                    FieldState fieldState = (FieldState) secondValue;
                    TextValue textValue = (TextValue) thirdValue;
                    OffsetMapping offsetMapping = (OffsetMapping) fourthValue;
                    UiModifier modifier = (UiModifier) arg0;
                    Composer composer = (Composer) arg1;
                    ((Integer) arg2).getClass();
                    // This replace group wraps the whole body and is closed just before the
                    // return, on both paths.
                    composer.startReplaceGroup(-84507373);
                    // The blink animation is keyed on the cursorBlink local, so changing that
                    // local replaces the CursorAnimation.
                    boolean blinkEnabled = (Boolean) composer.consume(CompositionLocals.cursorBlink);
                    boolean blinkChanged = composer.changed(blinkEnabled);
                    Object rememberedAnimation = composer.rememberedValue();
                    if (blinkChanged || rememberedAnimation == emptyValue) {
                        rememberedAnimation = new CursorAnimation(blinkEnabled);
                        composer.updateRememberedValue(rememberedAnimation);
                    }
                    CursorAnimation cursorAnimation = (CursorAnimation) rememberedAnimation;
                    Modifier companion = modifierCompanion;
                    // 16L marks an unspecified brush colour, which draws no cursor
                    int specifiedColor = cursorBrush.color == 16L ? 0 : 1;
                    Modifier cursorModifier;
                    // The cursor is drawn only when the window is focused, the field has focus,
                    // the selection is collapsed (start equal to end) and the brush colour is
                    // specified. If any check fails, no drawing is added.
                    if (((WindowInfoImpl) composer.consume(CompositionLocalsKt.getLocalWindowInfo())).isWindowFocused() && fieldState.hasFocus() && TextRange.isCollapsed(textValue.selection) && specifiedColor != 0) {
                        composer.startReplaceGroup(-707487962);
                        AnnotatedText text = textValue.text;
                        long selection = textValue.selection;
                        TextRange selectionRange = new TextRange(selection);
                        boolean animationChanged = composer.changedInstance(cursorAnimation);
                        Object rememberedBlink = composer.rememberedValue();
                        if (animationChanged || rememberedBlink == emptyValue) {
                            rememberedBlink = new BlinkLambda(cursorAnimation, null, (byte) 17);
                            composer.updateRememberedValue(rememberedBlink);
                        }
                        // The blink effect is keyed on the text and the selection range, so typing
                        // or moving the caret restarts it with the same remembered BlinkLambda.
                        Effects.LaunchedEffect(text, selectionRange, (Function2) rememberedBlink, composer);
                        // The draw lambda depends on all five inputs. A change to any one of them
                        // rebuilds it, so drawing always uses the current mapping, value, focus
                        // state and brush.
                        boolean drawChanged = composer.changedInstance(cursorAnimation) | composer.changedInstance(offsetMapping) | composer.changed(textValue) | composer.changedInstance(fieldState) | composer.changed(cursorBrush);
                        Object rememberedDraw = composer.rememberedValue();
                        if (drawChanged || rememberedDraw == emptyValue) {
                            rememberedDraw = new CursorDrawLambda(cursorAnimation, offsetMapping, textValue, fieldState, cursorBrush, (byte) 8);
                            composer.updateRememberedValue(rememberedDraw);
                        }
                        cursorModifier = UiExtensions.drawWithContent(modifier, (Lambda1) rememberedDraw);
                        composer.end(false);
                    } else {
                        composer.startReplaceGroup(-705473241);
                        composer.end(false);
                        // In this path the method returns Modifier.Companion.
                        cursorModifier = companion;
                    }
                    composer.end(false);
                    return cursorModifier;
                }
            case 9:
                {
                    Season season = (Season) firstValue;
                    Callback onConfirm = (Callback) secondValue;
                    Callback onDismiss = (Callback) thirdValue;
                    State settingsState = (State) fourthValue;
                    ColumnScope scope = (ColumnScope) arg0;
                    Composer composer = (Composer) arg1;
                    int flags = (Integer) arg2;
                    scope.getClass();
                    if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                        Modifier companion = Modifier.Companion;
                        // The sheet fills the width with the sheet background colour and has 12
                        // units of bottom padding. Its column node stays open until the last
                        // end(true).
                        UiModifier sheetModifier = Effects.padding(Controls.background(SizeModifiers.fillMaxWidth(companion, 1.0F), Controls.sheetBackground), 0.0F, 0.0F, 0.0F, 12.0F, 7);
                        HorizontalAlign start = LayoutKeys.alignStart;
                        ColumnPolicy columnPolicy = ColumnLayouts.measurePolicy(columnArrangement, start, composer, 0);
                        int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                        UiModifier materialized = ModifierMaterializer.materialize(composer, sheetModifier);
                        ComposeUiNode.Companion.getClass();
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        NodeSetter setMeasurePolicy = LayoutKeys.SET_MEASURE_POLICY;
                        ComposeHelpers.set(setMeasurePolicy, composer, columnPolicy);
                        NodeSetter setLocalMap = LayoutKeys.SET_LOCALS;
                        ComposeHelpers.set(setLocalMap, composer, localMap);
                        Integer keyHashValue = keyHash;
                        NodeSetter setKeyHash = LayoutKeys.SET_HASH;
                        ComposeHelpers.set(setKeyHash, composer, keyHashValue);
                        StringResources.updateHash(composer);
                        NodeSetter setModifier = LayoutKeys.SET_MODIFIER;
                        ComposeHelpers.set(setModifier, composer, materialized);
                        UiModifier headerModifier = Effects.padding(companion, 24.0F, 6.0F);
                        ColumnPolicy headerPolicy = ColumnLayouts.measurePolicy(columnArrangement, start, composer, 0);
                        int headerKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap headerLocalMap = composer.getCurrentCompositionLocalMap();
                        UiModifier headerMaterialized = ModifierMaterializer.materialize(composer, headerModifier);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeHelpers.set(setMeasurePolicy, composer, headerPolicy);
                        ComposeHelpers.set(setLocalMap, composer, headerLocalMap);
                        // The header column is nested inside the sheet column. Its node is closed
                        // by the end(true) after the body text, before the spacer and
                        // actions.
                        GroupHelpers.setHash(headerKeyHash, composer, setKeyHash, composer);
                        ComposeHelpers.set(setModifier, composer, headerMaterialized);
                        Object[] titleArgs = new Object[1];
                        // Both the season number and the episode list are read here. The title
                        // takes the number, and later the confirm label uses the episode count.
                        int seasonNumber = season.getNumber();
                        List episodes = season.getEpisodes();
                        titleArgs[0] = seasonNumber;
                        String title = ComposeHelpers.formattedStringResource(R.string.dl_season_q, titleArgs, composer);
                        CompositionLocal typographyKey = MaterialLocals.LocalTypography;
                        Texts.text(title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((Typography) composer.consume(typographyKey)).getTitleMedium(), composer, 0, 0,
                                131070);
                        Settings settings = (Settings) settingsState.getValue();
                        // When the settings state is still null, the body text shows 30 as the
                        // keep-days value. Otherwise it shows the stored downloadsKeepDays.
                        String body = ComposeHelpers.formattedStringResource(R.string.dl_season_body, new Object[]{settings != null ? settings.downloadsKeepDays : 30}, composer);
                        TextStyle bodyStyle = ((Typography) composer.consume(typographyKey)).getBodyMedium();
                        long muted = AppColors.secondaryText;
                        Texts.text(body, Effects.padding(companion, 0.0F, 2.0F, 0.0F, 0.0F, 13), muted, 0L, null, null, 0L, null, 0L, 0, false, 0,
                                0, bodyStyle, composer, 48, 0, 131064);
                        composer.end(true);
                        // The spacer and both actions are added to the outer sheet column, because
                        // the header node has already been closed.
                        Spacers.spacer(composer, SizeModifiers.height(companion, 6.0F));
                        // The confirm label uses the episode count for both the plural choice and
                        // the argument. For example, 8 episodes select the plural form for 8 and
                        // format 8 into it.
                        Controls.sheetAction(R.drawable.ic_dl_season,
                                ComposeHelpers.pluralStringResource(R.plurals.dl_season_confirm, episodes.size(), new Object[]{episodes.size()}, composer), AppColors.accent(), onConfirm,
                                composer, 0, 0);
                        Controls.sheetAction(R.drawable.ic_close, StringResources.stringResource(R.string.dl_not_now, composer), 0L, onDismiss, composer, 0, 4);
                        // This final end(true) closes the outer sheet column node.
                        composer.end(true);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    StorageInfo storage = (StorageInfo) firstValue;
                    State usageState = (State) secondValue;
                    Context context = (Context) thirdValue;
                    MutableState dialogState = (MutableState) fourthValue;
                    RowScope scope = (RowScope) arg0;
                    Composer composer = (Composer) arg1;
                    int flags = (Integer) arg2;
                    scope.getClass();
                    if (composer.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                        // rememberPermission returns a pair: the permission state first and a
                        // granted Boolean second.
                        IndexedItem permissionPair = Controls.rememberPermission(composer);
                        PermissionState permission = (PermissionState) permissionPair.first;
                        boolean granted = (Boolean) permissionPair.second;
                        String formatted = Formats.format(storage.detail);
                        // The card body is a StorageLambda remembered under a fixed key and
                        // capturing the permission result, usage state, context, storage info,
                        // dialog state and the formatted detail text. Flags 6 are passed to the
                        // card.
                        SettingsRows.sectionCard(ComposableUtils.rememberLambda(737627305, new StorageLambda(permission, granted, usageState, context, storage, dialogState, formatted), composer), composer, 6);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }

    /**
     * This constructor takes fourth before third, but assigns each field by name. Callers must
     * pass the MutableState fourth, then the State third, as cases like 3 expect.
     */
    public ComposeLambda2(Object first, Object second, MutableState fourth, State third, byte caseIndex) {
        this.caseIndex = caseIndex;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.third = third;
    }

    /**
     * This is the general constructor, taking the four values in field order plus the case index
     * that selects the branch in invoke.
     */
    public ComposeLambda2(Object first, Object second, Object third, Object fourth, byte caseIndex) {
        this.caseIndex = caseIndex;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
