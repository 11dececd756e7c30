package unnamed;

/**
 * The Compose Composer under the name most UI lambdas cast it to. Its members are those of
 * UiComposer; it extends every other name of the Composer, so it may be passed where any is taken.
 */
public interface xj1 extends Composer {}
