/*
 * Value event wrapping one InstallPrompt; equals, hashCode and toString all go through offer, so
 * events with equal offers are equal.
 */
package unnamed;

public final class UpdateEvent implements UpdateFlowEvent {

    /**
     * Must be non-null, because equals and hashCode call its methods without a check.
     */
    public final InstallPrompt offer;

    public UpdateEvent(InstallPrompt offer) {
        this.offer = offer;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UpdateEvent) {
                UpdateEvent other = (UpdateEvent) obj;
                if (this.offer.equals(other.offer)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.offer.hashCode();
    }

    @Override
    public final String toString() {
        // The label reads Update rather than the class name.
        return "Update(offer=" + this.offer + ")";
    }
}
