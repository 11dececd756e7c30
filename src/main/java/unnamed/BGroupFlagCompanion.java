/*
 * Supplies kotlinx.serialization with the one shared serializer used for backup group-flag
 * records.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public final class BGroupFlagCompanion {

    /**
     * Always returns the shared BGroupFlagSerializer.INSTANCE.
     */
    public final KSerializer serializer() {
        return BGroupFlagSerializer.INSTANCE;
    }
}
