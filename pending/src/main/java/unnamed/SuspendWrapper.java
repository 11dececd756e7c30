/*
 * Continuation that, when resumed, stores the result, sets label's sign bit and calls
 * format.invoke again with itself.
 */
package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class SuspendWrapper extends ContinuationBase {

	public final Owner format;
	public Object result;
	public int label;

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		label |= Integer.MIN_VALUE;
		format.invoke(null, this);
		// Suspension is reported whatever invoke returns.
		return IntrinsicsKt.getCOROUTINE_SUSPENDED();
	}

	public SuspendWrapper(Owner format, ContinuationBase completion) {
		super(completion);
		this.format = format;
	}

}
