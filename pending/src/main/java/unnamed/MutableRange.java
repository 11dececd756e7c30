/*
 * Records an item with a start, an end and a tag. An end of Integer.MIN_VALUE means the end is
 * still unset. toRange turns the record into an ItemRange, taking the caller's default for an
 * unset end. equals and hashCode cover all four fields, including the mutable end, so changing end
 * changes both results.
 */
package unnamed;

/**
 * Range of an item whose end may be set after it is created.
 */
public final class MutableRange {

    public final ItemRange toRange(int defEndExc) {
        // Throws only when both the stored end and the default are unset. One set value is enough
        // to go on.
        if (!(end != Integer.MIN_VALUE || defEndExc != Integer.MIN_VALUE)) {
            StateChecks.throwIllegalStates("Item.end should be set first");
        }

        // For example, end unset with a default of 10 gives an ItemRange ending at 10. An end of 7
        // that is already set stays 7 whatever the default is.
        return new ItemRange(
                item,
                start,
                end == Integer.MIN_VALUE ? defEndExc : end,
                tag
        );
    }

    public MutableRange(Object item, int start, int end, String tag) {
        this.item = item;
        this.start = start;
        this.end = end;
        this.tag = tag;
    }

    public final Object item;
    public final int start;
    /**
     * Left mutable so the end can be filled in after creation. Integer.MIN_VALUE means unset.
     */
    public int end;
    public final String tag;

    // Bit 4 of defaults leaves the end unset.
    public MutableRange(RangeItem item, int start, int end, int defaults) {
        this(item, start, (defaults & 4) != 0 ? Integer.MIN_VALUE : end, "");
    }

    @Override
    public final String toString() {
        return "MutableRange(item=" + this.item + ", start=" + this.start + ", end=" + this.end
                + ", tag=" + this.tag + ")";
    }

    @Override
    public final int hashCode() {
        // Folds item, start and end with multiplier 31, then adds the tag's hash. A null item
        // counts as 0, but tag must not be null.
        int result = (this.item == null ? 0 : this.item.hashCode()) * 31;
        result = HashCodes.combine(this.start, result, 31);
        result = HashCodes.combine(this.end, result, 31);
        return this.tag.hashCode() + result;
    }

    @Override
    public final boolean equals(Object other) {
        // Equal when the other object is the same object, or a MutableRange whose item, start, end
        // and tag all match.
        if (this != other) {
            if (other instanceof MutableRange) {
                MutableRange range = (MutableRange) other;
                if (Checks.equal(this.item, range.item) && this.start == range.start
                        && this.end == range.end && Checks.equal(this.tag, range.tag)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
