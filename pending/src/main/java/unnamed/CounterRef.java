/*
 * Keeps a reference to a counter owner and moves its count by one in either direction. kind picks
 * the owner's type: 0 means the target is a Composer whose pendingCount changes, and any other
 * value treats the target as a CountHolder whose count changes.
 */
package unnamed;

public final class CounterRef {
    public final byte kind;
    public final Object target;

    /**
     * The caller must pair kind 0 with a Composer and every other kind with a CountHolder, because
     * the casts only run when a count is moved.
     */
    public CounterRef(Object owner, byte kind) {
        this.kind = kind;
        this.target = owner;
    }

    public final void decrement() {
        switch (kind) {
            case 0:
                Composer composer = (Composer) target;
                composer.pendingCount--;
                return;
            default:
                ((CountHolder) target).count--;
                return;
        }
    }

    public final void increment() {
        switch (kind) {
            case 0:
                Composer composer = (Composer) target;
                composer.pendingCount++;
                return;
            default:
                ((CountHolder) target).count++;
                return;
        }
    }
}
