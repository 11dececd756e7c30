package unnamed;

import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.ranges.IntRange;

/**
 * The frame of ChannelsViewModel.rebuildIndex: what it keeps while the programmes of a time slot
 * load, and its resumption with them.
 */
final class EpgLoadContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public int slot;
    public int rowStart;
    public int rowEnd;
    public Collection<?> ids;
    public Iterator<?> iterator;
    public ChannelIndex timeline;
    private final ChannelsViewModel model;

    EpgLoadContinuation(ChannelsViewModel model, Continuation<?> completion) {
        super(completion);
        this.model = model;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The list and ranges are read only on the first call; a resumed frame carries its state.
        return model.rebuildIndex(CollectionsKt.emptyList(), IntRange.Companion.getEMPTY(), IntRange.Companion.getEMPTY(), this);
    }
}
