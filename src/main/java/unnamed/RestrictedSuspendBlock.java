package unnamed;

import kotlin.coroutines.Continuation;

/**
 * kotlin.coroutines.jvm.internal.RestrictedSuspendLambda, its create written as
 * create(completion, value) as in [SuspendLambdaBase].
 */
public abstract class RestrictedSuspendBlock extends kotlin.coroutines.jvm.internal.RestrictedSuspendLambda {
    @SuppressWarnings("unchecked")
    public RestrictedSuspendBlock(int arity, Continuation<?> completion) { super(arity, (Continuation<Object>) completion); }

    /** As in [ContinuationBase]. */
    @Override public Object invokeSuspend(Object result) { throw new AbstractMethodError(getClass().getName() + ".invokeSuspend"); }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final Continuation<kotlin.Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) create((Continuation<Object>) completion, value);
    }

    public abstract Continuation<Object> create(Continuation<Object> completion, Object value);
}
