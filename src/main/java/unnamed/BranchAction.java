/*
 * Acts as a single Function1 whose invoke runs one of five unrelated actions, chosen by the kind
 * byte. The actions are a graphics-layer update, a scroll hand-off, a text-field tap, the items of
 * a shelf in a lazy list, and the items of a home grid. The typed constructors fix kinds 0, 2 and
 * 4, and the general constructor takes any kind. Each branch casts first through fourth to its own
 * types and uses flag for its own purpose, so the fields must match the kind or the casts fail.
 * Every branch returns Unit.
 */
package unnamed;

import androidx.compose.animation.core.MutableTransitionState;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.grid.LazyGridScope;
import androidx.compose.runtime.MutableState;

import androidx.compose.runtime.State;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref.BooleanRef;

public final class BranchAction implements Function1 {
    /**
     * Kind 4, and any value outside 0 to 3, runs the default grid branch.
     */
    public final byte kind;
    public final Object first;
    public final boolean flag;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * For kind 2, second is the focus requester, third the selection manager and fourth the offset
     * mapping.
     */
    public BranchAction(LegacyTextFieldState first, TextFieldFocusRequester second, boolean flag, TextFieldSelectionManager third, TextOffsetMapping fourth) {
        kind = 2;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * For kind 4, second and third are the click and long-press callbacks and fourth is the ad,
     * matching the casts in the default branch.
     */
    public BranchAction(VodHomeState first, boolean flag, Function1 second, Function2 third, AdOffer fourth) {
        kind = 4;
        this.first = first;
        this.flag = flag;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Argument order puts flag between third and fourth, unlike the field order. The caller picks
     * kind, so the objects passed must suit that branch.
     */
    public BranchAction(Object first, Object second, Object third, boolean flag, Object fourth, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
        this.fourth = fourth;
    }

    /**
     * For kind 0, first is the transition state, second the origin, third the scale state and
     * fourth the alpha state.
     */
    public BranchAction(boolean flag, MutableTransitionState first, MutableState second, AnimatedState third, AnimatedState fourth) {
        kind = 0;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke(Object arg) {
        final kotlin.Unit unit = Unit.INSTANCE;
        switch (this.kind)
        {
            case 0:
                {
                    MutableTransitionState focusedState = (MutableTransitionState) this.first;
                    State originState = (MutableState) this.second;
                    State scaleXY = (State) this.third;
                    State alphaState = (State) this.fourth;
                    GraphicsLayerScope layer = (GraphicsLayerScope) arg;
                    // These are the starting values used when flag is true and the target state
                    // does not override them.
                    float scale = 0.8F;
                    float alpha = 1.0F;
                    // This computes the same value as scale below, so setScaleX and setScaleY always receive equal
                    // values.
                    layer.setScaleX(!flag ? ((Number) scaleXY.getValue()).floatValue()
                            : ((Boolean) focusedState.getTargetState()).booleanValue() ? 1.0F : 0.8F);
                    // With flag false the animated scale is read; with flag true a focused target
                    // picks 1 and an unfocused one keeps 0.8.
                    if (!flag) {
                        scale = ((Number) scaleXY.getValue()).floatValue();
                    } else if (((Boolean) focusedState.getTargetState()).booleanValue()) {
                        scale = 1.0F;
                    }
                    layer.setScaleY(scale);
                    // Alpha follows the same split: the animated value when flag is false,
                    // otherwise 1 for a focused target and 0 for an unfocused one.
                    if (!flag) {
                        alpha = ((Number) alphaState.getValue()).floatValue();
                    } else if (!((Boolean) focusedState.getTargetState()).booleanValue()) {
                        alpha = 0.0F;
                    }
                    layer.setAlpha(alpha);
                    // The transform origin is read from its state on every call, whatever flag is.
                    layer.setTransformOrigin(((TransformOriginValue) originState.getValue()).a);
                    return unit;
                }
            case 1:
                {
                    BooleanRef focused = (BooleanRef) this.first;
                    BooleanRef handler = (BooleanRef) this.second;
                    ScrollHandler scrollHandler = (ScrollHandler) this.third;
                    ScrollHandlerTarget target = (ScrollHandlerTarget) this.fourth;
                    ScrollHandlerScope scope = (ScrollHandlerScope) arg;
                    // Both refs are marked true before the scroll handler is given the scope, flag
                    // and target.
                    focused.element = true;
                    handler.element = true;
                    scrollHandler.handle(scope, this.flag, target);
                    return unit;
                }
            case 2:
                {
                    LegacyTextFieldState fieldState = (LegacyTextFieldState) this.first;
                    TextFieldFocusRequester focusRequester = (TextFieldFocusRequester) this.second;
                    TextFieldSelectionManager manager = (TextFieldSelectionManager) this.third;
                    TextOffsetMapping offsetMapping = (TextOffsetMapping) this.fourth;
                    TapOffset position = (TapOffset) arg;
                    // An unfocused field only asks for focus. A focused one shows the keyboard
                    // when a controller is present.
                    if (!fieldState.hasFocus()) {
                        TextFieldFocusRequester.requestFocus(focusRequester);
                    } else {
                        KeyboardController keyboard = fieldState.keyboardController;
                        if (keyboard != null) {
                            ((SoftwareKeyboard) keyboard).show();
                        }
                    }
                    // hasFocus() is checked again after the calls above. Position handling needs
                    // both hasFocus() and flag.
                    if (fieldState.hasFocus() && this.flag) {
                        // Outside selection mode a tap moves the cursor; in selection mode the tap
                        // clears the selection at that position.
                        if (fieldState.handleState() != HandleState.Selection) {
                            TextLayoutResultProxy layout = fieldState.layoutResult();
                            // With no layout yet, the tap changes nothing.
                            if (layout != null) {
                                long offset = position.packed;
                                EditProcessor processor = fieldState.processor;
                                ValueChangeHandler onValueChange = fieldState.onValueChange;
                                // The tap point maps to an offset in the transformed text and then
                                // back to the original text. For example, transformed offset 7
                                // mapped to original 5 gives the collapsed range 5 to 5.
                                int cursor = offsetMapping.transformedToOriginal(layout.getOffsetForPosition(offset, true));
                                onValueChange.invoke(FieldValue.copy((FieldValue) processor.value, null, CommonUtils.TextRange(cursor, cursor), 5));
                                // The cursor handle is shown only for non-empty text; with empty
                                // text the handle state stays as it was.
                                if (((FieldText) fieldState.textDelegate.text).text.length() > 0) {
                                    HandleState mode = HandleState.Cursor;
                                    fieldState.handleStateValue.setValue(mode);
                                }
                            }
                        } else {
                            manager.deselect(position);
                        }
                    }
                    return unit;
                }
            case 3:
                {
                    AdOffer ad = (AdOffer) this.first;
                    Shelf section = (Shelf) this.second;
                    List list = section.titles;
                    Function1 onClick = (Function1) this.third;
                    Function2 onLongPress = (Function2) this.fourth;
                    LazyListScope row = (LazyListScope) arg;

                    // The same item content is shared by every block emitted below.
                    ShelfCard itemContent = new ShelfCard(onClick, this.flag, section, onLongPress);
                    ComposableContent content = new ComposableContent(-2005564221, true, itemContent);

                    // The ad is only shown in the recent shelf
                    if (ad == null || section.kind != ShelfType.RECENT) {
                        ad = null;
                    }

                    Integer promotedCount = null;
                    // The ad needs at least 3 titles to follow. With fewer titles it is dropped
                    // and all titles go in one block.
                    if (ad != null && list.size() >= 3) {
                        promotedCount = 3;
                    }
                    if (ad != null && promotedCount != null) {
                        // For 10 titles this gives titles 0 to 2, then the item keyed iw-ad, then
                        // titles 3 to 9. With exactly 3 titles the after-ad block is empty. Both
                        // subList calls are views of the same list.
                        List beforeAd = list.subList(0, promotedCount);
                        TitleKey titleKey = new TitleKey((byte) 13);
                        int beforeAdSize = beforeAd.size();
                        ShelfItemKey itemKey = new ShelfItemKey(titleKey, beforeAd, (byte) 2);
                        NoContentType contentTypeSelector = new NoContentType(beforeAd, (byte) 29);
                        ShelfItemContent beforeAdItems = new ShelfItemContent(beforeAd, content, (byte) 4);
                        LazyLists.items(row, beforeAdSize, itemKey, contentTypeSelector, new ComposableContent(802480018, true, beforeAdItems));

                        ShelfAd adContent = new ShelfAd(ad, (byte) 13);
                        LazyLists.item(row, "iw-ad", new ComposableContent(1394352461, true, adContent), 2);

                        List afterAd = list.subList(promotedCount, list.size());
                        TitleKey titleKey2 = new TitleKey((byte) 14);
                        int afterAdSize = afterAd.size();
                        ShelfItemKey itemKey2 = new ShelfItemKey(titleKey2, afterAd, (byte) 0);
                        NoContentType contentTypeSelector2 = new NoContentType(afterAd, (byte) 27);
                        ShelfItemContent afterAdItems = new ShelfItemContent(afterAd, content, (byte) 2);
                        LazyLists.items(row, afterAdSize, itemKey2, contentTypeSelector2, new ComposableContent(802480018, true, afterAdItems));
                    } else {
                        // Without an ad, every title is emitted as a single block.
                        TitleKey titleKey3 = new TitleKey((byte) 12);
                        int size = list.size();
                        ShelfItemKey itemKey3 = new ShelfItemKey(titleKey3, list, (byte) 1);
                        NoContentType contentTypeSelector3 = new NoContentType(list, (byte) 28);
                        ShelfItemContent allItems = new ShelfItemContent(list, content, (byte) 3);
                        LazyLists.items(row, size, itemKey3, contentTypeSelector3, new ComposableContent(802480018, true, allItems));
                    }
                    return unit;
                }
            default:
                {
                    VodHomeState home = (VodHomeState) this.first;
                    Function1 onClick = (Function1) this.second;
                    Function2 onLongPress = (Function2) this.third;
                    AdOffer ad = (AdOffer) this.fourth;
                    LazyGridScope grid = (LazyGridScope) arg;

                    String filter = home.filter;
                    List shelves = home.shelves;

                    boolean compact = this.flag;
                    // Shelves and the everything heading appear only when there is no filter and
                    // at least one shelf. The titles below are added in every case.
                    if (filter == null && !shelves.isEmpty()) {
                        for (Shelf shelf : (List<Shelf>) shelves) {
                            // The key is "shelf-" plus the kind's enum name, for example
                            // shelf-RECENT. Each kind should therefore occur only once, because
                            // lazy layouts need unique keys.
                            String name = StringOutlines.concat("shelf-", shelf.kind.name());
                            TitleKey shelfKey = new TitleKey((byte) 10);
                            ShelfRow content = new ShelfRow(shelf, onClick, compact, onLongPress, ad);
                            LazyGrids.item(grid, name, shelfKey, new ComposableContent(439902334, true, content));
                        }
                        LazyGrids.item(grid, "everything", new TitleKey((byte) 11), VodHeadings.everything);
                    }

                    List titles = home.titles;
                    TitleKey titleKey = new TitleKey((byte) 7);
                    int size = titles.size();
                    ShelfItemKey itemKey = new ShelfItemKey(titleKey, titles, (byte) 28);
                    NoContentType contentTypeSelector = new NoContentType(titles, (byte) 23);
                    GridCard titleCard = new GridCard(titles, onClick, onLongPress, (byte) 0);
                    ComposableContent content = new ComposableContent(-1117249557, true, titleCard);
                    GridInterval titleInterval = new GridInterval(itemKey, LazyGrids.defaultSpan, contentTypeSelector, content);
                    // All titles, possibly none, are added as one interval using the default span.
                    LazyGrids.items(grid, size, titleInterval);

                    // The "more" item is appended after the titles only when hasMore is set.
                    if (home.hasMore) {
                        TitleKey loadingMoreKey = new TitleKey((byte) 8);
                        // compact is passed to the loading item as well as to each shelf row.
                        LoadingMore loadingMore = new LoadingMore(compact);
                        String name2 = "more";
                        LazyGrids.item(grid, name2, loadingMoreKey, new ComposableContent(1686971969, true, loadingMore));
                    }
                    return unit;
                }
        }
    }
}
