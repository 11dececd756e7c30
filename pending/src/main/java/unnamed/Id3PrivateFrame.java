/*
 * Holds a frame tagged "PRIV" with an owner string and payload bytes, and gives it equality and
 * hashing over both.
 */
package unnamed;

import java.util.Arrays;

public final class Id3PrivateFrame extends lv1 {
    public final String owner;
    public final byte[] data;

    public Id3PrivateFrame(String owner, byte[] data) {
        super("PRIV");
        this.owner = owner;
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Id3PrivateFrame other = (Id3PrivateFrame) o;
        if (!owner.equals(other.owner)) return false;
        // data is compared by content, so two separate arrays with the same bytes count as equal.
        return Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        int result = StringOutlines.hashString(527, 31, owner);
        return Arrays.hashCode(data) + result;
    }

    @Override
    public String toString() {
        // Only the inherited a and the owner are printed, and the payload bytes are left out.
        return a + ": owner=" + owner;
    }
}
