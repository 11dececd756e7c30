/*
 * Resolves a setting key to one of the flows held by the a35 object that the composer supplies for
 * the localValues key. localValues is built once when the class loads, while getSettingFlow
 * consumes it on every call, so the flow returned depends on which a35 is in effect where the
 * composer is at that moment.
 */
package unnamed;

public abstract class SettingFlowKeys {
    public static final s11 localValues;

    static {
        // Every call to getSettingFlow consumes this one shared key, so a value provided anywhere
        // under it reaches all callers.
        yy3 context = new yy3((byte) 24);
        localValues = new s11(context, (byte) 1);
    }

    /**
     * Maps each key ordinal to one flow of the a35 read from localValues. Case order follows the
     * ordinal, not the field letters, so reordering b35 constants changes which flow is returned.
     * Ordinals past 29 call Unreachable.fail() and return null.
     */
    public static final zw4 getSettingFlow(b35 key, Composer composer) {
        // The cast means anything other than an a35 supplied for this key throws
        // ClassCastException here.
        a35 values = (a35) composer.consume(SettingFlowKeys.localValues);
        // For example, ordinal 3 returns values.a, while ordinal 0 returns values.j.
        switch (key.ordinal()) {
            case 0:
                return values.j;
            case 1:
                return values.k;
            case 2:
                return values.l;
            case 3:
                return values.a;
            case 4:
                return values.b;
            case 5:
                return values.c;
            case 6:
                return values.d;
            case 7:
                return values.e;
            case 8:
                return values.f;
            case 9:
                return values.m;
            case 10:
                return values.n;
            case 11:
                return values.o;
            case 12:
                return values.g;
            case 13:
                return values.h;
            case 14:
                return values.i;
            case 15:
                return values.y;
            case 16:
                return values.z;
            case 17:
                return values.A;
            case 18:
                return values.p;
            case 19:
                return values.q;
            case 20:
                return values.r;
            case 21:
                return values.s;
            case 22:
                return values.t;
            case 23:
                return values.u;
            case 24:
                return values.B;
            case 25:
                return values.C;
            case 26:
                return values.D;
            case 27:
                return values.v;
            case 28:
                return values.w;
            case 29:
                return values.x;
            default:
                // If Unreachable.fail returns normally, the caller receives null.
                Unreachable.fail();
                return null;
        }
    }
}
