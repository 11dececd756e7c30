/*
 * Continuation that saves its resumed result and re-enters block.run with itself.
 */
package unnamed;

public final class DeferredResume extends ContinuationBase {
    public kt3 pending;
    public Object result;
    public int label;
    public final Block block;

    public DeferredResume(Block block, ContinuationBase continuation) {
        super(continuation);
        this.block = block;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label while keeping the low bits; for example, 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.block.run(null, this);
    }
}
