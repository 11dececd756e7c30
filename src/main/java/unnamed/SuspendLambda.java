package unnamed;

import kotlin.coroutines.Continuation;

/** SuspendLambda, its create written as create(completion, value) with kotlin's Continuation. */
public abstract class SuspendLambda extends SuspendLambdaBase {
    public SuspendLambda(int arity, Continuation<?> completion) { super(arity, completion); }

    @Override public ContinuationRef create(ContinuationRef completion, Object value) { return (ContinuationRef) create((Continuation<Object>) completion, value); }

    public abstract Continuation<Object> create(Continuation<Object> completion, Object value);
}
