/*
 * Composes a clickable surface and emits it as a single layout node. The given modifier gets a
 * surface element, a background built from colors and an elevation-derived color, rounded corners
 * from radius in pixels, a click handler and a semantics element. That chain becomes the modifier
 * of a node with a box measure policy anchored top-start. The content lambda runs while the node
 * is open, so whatever it emits becomes the node's children. When the composer reports nothing to
 * execute, the whole group is skipped.
 */
package unnamed;

import androidx.compose.ui.node.ComposeUiNode;
import kotlin.jvm.functions.Function2;

public final class ComposeSurfaceContent implements Function2 {
    public final Modifier modifier;
    public final Colors colors;
    public final long timeoutMillis;
    public final float elevation;
    public final PressSource shape;
    public final boolean enabled;
    public final Callback border;
    public final float radius;
    public final ComposableLambda content;

    public ComposeSurfaceContent(Modifier modifier, Colors colors, long timeoutMillis, float elevation, PressSource shape, boolean enabled, Callback border, float radius, ComposableLambda content) {
        this.modifier = modifier;
        this.colors = colors;
        this.timeoutMillis = timeoutMillis;
        this.elevation = elevation;
        this.shape = shape;
        this.enabled = enabled;
        this.border = border;
        this.radius = radius;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The low bit of changed and whether its two low bits differ from 2 go to shouldExecute.
        // For changed = 2 the second argument is false. In the else branch the group skips to its
        // end without rebuilding anything.
        if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            LocalEntry localEntry = SurfaceLocals.current;
            SurfaceElement surfaceElement = SurfaceElement.INSTANCE;
            Modifier baseModifier = this.modifier.then(surfaceElement);
            long timeout = this.timeoutMillis;
            // elevatedColor takes the composer, so the surface color is resolved during
            // composition from timeoutMillis and elevation.
            long surfaceColor = SurfaceUtils.elevatedColor(timeout, this.elevation, composer);
            Density density = (Density) composer.consume(CompositionLocals.density);
            float radius = this.radius;
            // radius is converted with the Density read from composition locals, so with density 2
            // a radius of 8 becomes 16 px.
            float radiusPx = density.toPx(radius);
            Modifier surfaceModifier = SurfaceUtils.surface(baseModifier, this.colors, surfaceColor, null, radiusPx);
            // The click modifier wraps the surface modifier, so clicks and the ripple cover the
            // already shaped and colored area. shape is passed as the press source and border as
            // the click callback.
            Modifier clickableModifier = ClickHelpers.clickable(surfaceModifier, this.shape, Ripples.create(0.0f, 7, 0L, false), this.enabled, null, this.border, 24);
            SemanticsLambda semanticsLambda = new SemanticsLambda((byte) 12);
            Modifier semanticsModifier = clickableModifier.then(new SemanticsElement(semanticsLambda));
            MeasurePolicy measurePolicy = BoxPolicies.measurePolicy(NodeSlots.topStart, true);
            int keyHash = ComposeRuntime.currentKeyHash(composer);
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ModifierMaterializer.materialize(composer, semanticsModifier);
            ComposeUiNode.Companion.getClass();
            // Node emission keeps this order: start the reusable node, create it when inserting or
            // reuse the existing one, write its slots, run content, then end.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(LayoutNodes.factory);
            } else {
                composer.useNode();
            }
            Updater.set(NodeSlots.setMeasurePolicy, composer, measurePolicy);
            Updater.set(NodeSlots.setLocalMap, composer, localMap);
            KeyHashSetter keyHashSetter = NodeSlots.setKeyHash;
            // The key hash is written only on first insertion or when it differs from the
            // remembered value, so an unchanged hash is not rewritten on recomposition.
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(keyHash))) {
                NodeKeys.applyKeyHash(keyHash, composer, keyHash, keyHashSetter);
            }
            Updater.set(NodeSlots.setModifier, composer, materializedModifier);
            // content runs with changed flags 0 between node start and end, which makes its output
            // children of this box.
            this.content.invoke(composer, 0);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
