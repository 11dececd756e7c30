/*
 * Continuation for ChannelRepository.load. On resume it stores the result, sets the sign bit of
 * state, and calls load again with itself as the continuation.
 */
package unnamed;

public final class CoroutineStateMachine extends ContinuationBase {
    public Object result;
    public int state;
    public final ChannelRepository repository;

    public CoroutineStateMachine(ChannelRepository repository, kotlin.coroutines.Continuation<?> continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in Integer.MIN_VALUE sets only the top bit and keeps the lower state bits.
        this.state |= Integer.MIN_VALUE;
        return this.repository.load(this);
    }
}
