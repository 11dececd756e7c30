package unnamed;

import kotlin.coroutines.Continuation;

/** ContinuationImpl whose invokeSuspend is called [t]. */
public abstract class jf0 extends ContinuationBase {
    public jf0(Continuation<?> completion) { super(completion); }

    public abstract Object t(Object result);

    @Override public Object invokeSuspend(Object result) { return t(result); }
}
