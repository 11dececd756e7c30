package unnamed;

/** The Compose Composer as ComposeLambda2 names it. */
public interface ComposerCore extends UiComposer {
    default boolean changedFlag(boolean value) { return changed(value); }
    default CompositionLocalMapBridge currentLocalMap() { return l(); }
}
