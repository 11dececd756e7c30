package unnamed;

public final class SerializerHolder {
    /**
     * Always returns the shared g42.a instance rather than building a serializer.
     */
    public final o52 serializer() {
        return g42.a;
    }
}
