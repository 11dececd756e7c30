/*
 * Immutable pairing of an ee5 model with an int size, plus one shared fd built from byte 22.
 */
package unnamed;

public final class ModelSpec {
    public static final fd companion = new fd((byte) 22);
    public final ee5 model;
    public final int size;

    public ModelSpec(ee5 model, int size) {
        this.model = model;
        this.size = size;
    }
}
