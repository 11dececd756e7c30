/*
 * Holds two int values that are compared by value in equals and hashCode; the shown constructor
 * sets both to 0.
 */
package unnamed;

public final class IntPair {
	public static final int NONE;
	public final int first;
	public final int second;

	public IntPair(Reader reader) {
		this.first = 0;
		this.second = 0;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this != obj) {
			if (obj instanceof IntPair) {
				IntPair other = (IntPair) obj;
				if (this.first == other.first && this.second == other.second) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// For (0, 0): (0 + 16337) * 31 = 506447, then * 31 = 15699857.
		return (((Integer.hashCode(this.first) + 16337) * 31) + Integer.hashCode(this.second)) * 31;
	}

	static {
		NONE = 0;
		Bundles.requireIndex(0);
		Bundles.requireIndex(1);
		Bundles.requireIndex(2);
		Bundles.requireIndex(3);
	}
}
