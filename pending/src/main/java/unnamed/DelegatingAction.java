/*
 * Keeps a Modifier, a content block and flags, and when invoked with a Composer and an Integer
 * calls one of five composable functions chosen by variant, returning Unit. Every branch passes
 * the same modifier, content and composer; only the callee differs.
 */
package unnamed;

import androidx.compose.ui.Modifier;
import kotlin.Unit;

public final class DelegatingAction implements ComposableFunction2 {
    public final byte variant;
    public final Modifier modifier;
    public final ComposableContent content;
    /**
     * Passed to rf1.V after bit 1 is ORed in; for example, 6 becomes 7 and 7 stays 7.
     */
    public final int changedFlags;

    public DelegatingAction(Modifier modifier, ComposableContent content, int changedFlags, byte variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        // Any variant above 3 falls to fa4.d.
        switch (this.variant) {
            case 0:
                // obj2 is cast to Integer and then discarded, so a non-Integer throws.
                Composer that = (Composer) obj;
                ((Integer) obj2).getClass();
                // Every branch sets bit 1 in changedFlags before calling rf1.V.
                j25.p(this.modifier, this.content, that, rf1.V(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                Composer that2 = (Composer) obj;
                ((Integer) obj2).getClass();
                j25.q(this.modifier, this.content, that2, rf1.V(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 2:
                Composer that3 = (Composer) obj;
                ((Integer) obj2).getClass();
                oo0.d(this.modifier, this.content, that3, rf1.V(this.changedFlags | 1));
                return Unit.INSTANCE;
            // Variant 3 and the default branch both call into fa4, using e and d respectively.
            case 3:
                Composer that4 = (Composer) obj;
                ((Integer) obj2).getClass();
                fa4.e(this.modifier, this.content, that4, rf1.V(this.changedFlags | 1));
                return Unit.INSTANCE;
            default:
                Composer that5 = (Composer) obj;
                ((Integer) obj2).getClass();
                fa4.d(this.modifier, this.content, that5, rf1.V(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
