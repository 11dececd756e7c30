/*
 * Suspend lambda of arity two that runs a captured Function0 once and returns Unit.INSTANCE.
 * Through create, the variant byte survives only as 0 or 1, and both variants run the same steps.
 */
package unnamed;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SuspendAction extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    public final byte variant;
    public final Function0 callback;

    public SuspendAction(Function0 callback, Continuation continuation, byte variant) {
        // Arity 2 matches the Function2 contract of invoke.
        super(2, continuation);
        this.variant = variant;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // obj is ignored; the copy shares callback, takes the given continuation, and records any
        // nonzero variant as 1.
        switch (this.variant) {
            case 0:
                return new SuspendAction(this.callback, continuation, (byte) 0);
            default:
                return new SuspendAction(this.callback, continuation, (byte) 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs invokeSuspend synchronously on the fresh instance and always returns Unit.INSTANCE.
        switch (this.variant) {
            case 0:
                ((SuspendAction) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                ((SuspendAction) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int variant = this.variant;
        kotlin.Unit unit = Unit.INSTANCE;
        switch (variant) {
            case 0:
                // ResultKt.throwOnFailure runs before the callback, so the callback is skipped if it throws.
                ResultKt.throwOnFailure(obj);
                this.callback.invoke();
                return unit;
            default:
                // Same steps as case 0; a failed result reaches the caller as the thrown
                // exception.
                ResultKt.throwOnFailure(obj);
                this.callback.invoke();
                return unit;
        }
    }
}
