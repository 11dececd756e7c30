package unnamed;

/**
 * Returns wp4.a on every call, and nothing is built here.
 */
public final class ProfileStatsSerializer {
    public final o52 serializer() {
        return wp4.a;
    }
}
