/*
 * Continuation for a suspending call to create, with fields that hold state across suspensions.
 */
package unnamed;

public final class SuspendingStep extends ContinuationBase {

	public final GraphPart create;
	public StateIterator collector;
	public Dispatcher sourceFlow;
	public Holder ownerSpec;
	public Buffer2 buffer;
	public int index;
	public Object pending;

	@Override
	public final Object invokeSuspend(Object result) {
		// On resume, the result is stored and label's sign bit is set before create runs again
		// with this continuation.
		this.result = result;
		label |= Integer.MIN_VALUE;
		// create's own return value, which may be the suspension marker, goes straight back to the
		// caller.
		return create.invoke(null, null, null, null, null, null, this);
	}

	public Object result;
	public StateSource stateHolder;
	public int label;

	public SuspendingStep(GraphPart create, ContinuationBase completion) {
		super(completion);
		this.create = create;
	}

}
