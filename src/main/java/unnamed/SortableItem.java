/*
 * Item with two integer keys and two strings whose order uses only the keys; name and value play
 * no part.
 */
package unnamed;

public final class SortableItem implements Comparable {

    public SortableItem(int major, int minor, String name, String value) {
        super();
        this.major = major;
        this.minor = minor;
        this.name = name;
        this.value = value;
    }

    public final int major;
    public final int minor;
    public final String name;
    public final String value;

    // Orders by major, then by minor.
    @Override
    public final int compareTo(Object other) {
        // Any other type passed in fails with ClassCastException.
        SortableItem item = (SortableItem) other;
        // The sign of the difference gives the order. For example, major 2 against 5 gives -3, and
        // equal majors fall through to minor.
        int diff = this.major - item.major;
        if (diff == 0) {
            return this.minor - item.minor;
        }
        return diff;
    }
}
