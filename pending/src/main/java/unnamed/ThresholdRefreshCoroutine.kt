package unnamed

import java.util.concurrent.CancellationException

/**
 * Runs a decay fling for velocities above 1 and returns the velocity that is left
 * when the animation stops; smaller velocities are returned unchanged.
 */
internal suspend fun ThresholdRefreshCoroutine(
    initialVelocity: Float,
    fling: DecayFling,
    scope: ScrollTarget
): Float {
    // Speeds of magnitude 1 or less skip the fling and come back unchanged.
    if (java.lang.Math.abs(initialVelocity) > 1.0f) {
        var remaining = initialVelocity
        var lastValue = 0f
        val state = AnimationStates.create(initialVelocity, 28)
        try {
            val decay = fling.decaySpec
            val initialValue = state.valueHolder.getValue()
            val velocity = state.velocityVector
            val converter = VectorConverters.FLOAT
            AnimationRunner.run(
                state,
                DecayTrajectory(decay, converter, initialValue, velocity),
                Long.MIN_VALUE
            ) { frame ->
                val delta = frame.value - lastValue
                scope.scrollBy(delta)
                lastValue = frame.value
                // After a normal finish this holds the last frame's velocity, which is returned.
                remaining = frame.velocity
            }
        } catch (_: CancellationException) {
            // on cancellation the animation state holds the velocity reached so far
            remaining = (state.converter.fromVector(state.velocityVector) as Number).toFloat()
        }
        return remaining
    }
    return initialVelocity
}
