package unnamed;

import kotlin.jvm.functions.Function2;

public interface VisitableQuery extends Visitable {
    @Override
    public default boolean b(Lambda1 continuable) {
		// A non-Boolean result throws ClassCastException, and a null result throws on unboxing.
		return (Boolean) continuable.apply(VisitableQuery.this);
	}

    @Override 
	public default Object a(Function2 lambda, Object obj) {
		return lambda.invoke(obj, VisitableQuery.this);
    }
}
