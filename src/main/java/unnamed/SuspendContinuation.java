/*
 * Keeps the state of a suspended Fetcher.fetch call: its label, saved locals and resumed result.
 * invokeSuspend stores the result, sets the label's sign bit to mark a resumption, and re-enters
 * fetch with this continuation.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationBase {
    public int label;
    public String liveKey;
    public long liveMediaPresentationTimeMs;
    public Object result;
    public final Fetcher fetcher;

    public SuspendContinuation(Fetcher fetcher, ContinuationBase continuationBase) {
        super(continuationBase);
        this.fetcher = fetcher;
    }

    @Override // unnamed.ContinuationBase
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.fetcher.fetch(0L, this, null);
    }
}
