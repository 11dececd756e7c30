package unnamed;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class SwipeDismissBehavior implements ActionCallback {
    public final WindowHelper scope;

    public final Anchors anchors;
    public final float threshold;
    public final VelocityTracker velocityTracker;
    public final float minFlingVelocity;
    public final CoroutineScope dispatcher;
    public final float maxOffset;
    public final MutableLiveState offsetState;
    public final DismissAction onDismiss;
    public final PlaybackViewModel decay;
    public final DismissAction onSettled;
    public final Anchors anchorsState;
    public final float startOffset;
    public final float endOffset;

    public SwipeDismissBehavior(WindowHelper windowHelper, Anchors anchors, float threshold, VelocityTracker velocityTracker, float minFlingVelocity, CoroutineScope coroutineScope, float maxOffset, MutableLiveState mutableLiveState, DismissAction dismissAction, PlaybackViewModel playbackViewModel, DismissAction dismissAction2, Anchors anchors2, float startOffset, float endOffset) {
        this.scope = windowHelper;
        this.anchors = anchors;
        this.threshold = threshold;
        this.velocityTracker = velocityTracker;
        this.minFlingVelocity = minFlingVelocity;
        this.dispatcher = coroutineScope;
        this.maxOffset = maxOffset;
        this.offsetState = mutableLiveState;
        this.onDismiss = dismissAction;
        this.decay = playbackViewModel;
        this.onSettled = dismissAction2;
        this.anchorsState = anchors2;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    @Override
    public final Object invoke() {

        this.offsetState.setValue(Boolean.FALSE);
        long maxVelocity = SharedHelpers.packFloatPair(Float.MAX_VALUE, Float.MAX_VALUE);
        float offsetY = Velocities.horizontal(this.scope.computeVelocity(maxVelocity));

        float currentX = this.anchors.offset;
        boolean hasTlvAction = currentX + (this.threshold / 2.0f) < PackedSize.width(this.velocityTracker.size) / 2.0f;

        float estimatedX = currentX + (offsetY * 0.18f);
        boolean shouldDismissLeft = hasTlvAction
                && (currentX < (-this.threshold) * 0.45f
                || (offsetY < -900.0f && estimatedX < (-this.threshold) * 0.5f));

        float minFling = this.minFlingVelocity;

        boolean shouldDismissRight;

        if (!hasTlvAction && (currentX > this.threshold * 0.45f + minFling)) {
            shouldDismissRight = true;
        } else if (!hasTlvAction && offsetY > 900.0f && estimatedX > this.threshold * 0.5f + minFling) {
            shouldDismissRight = true;
        } else {
            shouldDismissRight = false;
        }

        CoroutineScope scope = this.dispatcher;
        DismissAction dismiss = this.onDismiss;
        Unit result = Unit.INSTANCE;

        if (shouldDismissLeft || shouldDismissRight) {
            CoroutineHelpers.launch(scope, null, null, new DismissTask(dismiss, shouldDismissLeft, threshold, velocityTracker, decay, null), 3);
        } else {
            float targetOffset = (offsetY < -900.0f) || (!(offsetY > 900.0f) && hasTlvAction)
                    ? maxOffset
                    : minFling;

            CoroutineHelpers.launch(scope, null, null, new OffsetAnimationTask(dismiss, targetOffset, offsetY, null, (byte) 1), 3);
            CoroutineHelpers.launch(scope, null, null, new SettleTask(onSettled, anchorsState, startOffset, endOffset, null), 3);
        }

        return result;
    }
}
