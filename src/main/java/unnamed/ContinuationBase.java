package unnamed;

import kotlin.coroutines.Continuation;

/**
 * kotlin.coroutines.jvm.internal.ContinuationImpl: the continuation a suspend function keeps its
 * state in. Subclasses keep their own label and implement invokeSuspend, which the real resumeWith
 * calls.
 */
public abstract class ContinuationBase extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    @SuppressWarnings("unchecked")
    public ContinuationBase(Continuation<?> completion) { super((Continuation<Object>) completion); }

    /**
     * The library's invokeSuspend(Result) (the same JVM method), under the signature Kotlin
     * subclasses override. Kotlin still counts the Result one as not implemented, so their files
     * add @file:Suppress("ABSTRACT_CLASS_MEMBER_NOT_IMPLEMENTED", "ACCIDENTAL_OVERRIDE").
     */
    @Override public Object invokeSuspend(Object result) { throw new AbstractMethodError(getClass().getName() + ".invokeSuspend"); }

    /** kotlin.ResultKt.throwOnFailure: throws the exception of a failed result. */
    public static void throwOnFailure(Object result) { kotlin.ResultKt.throwOnFailure(result); }
}
