/*
 * Passes arity and completion straight to SuspendLambdaBase and adds no behaviour of its own.
 */
package unnamed;

import kotlin.coroutines.Continuation;

/** SuspendLambda, as [SuspendLambdaBase]. */
public abstract class SuspendBlock extends SuspendLambdaBase {
    public SuspendBlock(int arity, Continuation<?> completion) { super(arity, completion); }
}
