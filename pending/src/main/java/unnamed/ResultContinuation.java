/*
 * Continuation that stores the value it resumes with, sets the top bit of label, and calls
 * owner.proceed with null and itself, returning that call's result.
 */
package unnamed;

public final class ResultContinuation extends ContinuationBase {
    public Object result;
    public final Owner owner;
    public int label;

    public ResultContinuation(Owner owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.proceed(null, this);
    }
}
