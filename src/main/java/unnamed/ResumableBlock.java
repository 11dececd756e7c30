/*
 * Runs one of many small, unrelated deferred actions, chosen by the label byte and fed by the
 * three captured objects in first, second and third. invoke() casts those objects to the types its
 * branch expects, so a label stored with objects of other types fails with ClassCastException on
 * the first cast. The branches cover counter bookkeeping, nested composition, bring-into-view and
 * layer updates, playback prompts and external players, playlist login and import, and WorkManager
 * progress and periodic-work updates. Instances hold no mutable state of their own; every effect
 * goes through the captured objects.
 */
package unnamed;

import android.view.View.OnAttachStateChangeListener;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.AbstractComposeView;
import androidx.customview.poolingcontainer.PoolingContainer;
import androidx.room.util.DBUtil;
import androidx.work.Configuration;
import androidx.work.Logger;
import androidx.work.WorkInfo;
import androidx.work.ExistingWorkPolicy;
import androidx.work.Data;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;
import androidx.customview.poolingcontainer.PoolingContainerListener;
import androidx.collection.MutableScatterMap;
import androidx.lifecycle.ViewModelKt;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.ExoPlayer;

import com.fenrevel.mobile.MobileApp;
import com.fenrevel.mobile.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Implements Callback with a single invoke(); the result type depends on the branch, ranging from
 * Unit to a Rect, a search result, a combined value, a boolean, a range result or null.
 */
public final class ResumableBlock implements Callback
{
    /**
     * Selects the branch in invoke(): values 0 to 26 have their own case, and any other value runs
     * the default branch, the periodic-work update.
     */
    public final byte label;
    /**
     * Untyped slot whose real type is fixed by the label; second and third follow the same rule.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Always stores label 6, the nested-composition branch, so first, second and third hold the
     * composer, the change list to write into and the reader to compose from; the fourth argument
     * is not stored.
     */
    public ResumableBlock(final Composer first, final ChangeList second, final SlotReader third, final CompositionRef unusedOwner) {
        this.label = 6;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * General constructor; the caller must pair each label with objects of the types that branch
     * casts to.
     */
    public ResumableBlock(final Object first, final Object second, final Object third, final byte label) {
        this.label = label;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Each call runs exactly one case and returns its value; nothing is cached between calls, so
     * invoking twice repeats the side effects.
     */
    @Override
    public final Object invoke() {
        switch (this.label) {
            case 0: {
                final Syncer syncer = (Syncer)this.first;
                final ActiveCounter channelRepository = (ActiveCounter)this.second;
                final SyncStats stats = (SyncStats)this.third;
                // prepare() runs before the counter is touched, so it happens even when the kind
                // does not match and no decrement follows.
                syncer.prepare();
                final AtomicInteger activeCount = channelRepository.activeCount;
                final int kind = stats.kind;
                int current;
                // bits 27..30 hold the kind; only decrement when it matches
                do {
                    // Example: with stats.kind 2 and current equal to (2 << 27) | 7, the shifted
                    // and masked bits give 2, so 7 becomes 6; with any other kind in those bits
                    // the same value is written back, which still ends the loop after one
                    // successful compareAndSet.
                    current = activeCount.get();
                } while (!activeCount.compareAndSet(current, (current >>> 27 & 0xF) == kind ? current - 1 : current));
                return Unit.INSTANCE;
            }
            case 1: {
                final Gate gate = (Gate)this.first;
                final CoroutineScope scope = (CoroutineScope)this.second;
                final MutableState visible = (MutableState)this.third;
                // Nothing happens while the gate is closed; when open, the fetch is launched in
                // scope and visible is set to false right away, without waiting for the launched
                // block.
                if (gate.isOpen()) {
                    CoroutineHelpers.launch(scope, null, null, new FetchBlock(gate, null, (byte)0), 3);
                    visible.setValue(Boolean.FALSE);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                final BringIntoViewResponderNode node = (BringIntoViewResponderNode)this.first;
                // localRect can return null, and then the branch returns null without consulting
                // the responder.
                final Rect rect = BringIntoViewResponderNode.localRect(node, (NodeCoordinator)this.second, (FetcherList)this.third);
                Object result = null;
                if (rect != null) {
                    final ContentInViewNode responder = node.responder;
                    // A viewportSize of -1L is taken to mean the parents are not placed yet and is
                    // reported through Failures.illegalState with the request's message.
                    if (responder.viewportSize == -1L) {
                        Failures.illegalState("Expected BringIntoViewRequester to not be used before parents are placed.");
                    }
                    // The offset returned by relocationOffset for the current viewport size is
                    // combined with the constant and applied to rect through translate; that
                    // translated rect is the branch's result.
                    result = rect.translate(responder.relocationOffset(rect, responder.currentViewportSize(), 0L) ^ 0x8000000080000000L);
                }
                return result;
            }
            case 3: {
                final Lookup lookup = (Lookup)this.first;
                final Query query = (Query)this.second;
                final Request request = (Request)this.third;
                // The engine receives the request's current filter value and the query's terms,
                // and its result is returned unchanged.
                final SearchEngine engine = lookup.engine;
                final List terms = query.terms();
                return engine.search(request.filter.value, terms);
            }
            case 4: {
                final ContentInViewNode node = (ContentInViewNode)this.first;
                final UpdatableAnimationState result = (UpdatableAnimationState)this.second;
                final ContentInViewNode.ScrollTarget coordinates = (ContentInViewNode.ScrollTarget)this.third;
                final kotlin.Unit unit = Unit.INSTANCE;
                final BringIntoViewRequests requests = node.requests;
                // Requests are taken from the newest end. Each one whose bounds are null or pass
                // isFullyVisible is removed and resumed with unit. The walk stops at the first request whose
                // bounds fail isFullyVisible, or when none are left.
                while (true) {
                    final RequestVector vector = requests.requests;
                    int size = vector.size;
                    if (size == 0) {
                        break;
                    }
                    if (size == 0) {
                        ThrowHelpers.throwNoSuchElementException("MutableVector is empty.");
                        return null;
                    }
                    size--;
                    // The newest request sits at index size - 1, and its currentBounds supplier is
                    // invoked fresh on every pass of the loop.
                    final Rect bounds = (Rect)((BringIntoViewRequest)vector.content[size]).currentBounds.invoke();
                    if (bounds == null ? false : !ContentInViewNode.isFullyVisible(node, bounds, 0L, 0L, 3)) {
                        break;
                    }
                    final RequestVector pending = requests.requests;
                    ((BringIntoViewRequest)pending.removeAt(pending.size - 1)).continuation.resume(unit);
                }
                // trackingFocusedChild is cleared only once the focused bounds pass the same isFullyVisible check, so a failing
                // check keeps it set for the next pass.
                if (node.trackingFocusedChild) {
                    final Rect focused = (Rect)node.focusedChildBounds.invoke();
                    if (focused != null && ContentInViewNode.isFullyVisible(node, focused, 0L, 0L, 3)) {
                        node.trackingFocusedChild = false;
                    }
                }
                // The scroll delta is computed only after finished requests are resumed and
                // trackingFocusedChild is updated, and the caller reads it from result.value.
                result.value = node.scrollDelta(coordinates, 0L);
                return unit;
            }
            case 5: {
                PageNavigation.open((Context)this.first, (ItemRef)this.second, (Page)this.third);
                return Unit.INSTANCE;
            }
            case 6: {
                final ComposerInternals composer = (ComposerInternals)this.first;
                final ChangeList snapshot = (ChangeList)this.second;
                final SlotReader target = (SlotReader)this.third;
                // previous is read before the outer try, so the outer finally can always put back
                // the change list the holder had on entry.
                final ChangeListWriter holder = composer.changeListWriter;
                final ChangeList previous = holder.changeList;
                try {
                    // The saved values are restored in the reverse order they were replaced. Each
                    // one has its own finally block, so an exception from composeNested still puts holder.changeList,
                    // reader, nodeCountOverrides, providerUpdates and holder.implicitRootStart back.
                    holder.changeList = snapshot;
                    final SlotReader savedTarget = composer.reader;
                    final int[] savedGroups = composer.nodeCountOverrides;
                    final IntObjectMap savedSlots = composer.providerUpdates;
                    // nodeCountOverrides and providerUpdates stay null only while composeNested runs with target as reader, and are restored
                    // afterwards.
                    composer.nodeCountOverrides = null;
                    composer.providerUpdates = null;
                    try {
                        composer.reader = target;
                        // The flag is saved right before it is forced to false, so nested
                        // composition never starts with an implicit root whatever the outer value
                        // was.
                        final boolean savedFlag = holder.implicitRootStart;
                        try {
                            holder.implicitRootStart = false;
                            composer.composeNested(null, null);
                        }
                        finally {
                            holder.implicitRootStart = savedFlag;
                        }
                    }
                    finally {
                        composer.reader = savedTarget;
                        composer.nodeCountOverrides = savedGroups;
                        composer.providerUpdates = savedSlots;
                    }
                }
                finally {
                    holder.changeList = previous;
                }
                return Unit.INSTANCE;
            }
            case 7: {
                final Tracker tracker = (Tracker)this.first;
                final CoroutineScope scope = (CoroutineScope)this.second;
                final Session session = (Session)this.third;
                // The timestamp is taken when invoke runs, not when the launched TrackBlock
                // starts, so a delayed coroutine still records the time of the event.
                final long currentTimeMillis = System.currentTimeMillis();
                CoroutineHelpers.launch(scope, null, null, new TrackBlock(tracker, currentTimeMillis, session, null), 3);
                return Unit.INSTANCE;
            }
            case 8: {
                final BooleanRef registered = (BooleanRef)this.first;
                final ConnectivityManager connectivityManager = (ConnectivityManager)this.second;
                final NetworkStateCallback callback = (NetworkStateCallback)this.third;
                // ConnectivityManager.unregisterNetworkCallback throws for a callback that was
                // never registered, so the call depends on the registered flag being true.
                if (registered.element) {
                    Logger.get();
                    connectivityManager.unregisterNetworkCallback(callback);
                }
                return Unit.INSTANCE;
            }
            case 9: {
                final StateSource stateSource = (StateSource)this.first;
                final Combiner combiner = (Combiner)this.second;
                final Transform transform = (Transform)this.third;
                // Both current values are read at invoke time; the pair puts the combiner's flow
                // value first and the source value second, and all four go into the returned
                // CombinedValue.
                final SourceValue value = (SourceValue)stateSource.getValue();
                final CombinerValue combinerValue = (CombinerValue)combiner.state.flow.getValue();
                final Pair pair = new Pair(combinerValue, value);
                return new CombinedValue(combiner, value, transform, pair);
            }
            case 10: {
                final Function2 block = (Function2)this.first;
                final ObjectRef ref = (ObjectRef)this.second;
                final EntryKey key = (EntryKey)this.third;
                // The owner is read from the ref at call time, so the entry lands in whichever
                // owner the ref holds when invoke runs.
                final EntryOwner owner = (EntryOwner)ref.element;
                MutableScatterMap map = owner.entries;
                // The map and its entry for key are created on first use and reused afterwards.
                // The entry's flag is reset to false before every call to block.
                if (map == null) {
                    map = new MutableScatterMap();
                    owner.entries = map;
                }
                Object entry = map.get(key);
                if (entry == null) {
                    entry = new OwnerEntry(owner);
                    map.set(key, entry);
                }
                final OwnerEntry holder = (OwnerEntry)entry;
                holder.flag = false;
                block.invoke(holder, key);
                return Unit.INSTANCE;
            }
            case 11: {
                final BottomSheetState sheetState = (BottomSheetState)this.first;
                final CoroutineScope scope = (CoroutineScope)this.second;
                final BottomSheetState target = (BottomSheetState)this.third;
                // The sheet is asked whether moving to Expanded is allowed; only then is the sheet
                // block launched on target, yet the branch returns TRUE whether or not it was
                // allowed.
                if ((Boolean)sheetState.draggableState.confirmValueChange.invoke(BottomSheetValue.Expanded)) {
                    CoroutineHelpers.launch(scope, null, null, new SheetLambda(target, null, (byte)6), 3);
                }
                return Boolean.TRUE;
            }
            case 12: {
                final Function1 block = (Function1)this.first;
                final NodeCoordinator node = (NodeCoordinator)this.second;
                final BooleanRef boundsChanged = (BooleanRef)this.third;
                // empty starts as Rect.Zero and serves both as the fallback outline bounds and as
                // clipRect whenever there is no outline.
                Rect empty = Rect.Zero;
                final GraphicsLayerScope scope = NodeCoordinator.graphicsLayerScope;
                // block writes into the shared graphicsLayerScope, whose shape, clip, size, layout
                // direction and density are then compared with or fed into this node.
                block.invoke(scope);
                final boolean sameShape = Intrinsics.areEqual(node.layerShape, scope.shape);
                int clipChanged;
                if (node.layerClip != scope.clip) {
                    clipChanged = 1;
                }
                else {
                    clipChanged = 0;
                }
                // The outline is built from the scope's new shape and stored back on the scope, so
                // the later reads of scope.outline see this outline.
                final Outline outline = scope.shape.createOutline(scope.size, scope.layoutDirection, scope.density);
                scope.outline = outline;
                final boolean sameBounds = Intrinsics.areEqual(node.outlineBounds, outline != null ? outline.bounds() : null);
                // boundsChanged is written before node.outlineBounds is replaced, so it compares against the
                // bounds from the previous pass.
                boundsChanged.element = !sameBounds;
                // Node fields are rewritten only when the shape, the clip or the outline bounds
                // differ from the stored ones; if all match, only placedOnce is set.
                if (!sameShape || clipChanged != 0 || !sameBounds) {
                    node.layerShape = scope.shape;
                    node.layerClip = scope.clip;
                    final Outline currentOutline = scope.outline;
                    Rect bounds;
                    if (currentOutline == null || (bounds = currentOutline.bounds()) == null) {
                        bounds = empty;
                    }
                    node.outlineBounds = bounds;
                    final Outline latestOutline = scope.outline;
                    if (latestOutline != null) {
                        final Rect latestBounds = latestOutline.bounds();
                        if (latestBounds != null) {
                            // clipRect is rebuilt from the four edges of the outline bounds rather
                            // than taking the bounds object itself.
                            final RectEdges corners = Outline.edgesOf(latestBounds);
                            final float left = corners.left;
                            final float top = corners.top;
                            final float right = corners.right;
                            final float bottom = corners.bottom;
                            empty = new Rect(left, top, right, bottom);
                        }
                    }
                    node.clipRect = empty;
                    // node.placedOnce becomes true only at the end of the first pass. So the first pass
                    // never calls layer.invalidate(), even when the shape or clip differs.
                    if (node.placedOnce && (clipChanged != 0 || node.layerClip && !sameShape)) {
                        node.layer.invalidate();
                    }
                }
                node.placedOnce = true;
                return Unit.INSTANCE;
            }
            case 13: {
                final MutableState state = (MutableState)this.first;
                final InstallerHost installer = (InstallerHost)this.second;
                final Context context = (Context)this.third;
                // Only an InstallReady state triggers the install check, with its file; any other
                // state leaves everything untouched.
                final InstallState value = (InstallState)state.getValue();
                InstallReady ready = null;
                if (value instanceof InstallReady) {
                    ready = (InstallReady)value;
                }
                if (ready != null) {
                    SharedHelpers.checkInstallable(installer, context, state, ready.file);
                }
                return Unit.INSTANCE;
            }
            case 14: {
                final Tag tag = (Tag)this.first;
                final Cursor cursor = (Cursor)this.second;
                final Provider provider = (Provider)this.third;
                // A non-null tag moves the cursor by indexOf(tag) - anchor, which brings the
                // anchor to the tag; with anchor 2 and indexOf(tag) 5 it moves by 3, and with a
                // null tag it stays put.
                if (tag != null) {
                    cursor.move(cursor.indexOf(tag) - cursor.anchor);
                }
                // The ranges from the anchor onward are read after the move, so the last one's key
                // reflects the new position.
                final List ranges = cursor.rangesFrom(cursor.anchor);
                final Range last = (Range)CollectionsKt.lastOrNull(ranges);
                Integer key;
                if (last != null) {
                    key = last.key;
                }
                else {
                    key = null;
                }
                // fetch receives the key of the last known range, or null when there are no
                // ranges.
                List fetched = provider.fetch(key);
                // With a key, the first fetched range is replaced by one that keeps its start but
                // takes the known key and a null middle value; with a null key or an empty fetch
                // the list is used as returned.
                if (key != null && !fetched.isEmpty()) {
                    final Range head = (Range)CollectionsKt.first(fetched);
                    final List rest = CollectionsKt.drop(fetched, 1);
                    final int start = head.start;
                    fetched = CollectionsKt.plus(CollectionsKt.listOf(new Range(start, null, key)), rest);
                }
                // Known ranges come first and fetched ranges follow, and hasMore comes from the
                // provider after the fetch.
                final List combined = CollectionsKt.plus(ranges, fetched);
                final boolean hasMore = provider.hasMore();
                return new RangeResult(combined, hasMore);
            }
            case 15: {
                final LinkController controller = (LinkController)this.first;
                final Context context = (Context)this.second;
                final String url = (String)this.third;
                final ResetTimer timer = controller.timer;
                // The timer is cleared before the external open, so it is reset whether or not
                // opening succeeds.
                timer.startedAt = 0L;
                timer.running = false;
                SettingsItems.openExternal(context, url);
                return Unit.INSTANCE;
            }
            case 16: {
                final PlaybackViewModel playbackViewModel = (PlaybackViewModel)this.first;
                final TrackEntry event = (TrackEntry)this.second;
                final Counter counter = (Counter)this.third;
                playbackViewModel.playerHolder.select(event);
                // The counter goes up by one on every selection, so choosing the same entry twice
                // still changes its value.
                counter.set(counter.get() + 1);
                return Unit.INSTANCE;
            }
            case 17: {
                final kotlin.jvm.functions.Function0 onOpen = (kotlin.jvm.functions.Function0)this.first;
                final Context context = (Context)this.second;
                final PlaybackViewModel playbackViewModel = (PlaybackViewModel)this.third;
                // onOpen runs first, so it fires even when no media item or URI is found and
                // nothing is launched.
                onOpen.invoke();
                final ExoPlayer player = playbackViewModel.playerHolder.getPlayer();
                final Timeline timeline = player.getCurrentTimeline();
                MediaItem mediaItem = null;
                // An empty timeline leaves mediaItem null, and then the branch ends without
                // pausing or launching.
                if (!timeline.isEmpty()) {
                    mediaItem = timeline.getWindow(player.getCurrentMediaItemIndex(), new Timeline.Window(), 0L).mediaItem;
                }
                if (mediaItem != null) {
                    final MediaItem.LocalConfiguration configuration = mediaItem.localConfiguration;
                    if (configuration != null) {
                        final Uri uri = configuration.uri;
                        if (uri != null) {
                            // Playback is paused before any launch attempt and stays paused even
                            // if only the toast is shown.
                            playbackViewModel.playerHolder.getPlayer().setPlayWhenReady(false);
                            // Intent.FLAG_ACTIVITY_NEW_TASK is needed because context
                            // may not be an Activity.
                            final Intent data = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(uri.toString()), "video/*").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The stored value is used as the target package of the view intent; a
                            // blank value skips straight to the chooser.
                            final String lastUrl = playbackViewModel.getExternalPlayer();
                            if (!StringsKt.isBlank(lastUrl)) {
                                // A successful direct launch returns at once;
                                // ActivityNotFoundException, for example when that package is
                                // gone, falls through to the chooser.
                                try {
                                    context.startActivity(new Intent(data).setPackage(lastUrl));
                                    return Unit.INSTANCE;
                                }
                                catch (final ActivityNotFoundException e) {
                                    // fall back to the chooser
                                }
                            }
                            try {
                                // The chooser intent gets its own NEW_TASK flag, since the flag on
                                // data does not carry over to the wrapping intent.
                                context.startActivity(Intent.createChooser(data, context.getString(R.string.pm_external)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                            catch (final ActivityNotFoundException e) {
                                // When no app can take the video, a short toast is the only
                                // feedback and the player stays paused.
                                Toast.makeText(context, R.string.pm_external_none, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 18: {
                final PromptAction action = (PromptAction)this.first;
                final PlaybackViewModel playbackViewModel = (PlaybackViewModel)this.second;
                final kotlinx.coroutines.flow.MutableStateFlow uiState = playbackViewModel.get_content();
                final VodItem playable = (VodItem)this.third;
                // Ordinal 0 closes the prompt, 1 bumps the retry count and plays playable, 2 shows
                // UP_NEXT, 3 STILL_WATCHING and 4 SERIES_FINISHED; any other ordinal goes to
                // Unreachable.fail and returns null.
                final int ordinal = action.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                if (ordinal != 4) {
                                    Unreachable.fail();
                                    return null;
                                }
                                Object current;
                                NowPlaying next;
                                // Each prompt update retries compareAndSet until no other writer
                                // interferes; a null state stays null, so no prompt is added when
                                // nothing is playing.
                                do {
                                    current = uiState.getValue();
                                    final NowPlaying state = (NowPlaying)current;
                                    if (state != null) {
                                        final PromptType type = PromptType.SERIES_FINISHED;
                                        // CollectionsKt.first throws NoSuchElementException when
                                        // the episode list is empty, so SERIES_FINISHED needs at
                                        // least one episode.
                                        final VodItem firstEpisode = (VodItem)CollectionsKt.first(playbackViewModel.getEpisodes());
                                        final String seriesName = playbackViewModel.seriesName;
                                        // Every other field is copied unchanged; only the prompt
                                        // is replaced.
                                        next = state.copy(state.channel, state.index, state.program, state.catchupProgram, state.episode, state.episodeContext, state.error, new Prompt(type, firstEpisode, seriesName));
                                    }
                                    else {
                                        next = null;
                                    }
                                } while (!uiState.compareAndSet(current, next));
                            }
                            else {
                                Object current;
                                NowPlaying next;
                                do {
                                    current = uiState.getValue();
                                    final NowPlaying state = (NowPlaying)current;
                                    if (state != null) {
                                        final PromptType type = PromptType.STILL_WATCHING;
                                        next = state.copy(state.channel, state.index, state.program, state.catchupProgram, state.episode, state.episodeContext, state.error, new Prompt(type, playable, ""));
                                    }
                                    else {
                                        next = null;
                                    }
                                } while (!uiState.compareAndSet(current, next));
                            }
                        }
                        else {
                            Object current;
                            NowPlaying next;
                            do {
                                current = uiState.getValue();
                                final NowPlaying state = (NowPlaying)current;
                                if (state != null) {
                                    final PromptType type = PromptType.UP_NEXT;
                                    next = state.copy(state.channel, state.index, state.program, state.catchupProgram, state.episode, state.episodeContext, state.error, new Prompt(type, playable, ""));
                                }
                                else {
                                    next = null;
                                }
                            } while (!uiState.compareAndSet(current, next));
                        }
                    }
                    else {
                        playbackViewModel.setRetryCount(playbackViewModel.getRetryCount() + 1);
                        playbackViewModel.playEpisode(playable);
                    }
                }
                else {
                    playbackViewModel.closePrompt();
                }
                return Unit.INSTANCE;
            }
            case 19: {
                final PlaybackViewModel playbackViewModel = (PlaybackViewModel)this.first;
                final Recording recording = (Recording)this.second;
                ((MutableState)this.third).setValue(null);
                // The recording id is prefixed with "rec:" to form the item id, and the item is
                // built with the kind "RECORDING", the title, description and stream URL;
                // startTime is read but not passed on.
                final String id = StringOutlines.prefixed(recording.id, "rec:");
                final String title = recording.title;
                final String description = recording.description;
                final long startTime = recording.startTime;
                final String streamUrl = recording.streamUrl;
                final VodItem playable = new VodItem("RECORDING", id, null, title, 0L, description, null, null, null, null, streamUrl);
                // The retry count is reset to 0 for a fresh recording, unlike ordinal 1 in the
                // prompt branch, which increments it.
                playbackViewModel.setRetryCount(0);
                playbackViewModel.playEpisode(playable);
                return Unit.INSTANCE;
            }
            case 20: {
                final LoginViewModel loginViewModel = (LoginViewModel)this.first;
                final Function0 onDone = (Function0)this.second;
                // A FAILED status shows the form again; otherwise onDone wins when given, and only
                // without it does the state move to WELCOME.
                if (((LoginState)((MutableState)this.third).getValue()).status == Status.FAILED) {
                    loginViewModel.showForm();
                }
                else if (onDone != null) {
                    onDone.invoke();
                }
                else {
                    final MutableStateFlow mutableState = loginViewModel.mutableState;
                    Object current;
                    LoginState loginState;
                    do {
                        current = mutableState.getValue();
                        loginState = (LoginState)current;
                    } while (!mutableState.compareAndSet(current,
                            LoginState.copy(LoginState.copy(loginState, Status.WELCOME, null, null, null, null, null, null, null, null, null,
                            null, 0, 0, 0, 16382), null, null, null, null, null, null, null, null, null, null,
                            null, 0, 0, 0, 15359)));
                }
                return Unit.INSTANCE;
            }
            case 21: {
                final PlaylistFormat xtream = PlaylistFormat.XTREAM;
                final PlaylistFormat m3u = PlaylistFormat.M3U;
                final LoginViewModel loginViewModel = (LoginViewModel)this.first;
                final String pin = (String)this.second;
                final String option = (String)this.third;
                // Each check below either builds an import request or writes an error string
                // resource into the state and leaves the request null, and a null request means
                // nothing is launched.
                final MutableStateFlow mutableState = loginViewModel.mutableState;
                final LoginState loginState = (LoginState)mutableState.getValue();
                final PlaylistType sourceType = loginState.sourceType;
                final String password = loginState.password;
                final String username = loginState.username;
                final String server = loginState.server;
                final String name = loginState.name;
                final int ordinal = sourceType.ordinal();
                ImportRequest importRequest;
                // XTREAM needs server, username and password, M3U_LINK needs a usable link and
                // M3U_FILE needs a picked file; any other type goes to Unreachable.fail and
                // returns null.
                if (ordinal != PlaylistType.XTREAM.ordinal()) {
                    if (ordinal != PlaylistType.M3U_LINK.ordinal()) {
                        if (ordinal != PlaylistType.M3U_FILE.ordinal()) {
                            Unreachable.fail();
                            return null;
                        }
                        final Uri fileUri = loginState.fileUri;
                        // A picked file is imported as M3U from its URI string with no
                        // credentials.
                        if (fileUri != null) {
                            final String uri = fileUri.toString();
                            importRequest = new ImportRequest(m3u, uri, null, null);
                        }
                        else {
                            Object current;
                            while (!mutableState.compareAndSet(current = mutableState.getValue(),
                                    LoginState.copy((LoginState)current, null, null, null, null, null, null, null, null, null,
                                    null, R.string.setup_missing_file, 0, 0, 0, 15359))) {}
                            importRequest = null;
                        }
                    }
                    else {
                        String link = StringsKt.trim(loginState.link).toString();
                        // a link typed into the name field is swapped into the link field
                        if (!SharedHelpers.isValidHost(link) && SharedHelpers.isValidHost(name)) {
                            final String trimmedName = StringsKt.trim(name).toString();
                            Object current;
                            while (!mutableState.compareAndSet(current = mutableState.getValue(),
                                    LoginState.copy((LoginState)current, null, null, link, null, null, null, trimmedName, null, null, null,
                                    null, 0, 0, 0, 16315))) {}
                            // After the swap, the trimmed name is validated and used as the link
                            // from here on.
                            link = trimmedName;
                        }
                        if (StringsKt.isBlank(link)) {
                            Object current;
                            while (!mutableState.compareAndSet(current = mutableState.getValue(),
                                    LoginState.copy((LoginState)current, null, null, null, null, null, null, null, null, null,
                                    null, R.string.setup_missing_link, 0, 0, 0, 15359))) {}
                            importRequest = null;
                        }
                        else if (SharedHelpers.isValidHost(link)) {
                            if (!StringsKt.contains(link, "://", false)) {
                                link = "http://".concat(link);
                            }
                            // A link that yields host, user and password is treated as XTREAM and
                            // keeps the full link as its last field; otherwise it is imported as a
                            // plain M3U link.
                            final Triple parts = MovieMerger.parse(link);
                            if (parts != null) {
                                final String host = (String)parts.getFirst();
                                final String user = (String)parts.getSecond();
                                final String pass = (String)parts.getThird();
                                final Credentials credentials = new PasswordCredentials(user, pass);
                                importRequest = new ImportRequest(xtream, host, credentials, link);
                            }
                            else {
                                importRequest = new ImportRequest(m3u, link, null, null);
                            }
                        }
                        else {
                            Object current;
                            while (!mutableState.compareAndSet(current = mutableState.getValue(),
                                    LoginState.copy((LoginState)current, null, null, null, null, null, null, null, null, null,
                                    null, R.string.setup_bad_link, 0, 0, 0, 15359))) {}
                            importRequest = null;
                        }
                    }
                }
                else if (!StringsKt.isBlank(server) && !StringsKt.isBlank(username) && !StringsKt.isBlank(password)) {
                    // Server and username are trimmed but the password is passed as typed, so
                    // spaces inside it are kept.
                    final String trimmedServer = StringsKt.trim(server).toString();
                    final String trimmedUser = StringsKt.trim(username).toString();
                    final Credentials credentials = new PasswordCredentials(trimmedUser, password);
                    importRequest = new ImportRequest(xtream, trimmedServer, credentials, null);
                }
                else {
                    Object current;
                    while (!mutableState.compareAndSet(current = mutableState.getValue(),
                            LoginState.copy((LoginState)current, null, null, null, null, null, null, null, null, null, null,
                            R.string.setup_missing_xtream, 0, 0, 0, 15359))) {}
                    importRequest = null;
                }
                if (importRequest != null) {
                    // The state is read again because the earlier swap may have rewritten the name
                    // and link fields since loginState was taken.
                    final LoginState latest = (LoginState)mutableState.getValue();
                    String playlistName = StringsKt.trim(latest.name).toString();
                    if (StringsKt.isBlank(playlistName)) {
                        final PlaylistType latestType = latest.sourceType;
                        if (latestType.ordinal() == PlaylistType.M3U_FILE.ordinal()) {
                            final String fileName = latest.fileName;
                            if (fileName != null) {
                                // substringBeforeLast drops only the last extension and falls back
                                // to the whole name when there is no dot: "channels.m3u" gives
                                // "channels", and "list" stays "list".
                                playlistName = StringsKt.substringBeforeLast(fileName, '.', fileName);
                            }
                            else {
                                playlistName = null;
                            }
                        }
                        else {
                            // host of the import url, or null when it can't be parsed
                            Object host;
                            // A parse failure is caught and wrapped in ResultFailure, which maps to null.
                            // The name then falls back to "My playlist".
                            try {
                                final boolean hasScheme = StringsKt.contains(importRequest.url, "://", false);
                                final String url = importRequest.url;
                                // The scheme is added so Uri.parse can find a host; a URL without
                                // one yields a null host, which also falls back to the default
                                // name.
                                host = Uri.parse(!hasScheme ? "http://" + url : url).getHost();
                            }
                            catch (final Throwable e) {
                                host = new ResultFailure(e);
                            }
                            playlistName = (String)(host instanceof ResultFailure ? null : host);
                        }
                        if (playlistName == null) {
                            playlistName = "My playlist";
                        }
                    }
                    // Status becomes WORKING and the line shown while working (the message) is set
                    // before the import coroutine is launched.
                    Object current;
                    do {
                        current = mutableState.getValue();
                    } while (!mutableState.compareAndSet(current,
                            LoginState.copy((LoginState)current, Status.WORKING, null, null, null, null, null, null, null, null, pin,
                            null, 0, 0, 0, 15870)));
                    // The import runs in the view model's scope, so it is cancelled when the view
                    // model is cleared, and it receives latest, read before the WORKING update,
                    // plus the chosen name, the request and option.
                    CoroutineHelpers.launch(ViewModelKt.getViewModelScope(loginViewModel), null, null, new PlaylistImportCoroutine(latest, loginViewModel, playlistName, importRequest, option, null), 3);
                }
                return Unit.INSTANCE;
            }
            case 22: {
                final View view = (AbstractComposeView)this.first;
                final OnAttachStateChangeListener listener = (OnAttachStateChangeListener)this.second;
                final PoolingContainerListener poolingListener = (PoolingContainerListener)this.third;
                // Both the attach-state listener and the pooling-container listener are removed
                // from the same view, undoing the two registrations together.
                view.removeOnAttachStateChangeListener(listener);
                PoolingContainer.removePoolingContainerListener(view, poolingListener);
                return Unit.INSTANCE;
            }
            case 23: {
                final Function0 callback = (Function0)this.first;
                final Selection selection = (Selection)this.second;
                final MutableState state = (MutableState)this.third;
                // The callback runs before the selection is stored, so it still sees the earlier
                // state value.
                callback.invoke();
                state.setValue(selection);
                return Unit.INSTANCE;
            }
            case 24: {
                final boolean[] handled = (boolean[])this.first;
                final Context context = (Context)this.second;
                final ItemRef itemRef = (ItemRef)this.third;
                // handled[0] makes this a one-shot action: the first call opens the page and flips
                // the flag, and later calls do nothing.
                if (!handled[0]) {
                    handled[0] = true;
                    final Page page = Page.DETAILS;
                    final OpenPageBlock openPage = new OpenPageBlock(itemRef, page, null, (byte)1);
                    final Context applicationContext = context.getApplicationContext();
                    // The application context is cast to the app class, and the launch uses its
                    // appScope rather than a caller's scope.
                    final MobileApp app = (MobileApp)applicationContext;
                    CoroutineHelpers.launch(app.appScope, null, null, new AppLaunchBlock(openPage, app, null, (byte)1), 3);
                }
                return Unit.INSTANCE;
            }
            case 25: {
                ((Function2)this.first).invoke((VodSummary)this.second, ((Choice)this.third).decision == Decision.CONTINUE ? true : false);
                return Unit.INSTANCE;
            }
            case 26: {
                final WorkProgressUpdater updater = (WorkProgressUpdater)this.first;
                final UUID id = (UUID)this.second;
                final Data data = (Data)this.third;
                final String tag = WorkProgressUpdater.TAG;
                // The UUID's string form is the key used to look up the work spec and to store the
                // progress row.
                final String workSpecId = id.toString();
                Logger.get();
                id.toString();
                Objects.toString(data);
                final WorkDb database = updater.workDatabase;
                // All reads and the progress write share one transaction; setTransactionSuccessful
                // is reached only when no exception is thrown.
                database.beginTransaction();
                try {
                    final WorkSpec spec = database.workSpecDao().getWorkSpec(workSpecId);
                    // A spec that no longer exists means the worker already finished, and the
                    // thrown exception goes through the catch below.
                    if (spec == null) {
                        throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                    }
                    // Progress is stored only for a RUNNING spec. Any other state is logged and
                    // ignored, and the block still reaches setTransactionSuccessful() and endTransaction().
                    if (spec.state == WorkInfo.State.RUNNING) {
                        final WorkProgress progress = new WorkProgress(workSpecId, data);
                        final WorkProgressDao progressDao = database.workProgressDao();
                        // The insert is run through DBUtil.performBlocking on the progress DAO's
                        // database while the outer transaction is still open.
                        DBUtil.performBlocking(progressDao.database, false, true, new WorkProgressInsert(progressDao, progress, (byte)2));
                    }
                    else {
                        Logger.get().debug(tag,
                                "Ignoring setProgressAsync(...). WorkSpec (" + workSpecId
                                + ") is not in a RUNNING state.");
                    }
                    database.setTransactionSuccessful();
                }
                catch (final Throwable e) {
                    // On any failure the error is logged and the transaction is ended without
                    // being marked successful, so Room rolls it back, and the original exception
                    // is rethrown.
                    try {
                        Logger.get().error(tag, "Error updating Worker progress", e);
                        throw e;
                    }
                    finally {
                        database.endTransaction();
                    }
                }
                // Reached only on success, where the transaction was marked successful; the branch
                // returns null.
                database.endTransaction();
                return null;
            }
            default: {
                // Applies an update to the periodic work registered under a unique name, enqueuing
                // it when no work exists under that name.
                final WorkManagerImpl workManager = (WorkManagerImpl)this.first;
                final String name = (String)this.second;
                final WorkRequest request = (PeriodicWorkRequest)this.third;
                final kotlin.Unit unit = Unit.INSTANCE;
                Object result = null;
                final WorkSpecDao workSpecDao = workManager.workDatabase.workSpecDao();
                final List idsAndStates = workSpecDao.getWorkSpecIdAndStatesForName(name);
                // More than one spec under the name means a chain of work, which this update
                // policy cannot handle.
                if (idsAndStates.size() <= 1) {
                    final WorkSpecIdAndState current = (WorkSpecIdAndState)CollectionsKt.firstOrNull(idsAndStates);
                    if (current == null) {
                        final List requests = CollectionsKt.listOf(request);
                        // With no existing work, the request is enqueued as a single-request
                        // continuation under the name with the KEEP policy.
                        EnqueueRunnable.enqueue(new WorkContinuationImpl(workManager, name, ExistingWorkPolicy.KEEP, requests, 0));
                    }
                    else {
                        final String currentId = current.id;
                        final WorkSpec currentSpec = workSpecDao.getWorkSpec(currentId);
                        // The name lists an id whose spec cannot be loaded, which is reported
                        // through Failures.illegalState.
                        if (currentSpec == null) {
                            Failures.illegalState(StringOutlines.concat("WorkSpec with ", currentId, ", that matches a name \"", name, "\", wasn't found"));
                            return null;
                        }
                        if (!currentSpec.isPeriodic()) {
                            ThrowHelpers.throwUnsupportedOperationException("Can't update OneTimeWorker to Periodic Worker. Update operation must preserve worker's type.");
                            return null;
                        }
                        // Cancelled work is deleted and replaced by a fresh enqueue, rather than
                        // updated in place.
                        if (current.state == WorkInfo.State.CANCELLED) {
                            workSpecDao.delete(currentId);
                            final List requests = CollectionsKt.listOf(request);
                            EnqueueRunnable.enqueue(new WorkContinuationImpl(workManager, name, ExistingWorkPolicy.KEEP, requests, 0));
                        }
                        else {
                            // The new spec is the request's spec moved onto the existing id, so
                            // the update rewrites the stored work instead of adding a second row.
                            final WorkSpec newSpec = WorkSpec.copy(request.workSpec, current.id, null, null, null, 0, 0L, 0, 0, 0L, 0, 33554430);
                            final Processor processor = workManager.processor;
                            final WorkDb database = workManager.workDatabase;
                            final Configuration configuration = workManager.configuration;
                            final List schedulers = workManager.schedulers;
                            final LinkedHashSet tags = request.tags;
                            final String oneTime = "OneTime";
                            final String workSpecId = newSpec.id;
                            final WorkSpec oldSpec = database.workSpecDao().getWorkSpec(workSpecId);
                            if (oldSpec == null) {
                                Failures.illegalArgument("Worker with " + workSpecId + " doesn't exist");
                                return null;
                            }
                            // When oldSpec.state.isFinished() is true, nothing is written, yet the block still
                            // returns unit.
                            if (!oldSpec.state.isFinished()) {
                                // XOR is true only when exactly one spec is periodic, so a change
                                // of worker type is rejected with UnsupportedOperationException.
                                if (oldSpec.isPeriodic() ^ newSpec.isPeriodic()) {
                                    final String fromType = oldSpec.isPeriodic() ? "Periodic" : "OneTime";
                                    final String toType = newSpec.isPeriodic() ? "Periodic" : oneTime;
                                    final String message = "Can't update " + fromType + " Worker to " + toType
                                            + " Worker. Update operation must preserve worker's type.";
                                    throw new UnsupportedOperationException(message);
                                }
                                boolean enqueued;
                                // Whether the processor already holds a wrapper for this id is
                                // read under its lock, so the check does not overlap with the
                                // processor's other calls that use that lock.
                                synchronized (processor.lock) {
                                    if (processor.getWorkerWrapper(workSpecId) != null) {
                                        enqueued = true;
                                    }
                                    else {
                                        enqueued = false;
                                    }
                                }
                                // Work not held by the processor is cancelled in each scheduler
                                // before the update. It goes through Schedulers.schedule again afterwards.
                                if (!enqueued) {
                                    final Iterator iterator = schedulers.iterator();
                                    while (iterator.hasNext()) {
                                        ((Scheduler)iterator.next()).cancel(workSpecId);
                                    }
                                }
                                final UpdateWorkBlock update = new UpdateWorkBlock(database, workSpecId, oldSpec, newSpec, schedulers, tags, enqueued, workManager);
                                // The update itself runs inside a database transaction through the
                                // supplier wrapper.
                                database.runInTransaction(new CallFactorySupplier(update, (byte)21));
                                if (!enqueued) {
                                    // Only work the processor was not holding is scheduled again,
                                    // matching the cancel loop above.
                                    Schedulers.schedule(configuration, database, schedulers);
                                }
                            }
                        }
                    }
                    // The result is unit for every path that reaches here, including when finished
                    // work was left untouched.
                    result = unit;
                }
                else {
                    // Names that map to more than one spec are refused with
                    // UnsupportedOperationException.
                    ThrowHelpers.throwUnsupportedOperationException("Can't apply UPDATE policy to the chains of work.");
                }
                return result;
            }
        }
    }
}
