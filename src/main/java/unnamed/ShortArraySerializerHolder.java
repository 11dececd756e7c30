package unnamed;

import kotlinx.serialization.KSerializer;

public final class ShortArraySerializerHolder {

    /**
     * Always returns the shared BGroupFlagSerializer.INSTANCE.
     */
    public final KSerializer serializer() {
        return BGroupFlagSerializer.INSTANCE;
    }
}
