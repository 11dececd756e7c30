/*
 * Continuation that stores the resumed value in o, sets the top bit of p, then calls q.a with null
 * and itself, returning whatever that call returns.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class CallContinuation extends ContinuationBase {
    public int p;
    public final uc1 q;
    public Object o;
    public bd1 r;

    public CallContinuation(uc1 q, Continuation completion) {
        super(completion);
        this.q = q;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.o = obj;
        this.p |= Integer.MIN_VALUE;
        return this.q.a(null, this);
    }
}
