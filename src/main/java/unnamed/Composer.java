package unnamed;

/**
 * The Compose Composer as the Java bodies take it (the real one in a ComposerBridge), with three
 * calls the real API shapes otherwise: shouldExecute with the changed bits first, end(isNode) that
 * ends a node or a replace group, and a restart group that ends in a ScopeUpdate.
 */
public interface Composer extends androidx.compose.runtime.Composer {
    @Override ScopeUpdate endRestartGroup();
    default boolean shouldExecute(int changed, boolean execute) { return shouldExecute(execute, changed); }
    /** Ends a node when isNode, else a replace group. */
    default void end(boolean isNode) { if (isNode) endNode(); else endReplaceGroup(); }
}
