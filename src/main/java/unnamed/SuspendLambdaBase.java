package unnamed;

import kotlin.coroutines.Continuation;

/**
 * kotlin.coroutines.jvm.internal.SuspendLambda. The code writes create as create(completion,
 * value); the real create(value, completion) hands it the value and the continuation the library
 * passes in.
 */
public abstract class SuspendLambdaBase extends kotlin.coroutines.jvm.internal.SuspendLambda {
    @SuppressWarnings("unchecked")
    public SuspendLambdaBase(int arity, Continuation<?> completion) { super(arity, (Continuation<Object>) completion); }

    /**
     * The library's invokeSuspend(Result) (the same JVM method), under the signature Kotlin
     * subclasses override. Kotlin still counts the Result one as not implemented, so their files
     * add @file:Suppress("ABSTRACT_CLASS_MEMBER_NOT_IMPLEMENTED", "ACCIDENTAL_OVERRIDE").
     */
    @Override public Object invokeSuspend(Object result) { throw new AbstractMethodError(getClass().getName() + ".invokeSuspend"); }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final Continuation<kotlin.Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) create((Continuation<Object>) completion, value);
    }

    public Continuation<Object> create(Continuation<Object> completion, Object value) {
        throw new UnsupportedOperationException(getClass().getName() + " has no create(completion, value)");
    }
}
