/*
 * Key over fw2 that equals only another ValueKey that fw2 also finds equal; hashCode multiplies
 * fw2's hash by 961, which is 31 times 31.
 */
package unnamed;

public final class ValueKey extends fw2 {
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj != null && (obj instanceof ValueKey) && super.equals(obj);
    }

    @Override
    public final int hashCode() {
        return super.hashCode() * 961;
    }

    @Override
    public final String toString() {
        return super.toString();
    }

    public ValueKey(hx2 loadScope) {
        super(loadScope);
    }
}
