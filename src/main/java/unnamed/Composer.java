package unnamed;

/**
 * The Compose Composer under its own simple name (package unnamed), as the screens with readable
 * names call it. Its restart group ends in a ScopeUpdate.
 */
public interface Composer extends ComposerCore {
    @Override ScopeUpdate endRestartGroup();
    default boolean shouldSkip(int changed, boolean execute) { return shouldExecute(execute, changed); }
    default void endReplaceGroup(boolean isNode) { end(isNode); }
    default void endReplaceableGroup(boolean isNode) { end(isNode); }
    default boolean isTrailingLambda(Object value) { return changedInstance(value); }
    default CompositionLocalMapBridge currentCompositionLocalScope() { return l(); }
}
