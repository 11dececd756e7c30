/*
 * Resumes the loader's retryLoad. On resume it stores the result, marks state and calls retryLoad
 * again with itself. elapsed and step are fields kept across the call.
 */
package unnamed;

public final class SuspendRestartContinuation extends ContinuationBase {

   public Object result;
   public int state;
   public long elapsed;
   public int step;
   public final MutexLoader loader;

   public SuspendRestartContinuation(MutexLoader loader, ContinuationBase continuation) {
      super(continuation);
      this.loader = loader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the top bit of state, keeping the lower bits, before handing this continuation back
      // to retryLoad with zero arguments.
      this.state |= -2147483648;
      return this.loader.retryLoad(0L, 0, this);
   }
}
