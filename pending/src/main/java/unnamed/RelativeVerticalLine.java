/*
 * Immutable value that holds one vertical offset, dy, and bases its equality, hash and text form
 * on that offset alone.
 */
package unnamed;

public final class RelativeVerticalLine extends RelativeBase {
    public final float dy;

    public RelativeVerticalLine(float dy) {
        super(3);
        this.dy = dy;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // matches Float.hashCode, so equal objects hash alike.
            return obj instanceof RelativeVerticalLine && Float.compare(this.dy, ((RelativeVerticalLine) obj).dy) == 0;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.dy);
    }

    @Override
    public final String toString() {
        return "RelativeVerticalTo(dy=" + this.dy + ')';
    }
}
