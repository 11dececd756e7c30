/*
 * Default Visitable methods that treat the object as a single element: all tests only itself, and
 * foldIn applies the operation once.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public interface VisitableQuery extends Visitable {
    @Override
    public default boolean all(Lambda1 predicate) {
		return (Boolean) predicate.apply(VisitableQuery.this);
	}

    @Override 
	public default Object foldIn(Function2 operation, Object initial) {
		return operation.invoke(initial, VisitableQuery.this);
    }
}
