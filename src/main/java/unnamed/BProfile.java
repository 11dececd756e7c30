/*
 * Holds one profile entry (key, name, color, a kids flag, position and an optional last channel
 * reference), with value-based equals, hashCode and toString. The mask constructor raises its
 * missing-field error against BProfileSerializer's descriptor. It checks that the first five
 * fields were seen and drops lastChannelRef unless that field's bit is set. The other constructor
 * assigns all six fields directly.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.PluginExceptionsKt;

public final class BProfile {
    public static final BProfileCompanion Companion = new BProfileCompanion();
    public final int key;
    public final String name;
    public final String color;
    public final boolean isKids;
    public final int position;
    public final String lastChannelRef;

    /**
     * seenFields carries one bit per field in declaration order, from key at 1 up to
     * lastChannelRef at 32.
     */
    public BProfile(int seenFields, int key, String name, String color, boolean isKids, int position, String lastChannelRef) {
        // The first five fields are required
        if (31 != (seenFields & 31)) {
            // Any missing bit among the low five throws here; for example, seenFields 15 lacks
            // position (16).
            PluginExceptionsKt.throwMissingFieldException(seenFields, 31, BProfileSerializer.INSTANCE.getDescriptor());
            throw null;
        } else {
            this.key = key;
            this.name = name;
            this.color = color;
            this.isKids = isKids;
            this.position = position;
            // Without bit 32 the lastChannelRef argument is ignored, so seenFields 31 gives null
            // even for a non-null argument, while 63 keeps it.
            if ((seenFields & 32) == 0) {
                this.lastChannelRef = null;
            } else {
                this.lastChannelRef = lastChannelRef;
            }
        }
    }

    /**
     * Parameter order differs from field order: position comes second and isKids last, so callers
     * must not follow the declaration order.
     */
    public BProfile(int key, int position, String name, String color, String lastChannelRef, boolean isKids) {
        this.key = key;
        this.name = name;
        this.color = color;
        this.isKids = isKids;
        this.position = position;
        this.lastChannelRef = lastChannelRef;
    }

    /**
     * name, color and lastChannelRef go through Intrinsics.areEqual, and lastChannelRef may be null.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof BProfile)) {
            return false;
        } else {
            BProfile profile = (BProfile)other;
            if (this.key != profile.key) {
                return false;
            } else if (!Intrinsics.areEqual(this.name, profile.name)) {
                return false;
            } else if (!Intrinsics.areEqual(this.color, profile.color)) {
                return false;
            } else if (this.isKids != profile.isKids) {
                return false;
            } else if (this.position != profile.position) {
                return false;
            } else {
                return Intrinsics.areEqual(this.lastChannelRef, profile.lastChannelRef);
            }
        }
    }

    @Override
    public int hashCode() {
        // Mixes the same six fields that equals compares, so equal profiles hash equally. A null
        // lastChannelRef adds 0.
        int result = Integer.hashCode(this.key);
        int combined = StringOutlines.hashString(StringOutlines.hashString(result * 31, 31, this.name), 31, this.color);
        result = StringOutlines.hashBoolean(combined, 31, this.isKids);
        combined = StringOutlines.hashInt(this.position, result, 31);
        int refHash = 0;
        String ref = this.lastChannelRef;
        if (ref != null) {
            refHash = ref.hashCode();
        }

        return combined + refHash;
    }

    @Override
    public String toString() {
        int key = this.key;
        String name = this.name;
        String color = this.color;
        boolean isKids = this.isKids;
        int position = this.position;
        String lastChannelRef = this.lastChannelRef;
        // A null lastChannelRef shows up as the text null.
        StringBuilder builder = new StringBuilder("BProfile(key=").append(key).append(", name=").append(name).append(", color=").append(color).append(", isKids=").append(isKids).append(", position=").append(position);
        builder.append(", lastChannelRef=").append(lastChannelRef).append(")");
        return builder.toString();
    }
}
