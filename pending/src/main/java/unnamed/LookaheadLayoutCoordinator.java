/*
 * Lookahead counterpart of a wrapped node coordinator. It stores the lookahead measure result,
 * position and alignment lines, and passes density, font scale, direction, layout root and parent
 * data through to the wrapped coordinator. Parent and child are reached through the lookahead
 * delegates of the wrapped coordinator's parent and child. setMeasureResult must have stored a
 * non-null result before getMeasureResult, applyResult or setPosition run, because each of them
 * throws while the result is null. The one exception is setPosition when placingForAlignment is
 * set.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LookaheadLayoutCoordinator extends LayoutCoordinator
      implements LookaheadMeasurable {
   /**
    * Source of the layout node, density, parent and child that this coordinator mirrors.
    */
   public final LayoutNodeCoordinator wrapped;
   public final LookaheadCoordinates lookaheadScope;
   /**
    * Packed offset, compared through IntOffsets; it starts at 0.
    */
   public long position;
   /**
    * Copy of the last stored result's alignment lines, created on first need and used to detect
    * changes.
    */
   public LinkedHashMap alignmentLinesMap;
   /**
    * Null until measured; isPlacedInLookahead reports whether it is set.
    */
   public MeasuredLayout lookaheadResult;
   public final ObjectIntTable cachedAlignmentLines;

   @Override
   public final PlacementCoordinates getAlignmentLines() {
      return this.lookaheadScope;
   }

   @Override
   public final long getPosition() {
      return this.position;
   }

   @Override
   public final LayoutCoordinator getChild() {
      LayoutNodeCoordinator child = this.wrapped.child;
      if (child != null) {
         // Null when the wrapped coordinator has no child.
         return child.getLookaheadDelegate();
      }
      return null;
   }

   @Override
   public final boolean isLookaheadEnabled() {
      return true;
   }

   @Override
   public final MeasuredLayout getMeasureResult() {
      MeasuredLayout measureResult = this.lookaheadResult;
      if (measureResult == null) {
         throw IllegalStates.create(
               "LookaheadDelegate has not been measured yet when measureResult is requested."
         );
      } else {
         return measureResult;
      }
   }

   @Override
   public final void placeAt(
         long position,
         float zIndex,
         Lambda1 layerBlock
   ) {
      this.setPosition(position);
      // Shallow placing records the position but leaves the result's children unplaced.
      if (this.shallowPlacing) {
         return;
      }
      this.applyResult();
   }

   // Places again at the current position.
   @Override
   public final void replace() {
      this.placeAt(this.position, 0.0F, null);
   }

   public void applyResult() {
      this.getMeasureResult().placeChildren();
   }

   public final void setMeasureResult(MeasuredLayout measureResult) {
      if (measureResult != null) {
         int width = measureResult.getWidth();
         // Packs width into the high 32 bits and height into the low 32 bits. For example, width
         // 10 and height 20 give 10 * 2^32 + 20 = 42949672980. The mask keeps a negative height
         // from filling the high bits.
         this.setMeasuredSize(((long) measureResult.getHeight() & 4294967295L)
               | ((long) width << 32));
      } else {
         this.setMeasuredSize(0L);
      }

      // Alignment lines are checked only when a new, non-null result replaces a different one. A
      // null result clears the stored result and size without notifying anyone.
      if (!Checks.equal(this.lookaheadResult, measureResult) && measureResult != null) {
         boolean invalidateBecauseAlignmentLinesChanged = true;
         LinkedHashMap alignmentLinesMap = this.alignmentLinesMap;
         // There is nothing to report when old and new lines are both empty or equal.
         if ((alignmentLinesMap == null || alignmentLinesMap.isEmpty())
               && measureResult.getAlignmentLines().isEmpty()) {
            invalidateBecauseAlignmentLinesChanged = false;
         } else if (Checks.equal(measureResult.getAlignmentLines(), this.alignmentLinesMap)) {
            invalidateBecauseAlignmentLinesChanged = false;
         }

         if (invalidateBecauseAlignmentLinesChanged) {
            // Tells the node's lookahead pass that alignments changed before the cached copy is
            // refreshed.
            LookaheadMeasurePass passDelegate = this.wrapped.layoutNode.layoutDelegate.lookaheadPassDelegate;
            passDelegate.alignmentLines.onAlignmentsChanged();
            alignmentLinesMap = this.alignmentLinesMap;
            if (alignmentLinesMap == null) {
               alignmentLinesMap = new LinkedHashMap<>();
               this.alignmentLinesMap = alignmentLinesMap;
            }

            // The same map object is refilled in place, not replaced, so it always mirrors the
            // latest result's lines.
            alignmentLinesMap.clear();
            Map newLines = measureResult.getAlignmentLines();
            alignmentLinesMap.putAll(newLines);
         }
      }

      // The result is stored after the comparisons above, because they need the previous result.
      this.lookaheadResult = measureResult;
   }

   public final void setPosition(long position) {
      // Only a real change updates the field, tells the lookahead pass its children were placed,
      // and notifies position listeners. An equal offset does none of these.
      if (!IntOffsets.equal(this.position, position)) {
         this.position = position;
         LayoutNodeCoordinator wrapped = this.wrapped;
         LookaheadMeasurePass passDelegate = wrapped.layoutNode.layoutDelegate.lookaheadPassDelegate;
         if (passDelegate != null) {
            passDelegate.notifyChildrenPlaced();
         }
         LayoutCoordinator.notifyPositionChanged(wrapped);
      }

      // Rulers are captured on every call, changed or not, unless the coordinator is placing for
      // alignment. This is why a measure result must exist first.
      if (!this.placingForAlignment) {
         this.captureRulers(this.getMeasureResult());
      }
   }

   @Override
   public final float getDensity() {
      return this.wrapped.getDensity();
   }

   @Override
   public final float getFontScale() {
      return this.wrapped.getFontScale();
   }

   @Override
   public final UiLayoutDirection getLayoutDirection() {
      return this.wrapped.layoutNode.layoutDirection;
   }

   @Override
   public final LayoutCoordinator getParent() {
      LayoutNodeCoordinator parent = this.wrapped.parent;
      LookaheadLayoutCoordinator parentLookaheadDelegate = null;
      if (parent != null) {
         parentLookaheadDelegate = parent.getLookaheadDelegate();
      }
      return parentLookaheadDelegate;
   }

   @Override
   public final UiLayoutNode getLayoutRoot() {
      return this.wrapped.layoutNode;
   }

   @Override
   public final boolean isPlacedInLookahead() {
      return this.lookaheadResult != null;
   }

   /**
    * Walks up through parents' lookahead delegates from this coordinator to other, summing each
    * position met on the way; other's own position is not added. When clipBounds is true,
    * coordinators placed under a motion frame contribute nothing. The parameter other must be this
    * coordinator or one of its ancestors, or the walk runs out of parents. For example, this at
    * (5,5) under a parent at (10,0) that is directly under other gives (15,5).
    */
   public final long calculateOffset(LookaheadLayoutCoordinator other, boolean clipBounds) {
      long offset = 0L;
      LookaheadLayoutCoordinator current = this;

      while (!current.equals(other)) {
         if (!current.placedUnderMotionFrame || !clipBounds) {
            offset = IntOffsets.plus(offset, current.position);
         }

         LayoutNodeCoordinator parent = current.wrapped.parent;
         current = parent.getLookaheadDelegate();
      }

      return offset;
   }

   public LookaheadLayoutCoordinator(LayoutNodeCoordinator wrapped) {
      this.wrapped = wrapped;
      position = 0L;
      lookaheadScope = new LookaheadCoordinates(this);
      cachedAlignmentLines = new ObjectIntTable();
   }

   @Override
   public final Object getParentData() {
      return this.wrapped.getParentData();
   }
}
