package unnamed;

public final class ShortArraySerializerHolder {

    /**
     * Always returns the shared cd5.a instance.
     */
    public final o52 serializer() {
        return cd5.a;
    }
}
