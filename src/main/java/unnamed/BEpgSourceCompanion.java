package unnamed;

import kotlinx.serialization.KSerializer;

public final class BEpgSourceCompanion {
    /**
     * Always returns the shared BEpgSourceSerializer.INSTANCE rather than building a serializer.
     */
    public final KSerializer serializer() {
        return BEpgSourceSerializer.INSTANCE;
    }
}
