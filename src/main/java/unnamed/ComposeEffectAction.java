/*
 * Composable lambda that captures every argument of DropdownMenus.content at construction. Each
 * time it is invoked, it forwards those arguments together with the Composer, and it always
 * returns Unit.INSTANCE.
 */
package unnamed;
import androidx.compose.animation.core.MutableTransitionState;
import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import kotlin.Unit;

public final class ComposeEffectAction implements ComposableFunction2 {
    /**
     * All eight fields are final, so every invocation passes the same objects; only the contents
     * of expandedState, transformOrigin and scrollState can differ between invocations.
     */
    public final Modifier menuModifier;
    public final MutableTransitionState expandedState;
    public final MutableState transformOrigin;
    public final ScrollState scrollState;
    public final Shape shape;
    public final long containerColor;
    public final float shadowElevation;
    public final ComposableContent content;

    public ComposeEffectAction(Modifier menuModifier, MutableTransitionState expandedState, MutableState transformOrigin, ScrollState scrollState, Shape shape, long containerColor, float shadowElevation, ComposableContent content) {
        this.menuModifier = menuModifier;
        this.expandedState = expandedState;
        this.transformOrigin = transformOrigin;
        this.scrollState = scrollState;
        this.shape = shape;
        this.containerColor = containerColor;
        this.shadowElevation = shadowElevation;
        this.content = content;
    }

    @Override
    public final Object compose(Object obj, Object obj2) {
        Composer that = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The second argument is false only when the low two bits equal 2, e.g. 2 or 6. When shouldExecute
        // returns false, skipToGroupEnd is called instead of DropdownMenus.content.
        if (that.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
            // Arguments go in constructor order, followed by the Composer and the fixed value 384.
            DropdownMenus.content(this.menuModifier, this.expandedState, this.transformOrigin, this.scrollState, this.shape, this.containerColor, this.shadowElevation, this.content, that, 384);
        } else {
            that.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
