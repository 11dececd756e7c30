/*
 * Declares the contract for a job: starting it, checking whether it is active or cancelled,
 * cancelling it, joining it, and attaching child nodes and completion handlers. A static helper
 * cancels a job without giving a cause.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface Job extends ElementBase {

	public abstract Disposable attachChild(ChildNode child);

	public abstract boolean isActive();

	public abstract boolean isCancelled();

	public abstract Handle invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, Scope handler);

	public abstract Object join(ContinuationBase p1);

	public abstract boolean start();

	public abstract void cancel(CancellationException cause);

	public abstract CancellationException getCancellationException();

	public abstract Handle attachCompletionHandler(Lambda1 handler);

	/**
	 * Cancels the given job with no cause by passing null to cancel.
	 */
	static void cancelJob(Job job) {
		job.cancel(null);
	}

}
