/*
 * Holds a repository and a cache that it creates itself in its constructor.
 */
package unnamed;

public final class ConfigHolder {

    public ConfigHolder(Repository repository) {
        super();
        this.repository = repository;
        this.cache = new Cache((byte) 28);
    }

    public final Repository repository;

    public final Cache cache;
}
