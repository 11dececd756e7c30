/*
 * Forwards a single load event to an EventHandler. accept casts its argument, then calls the start
 * or the stop handler depending on classId. Each call passes the stored rating's index and key,
 * along with the request and the operation.
 */
package unnamed;

public final class DispatchConsumer implements ValueConsumer {
    public final byte classId;
    public final CardRating args;
    public final FileLoadRequest request;
    public final FileLoadOperation listener;

    public DispatchConsumer(CardRating cardRating, FileLoadRequest fileLoadRequest, FileLoadOperation fileLoadOperation, byte classId) {
        this.classId = classId;
        this.args = cardRating;
        this.request = fileLoadRequest;
        this.listener = fileLoadOperation;
    }

    @Override
    public final void accept(Object obj) {
        EventHandler eventHandler = (EventHandler) obj;
        switch (this.classId) {
            case 0:
                eventHandler.handleStart(this.args.index, this.args.key, this.request, this.listener);
                return;
            // Any classId other than 0 is treated as a stop event.
            default:
                eventHandler.handleStop(this.args.index, this.args.key, this.request, this.listener);
                return;
        }
    }
}
