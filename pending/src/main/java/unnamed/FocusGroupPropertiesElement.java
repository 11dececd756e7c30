/*
 * Stateless element whose equals is identity and whose hashCode is a fixed constant; h accepts a
 * node only to cast it to fe1.
 */
package unnamed;

final class FocusGroupPropertiesElement extends er2 {
    public static final FocusGroupPropertiesElement INSTANCE = new FocusGroupPropertiesElement();

    @Override
    public final boolean equals(Object obj) {
        return obj == this;
    }

    // Nothing to update; only checks the node type
    @Override
    public final void h(yq2 node) {
        fe1 target = (fe1) node;
    }

    @Override
    public final int hashCode() {
        return -1929324230;
    }

    public FocusGroupPropertiesElement() {}
}
