package unnamed;

public interface dc1 extends rg {
    @Override
    default s75 a(h25 converter) {
        // The converter is not used.
        return new ml4(this);
    }

    // Velocity at the end of the animation's duration
    default float e(float initialValue, float targetValue, float initialVelocity) {
        // Evaluates c at the time returned by d.
        return c(d(initialValue, targetValue, initialVelocity), initialValue, targetValue, initialVelocity);
    }

    /**
     * e passes this result to c as the play time in nanoseconds.
     */
    long d(float initialValue, float targetValue, float initialVelocity);

    float b(long playTimeNanos, float initialValue, float targetValue, float initialVelocity);

    float c(long playTimeNanos, float initialValue, float targetValue, float initialVelocity);
}
