/*
 * LayoutIteratorBase subclass whose createIterator builds a new SpanFactory that keeps the same
 * owner but takes the given context, capacity and overflow option.
 */
package unnamed;

public final class SpanFactory extends LayoutIteratorBase {

	@Override
	public final ContextHolder getOwner() {
		return owner;
	}

	public SpanFactory(ContextHolder owner, CoroutineContext context, int capacity, Options onBufferOverflow) {
		super(owner, context, capacity, onBufferOverflow);
	}

	@Override
	public final LayoutIterator createIterator(CoroutineContext context, int capacity, Options onBufferOverflow) {
		return new SpanFactory(owner, context, capacity, onBufferOverflow);
	}

}
