package unnamed;

import kotlin.coroutines.Continuation;

/**
 * SuspendLambda whose create is [q](completion, value), invokeSuspend is [t] and invoke is [i]:
 * invoke wraps the continuation the library passes in.
 */
public abstract class io4 extends SuspendLambdaBase {
    public io4(int arity, Continuation<?> completion) { super(arity, completion); }

    public abstract if0 q(if0 completion, Object value);

    public abstract Object t(Object result);

    public abstract Object i(Object a, Object b);

    @Override public CoroutineContinuation create(CoroutineContinuation completion, Object value) { return (CoroutineContinuation) q((if0) completion, value); }

    @Override public Object invokeSuspend(Object result) { return t(result); }

    public Object invoke(Object a, Object b) { return i(a, CoroutineBridge.continuation(b)); }
}
