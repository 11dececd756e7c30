package unnamed;

import kotlinx.serialization.UnknownFieldException;

/** The throw of a generated serializer that meets an element index it doesn't know. */
public final class SerializationErrors {
    private SerializationErrors() {}

    public static void unknownIndex(int index) {
        throw new UnknownFieldException(index);
    }
}
