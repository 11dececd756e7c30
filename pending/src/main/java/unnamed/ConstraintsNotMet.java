/*
 * A value type over ee0 carrying one int reason; two instances with the same reason count as
 * equal.
 */
package unnamed;

public final class ConstraintsNotMet extends ee0 {
    public final int a;

    public ConstraintsNotMet(int a) {
        this.a = a;
    }

    /**
     * Equality and hash depend only on a.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConstraintsNotMet)) {
            return false;
        }
        ConstraintsNotMet that = (ConstraintsNotMet) obj;
        return this.a == that.a;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so reason 3 hashes to 3 and equal reasons
        // always give equal hashes.
        return Integer.hashCode(this.a);
    }

    @Override
    public final String toString() {
        // a is wrapped in "ConstraintsNotMet(reason=" and ")".
        return StringOutlines.i(this.a, "ConstraintsNotMet(reason=", ")");
    }
}
