package unnamed;

public final class SpanFactory extends LayoutIteratorBase {

	@Override
	public final ContextHolder getOwner() {
		return owner;
	}

	public SpanFactory(ContextHolder owner, CoroutineContext collect, int success, Options fail) {
		super(owner, collect, success, fail);
	}

	/**
	 * Each call builds a new factory that keeps this owner but uses the given context and options.
	 */
	@Override
	public final LayoutIterator createIterator(CoroutineContext context, int success, Options fail) {
		return new SpanFactory(owner, context, success, fail);
	}

}
