/*
 * A future that hands listeners, waiting, completion and display to a ListenableDelegate, and
 * holds its ListenableOwner only through a WeakReference so the future alone does not keep the
 * owner reachable. A cancel that succeeds also clears the owner's two fields and its state
 * reference, provided the owner has not yet been collected.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class WeakListenableFuture implements ListenableFutureLike {
   public final ListenableDelegate delegate = new ListenableDelegate(this);
   public final WeakReference owner;

   public WeakListenableFuture(final ListenableOwner owner) {
      this.owner = new WeakReference<>(owner);
   }

   @Override
   public final void addListener(final Runnable runnable, final Executor executor) {
      this.delegate.addListener(runnable, executor);
   }

   @Override
   public final boolean cancel(final boolean mayInterruptIfRunning) {
      // The owner is taken from the weak reference before cancelling, so it stays strongly held
      // while the delegate is cancelled; if it was already collected, only the delegate is
      // cancelled.
      ListenableOwner currentOwner = (ListenableOwner) this.owner.get();
      boolean cancelled = this.delegate.cancel(mayInterruptIfRunning);
      if (cancelled && currentOwner != null) {
         currentOwner.first = null;
         currentOwner.second = null;
         currentOwner.state.set(null);
      }

      return cancelled;
   }

   @Override
   public final Object get() throws InterruptedException {
      return this.delegate.get();
   }

   @Override
   public final boolean isCancelled() {
      // Cancellation is read from the delegate's stored value being a CancellationMarker, not from
      // a separate flag.
      return this.delegate.value instanceof CancellationMarker;
   }

   @Override
   public final boolean isDone() {
      return this.delegate.isDone();
   }

   @Override
   public final String toString() {
      return this.delegate.toString();
   }

   @Override
   public final Object get(final long timeout, final TimeUnit unit) throws InterruptedException, TimeoutException {
      return this.delegate.get(timeout, unit);
   }
}
