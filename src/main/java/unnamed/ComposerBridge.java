/*
 * Adapts the Composer that Compose passes into composable bodies to the package's own Composer
 * interface, so bodies written against that interface can cast what they receive. wrap builds the
 * bridge. The function-type adapters call it, and so does Entry, which ComposableContent places
 * around each content block so the composer argument is wrapped on every call, recomposition
 * included. Almost every method forwards to real unchanged. Only the restart-group pair differs:
 * it returns the bridge itself and turns the runtime's ScopeUpdateScope into a ScopeUpdate.
 */
package unnamed;

import androidx.compose.runtime.Composer;

/**
 * The real Composer that Compose hands in, wrapped so Java bodies can cast it to the Composer of
 * package unnamed. Its restart group returns the bridge itself, since bodies go on with what it
 * returns.
 */
public final class ComposerBridge implements unnamed.Composer {
    /**
     * The runtime's composer that every forwarding method below calls; the bridge keeps no other
     * state, so group starts and ends still have to balance on it.
     */
    public final Composer real;

    public ComposerBridge(Composer real) { this.real = real; }

    public static Object wrap(Object c) {
        // Wraps only a runtime Composer that is not a bridge yet, so a value passing through two
        // adapters is wrapped once; anything else, such as the changed flags or a scope, comes
        // back as given. For example wrap(5) returns 5, which lets ComposableFunction2 pass both
        // of its arguments through wrap.
        return c instanceof Composer && !(c instanceof ComposerBridge) ? new ComposerBridge((Composer) c) : c;
    }

    /**
     * A content block that gets its Composer wrapped, whatever it implements. It tells Kotlin's
     * function casts the arity of the block.
     */
    public static Object entry(Object block) { return new Entry(block); }

    /** The arity of a content block: that of the one function type it implements. */
    public static int arity(Object block) {
        // Function4 is tested before Function3, so a block implementing both counts as 4; a block
        // that is neither counts as 2 without any check that it is a Function2.
        return block instanceof kotlin.jvm.functions.Function4 ? 4 : block instanceof kotlin.jvm.functions.Function3 ? 3 : 2;
    }

    /**
     * The raw function interfaces let one object answer all three invoke shapes; only the shape
     * matching the block's type can run, and the others fail on their cast.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static final class Entry implements kotlin.jvm.internal.FunctionBase, kotlin.jvm.functions.Function2, kotlin.jvm.functions.Function3, kotlin.jvm.functions.Function4 {
        private final Object block;

        Entry(Object block) { this.block = block; }

        // Reports the block's arity rather than its own, since Entry implements three function
        // types and a cast would otherwise accept it as any of them.
        @Override public int getArity() { return arity(block); }

        // The composer sits in a different slot per arity: first of (composer, changed), second of
        // (scope, composer, changed), third of (scope, index, composer, changed); the other
        // arguments pass unchanged, and a block lacking the called arity throws
        // ClassCastException.
        @Override public Object invoke(Object a, Object b) { return ((kotlin.jvm.functions.Function2) block).invoke(wrap(a), b); }
        @Override public Object invoke(Object a, Object b, Object c) { return ((kotlin.jvm.functions.Function3) block).invoke(a, wrap(b), c); }
        @Override public Object invoke(Object a, Object b, Object c, Object d) { return ((kotlin.jvm.functions.Function4) block).invoke(a, b, wrap(c), d); }
    }

    /**
     * From here each method hands its arguments to real and returns its result as is, with no
     * check or conversion.
     */
    @Override public androidx.compose.runtime.Applier<?> getApplier() { return real.getApplier(); }
    @Override public boolean getInserting() { return real.getInserting(); }
    @Override public boolean getSkipping() { return real.getSkipping(); }
    @Override public boolean getDefaultsInvalid() { return real.getDefaultsInvalid(); }
    @Override public androidx.compose.runtime.RecomposeScope getRecomposeScope() { return real.getRecomposeScope(); }
    @Override public java.lang.Object getRecomposeScopeIdentity() { return real.getRecomposeScopeIdentity(); }
    @Override public int getCompoundKeyHash() { return real.getCompoundKeyHash(); }
    @Override public long getCompositeKeyHashCode() { return real.getCompositeKeyHashCode(); }
    @Override public void startReplaceableGroup(int a0) { real.startReplaceableGroup(a0); }
    @Override public void endReplaceableGroup() { real.endReplaceableGroup(); }
    @Override public void startReplaceGroup(int a0) { real.startReplaceGroup(a0); }
    @Override public void endReplaceGroup() { real.endReplaceGroup(); }
    @Override public void startMovableGroup(int a0, java.lang.Object a1) { real.startMovableGroup(a0, a1); }
    @Override public void endMovableGroup() { real.endMovableGroup(); }
    @Override public void startDefaults() { real.startDefaults(); }
    @Override public void endDefaults() { real.endDefaults(); }
    /**
     * Starts the group on real but returns this, so a body that carries on with the returned
     * composer still holds the bridge and can cast it.
     */
    @Override public ComposerBridge startRestartGroup(int a0) { real.startRestartGroup(a0); return this; }
    /**
     * ScopeUpdate.of gives null when real returns no scope. Otherwise it registers a new
     * ScopeUpdate with the real scope at once. The body then writes its restart lambda to block,
     * and the runtime's later recomposition reaches that lambda through ScopeUpdate.invoke.
     */
    @Override public ScopeUpdate endRestartGroup() { return ScopeUpdate.of(real.endRestartGroup()); }
    @Override public void insertMovableContent(androidx.compose.runtime.MovableContent<?> a0, java.lang.Object a1) { real.insertMovableContent(a0, a1); }
    @Override public void insertMovableContentReferences(java.util.List<kotlin.Pair<androidx.compose.runtime.MovableContentStateReference, androidx.compose.runtime.MovableContentStateReference>> a0) { real.insertMovableContentReferences(a0); }
    @Override public void sourceInformation(java.lang.String a0) { real.sourceInformation(a0); }
    @Override public void sourceInformationMarkerStart(int a0, java.lang.String a1) { real.sourceInformationMarkerStart(a0, a1); }
    @Override public void sourceInformationMarkerEnd() { real.sourceInformationMarkerEnd(); }
    @Override public void skipToGroupEnd() { real.skipToGroupEnd(); }
    @Override public void deactivateToEndGroup(boolean a0) { real.deactivateToEndGroup(a0); }
    @Override public void skipCurrentGroup() { real.skipCurrentGroup(); }
    @Override public void startNode() { real.startNode(); }
    @Override public void startReusableNode() { real.startReusableNode(); }
    @Override public <T> void createNode(kotlin.jvm.functions.Function0<? extends T> a0) { real.createNode(a0); }
    @Override public void useNode() { real.useNode(); }
    @Override public void endNode() { real.endNode(); }
    @Override public void startReusableGroup(int a0, java.lang.Object a1) { real.startReusableGroup(a0, a1); }
    @Override public void endReusableGroup() { real.endReusableGroup(); }
    @Override public void disableReusing() { real.disableReusing(); }
    @Override public void enableReusing() { real.enableReusing(); }
    @Override public int getCurrentMarker() { return real.getCurrentMarker(); }
    @Override public void endToMarker(int a0) { real.endToMarker(a0); }
    @Override public <V, T> void apply(V a0, kotlin.jvm.functions.Function2<? super T, ? super V, kotlin.Unit> a1) { real.apply(a0, a1); }
    @Override public java.lang.Object joinKey(java.lang.Object a0, java.lang.Object a1) { return real.joinKey(a0, a1); }
    @Override public java.lang.Object rememberedValue() { return real.rememberedValue(); }
    @Override public void updateRememberedValue(java.lang.Object a0) { real.updateRememberedValue(a0); }
    /**
     * One overload per primitive type, so the real composer's matching overload is chosen and the
     * value is not boxed into the Object one.
     */
    @Override public boolean changed(java.lang.Object a0) { return real.changed(a0); }
    @Override public boolean changed(boolean a0) { return real.changed(a0); }
    @Override public boolean changed(char a0) { return real.changed(a0); }
    @Override public boolean changed(byte a0) { return real.changed(a0); }
    @Override public boolean changed(short a0) { return real.changed(a0); }
    @Override public boolean changed(int a0) { return real.changed(a0); }
    @Override public boolean changed(float a0) { return real.changed(a0); }
    @Override public boolean changed(long a0) { return real.changed(a0); }
    @Override public boolean changed(double a0) { return real.changed(a0); }
    @Override public boolean changedInstance(java.lang.Object a0) { return real.changedInstance(a0); }
    @Override public void recordUsed(androidx.compose.runtime.RecomposeScope a0) { real.recordUsed(a0); }
    /**
     * The runtime's argument order; the package Composer's shouldExecute(changed, execute) swaps
     * its arguments into this call.
     */
    @Override public boolean shouldExecute(boolean a0, int a1) { return real.shouldExecute(a0, a1); }
    @Override public void recordSideEffect(kotlin.jvm.functions.Function0<kotlin.Unit> a0) { real.recordSideEffect(a0); }
    @Override public androidx.compose.runtime.CompositionLocalMap getCurrentCompositionLocalMap() { return real.getCurrentCompositionLocalMap(); }
    /**
     * Composition locals, such as the typography local that MaterialLocals exposes, are read from
     * real.
     */
    @Override public <T> T consume(androidx.compose.runtime.CompositionLocal<T> a0) { return real.consume(a0); }
    @Override public void startProviders(androidx.compose.runtime.ProvidedValue<?>[] a0) { real.startProviders(a0); }
    @Override public void endProviders() { real.endProviders(); }
    @Override public void startProvider(androidx.compose.runtime.ProvidedValue<?> a0) { real.startProvider(a0); }
    @Override public void endProvider() { real.endProvider(); }
    @Override public androidx.compose.runtime.tooling.CompositionData getCompositionData() { return real.getCompositionData(); }
    @Override public void collectParameterInformation() { real.collectParameterInformation(); }
    @Override public androidx.compose.runtime.CompositionContext buildContext() { return real.buildContext(); }
    @Override public kotlin.coroutines.CoroutineContext getApplyCoroutineContext() { return real.getApplyCoroutineContext(); }
    @Override public androidx.compose.runtime.ControlledComposition getComposition() { return real.getComposition(); }
    @Override public void disableSourceInformation() { real.disableSourceInformation(); }
}
