/*
 * One Lambda1 implementation serving many unrelated callbacks. Each constructor fixes a kind byte
 * and stores up to four captured values in the Object fields, and invoke switches on kind and
 * casts those fields, and its single argument, back to the types that branch needs. Branches build
 * settings lists with LazyListScope (0, 13 and default), react to a save request, a Uri or a
 * string (1, 4, 7), wire registrations, bindings and player listeners for effects (2, 5, 10),
 * consume drag deltas (3, 11), draw an EPG row (6), drive transition animations per frame (8), sum
 * measured sizes (9) and start a load (12).
 */
package unnamed;

import androidx.compose.runtime.State;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;
import kotlin.collections.CollectionsKt;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextStyle;
import androidx.media3.exoplayer.ExoPlayer;

import com.fenrevel.mobile.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

/**
 * Kinds 2, 5 and 10 return an object for the caller to keep and dispose later; every other branch
 * returns Unit.
 */
public final class SettingsLambda implements Lambda1 {
   /**
    * Chooses the branch in invoke; constructors without a kind parameter set it themselves to 4,
    * 5, 8, 9 or 13.
    */
   public final byte kind;
   /**
    * The four captures have no fixed meaning: their runtime types depend on kind, and a value
    * stored in the wrong slot fails with ClassCastException only when invoke runs.
    */
   public final Object first;
   public final Object second;
   public final Object third;
   public final Object fourth;

   /**
    * Creates the kind-13 lambda; the Context goes into fourth and the String into third, so field
    * slots do not follow parameter order.
    */
   public SettingsLambda(Settings first, Context fourth, String third, MutableState second) {
      this.kind = 13;
      this.first = first;
      this.fourth = fourth;
      this.third = third;
      this.second = second;
   }

   @Override
   public final Object invoke(Object arg) {
      byte kind = this.kind;
      // A shared empty list, used as the fallback marked list in kind 6 and as the list argument
      // passed to the loader in kind 12.
      List<Object> emptyItems = CollectionsKt.emptyList();
      // A loop counter that starts at zero on every call and is reused by the loops in kinds 8 and
      // 9.
      int index = 0;
      // A null summary, used for the external-player item when the player list is not empty.
      Integer noSummary = null;
      kotlin.Unit unit = Unit.INSTANCE;
      Object fourth = this.fourth;
      Object second = this.second;
      Object first = this.first;
      Object third = this.third;
      switch (kind) {
         // Builds the About list: a header item, an open-source item, and a licences item that
         // appears only when the licences state holds a non-empty list.
         case 0: {
            String label = (String) third;
            AboutViewModel licencesMenu = (AboutViewModel) first;
            State licences = (State) second;
            MutableState selection = (MutableState) fourth;
            LazyListScope scope = (LazyListScope) arg;
            // getClass serves as a null check: a null scope throws NullPointerException before any
            // item is added.
            scope.getClass();
            SettingsComposable header = new SettingsComposable(label, licencesMenu, (byte) 0);
            SettingsItems.addItem(scope, null, null, null, new ComposableContent(-1520481280, true, header), 7);
            SettingsItems.addItem(scope, Integer.valueOf(R.string.set_about_open_source), null, null, SettingsSections.OPEN_SOURCE, 6);
            // An empty licences list leaves out the licences entry altogether instead of adding an
            // empty one.
            if (!((List) licences.getValue()).isEmpty()) {
               Integer licencesTitle = Integer.valueOf(R.string.set_about_licences);
               SettingsComposable licencesContent = new SettingsComposable(licences, selection, (byte) 1);
               SettingsItems.addItem(scope, licencesTitle, null, null, new ComposableContent(2050961413, true, licencesContent), 6);
            }
            return unit;
         }
         // Stores the incoming value as pending, then asks the settings store to save under a name
         // formatted from the current time; if that raises ActivityNotFoundException, the pending
         // value is cleared and the fallback string is opened with SettingsItems.openExternal.
         case 1: {
            SettingsStore settingsStore = (SettingsStore) first;
            Context context = (Context) second;
            String fallback = (String) third;
            MutableState pending = (MutableState) fourth;
            String value = (String) arg;
            value.getClass();
            // The value is set before the save attempt so that the catch block has a value to roll
            // back.
            pending.setValue(value);
            try {
               settingsStore.saveString(AppConstants.formatBackupFileName(System.currentTimeMillis()));
            } catch (ActivityNotFoundException e) {
               pending.setValue(null);
               SettingsItems.openExternal(context, fallback);
            }
            return unit;
         }
         // Only an attached slot is registered. An EffectResult is returned whether or not the
         // slot was attached.
         case 2: {
            Slot slot = (Slot) third;
            RegistrationHost host = (RegistrationHost) first;
            Owner owner = (Owner) second;
            Registry registry = (Registry) fourth;
            ScopeReceiver receiver = (ScopeReceiver) arg;
            if (slot.isAttached()) {
               Node node = slot.node;
               Span span = slot.firstSpan;
               Span span2 = slot.secondSpan;
               PageState pageState = new PageState();
               // pageState is handed to the binder while still empty; it receives the handle only
               // after register returns.
               Binder binder = new Binder(node, span, pageState, (byte) 1);
               Registrar registrar = host.registrar;
               registrar.register(owner, registry, binder, span2);
               Handle handle = new Handle(host, registrar);
               // The same handle is stored in three places (the host's current reference, the
               // binder's page state and the slot), so all of them refer to one registration.
               host.current.set(handle);
               pageState.value = handle;
               slot.handle = handle;
            }
            return new EffectResult((byte) 1);
         }
         // Per drag step, delta is the drag's current value minus what was consumed before, and
         // the filter reports how much of it it applied.
         case 3: {
            FloatHolder consumed = (FloatHolder) third;
            DeltaFilter filter = (DeltaFilter) first;
            FloatHolder target = (FloatHolder) second;
            ScrollTarget scrollTarget = (ScrollTarget) fourth;
            Drag drag = (Drag) arg;
            float delta = ((Number) drag.currentValue.getValue()).floatValue() - consumed.value;
            float applied = filter.apply(delta);
            // consumed moves to the full current value even when the filter applied less, so the
            // next step measures only the new movement.
            consumed.value = ((Number) drag.currentValue.getValue()).floatValue();
            target.value = ((Number) drag.animation.converter.convertBack(drag.velocityVector)).floatValue();
            // A gap above 0.5 between offered and applied cancels the drag; for example, value 10
            // with consumed 4 gives delta 6, and if the filter applies 5 the gap of 1 stops it.
            if (Math.abs(delta - applied) > 0.5f) {
               drag.cancel();
            }
            scrollTarget.getClass();
            return unit;
         }
         // A non-null Uri launches a background task built from the context, the Uri, the captured
         // list and the name; a null Uri does nothing.
         case 4: {
            CoroutineScope taskScope = (CoroutineScope) first;
            Context context = (Context) second;
            List list = (List) fourth;
            String name = (String) third;
            Uri uri = (Uri) arg;
            if (uri != null) {
               CoroutineHelpers.launch(taskScope, null, null, new MultiTaskContinuation(context, uri, list, name, null), 3);
            }
            return unit;
         }
         // Registers a listener that writes into the three states and returns, as the
         // DisposableEffect result, an object holding the player and that same listener instance
         // so it can be detached later.
         case 5: {
            ExoPlayer player = (ExoPlayer) third;
            MutableState primaryState = (MutableState) fourth;
            MutableState secondaryState = (MutableState) first;
            MutableState tertiaryState = (MutableState) second;
            ((DisposableEffectScope) arg).getClass();
            PlayerStateListener listener = new PlayerStateListener(primaryState, secondaryState, tertiaryState);
            player.addListener(listener);
            return new RemovalAction(player, listener, (byte) 2);
         }
         // Draws one channel row on the canvas. A header row gets the header cell and a channel
         // without an EPG id gets the empty cell. When no programme overlaps the visible time
         // window, the row gets a dimmed loading bar or a placeholder. Otherwise each visible
         // programme is drawn as a rounded block with fill, live overlay, selection stroke, title,
         // icons and time range.
         case 6: {
            EpgTimelineRenderer renderer = (EpgTimelineRenderer) third;
            ChannelItem channelRef = (ChannelItem) first;
            EpgGridState grid = (EpgGridState) second;
            HoverTracker hover = (HoverTracker) fourth;
            CanvasScope scope = (CanvasScope) arg;
            scope.getClass();
            float hoverX = hover.currentX();
            renderer.getClass();
            MutableState theme = Palette.theme;
            ChannelIndex programCache = grid.programCache;
            TimeScale timeScale = grid.timeScale;
            // The value is discarded, so the read is kept only for its effect of observing tick
            // during the draw.
            grid.tick.getValue();
            float rowSpacing = renderer.horizontalGap;
            // Half the gap is applied as inset on each side, so two programmes that touch end up a
            // full gap apart: gap 8 gives inset 4 and an 8-pixel space between the blocks.
            float inset = rowSpacing / 2.0f;
            // Sizes and offsets are packed into a long: x in the high 32 bits, y in the low 32 bits.
            float bottom = Float.intBitsToFloat((int) (scope.size() & 0xffffffffL)) - inset;
            String epgId = channelRef.channel.epgId;
            if (channelRef.isHeader) {
               renderer.drawCell(scope, renderer.headerText, renderer.headerIcon, inset, bottom);
            } else if (epgId == null) {
               renderer.drawCell(scope, renderer.emptyText, null, inset, bottom);
            } else {
               float scrollX = grid.horizontalScroll.offset.getFloatValue();
               // The visible window runs from the time at the scroll offset to the time at the
               // scroll offset plus the canvas width, which is read from the high 32 bits.
               long startTime = timeScale.timeAt(scrollX);
               long endTime = timeScale.timeAt(Float.intBitsToFloat((int) (scope.size() >> 32)) + scrollX);
               programCache.getClass();
               Map programMap = (Map) programCache.data;
               EpgEntry channelPrograms = (EpgEntry) programMap.get(epgId);
               List programs;
               if (channelPrograms != null) {
                  programs = channelPrograms.programmes;
               } else {
                  programs = null;
               }
               // With no programme list for this EPG id the range is empty, which sends the row
               // down the loading or placeholder path.
               IntRange visible = programs == null ? IntRange.Companion.getEMPTY() : EpgUtils.visibleRange(startTime, endTime, programs);
               if (visible.isEmpty()) {
                  ChannelIndex slotCache = grid.slotCache;
                  slotCache.getClass();
                  // Builds the slot indices that cover the window. endTime - 1 stops an end lying
                  // exactly on a slot boundary from pulling in the next slot, and max keeps the
                  // range from inverting when endTime is not after startTime.
                  IntProgression slots = new IntRange(slotCache.indexOf(startTime), slotCache.indexOf(Math.max(startTime, endTime - 1L)));
                  // IntRange is not a Collection, so this condition always holds, and an empty
                  // range simply yields no iterations.
                  if (!(slots instanceof Collection) || !((Collection) slots).isEmpty()) {
                     Iterator iterator = slots.iterator();
                     while (iterator.hasNext()) {
                        int slot = ((IntIterator) iterator).nextInt();
                        EpgEntry loaded = (EpgEntry) programMap.get(epgId);
                        // The first slot not yet loaded for this channel draws one dimmed bar
                        // across the whole row and ends the draw; the entry is looked up again for
                        // each slot.
                        if (loaded == null || !loaded.loadedSlots.contains(slot)) {
                           // Data for the visible time window is still loading.
                           CanvasScope.drawRoundRect(scope, ColorAlpha.copy(0.6f, Palette.pastFill),
                                 (long) Float.floatToRawIntBits(inset) << 32
                                 | Float.floatToRawIntBits(inset) & 0xffffffffL,
                                 (long) Float.floatToRawIntBits(Float.intBitsToFloat((int) (scope.size() >> 32))
                                 - rowSpacing) << 32 | Float.floatToRawIntBits(bottom - inset) & 0xffffffffL,
                                 renderer.paddingPair, null, 240);
                           return unit;
                        }
                     }
                  }
                  // Reached when every slot covering the window is loaded, or when no slot covers
                  // it, and still no programme is visible.
                  renderer.drawCell(scope, renderer.placeholderText, null, inset, bottom);
               } else {
                  long now = ((Number) grid.now.getValue()).longValue();
                  boolean selected = Intrinsics.areEqual(grid.selectedKey.getValue(), channelRef.key());
                  Set scheduled = (Set) grid.scheduledKeys.getValue();
                  List marked = (List) ((Map) grid.markedByChannel.getValue()).get(channelRef.key());
                  // Channels without marked entries fall back to the shared empty list, so later
                  // checks need no null test.
                  if (marked == null) {
                     marked = emptyItems;
                  }
                  IntProgression visibleProgression = visible;
                  int position = visibleProgression.getFirst();
                  int last = visibleProgression.getLast();
                  // Walks the inclusive range from first to last, and leaves through the position
                  // == last check after drawing the final programme.
                  if (position <= last) {
                     while (true) {
                        programs.getClass();
                        ProgramSlot program = (ProgramSlot) programs.get(position);
                        float gridStep = renderer.gridStep;
                        float smallPadding = renderer.smallPadding;
                        int boldWidth = renderer.measuredBoldWidth;
                        float minContentWidth = renderer.minContentWidth;
                        float iconOffset = renderer.iconOffset;
                        float iconSpacing = renderer.iconSpacing;
                        float iconSize = renderer.iconSize;
                        int plainWidth = renderer.measuredPlainWidth;
                        long programStart = program.getStartMs();
                        long programEnd = program.getEndMs();
                        // Block edges are the programme times mapped by the time scale, shifted by
                        // the scroll and pulled in by inset: start at x 100, end at x 200, scroll
                        // 50 and inset 4 give left 54, right 146 and width 92.
                        float left = timeScale.xOf(programStart) - scrollX + inset;
                        float right = timeScale.xOf(programEnd) - scrollX - inset;
                        float width = right - left;
                        // A block narrower than one pixel is not drawn, but the loop moves on to
                        // the next programme.
                        if (!(width < 1.0f)) {
                           boolean live = program.isLiveAt(now);
                           boolean ended = programEnd <= now;
                           // Fill precedence: a hover inside the block comes first, then live,
                           // then ended, then future; a NaN hoverX means nothing is hovered.
                           long fill = !Float.isNaN(hoverX) && left <= hoverX && hoverX <= right ? Palette.hoverFill
                                 : live ? Palette.liveFill : ended ? Palette.pastFill : Palette.futureFill;
                           long topLeft = (long) Float.floatToRawIntBits(left) << 32
                                 | Float.floatToRawIntBits(inset) & 0xffffffffL;
                           float height = bottom - inset;
                           long size = (long) Float.floatToRawIntBits(width) << 32
                                 | Float.floatToRawIntBits(height) & 0xffffffffL;
                           CanvasScope.drawRoundRect(scope, fill, topLeft, size, renderer.paddingPair, null, 240);
                           // A live block gets an overlay clipped from its left edge to the
                           // current time, so the overlay covers the elapsed part. The canvas is
                           // saved beforehand and restored in finally, so the clip does not spill
                           // onto later blocks.
                           if (live) {
                              float nowX = timeScale.xOf(now) - scrollX;
                              CanvasContext canvas = scope.context();
                              long savedSize = canvas.getSize();
                              canvas.getCanvas().save();
                              try {
                                 ((ClipTransform) canvas.transform).clipRect(left, inset, nowX, bottom, 1);
                                 CanvasScope.drawRoundRect(scope, LiveOverlay.color, topLeft, size, renderer.paddingPair, null, 240);
                              } finally {
                                 DrawRestore.restore(canvas, savedSize);
                              }
                              // The selection stroke is drawn only when the block is live and this
                              // channel's key equals the selected key.
                              if (selected) {
                                 CanvasScope.drawRoundRect(scope, Palette.selectionStroke(), topLeft, size, renderer.paddingPair,
                                       new StrokeStyle(renderer.strokeWidth, 0.0f, 0, 0, null, 30), 224);
                              }
                           }
                           // Text starts at the on-screen left edge, clamped to 0 for a block that
                           // begins off-screen, plus iconOffset, so the title of a partly scrolled
                           // block stays visible.
                           float textStart = Math.max(left, 0.0f) + iconOffset;
                           float textEnd = right - iconOffset;
                           float available = textEnd - textStart;
                           // When the text area is narrower than minContentWidth, the block is
                           // drawn with no title, icons or time.
                           if (!(available < minContentWidth)) {
                              // isCatchupAvailable is called only for ended programmes, because &&
                              // short-circuits.
                              boolean catchup = ended && (Boolean) grid.isCatchupAvailable.invoke(channelRef, program, now);
                              boolean isScheduled;
                              // Only future programmes can be scheduled; the lookup key combines
                              // the start time and the programme's EPG id.
                              if (!ended && !live) {
                                 String programId = program.getEpgId();
                                 isScheduled = scheduled.contains(EpgUtils.programKey(program.getStartMs(), programId));
                              } else {
                                 isScheduled = false;
                              }
                              // The marked list is searched only for programmes that have not
                              // ended, and only when the list is non-empty.
                              boolean isMarked = !ended && !marked.isEmpty() && EpgUtils.findMatch(marked, program) != null;
                              CanvasContext canvas = scope.context();
                              long savedSize = canvas.getSize();
                              canvas.getCanvas().save();
                              try {
                                 ((ClipTransform) canvas.transform).clipRect(left, inset, right, bottom, 1);
                                 float boldSize = boldWidth;
                                 float plainSize = plainWidth;
                                 // Title and time lines are centred vertically as one block:
                                 // height 52 with bold 20, padding 4 and plain 16 gives (52 - 40)
                                 // / 2 = 6, plus inset.
                                 float titleY = (height - (boldSize + smallPadding + plainSize)) / 2.0f + inset;
                                 String title = program.getTitle();
                                 TextStyle boldStyle = renderer.boldStyle;
                                 // A positive gridStep floors the width to a whole number of
                                 // steps; for example, 93 with step 8 becomes 88.
                                 if (!(gridStep <= 0.0f)) {
                                    available = (int) (available / gridStep) * gridStep;
                                 }
                                 // Colour of the title: an ended programme without catch-up is
                                 // muted, an ended programme with catch-up is secondary, and all
                                 // others are primary.
                                 TextDrawing.drawText(scope, renderer.buildLayout(title, boldStyle, available),
                                       ended && !catchup ? Palette.mutedText : ended ? Palette.secondaryText : Palette.primaryText,
                                       (long) Float.floatToRawIntBits(textStart) << 32
                                       | Float.floatToRawIntBits(titleY) & 0xffffffffL);
                                 float subtitleY = titleY + boldSize + smallPadding;
                                 // Icons are centred vertically on the time line.
                                 float iconY = (plainSize - iconSize) / 2.0f + subtitleY;
                                 // Each drawn icon moves textStart right by its size plus spacing,
                                 // so the catch-up, record and marker icons and the time text
                                 // share one row in that order.
                                 if (catchup) {
                                    renderer.drawIcon(scope, renderer.catchupIcon, textStart, iconY, renderer.catchupTint);
                                    textStart = iconSize + iconSpacing + textStart;
                                 }
                                 if (isScheduled) {
                                    renderer.drawIcon(scope, renderer.recordIcon, textStart, iconY, renderer.recordTint);
                                    textStart = iconSize + iconSpacing + textStart;
                                 }
                                 if (isMarked) {
                                    long markerColor = Palette.markerColor;
                                    float radius = renderer.lineGap;
                                    CanvasScope.drawCircle(scope, markerColor, radius,
                                          (long) Float.floatToRawIntBits(textStart + radius) << 32
                                          | Float.floatToRawIntBits(plainSize / 2.0f + subtitleY) & 0xffffffffL,
                                          null, 120);
                                    // The marker dot takes up its diameter (twice lineGap) plus
                                    // spacing.
                                    textStart += renderer.lineGap * 2.0f + iconSpacing;
                                 }
                                 float remaining = textEnd - textStart;
                                 // The time range is drawn only if the width left after the icons
                                 // still reaches minContentWidth; it is secondary when live and
                                 // muted otherwise.
                                 if (remaining >= minContentWidth) {
                                    String timeText = renderer.formatRange(program);
                                    TextStyle plainStyle = renderer.plainStyle;
                                    if (!(gridStep <= 0.0f)) {
                                       remaining = (int) (remaining / gridStep) * gridStep;
                                    }
                                    TextDrawing.drawText(scope, renderer.buildLayout(timeText, plainStyle, remaining), live ? Palette.secondaryText : Palette.mutedText,
                                          (long) Float.floatToRawIntBits(textStart) << 32
                                          | Float.floatToRawIntBits(subtitleY) & 0xffffffffL);
                                 }
                              } finally {
                                 DrawRestore.restore(canvas, savedSize);
                              }
                           }
                        }
                        if (position == last) {
                           return unit;
                        }
                        position++;
                     }
                  }
               }
            }
            return unit;
         }
         // Launches a background task with the services, the string argument (null-checked by
         // getClass), the captured name and the context.
         case 7: {
            CoroutineScope taskScope = (CoroutineScope) first;
            AppServices appServices = (AppServices) second;
            String name = (String) third;
            Context context = (Context) fourth;
            String value = (String) arg;
            value.getClass();
            CoroutineHelpers.launch(taskScope, null, null, new MultiTaskContinuation(appServices, value, name, context, null), 3);
            return unit;
         }
         // Frame callback for a set of transition animations: play time is the frame time unless
         // the override state currently holds a State, in which case that State's value is used.
         case 8: {
            State override = (MutableState) fourth;
            ValueHolder clock = (ValueHolder) third;
            FloatHolder scale = (FloatHolder) first;
            CoroutineScope taskScope = (CoroutineScope) second;
            long frameTime = (Long) arg;
            State overrideState = (State) override.getValue();
            long playTime = overrideState != null ? ((Number) overrideState.getValue()).longValue() : frameTime;
            long startTime = clock.startTime;
            ItemVector animations = clock.animations;
            // Restarts the clock on the first frame (startTime still Long.MIN_VALUE) or when the
            // coroutine context's duration scale has changed, and flags every animation to
            // restart.
            if (startTime == Long.MIN_VALUE || scale.value != Helpers.durationScale(taskScope.getCoroutineContext())) {
               clock.startTime = frameTime;
               Object[] items = animations.items;
               int count = animations.size;
               for (int i = 0; i < count; i++) {
                  ((TransitionAnimation) items[i]).needsRestart = true;
               }
               scale.value = Helpers.durationScale(taskScope.getCoroutineContext());
            }
            float durationScale = scale.value;
            // A zero scale moves each animation straight to its target value and leaves it
            // flagged, so it restarts once the scale is non-zero again.
            if (durationScale == 0.0f) {
               Object[] items = animations.items;
               int count = animations.size;
               for (; index < count; index++) {
                  TransitionAnimation animation = (TransitionAnimation) items[index];
                  Object target = animation.spec.targetValue;
                  animation.value.setValue(target);
                  animation.needsRestart = true;
               }
            } else {
               // Elapsed time is divided by the scale: 300 ms of play time gives 150 at scale 2
               // and 600 at scale 0.5.
               long elapsed = (long) ((playTime - clock.startTime) / durationScale);
               Object[] items = animations.items;
               int count = animations.size;
               boolean allFinished = true;
               for (int i = 0; i < count; i++) {
                  TransitionAnimation animation = (TransitionAnimation) items[i];
                  boolean finished = animation.finished;
                  if (!finished) {
                     animation.transition.running.setValue(Boolean.FALSE);
                     // A flagged animation takes the current elapsed time as its start offset, so
                     // its own time begins at 0.
                     if (animation.needsRestart) {
                        animation.needsRestart = false;
                        animation.startOffset = elapsed;
                     }
                     long animationTime = elapsed - animation.startOffset;
                     Object current = animation.spec.valueAt(animationTime);
                     animation.value.setValue(current);
                     // Once an animation is marked finished it is skipped on later frames and
                     // keeps its last value.
                     finished = animation.spec.isFinishedAt(animationTime);
                     animation.finished = finished;
                  }
                  if (!finished) {
                     allFinished = false;
                  }
               }
               // The clock reports running while at least one animation is unfinished.
               clock.running.setValue(!allFinished);
            }
            return unit;
         }
         // Sums each item's extent along the main axis: the low 32 bits for Vertical and the high
         // 32 bits otherwise, so packed (100 << 32) | 40 adds 40 when vertical and 100 when
         // horizontal.
         case 9: {
            List sizes = (List) third;
            PrefetchStats stats = (PrefetchStats) first;
            List items = (List) second;
            WidthHolder widthHolder = (WidthHolder) fourth;
            ItemsHolder itemsHolder = (ItemsHolder) arg;
            Measure measure = itemsHolder.measure;
            // Without a measure the count is 0, so the loop does not run and the total stays 0.
            int count = measure != null ? measure.count() : 0;
            int total = 0;
            for (; index < count; index++) {
               LayoutOrientation orientation = widthHolder.orientation;
               Measure current = itemsHolder.measure;
               long packed = 0L;
               long extent;
               if (orientation == LayoutOrientation.Vertical) {
                  if (current != null) {
                     packed = current.sizeAt(index);
                  }
                  extent = packed & 0xffffffffL;
               } else {
                  if (current != null) {
                     packed = current.sizeAt(index);
                  }
                  extent = packed >> 32;
               }
               total += (int) extent;
            }
            // The total is recorded only when a sizes list was supplied.
            if (sizes != null) {
               sizes.add(Integer.valueOf(total));
            }
            // The counter advances by one per call and stops changing once it equals the items
            // list size.
            if (stats.count != items.size()) {
               stats.count++;
            }
            return unit;
         }
         // Attaches a new binding built from the holder, config and store to the handle, and
         // returns a disposer tied to that handle.
         case 10: {
            NodeHandle handle = (NodeHandle) third;
            NodeHolder holder = (NodeHolder) first;
            Config config = (Config) second;
            Store store = (Store) fourth;
            ScopeReceiver receiver = (ScopeReceiver) arg;
            handle.binding = new Binding(holder, config, store);
            return new HandleDisposer(handle, (byte) 8);
         }
         // Offers each drag delta to the spring as a scroll.
         case 11: {
            FloatHolder consumed = (FloatHolder) third;
            Spring spring = (Spring) first;
            Fling fling = (Fling) second;
            Decay decay = (Decay) fourth;
            Drag drag = (Drag) arg;
            float delta = ((Number) drag.currentValue.getValue()).floatValue() - consumed.value;
            if (!Floats.isNegligible(delta)) {
               // If a non-negligible part of the delta is left unconsumed, the drag is cancelled
               // at once and the delta is not added to consumed.
               if (!Floats.isNegligible(delta - spring.scrollBy(fling, delta))) {
                  drag.cancel();
                  return unit;
               }
               consumed.value += delta;
            }
            // After any consumption, decay decides from the new consumed total whether the drag
            // should stop; a negligible delta goes straight to this check.
            if ((Boolean) decay.invoke(consumed.value)) {
               drag.cancel();
            }
            return unit;
         }
         case 12: {
            BooleanHolder booleanHolder = (BooleanHolder) third;
            Loader loader = (Loader) first;
            Request request = (Request) second;
            Bundle bundle = (Bundle) fourth;
            Session session = (Session) arg;
            session.getClass();
            // The flag is set before load runs, so it stays true even if load throws.
            booleanHolder.value = true;
            loader.load(request, bundle, session, emptyItems);
            return unit;
         }
         // Adds items only when settings is non-null, in this order: decoding, buffer, languages,
         // seeking, live TV and external player.
         case 13: {
            Settings settings = (Settings) first;
            Context context = (Context) fourth;
            String label = (String) third;
            State externalPlayers = (State) second;
            LazyListScope scope = (LazyListScope) arg;
            scope.getClass();
            if (settings != null) {
               Integer decodingTitle = Integer.valueOf(R.string.set_decoding);
               SettingsPageContent decoding = new SettingsPageContent(settings, context, (byte) 2);
               SettingsItems.addItem(scope, decodingTitle, null, null, new ComposableContent(597936578, true, decoding), 6);
               Integer bufferTitle = Integer.valueOf(R.string.set_buffer_section);
               SettingsPageContent buffer = new SettingsPageContent(settings, context, (byte) 3);
               SettingsItems.addItem(scope, bufferTitle, null, null, new ComposableContent(816023723, true, buffer), 6);
               Integer languagesTitle = Integer.valueOf(R.string.set_languages);
               SettingsPageLambda languages = new SettingsPageLambda(settings, label, context, (byte) 5);
               SettingsItems.addItem(scope, languagesTitle, null, null, new ComposableContent(1763190666, true, languages), 6);
               Integer seekingTitle = Integer.valueOf(R.string.set_seeking);
               SettingsPageContent seeking = new SettingsPageContent(settings, context, (byte) 4);
               SettingsItems.addItem(scope, seekingTitle, null, null, new ComposableContent(-1584609687, true, seeking), 6);
               Integer liveTvTitle = Integer.valueOf(R.string.set_live_tv);
               SettingsPageContent liveTv = new SettingsPageContent(settings, context, (byte) 5);
               SettingsItems.addItem(scope, liveTvTitle, null, null, new ComposableContent(-637442744, true, liveTv), 6);
               Integer externalTitle = Integer.valueOf(R.string.set_external_player);
               // The external-player item shows the none summary only when the external players
               // list is empty; otherwise it has no summary.
               Integer externalSummary = ((List) externalPlayers.getValue()).isEmpty()
                     ? Integer.valueOf(R.string.set_external_none) : noSummary;
               SettingsPageLambda external = new SettingsPageLambda(settings, context, externalPlayers, (byte) 6);
               SettingsItems.addItem(scope, externalTitle, null, externalSummary, new ComposableContent(309724199, true, external), 2);
            }
            return unit;
         }
         // Any kind outside 0 to 13 builds a section header from the callback, then one lazy item
         // per list element. The key and content-type functions are built on the same list, and
         // each row is bound to both actions.
         default: {
            List items = (List) third;
            Callback actionCallback = (Callback) first;
            Lambda1 primaryAction = (Lambda1) second;
            Lambda1 secondaryAction = (Lambda1) fourth;
            LazyListScope scope = (LazyListScope) arg;
            scope.getClass();
            ActionCallbackWrapper actionCallbackWrapper = new ActionCallbackWrapper(actionCallback, (byte) 3);
            SettingsListScope.section(scope, null, new ComposableContent(85613331, true, actionCallbackWrapper), 3);
            EmptyHelper emptyHelper = new EmptyHelper((byte) 21);
            // The item count is read once here, so the list must not change size while this scope
            // is being built.
            int size = items.size();
            Keys keys = new Keys((byte) 14, emptyHelper, items);
            Keys contentTypes = new Keys(items, (byte) 15);
            ItemsLambda itemsLambda = new ItemsLambda(items, primaryAction, secondaryAction, (byte) 2);
            scope.items(size, keys, contentTypes, (kotlin.jvm.functions.Function4) new ComposableContent(802480018, true, itemsLambda));
            return unit;
         }
      }
   }

   /**
    * A general constructor: its parameters come as first, second, fourth, third, which differs
    * from the field order.
    */
   public SettingsLambda(byte kind, Object first, Object second, Object fourth, String third) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
   }

   /**
    * Creates kind 4: the task scope, the context, the list and the name.
    */
   public SettingsLambda(CoroutineScope first, Context second, List fourth, String third) {
      this.kind = 4;
      this.first = first;
      this.second = second;
      this.fourth = fourth;
      this.third = third;
   }

   /**
    * Creates kind 8: the override state, the clock, the cached scale and the scope whose context
    * supplies the duration scale.
    */
   public SettingsLambda(MutableState fourth, ValueHolder third, FloatHolder first, CoroutineScope second) {
      this.kind = 8;
      this.fourth = fourth;
      this.third = third;
      this.first = first;
      this.second = second;
   }

   /**
    * Creates kind 5: the player and the three states the listener writes into.
    */
   public SettingsLambda(ExoPlayer third, MutableState fourth, MutableState first, MutableState second) {
      this.kind = 5;
      this.third = third;
      this.fourth = fourth;
      this.first = first;
      this.second = second;
   }

   /**
    * A general constructor taking third first and the kind last.
    */
   public SettingsLambda(Object third, Object first, Object second, Object fourth, byte kind) {
      this.kind = kind;
      this.third = third;
      this.first = first;
      this.second = second;
      this.fourth = fourth;
   }

   /**
    * Creates kind 9; the int parameter is not stored.
    */
   public SettingsLambda(ArrayList third, PrefetchStats first, List second, int unused, WidthHolder fourth) {
      this.kind = 9;
      this.third = third;
      this.first = first;
      this.second = second;
      this.fourth = fourth;
   }
}
