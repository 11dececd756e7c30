/*
 * Exposes AppUtilsKt.emptySet to Java callers as a set of int arrays.
 */
package unnamed;

import java.util.Set;

public abstract class EmptySetProvider {

	public static Set<int[]> emptyIntArraySet() {
		return AppUtilsKt.emptySet();
	}

}
