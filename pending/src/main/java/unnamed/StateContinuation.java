/*
 * Continuation that stores the value it resumes with, sets the top bit of label, then passes
 * itself to owner.process and returns that call's result.
 */
package unnamed;

public final class StateContinuation extends ContinuationBase {
    public StateOwner state;
    public Object result;
    public final StateOwner owner;
    public int label;

    public StateContinuation(StateOwner owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.process(this);
    }
}
