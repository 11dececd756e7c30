/*
 * Makes create(completion, value) abstract, so each subclass must supply it; the base's
 * value-first create forwards to it.
 */
package unnamed;

import kotlin.coroutines.Continuation;

/** SuspendLambda whose subclasses all write create(completion, value). */
public abstract class SuspendLambda extends SuspendLambdaBase {
    public SuspendLambda(int arity, Continuation<?> completion) { super(arity, completion); }

    @Override public abstract Continuation<Object> create(Continuation<Object> completion, Object value);
}
