/*
 * Implements a one-argument callback whose behaviour is picked by the byte kind, with three
 * captured objects whose roles differ per kind. Each constructor fixes kind and the captured
 * values once, and invoke casts them back to the types that its branch expects before acting on
 * the argument. Branches cover drawing (embedded views, text selection and clipping), scroll and
 * drag handling, focus search, effect registration that returns a disposable handle, building list
 * content, launching coroutine work, and draining a channel after an error. Most branches return
 * Unit.INSTANCE, while the effect branches return their handle and the focus and settings branches
 * return a computed value.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import android.app.RemoteAction;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.textclassifier.TextClassification;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import kotlin.jvm.internal.Intrinsics;

/**
 * One Lambda1 whose behaviour is chosen by kind. The meaning and type of first, second and
 * third depend on that kind and must match the casts in invokeSuspend.
 */
public final class StateLambda implements Lambda1 {
    /**
     * Selects the branch of invoke; kinds 0 to 28 have their own case and any other value falls to
     * the default error-draining branch.
     */
    public final byte kind;
    /**
     * first, second and third are final, so a callback keeps the same captured objects for every
     * call; the cast each branch applies to them must agree with what the constructor stored.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Builds the kind 5 callback used while a scroll animation runs; scrollAnimation lands in
     * second and scrollHolder in third, matching the casts in case 5.
     */
    public StateLambda(ScrollableNode node, ScrollScope scope, CancellableTask scrollAnimation, ScrollHolder scrollHolder) {
        this.kind = 5;
        this.first = node;
        this.second = scrollAnimation;
        this.third = scrollHolder;
    }

    /**
     * Builds the kind 0 drawing callback; note that layoutNode goes to third and rootView to
     * second, the reverse of the parameter order, and case 0 reads them back in that same
     * arrangement.
     */
    public StateLambda(AndroidHost host, HostNode layoutNode, AndroidHost rootView) {
        this.kind = 0;
        this.first = host;
        this.third = layoutNode;
        this.second = rootView;
    }

    /**
     * General constructor for every other kind; the caller must pass objects whose types match the
     * casts in the branch for that kind, or invoke fails with a ClassCastException.
     */
    public StateLambda(Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The argument's type depends on kind: a drawing scope, a state reader, a float delta, an
     * index, a pointer change, a throwable and so on, as cast at the top of each branch.
     */
    @Override
    public final Object invoke(Object result) {
        // Each case reads its three captured values first and only then the argument, so a wrong
        // capture type fails before any state is touched.
        switch (this.kind) {
            case 0: {
                AndroidHost host = (AndroidHost) this.first;
                HostNode layoutNode = (HostNode) this.third;
                View rootView = (AndroidHost) this.second;
                DrawCanvas drawCanvas = ((DrawingScope) result).getDrawContext().getCanvas();
                // Draws only when the host view is not GONE (Android's value 8); an invisible but
                // not GONE view is still drawn through this path.
                if (host.view.getVisibility() != 8) {
                    host.isDrawing = true;
                    LayerSource layer = layoutNode.layer;
                    AndroidViewLayer androidViewLayer = null;
                    // The layer is used only when it is an AndroidViewLayer; any other layer kind
                    // leaves androidViewLayer null and nothing is drawn.
                    if (layer instanceof AndroidViewLayer) {
                        androidViewLayer = (AndroidViewLayer) layer;
                    }
                    if (androidViewLayer != null) {
                        Canvas canvas = CanvasBridge.toNativeCanvas(drawCanvas);
                        // getClass() here acts only as a null check on the views handler; a null
                        // handler throws NullPointerException before drawing starts.
                        androidViewLayer.getAndroidViewsHandler$ui().getClass();
                        rootView.draw(canvas);
                    }
                    // isDrawing is cleared after the draw, so it is true only while rootView.draw
                    // is running on the native canvas.
                    host.isDrawing = false;
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Derivation derivation = (Derivation) this.first;
                ProgressHolder progressHolder = (ProgressHolder) this.second;
                BooleanHolder changed = (BooleanHolder) this.third;
                StateReader reader = (StateReader) result;
                // The reader is attached to the derivation's target before the record is read, so
                // the read below goes through that reader.
                Helpers.attach(reader, derivation.target);
                RecordValue record = reader.record;
                Object value = derivation.compute(record.getValue());
                // State is written only when the computed value differs by equals from the stored
                // one; on no change nothing is committed and changed stays as it was, which lets
                // the caller tell whether an update happened.
                if (!Intrinsics.areEqual(value, record.getValue())) {
                    derivation.target.state.setValue(value);
                    progressHolder.state.setValue(value);
                    reader.commit();
                    changed.value = true;
                }
                return Unit.INSTANCE;
            }
            case 2: {
                String iconUrl = (String) this.first;
                Notice settingsState = (Notice) this.second;
                Context context = (Context) this.third;
                AppUiContext uiContext = (AppUiContext) result;
                uiContext.getClass();
                // The settings page content captures the same three values and is handed to the ui
                // context as a single item with no key.
                SettingsPageLambda page = new SettingsPageLambda(iconUrl, settingsState, context, (byte) 1);
                AppUiContext.item(uiContext, null, new ComposableContent(-1624427859, true, page), 3);
                return Unit.INSTANCE;
            }
            case 3: {
                Lambda1 onQueryChange = (Lambda1) this.first;
                MutableState queryState = (MutableState) this.second;
                MutableState prevQueryText = (MutableState) this.third;
                ValueChange newValue = (ValueChange) result;
                // The full new value is always stored, even when only the selection or composition
                // changed and the text did not.
                queryState.setValue(newValue);
                // Compares the previous text with the new text before prevQueryText is
                // overwritten; reversing these two steps would make every comparison equal.
                boolean unchanged = Intrinsics.areEqual((String) prevQueryText.getValue(), newValue.text.value);
                TextContent text = newValue.text;
                prevQueryText.setValue(text.value);
                // onQueryChange runs only for real text changes; for example moving the cursor in
                // "abc" leaves the text "abc" and fires nothing.
                if (!unchanged) {
                    onQueryChange.invoke(text.value);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                String key = (String) this.first;
                CoroutineScope scope = (CoroutineScope) this.second;
                ScopeHolder onMsgAction = (ScopeHolder) this.third;
                Registry registry = (Registry) result;
                // The registered action captures the coroutine scope and the holder, so it runs in
                // that scope whenever the registry invokes it under the shared key.
                ScopedLambda action = new ScopedLambda(scope, onMsgAction, (byte) 10);
                PropertyRef[] properties = RegistryProperties.PROPERTIES;
                // Registers under the fixed key SettingsDefaults.KEY with the caller's key wrapped
                // in KeyedAction; a second call for the same registry uses the same registry key.
                registry.register(SettingsDefaults.KEY, new KeyedAction(key, action));
                return Unit.INSTANCE;
            }
            case 5: {
                ScrollableNode node = (ScrollableNode) this.first;
                CancellableTask scrollAnimation = (CancellableTask) this.second;
                ScrollHolder scrollHolder = (ScrollHolder) this.third;
                float delta = (Float) result;
                // The incoming delta is negated unless the node is reversed, so a delta of 10
                // becomes -10 in normal layout and stays 10 when reversed.
                float direction = -1.0F;
                if (node.isReversed) {
                    direction = 1.0F;
                }
                float directedDelta = direction * delta;
                ScrollMetrics metrics = node.metrics;
                // Converts the directed delta to pixels and then to the long form that the
                // holder's advance method takes.
                long offset = metrics.toLongPixels(metrics.toPixels(directedDelta));
                ScrollMetrics holderMetrics = scrollHolder.metrics;
                // advance returns what the holder actually consumed; converting back and
                // multiplying by direction again returns to the caller's sign, so a full
                // consumption of -10 maps back to 10.
                float appliedDelta = metrics.fromLongPixels(metrics.toLongPixels(holderMetrics.advance(holderMetrics.position, offset, 1))) * direction;
                // If less was consumed than asked, for example 4 of 10 at an edge, the running
                // animation is cancelled with a message showing both values.
                if (Math.abs(appliedDelta) < Math.abs(delta)) {
                    String message = "Scroll animation cancelled because scroll was not consumed (" + appliedDelta + " < "
                            + delta + ")";
                    CancellationException exception = new CancellationException(message);
                    exception.initCause(null);
                    scrollAnimation.cancel(exception);
                }
                return Unit.INSTANCE;
            }
            case 6: {
                TextLayoutHolder state = (TextLayoutHolder) this.first;
                ValueChange value = (ValueChange) this.second;
                IndexMapping offsetMapping = (IndexMapping) this.third;
                DrawingScope drawScope = (DrawingScope) result;
                // Nothing is drawn while there is no layout snapshot; the branch then only returns
                // Unit.
                TextLayoutSnapshot snapshot = state.layoutResult();
                if (snapshot != null) {
                    DrawCanvas canvas = drawScope.getDrawContext().getCanvas();
                    long selectionStart = ((SelectionRange) state.selectionStart.getValue()).packed;
                    long selectionEnd = ((SelectionRange) state.selectionEnd.getValue()).packed;
                    LayoutResultData layoutResult = snapshot.result;
                    TextLineList lines = layoutResult.lines;
                    LayoutInputData input = layoutResult.input;
                    SelectionPaint paint = state.paint;
                    long selectionColor = state.selectionColor;
                    // Only one highlight is drawn per frame, in priority order: the range in
                    // selectionStart, then the range in selectionEnd, then the value's own
                    // selection; a collapsed range means a cursor and is skipped.
                    if (!SelectionRange.isCollapsed(selectionStart)) {
                        paint.setColor(selectionColor);
                        int start = offsetMapping.originalToTransformed(SelectionRange.min(selectionStart));
                        int end = offsetMapping.originalToTransformed(SelectionRange.max(selectionStart));
                        if (start != end) {
                            canvas.drawPath(layoutResult.getPathForRange(start, end), paint);
                        }
                    } else if (!SelectionRange.isCollapsed(selectionEnd)) {
                        // This second highlight uses the text style's color instead of
                        // selectionColor, falling back to PackedColor.Unspecified.
                        long styleColor = input.style.getColor();
                        PackedColor boxedColor = new PackedColor(styleColor);
                        PackedColor specifiedColor = null;
                        // Only a style color other than 16 is used as the base; a value equal to
                        // 16 leads to PackedColor.Unspecified.
                        if (styleColor != 16L) {
                            specifiedColor = boxedColor;
                        }
                        long baseColor;
                        if (specifiedColor != null) {
                            baseColor = specifiedColor.value;
                        } else {
                            baseColor = PackedColor.Unspecified;
                        }
                        // The highlight keeps the base color's hue at a fifth of its alpha; a
                        // fully opaque base alpha of 1.0 becomes 0.2.
                        paint.setColor(PackedColor.withAlpha(PackedColor.alphaOf(baseColor) * 0.2F, baseColor));
                        int start = offsetMapping.originalToTransformed(SelectionRange.min(selectionEnd));
                        int end = offsetMapping.originalToTransformed(SelectionRange.max(selectionEnd));
                        if (start != end) {
                            canvas.drawPath(layoutResult.getPathForRange(start, end), paint);
                        }
                    } else if (!SelectionRange.isCollapsed(value.selection)) {
                        // Last fallback: the text field value's own selection, painted in the same
                        // selectionColor as the first range.
                        paint.setColor(selectionColor);
                        long selection = value.selection;
                        int start = offsetMapping.originalToTransformed(SelectionRange.min(selection));
                        int end = offsetMapping.originalToTransformed(SelectionRange.max(selection));
                        if (start != end) {
                            canvas.drawPath(layoutResult.getPathForRange(start, end), paint);
                        }
                    }
                    // Clipping applies only when the layout reports visible and overflow is not 3;
                    // in every other case the text draws unclipped.
                    boolean clipped = layoutResult.isVisible() && input.overflow != 3;
                    if (clipped) {
                        long size = layoutResult.size;
                        // Repack the integer width and height as float bits for the clip bounds
                        Rect bounds = Geometry.rectOf(0L,
                                (long) Float.floatToRawIntBits((int) (size >> 32)) << 32
                                | Float.floatToRawIntBits((int) (size & 0xffffffffL)) & 0xffffffffL);
                        // The canvas is saved before clipping, so each clipped path below must be
                        // followed by exactly one restore.
                        canvas.save();
                        DrawCanvas.clipRect(canvas, bounds);
                    }
                    TextSpanStyle spanStyle = input.style.spanStyle;
                    DecorationStyle decoration = spanStyle.decoration == null ? DecorationStyle.NONE : spanStyle.decoration;
                    ForegroundStyle foreground = spanStyle.foreground;
                    ShadowStyle shadow = spanStyle.shadow == null ? ShadowStyle.NONE : spanStyle.shadow;
                    PaintStyle drawStyle = spanStyle.drawStyle == null ? SolidFill.INSTANCE : spanStyle.drawStyle;
                    // Draws with the brush when the foreground has one, otherwise with a flat
                    // color; an unspecified foreground uses alpha 1.0 or the unspecified color.
                    try {
                        BrushFill brush = foreground.getBrush();
                        UnspecifiedForeground unspecified = UnspecifiedForeground.INSTANCE;
                        if (brush != null) {
                            DrawUtils.drawBrush(lines, canvas, brush, foreground != unspecified ? foreground.getAlpha() : 1.0F, shadow, decoration, drawStyle);
                        } else {
                            long color = foreground != unspecified ? foreground.getColor() : PackedColor.Unspecified;
                            lines.drawLines(canvas, color, shadow, decoration, drawStyle);
                        }
                    } catch (Throwable th) {
                        // On an exception the clip is undone before rethrowing, so a failed draw
                        // does not leave the canvas clipped for later drawing.
                        if (clipped) {
                            canvas.restore();
                        }
                        throw th;
                    }
                    // Normal path restore, which pairs with the save above when clipped.
                    if (clipped) {
                        canvas.restore();
                    }
                }
                return Unit.INSTANCE;
            }
            case 7: {
                ItemList itemList = (ItemList) this.first;
                Context context = (Context) this.second;
                QsType onAction = (QsType) this.third;
                ComposeContext composeContext = (ComposeContext) result;
                // Items are visited by index in list order, and the kind of each item decides what
                // is emitted.
                List items = itemList.items;
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    Item item = (Item) items.get(i);
                    if (item instanceof LinkItem) {
                        LinkItem linkItem = (LinkItem) item;
                        // Link items are keyed by the item itself; the badge is omitted when its
                        // count is zero and shown otherwise.
                        ItemKey itemKey = new ItemKey(linkItem, (byte) 7);
                        ComposableContent badge;
                        if (linkItem.count == 0) {
                            badge = null;
                        } else {
                            BadgeContent badgeContent = new BadgeContent(linkItem, (byte) 0);
                            badge = new ComposableContent(-1930700965, true, badgeContent);
                        }
                        ComposeContext.emitItem(composeContext, itemKey, badge, new ScopedLambda(linkItem, onAction, (byte) 21), 6);
                    } else if (item instanceof ActionItem) {
                        // Action items are emitted only on API 28 and above and only with a
                        // non-null context; otherwise they are silently skipped.
                        if (Build.VERSION.SDK_INT >= 28) {
                            ActionItem actionItem = (ActionItem) item;
                            if (context != null) {
                                int actionIndex = actionItem.index;
                                TextClassification classification = actionItem.classification;
                                Drawable icon = actionItem.icon;
                                // A negative index means the item stands for the classification
                                // itself, so it is keyed by the classification and clicks go
                                // through ClassificationContent.
                                if (actionIndex < 0) {
                                    ItemKey itemKey = new ItemKey(classification, (byte) 29);
                                    ComposableContent iconContent;
                                    if (icon != null) {
                                        IconWrapper iconWrapper = new IconWrapper(icon, (byte) 0);
                                        iconContent = new ComposableContent(-1123224187, true, iconWrapper);
                                    } else {
                                        iconContent = null;
                                    }
                                    ComposeContext.emitItem(composeContext, itemKey, iconContent, new ClassificationContent(context, classification, (byte) 29), 6);
                                } else {
                                    // A non-negative index selects one RemoteAction from the
                                    // classification's action list; an index past the end throws
                                    // from get.
                                    RemoteAction remoteAction = (RemoteAction) classification.getActions().get(actionIndex);
                                    ActionWrapper actionWrapper = new ActionWrapper(remoteAction, (byte) 0);
                                    ComposableContent iconContent;
                                    if (icon != null) {
                                        IconWrapper iconWrapper = new IconWrapper(icon, (byte) 1);
                                        iconContent = new ComposableContent(1106162332, true, iconWrapper);
                                    } else {
                                        iconContent = null;
                                    }
                                    ComposeContext.emitItem(composeContext, actionWrapper, iconContent, new ActionClick(remoteAction, (byte) 7), 6);
                                }
                            }
                        }
                    } else if (item instanceof SpacerItem) {
                        // Spacer items add the shared SPACER entry directly to the context's item
                        // list rather than going through emitItem.
                        composeContext.items.add(AppHelpers.SPACER);
                    }
                }
                return Unit.INSTANCE;
            }
            case 8: {
                KeyRegistry registrationSet = (KeyRegistry) this.first;
                Observer observer = (Observer) this.second;
                Owner host = (Owner) this.third;
                EffectScope effectScope = (EffectScope) result;
                // Registering the observer happens when the effect starts; the returned handle
                // ties host, observer and set together so disposal can undo it.
                registrationSet.add(observer);
                return new EffectHandle(host, observer, registrationSet);
            }
            case 9: {
                RunState scrollJob = (RunningTask) this.first;
                SliderNode node = (SliderNode) this.second;
                DragTarget anchor = (DragTarget) this.third;
                DragHandler handler = (DragHandler) result;
                // While the scroll job runs, the distance comes from the current animated value
                // resolved through density; otherwise the static size is used.
                boolean running = scrollJob.isRunning();
                ScrollDimension dimension = node.dimension;
                float distance;
                if (running) {
                    distance = dimension.getDensity().resolve(node.dimension.valueState.getValue());
                } else {
                    distance = dimension.size();
                }
                AxisOrientation orientation = node.orientation;
                // The distance goes on one axis only: horizontal orientation gives (distance, 0),
                // vertical gives (0, distance), any other gives (0, 0).
                float x = orientation == AxisOrientation.Horizontal ? distance : 0.0F;
                float y = orientation == AxisOrientation.Vertical ? distance : 0.0F;
                // isUpdating is true only during applyScroll, marking the scroll as coming from
                // this update; it is not reset if applyScroll throws.
                handler.isUpdating = true;
                DragHandler.applyScroll(handler, anchor, DrawUtils.toPixelsFloat(x), DrawUtils.toPixelsFloat(y));
                handler.isUpdating = false;
                return Unit.INSTANCE;
            }
            case 10: {
                PointerTarget target = (PointerTarget) this.first;
                ScrollConfig config = (ScrollConfig) this.second;
                AxisOrientation orientation = (AxisOrientation) this.third;
                long delta = ((DeltaValue) result).packed;
                long scaled;
                // Reverse layout negates both components of the packed delta before the axis is
                // picked.
                if (config.reverseLayout) {
                    scaled = PointerOffset.scale(-1.0F, delta);
                } else {
                    scaled = PointerOffset.scale(1.0F, delta);
                }
                ScrollHint hint = ScrollHints.DEFAULT;
                // The packed offset keeps x in the high 32 bits and y in the low 32 bits; vertical
                // scrolling reads y and any other orientation reads x.
                float amount = Float.intBitsToFloat((int) (orientation == AxisOrientation.Vertical ? scaled & 0xffffffffL : scaled >> 32));
                // A target of kind 0 is a dimension whose state is scrolled by the converted
                // amount; every other kind is treated as a Scrollable given the raw amount.
                switch (target.kind) {
                    case 0: {
                        ScrollDimension dimension = (ScrollDimension) target.target;
                        ScrollCommands.scrollBy(dimension.state, dimension.convert(amount));
                        break;
                    }
                    default:
                        ((Scrollable) target.target).scrollBy(amount);
                        break;
                }
                return Unit.INSTANCE;
            }
            case 11: {
                FocusNode current = (FocusNode) this.first;
                FocusRoot root = (FocusRoot) this.second;
                Lambda1 advance = (Lambda1) this.third;
                FocusNode next = (FocusNode) result;
                boolean moved = false;
                // When the search returns the current node, focus has not moved and the result is
                // false.
                if (!Intrinsics.areEqual(next, current)) {
                    if (Intrinsics.areEqual(next, root.root)) {
                        // Landing on the root is treated as an illegal state; the null return
                        // after it is reached only if that call returns.
                        Failures.illegalState("Focus search landed at the root.");
                        return null;
                    }
                    // For any other node, the advance callback decides whether focus moved, and
                    // its Boolean becomes the result.
                    moved = (Boolean) advance.invoke(next);
                }
                return moved;
            }
            case 12: {
                ScrollPosition position = (ScrollPosition) this.first;
                ScrollValues release = (ScrollValues) this.second;
                CoroutineScope scope = (CoroutineScope) this.third;
                int targetIndex = (Integer) result;
                ChannelIndex timeline = position.timeline;
                long targetTime;
                // If the target slot's start rounds to zero days from today, the target is simply
                // the current time.
                if (DrawUtils.roundToLong((timeline.startAt(targetIndex) - TimeUtils.toEpochDays(System.currentTimeMillis())) / 8.64E07) == 0) {
                    targetTime = System.currentTimeMillis();
                } else {
                    TimeAnchor anchor = position.anchor;
                    // Otherwise the release position is projected by a fifth of the velocity and
                    // resolved to a time through the anchor.
                    float current = release.position.current();
                    long anchoredTime = anchor.resolve(release.velocity.current() * 0.2F + current);
                    timeline.getClass();
                    // Keeps the projected time's offset inside its own slot, so the same offset
                    // can be applied to the target slot.
                    long offsetInSlot = anchoredTime - timeline.startAt(timeline.indexOf(anchoredTime));
                    // Clamps to the target slot: with target start 1000, next start 2000 and
                    // offset 1500, 2500 is clamped to 1999; the next index is coerced into 0 to
                    // size.
                    targetTime = RangeUtils.coerceIn(timeline.startAt(targetIndex) + offsetInSlot, timeline.startAt(targetIndex),
                            ((long[]) timeline.data)[RangeUtils.coerceIn(targetIndex + 1, 0, timeline.size())] - 1L);
                }
                CoroutineHelpers.launch(scope, null, null, new SeekJob(position, targetTime, release, null), 3);
                return Unit.INSTANCE;
            }
            case 13: {
                MutableState channelsState = (MutableState) this.first;
                DialogHost dialogHost = (DialogHost) this.second;
                PlaybackViewModel pending = (PlaybackViewModel) this.third;
                // An index outside the channel list gives null, and nothing is shown.
                ChannelItem channel = (ChannelItem) ListChunker.getOrNull((Integer) result, ((ChannelList) channelsState.getValue()).items);
                if (channel != null) {
                    Navigator.showChannel(dialogHost, channelsState, pending, channel);
                }
                return Unit.INSTANCE;
            }
            case 14: {
                Collector collector = (Collector) this.first;
                ItemHandler itemHandler = (ItemHandler) this.second;
                MutableState itemsState = (MutableState) this.third;
                EffectScope effectScope = (EffectScope) result;
                // Adds a listener on the collector's source; the returned ListenerRemoval undoes
                // it when the effect is disposed.
                ListenerAdapter listener = new ListenerAdapter(itemHandler, itemsState, (byte) 1);
                collector.source().addListener(listener);
                return new ListenerRemoval(collector, listener, (byte) 5);
            }
            case 15: {
                Collector collector = (Collector) this.first;
                PageSource pageSource = (PageSource) this.second;
                Lambda1 onLoaded = (Lambda1) this.third;
                EffectScope effectScope = (EffectScope) result;
                // Each effect run gets its own PageState, shared by the listener and the returned
                // handle.
                PageState state = new PageState();
                PageListener listener = new PageListener(pageSource, state, onLoaded, (byte) 1);
                collector.source().addListener(listener);
                return new EffectHandle(collector, listener, state, (byte) 2);
            }
            case 16: {
                Collector collector = (Collector) this.first;
                ItemSource itemSource = (ItemSource) this.second;
                Lambda1 onLoaded = (Lambda1) this.third;
                EffectScope effectScope = (EffectScope) result;
                PageState state = new PageState();
                PageListener listener = new PageListener(itemSource, state, onLoaded, (byte) 0);
                collector.source().addListener(listener);
                return new EffectHandle(collector, listener, state, (byte) 3);
            }
            case 17: {
                PlaybackViewModel pending = (PlaybackViewModel) this.first;
                MutableState channelState = (MutableState) this.second;
                MutableState showPlayer = (MutableState) this.third;
                // The chosen channel is stored first, then the pending playback is reset, then the
                // player is shown.
                channelState.setValue((ChannelItem) result);
                pending.reset();
                showPlayer.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 18: {
                CoroutineScope scope = (CoroutineScope) this.first;
                ScrollAnimator animator = (ScrollAnimator) this.second;
                Callback onComplete = (Callback) this.third;
                float distance = (Float) result;
                // onComplete runs through the completion handler, so it fires when the scroll job
                // ends by finishing, failing or cancellation.
                CoroutineHelpers.launch(scope, null, null, new AnimateScroll(animator, distance, null), 3).invokeOnCompletion(new CompletionAction(animator, onComplete, (byte) 1));
                return Unit.INSTANCE;
            }
            case 19: {
                Set options = (Set) this.first;
                MapHolder holder = (MapHolder) this.second;
                PageState collected = (PageState) this.third;
                // Only keys in options are looked up; any other key adds nothing to the collected
                // list.
                if (options.contains(result)) {
                    Object found = holder.map.get(result);
                    if (found != null) {
                        // A map value is either a single Entry or a HashBucket holding several
                        // entries in slots.
                        if (found instanceof HashBucket) {
                            HashBucket bucket = (HashBucket) found;
                            Object[] values = bucket.values;
                            long[] metadata = bucket.metadata;
                            // last is the index of the final metadata group to scan; a metadata
                            // array shorter than two longs means there is nothing to walk.
                            int last = metadata.length - 2;
                            if (last >= 0) {
                                int index = 0;
                                // Walk the metadata groups and collect the entries of full slots
                                while (true) {
                                    long slot = metadata[index];
                                    // Each long holds eight one-byte slot markers; when the mask
                                    // test matches the constant, the whole group is skipped
                                    // without visiting its slots.
                                    if ((~slot << 7 & slot & 0x8080808080808080L) != -9187201950435737472L) {
                                        // Gives 8 for every group before the last and 7 for the
                                        // last: when index equals last, ~(0) >>> 31 is 1.
                                        int slotCount = 8 - (~(index - last) >>> 31);
                                        for (int j = 0; j < slotCount; j++) {
                                            // Only a slot whose low byte is under 128 is read as
                                            // full; its entry sits at index times 8 plus j in
                                            // values.
                                            if ((0xffL & slot) < 128L) {
                                                // The collected list is created only on the first
                                                // match, so it stays null when nothing is found.
                                                Entry entry = (Entry) values[(index << 3) + j];
                                                Object list = collected.value;
                                                if (list == null) {
                                                    list = new ArrayList<>();
                                                    collected.value = list;
                                                }
                                                ((List) list).add(entry);
                                            }
                                            slot >>= 8;
                                        }
                                        // A group of fewer than 8 slots can only be the last one,
                                        // so the walk ends here.
                                        if (slotCount != 8) {
                                            return Unit.INSTANCE;
                                        }
                                    }
                                    // The walk stops after the last group even when that group was
                                    // skipped by the mask test.
                                    if (index == last) {
                                        return Unit.INSTANCE;
                                    }
                                    index++;
                                }
                            }
                        } else {
                            // A single entry is added the same way, creating the list if needed.
                            Entry entry = (Entry) found;
                            Object list = collected.value;
                            if (list == null) {
                                list = new ArrayList<>();
                                collected.value = list;
                            }
                            ((List) list).add(entry);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 20: {
                State itemsState = (MutableState) this.first;
                Context context = (Context) this.second;
                Lambda1 onAction = (Lambda1) this.third;
                AppUiContext uiContext = (AppUiContext) result;
                uiContext.getClass();
                // The list is read from state at this call, so later changes need a new call to
                // reach the ui context.
                List items = (List) itemsState.getValue();
                ListKey listKey = new ListKey((byte) 0);
                int size = items.size();
                KeyProvider keyProvider = new KeyProvider(listKey, items, (byte) 16);
                TypeProvider typeProvider = new TypeProvider(items, (byte) 9);
                ItemRenderer renderer = new ItemRenderer(items, context, onAction, (byte) 1);
                // Passes the item count with per-index key, type and content providers, all built
                // over the same list snapshot.
                uiContext.items(size, keyProvider, typeProvider, new ComposableContent(802480018, true, renderer));
                return Unit.INSTANCE;
            }
            case 21: {
                Context context = (Context) this.first;
                TaskSource onYes = (TaskSource) this.second;
                MutableState state = (MutableState) this.third;
                Throwable error = (Throwable) result;
                TaskRunner runner = TaskRunner.INSTANCE;
                // Runs the onYes task again in the given context, with a new error handler of kind
                // 22 writing into the same state.
                TaskRunner.run(context, new SuspendTask(onYes, null, (byte) 4), new ErrorHandler(state, (byte) 22));
                return Unit.INSTANCE;
            }
            case 22: {
                Context context = (Context) this.first;
                TaskAction task = (TaskAction) this.second;
                MutableState state = (MutableState) this.third;
                Throwable error = (Throwable) result;
                TaskRunner runner = TaskRunner.INSTANCE;
                // Runs the captured task with an error handler of kind 24 on the same state.
                TaskRunner.run(context, task, new ErrorHandler(state, (byte) 24));
                return Unit.INSTANCE;
            }
            case 23: {
                SizeState durationRect = (SizeState) this.first;
                ContentPadding contentPadding = (ContentPadding) this.second;
                AlignStrategy alignStrategy = (AlignStrategy) this.third;
                LayoutScope scope = (LayoutScope) result;
                long packedSize = ((SizeValue) durationRect.get()).packed;
                float width = Float.intBitsToFloat((int) (packedSize >> 32));
                // A zero or negative stored width skips clipping and draws the content as is.
                if (width > 0.0F) {
                    // The margin is 4 in density units converted to pixels for the current scope.
                    float margin = scope.toPx(4.0F);
                    LayoutConstraints constraints = scope.constraints;
                    float startPadding = scope.toPx(contentPadding.start(scope.getLayoutDirection()));
                    float endPadding = scope.toPx(contentPadding.end(scope.getLayoutDirection()));
                    // The rectangle is aligned inside the width that is left after both paddings,
                    // then shifted right by the start padding.
                    float alignedStart = alignStrategy.align(DrawUtils.toPixelsFloat(width),
                            DrawUtils.toPixelsFloat(Float.intBitsToFloat((int) (constraints.size() >> 32)) - startPadding - endPadding),
                            scope.getLayoutDirection()) + startPadding;
                    float halfWidth = width / 2.0F;
                    float playheadPos = alignedStart + halfWidth;
                    // halfWidth cancels out, so rectStart is alignedStart minus margin; with
                    // alignedStart 100, width 40 and margin 8 the clip runs from 92 to 148.
                    float rectStart = playheadPos - halfWidth - margin;
                    // Both ends are clamped to the layout width, so the clip never starts below 0
                    // or ends past totalWidth.
                    float clampedStart = rectStart < 0.0F ? 0.0F : rectStart;
                    float rectEnd = playheadPos + halfWidth + margin;
                    float totalWidth = Float.intBitsToFloat((int) (constraints.size() >> 32));
                    float clampedEnd = rectEnd > totalWidth ? totalWidth : rectEnd;
                    float height = Float.intBitsToFloat((int) (packedSize & 0xffffffffL));
                    // The clip is centred vertically on 0, from minus half to plus half of the
                    // stored height.
                    float rectTop = -height / 2.0F;
                    float rectBottom = height / 2.0F;
                    CanvasState canvasState = constraints.canvasState;
                    // Both the state and its canvas are saved; restoring to the checkpoint in
                    // finally undoes the clip even when drawContent throws.
                    long checkpoint = canvasState.save();
                    canvasState.canvas().save();
                    try {
                        ((CanvasImpl) canvasState.impl).clipRect(clampedStart, rectTop, clampedEnd, rectBottom, 0);
                        scope.drawContent();
                    } finally {
                        GraphicsUtils.restoreToCount(canvasState, checkpoint);
                    }
                } else {
                    scope.drawContent();
                }
                return Unit.INSTANCE;
            }
            case 24: {
                String keyHex = (String) this.first;
                byte[] keyBytes = (byte[]) this.second;
                String langHex = (String) this.third;
                Settings settings = (Settings) result;
                settings.getClass();
                // Returns a copy of the settings in which only the two trailing string arguments
                // are newly computed from keyHex, langHex and keyBytes; the rest follow
                // Settings.copy's own default rules.
                return Settings.copy(settings, null, null, false, false, null, false, null, false, false, null, 0, 0, false,
                        null, null, false, false, 0, 0, false, false, null, null, false,
                        GraphicsUtils.joinWith(ByteCodec.transform(keyHex, keyBytes), ":", ByteCodec.transform(langHex, keyBytes)),
                        ArrayJoins.joinToString(keyBytes, "", new ByteFormatter((byte) 6), 30), false,
                        false, null, 0, 0L, 0, 0, null, null, 0, false, -1, -3244033, 8191);
            }
            case 25: {
                GestureState gestureState = (GestureState) this.first;
                MutableState mode = (MutableState) this.second;
                SwipeHandler swipeHandler = (SwipeHandler) this.third;
                PointerOffset position = (PointerOffset) result;
                // Picks the mode from the touch's x against integer thirds of the width: with
                // width 900, x 200 gives BRIGHTNESS, x 700 gives VOLUME and x 450 gives ZAP.
                mode.setValue(Float.intBitsToFloat((int) (position.packed >> 32)) < (int) (((GestureNode) gestureState).size >> 32) / 3
                        ? SwipeMode.BRIGHTNESS
                        : Float.intBitsToFloat((int) (position.packed >> 32)) > (int) (((GestureNode) gestureState).size >> 32) * 2 / 3
                        ? SwipeMode.VOLUME : SwipeMode.ZAP);
                // Each new gesture starts the swipe delta from zero.
                swipeHandler.setDelta(0.0F);
                return Unit.INSTANCE;
            }
            case 26: {
                Context context = (Context) this.first;
                AppServices services = (AppServices) this.second;
                UiState appState = (UiState) this.third;
                String packageName = (String) result;
                // getClass() acts as a null check, so a null package name throws before anything
                // is launched.
                packageName.getClass();
                AppHelpers.launchInAppScope(context, new LaunchAction(services, appState, packageName, null, (byte) 1));
                return Unit.INSTANCE;
            }
            case 27: {
                KeyedSlots slots = (KeyedSlots) this.first;
                Object key = this.second;
                SlotValue slotValue = (SlotValue) this.third;
                EffectScope effectScope = (EffectScope) result;
                KeyMap map = slots.map;
                // A key may be placed only once; the first placement also drops it from pending
                // before storing its value.
                if (!map.containsKey(key)) {
                    slots.pending.remove(key);
                    map.put(key, slotValue);
                    return new EffectHandle(slots, key, slotValue, (byte) 4);
                }
                // A repeated key is reported as an error; the null return is reached only if that
                // call returns.
                SelectionHelper.failDuplicateKey("Key ", key, " was used multiple times ");
                return null;
            }
            case 28: {
                EditState editState = (EditState) this.first;
                SelectionHelper selectionHelper = (SelectionHelper) this.second;
                BooleanHolder handled = (BooleanHolder) this.third;
                PointerChange change = (PointerChange) result;
                long timestamp = change.timestamp;
                FieldState fieldState = (FieldState) editState.state;
                boolean consumed = false;
                // Selection starts only when the field is focused, its text is not empty and a
                // layout result exists.
                if (fieldState.isFocused() && fieldState.getValue().text.value.length() != 0) {
                    TextLayoutHolder layout = fieldState.layout;
                    if (layout != null && layout.layoutResult() != null) {
                        editState.selectWith(fieldState.getValue(), timestamp, false, selectionHelper);
                        consumed = true;
                    }
                }
                // The change is consumed and handled set only when a selection was made; otherwise
                // it passes on unconsumed.
                if (consumed) {
                    change.consume();
                    handled.value = true;
                }
                return Unit.INSTANCE;
            }
            default: {
                ErrorCallback errorCallback = (ErrorCallback) this.first;
                ChannelHolder channelHolder = (ChannelHolder) this.second;
                Deliverer handler = (Deliverer) this.third;
                Throwable error = (Throwable) result;
                // The error is reported first, then the channel is cancelled with it.
                errorCallback.onError(error);
                MessageChannel channel = (MessageChannel) channelHolder.channel;
                channel.cancel(error, false);
                // After cancelling, remaining elements are drained until receiveOrNull gives null,
                // and each is handed to the deliverer together with the error.
                while (true) {
                    Object remaining = ChannelUtils.receiveOrNull(channel.receiver());
                    if (remaining == null) {
                        return Unit.INSTANCE;
                    }
                    // A null element cannot be delivered, because null is what ends the loop.
                    handler.deliver(remaining, error);
                }
            }
        }
    }
}
