package unnamed;

public interface FloatAnimationSpec extends rg {
    @Override
    default s75 a(h25 converter) {
        // The converter is not used.
        return new ml4(this);
    }

    // Velocity at the end of the animation's duration
    default float getEndVelocity(float initialValue, float targetValue, float initialVelocity) {
        // Evaluates getVelocityFromNanos at the time returned by getDurationNanos.
        return getVelocityFromNanos(getDurationNanos(initialValue, targetValue, initialVelocity), initialValue, targetValue, initialVelocity);
    }

    /**
     * getEndVelocity passes this result to getVelocityFromNanos as the play time in nanoseconds.
     */
    long getDurationNanos(float initialValue, float targetValue, float initialVelocity);

    float getValueFromNanos(long playTimeNanos, float initialValue, float targetValue, float initialVelocity);

    float getVelocityFromNanos(long playTimeNanos, float initialValue, float targetValue, float initialVelocity);
}
