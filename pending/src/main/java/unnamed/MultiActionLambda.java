/*
 * A single Function1 whose variant byte picks one of eight actions on a stored target, always
 * returning Unit. The actions pass one le3, or each le3 in a list, to ke3.j with zero offsets;
 * call cancel or h(Unit); set a flag on a node; run a Function0; resume an owner's pending
 * continuation with a throwable; or pass lk2 values on when X allows it. Variants 2, 3 and 5
 * ignore the invoke argument, and the others cast it.
 */
package unnamed;

import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MultiActionLambda implements Function1 {
    public final byte variant;
    /**
     * Not final, unlike variant; its required runtime type depends on variant.
     */
    public Object target;

    /**
     * Variant 4 with a null target; case 4 allows null.
     */
    public MultiActionLambda() {
        this.variant = (byte) 4;
    }

    public MultiActionLambda(Object obj, byte variant) {
        this.variant = variant;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = Unit.INSTANCE;
        // The target's runtime type must match the variant's cast.
        switch (this.variant) {
            case 0:
                // obj must be a ke3 and target an le3.
                ke3.j((ke3) obj, (le3) this.target, 0, 0);
                return unit;
            case 1:
                ke3 scope = (ke3) obj;
                ArrayList placeables = (ArrayList) this.target;
                // For a list of size 3, lastIndex is 2, so indices 0, 1 and 2 are passed to ke3.j.
                int lastIndex = placeables.size() - 1;
                // An empty list returns at once; otherwise elements are placed in index order.
                if (lastIndex >= 0) {
                    int index = 0;
                    while (true) {
                        int next = index + 1;
                        ke3.j(scope, (le3) placeables.get(index), 0, 0);
                        if (index == lastIndex) {
                            return unit;
                        } else {
                            index = next;
                        }
                    }
                }
                return unit;
            case 2:
                ((u00) this.target).cancel();
                return unit;
            case 3:
                ((t00) this.target).h(unit);
                return unit;
            case 4:
                // The Boolean is unboxed before target is null-checked, so even the no-argument
                // constructor needs a non-null Boolean argument.
                boolean flag = ((Boolean) obj).booleanValue();
                wk3 node = (wk3) this.target;
                if (node != null) {
                    node.n = flag;
                }
                return unit;
            case 5:
                ((Function0) this.target).invoke();
                return unit;
            case 6:
                Throwable cause = (Throwable) obj;
                no4 owner = (no4) this.target;
                // The continuation is resumed with the throwable at most once, since owner.n is
                // cleared after.
                t00 continuation = owner.n;
                if (continuation != null) {
                    continuation.p(cause);
                }
                // Cleared even when it was already null.
                owner.n = null;
                return unit;
            default:
                // Any variant above 6 lands here; obj must be an lk2.
                float[] values = ((lk2) obj).a;
                u62 drawScope = (u62) this.target;
                // Nothing is drawn unless X returns true.
                if (drawScope.X()) {
                    pk1.z(drawScope).E(drawScope, values);
                }
                return unit;
        }
    }
}
