package unnamed;

import kotlinx.serialization.KSerializer;

/**
 * Returns BProfileSerializer.INSTANCE on every call, and nothing is built here.
 */
public final class ProfileStatsSerializer {
    public final KSerializer serializer() {
        return BProfileSerializer.INSTANCE;
    }
}
