/*
 * Holds three int counts for a profile as an immutable value, with field-by-field equality, a hash
 * that mixes all three counts using the multiplier 31, and a text form that lists them.
 */
package unnamed;

public final class ProfileStats {
    public final int favorites;
    public final int hidden;
    public final int locked;

    public ProfileStats(int favorites, int hidden, int locked) {
        this.favorites = favorites;
        this.hidden = hidden;
        this.locked = locked;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProfileStats)) {
            return false;
        }
        ProfileStats other = (ProfileStats) o;
        if (this.favorites != other.favorites) {
            return false;
        }
        if (this.hidden != other.hidden) {
            return false;
        }
        return this.locked == other.locked;
    }

    @Override
    public final int hashCode() {
        // The hash reads the same three fields that equals compares. favorites is scaled by 31
        // first, then hidden and locked are folded in.
        int favoritesPart = Integer.hashCode(this.favorites) * 31;
        int partial = StringOutlines.hashInt(this.hidden, favoritesPart, 31);
        return Integer.hashCode(this.locked) + partial;
    }

    @Override
    public final String toString() {
        int favorites = this.favorites;
        int hidden = this.hidden;
        int locked = this.locked;
        StringBuilder builder = StringOutlines.startToString("ProfileStats(favorites=", favorites, ", hidden=", hidden, ", locked=");
        return StringOutlines.endToString(builder, locked, ")");
    }
}
