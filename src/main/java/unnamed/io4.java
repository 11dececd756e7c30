package unnamed;

import kotlin.coroutines.Continuation;

/**
 * SuspendLambda whose create is [q](completion, value), invokeSuspend is [t] and invoke is [i].
 */
public abstract class io4 extends SuspendLambdaBase {
    public io4(int arity, Continuation<?> completion) { super(arity, completion); }

    public abstract Continuation q(Continuation completion, Object value);

    public abstract Object t(Object result);

    public abstract Object i(Object a, Object b);

    @SuppressWarnings("unchecked")
    @Override public Continuation<Object> create(Continuation<Object> completion, Object value) { return q(completion, value); }

    @Override public Object invokeSuspend(Object result) { return t(result); }

    public Object invoke(Object a, Object b) { return i(a, b); }
}
