package unnamed;

import java.util.ArrayList;

public final class MultiActionLambda implements qi1 {
    public final byte variant;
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
    public final Object a(Object obj) {
        kotlin.Unit unit = p45.a;
        // The target's runtime type must match the variant's cast.
        switch (this.variant) {
            case 0:
                ke3.j((ke3) obj, (le3) this.target, 0, 0);
                return unit;
            case 1:
                ke3 scope = (ke3) obj;
                ArrayList arrayList = (ArrayList) this.target;
                int i = arrayList.size() - 1;
                // An empty list returns at once; otherwise elements are placed in index order.
                if (i >= 0) {
                    int i2 = 0;
                    while (true) {
                        int i4 = i2 + 1;
                        ke3.j(scope, (le3) arrayList.get(i2), 0, 0);
                        if (i2 == i) {
                            return unit;
                        } else {
                            i2 = i4;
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
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                wk3 node = (wk3) this.target;
                if (node != null) {
                    node.n = booleanValue2;
                }
                return unit;
            case 5:
                ((oi1) this.target).b();
                return unit;
            case 6:
                Throwable th3 = (Throwable) obj;
                no4 owner = (no4) this.target;
                // The continuation is resumed with the throwable at most once, since owner.n is
                // cleared after.
                t00 continuation = owner.n;
                if (continuation != null) {
                    continuation.p(th3);
                }
                owner.n = null;
                return unit;
            default:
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
