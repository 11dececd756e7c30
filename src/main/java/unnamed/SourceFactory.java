package unnamed;

public interface SourceFactory {
    /**
     * This is a single-method interface, so it can be given as a lambda.
     */
    un4 create(sn4 source);
}
