/*
 * Runs when a horizontal drag ends. It clears dragging and reads the horizontal velocity. It then
 * either launches a dismiss animation toward the item's side, or animates the item back to the
 * left or right resting offset while settling its vertical offset. Each decision uses the item's
 * offset, its width and the drag area's width.
 */
package unnamed;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class SwipeDismissBehavior implements Callback {
    public final PackedVelocityTracker velocityTracker;

    public final DragOffset xOffset;
    public final float width;
    public final DragArea area;
    public final float right;
    public final CoroutineScope scope;
    public final float left;
    public final MutableState dragging;
    public final DismissAction xAnimation;
    public final PlaybackViewModel viewModel;
    public final DismissAction yAnimation;
    public final DragOffset yOffset;
    public final float margin;
    public final float bottom;

    public SwipeDismissBehavior(PackedVelocityTracker velocityTracker, DragOffset xOffset, float width, DragArea area, float right, CoroutineScope scope, float left, MutableState dragging, DismissAction xAnimation, PlaybackViewModel viewModel, DismissAction yAnimation, DragOffset yOffset, float margin, float bottom) {
        this.velocityTracker = velocityTracker;
        this.xOffset = xOffset;
        this.width = width;
        this.area = area;
        this.right = right;
        this.scope = scope;
        this.left = left;
        this.dragging = dragging;
        this.xAnimation = xAnimation;
        this.viewModel = viewModel;
        this.yAnimation = yAnimation;
        this.yOffset = yOffset;
        this.margin = margin;
        this.bottom = bottom;
    }

    @Override
    public final Object invoke() {

        this.dragging.setValue(Boolean.FALSE);
        // Both components of the maximum are Float.MAX_VALUE, so the computed velocity is not
        // capped.
        long maxVelocity = SharedHelpers.packFloatPair(Float.MAX_VALUE, Float.MAX_VALUE);
        float velocityX = Velocities.horizontal(this.velocityTracker.computeVelocity(maxVelocity));

        float currentX = this.xOffset.offset;
        // The item counts as on the left half when its center, offset plus half its width, lies
        // left of the area's center.
        boolean onLeftHalf = currentX + (this.width / 2.0f) < PackedSize.width(this.area.size) / 2.0f;

        float estimatedX = currentX + (velocityX * 0.18f);
        // Example: width 200, area 1000, offset -50 and velocity -1000. The center 50 is left of
        // 500, and -50 is not below -90. The projection -50 - 180 = -230 is below -100, so the
        // item is dismissed left.
        boolean shouldDismissLeft = onLeftHalf
                && (currentX < (-this.width) * 0.45f
                || (velocityX < -900.0f && estimatedX < (-this.width) * 0.5f));

        float rightEdge = this.right;

        boolean shouldDismissRight;

        // Right thresholds are measured from the right resting offset. With width 200 and right
        // 700, the offset must exceed 790, or a fling faster than 900 must project past 800.
        if (!onLeftHalf && (currentX > this.width * 0.45f + rightEdge)) {
            shouldDismissRight = true;
        } else if (!onLeftHalf && velocityX > 900.0f && estimatedX > this.width * 0.5f + rightEdge) {
            shouldDismissRight = true;
        } else {
            shouldDismissRight = false;
        }

        CoroutineScope scope = this.scope;
        DismissAction xAnimation = this.xAnimation;
        Unit result = Unit.INSTANCE;

        if (shouldDismissLeft || shouldDismissRight) {
            // DismissTask receives shouldDismissLeft to pick the direction. The vertical offset is
            // settled only in the other branch.
            CoroutineHelpers.launch(scope, null, null, new DismissTask(xAnimation, shouldDismissLeft, width, area, viewModel, null), 3);
        } else {
            // A fling faster than 900 picks the rest on its own side. Otherwise the half the item
            // is on decides, so a slow release on the left half returns to left.
            float targetOffset = (velocityX < -900.0f) || (!(velocityX > 900.0f) && onLeftHalf)
                    ? left
                    : rightEdge;

            CoroutineHelpers.launch(scope, null, null, new OffsetAnimationTask(xAnimation, targetOffset, velocityX, null, (byte) 1), 3);
            CoroutineHelpers.launch(scope, null, null, new SettleTask(yAnimation, yOffset, margin, bottom, null), 3);
        }

        return result;
    }
}
