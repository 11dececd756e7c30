package unnamed;

import androidx.compose.runtime.CompositionLocal;
import kotlin.jvm.functions.Function0;

/**
 * The Compose Composer under the member names the UI code calls (those of xj1 and of the readable
 * names alike). Fields read on it are read through the real getters: S and inserting through
 * getInserting(); T, compoundKey, compoundKeyHash and compositeKeyHash through
 * getCompositeKeyHashCode().
 */
public interface UiComposer extends androidx.compose.runtime.Composer {
    default void X(int key) { startRestartGroup(key); }
    default RestartScope r() { return RestartScope.of(endRestartGroup()); }
    default boolean N(int changed, boolean execute) { return shouldExecute(execute, changed); }
    default void Q() { skipToGroupEnd(); }
    default void W(int key) { startReplaceGroup(key); }
    /** Ends a node when isNode, else a replace group. */
    default void p(boolean isNode) { if (isNode) endNode(); else endReplaceGroup(); }
    default Object K() { return rememberedValue(); }
    default void g0(Object value) { updateRememberedValue(value); }
    default boolean f(Object value) { return changed(value); }
    default boolean h(Object value) { return changedInstance(value); }
    default boolean g(boolean value) { return changed(value); }
    default boolean d(int value) { return changed(value); }
    default boolean e(long value) { return changed(value); }
    default boolean c(float value) { return changed(value); }
    default Object j(CompositionLocal<?> local) { return consume(local); }
    default CompositionLocalMapBridge l() { return new CompositionLocalMapBridge(getCurrentCompositionLocalMap()); }
    default void Z() { startReusableNode(); }
    default void k(Function0<?> factory) { createNode(factory); }
    default void j0() { useNode(); }
    default void S() { startDefaults(); }
    default void q() { endDefaults(); }
    default boolean x() { return getDefaultsInvalid(); }

    default boolean shouldCompose(int changed, boolean execute) { return shouldExecute(execute, changed); }
    default boolean shouldRender(int changed, boolean execute) { return shouldExecute(execute, changed); }
    default boolean shouldExecute(int changed, boolean execute) { return shouldExecute(execute, changed); }
    default boolean changedInt(int value) { return changed(value); }
    default boolean changedLong(long value) { return changed(value); }
    default boolean changedValue(Object value) { return changed(value); }
    default void startGroup(int key) { startReplaceGroup(key); }
    default void endGroup(boolean isNode) { p(isNode); }
    default void end(boolean isNode) { p(isNode); }
    default void updateRemembered(Object value) { updateRememberedValue(value); }
    default void reuseNode() { useNode(); }
    default Object current(CompositionLocal<?> local) { return consume(local); }
    default CompositionLocalMapBridge currentLocals() { return l(); }
    default CompositionLocalMapBridge currentCompositionLocalMap() { return l(); }
}
