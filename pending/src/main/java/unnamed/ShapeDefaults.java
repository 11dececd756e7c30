/*
 * Holds nine static values copied from fc4 fields when the class loads: eight sz3 values under a
 * to h and one cy0 under i. The letters do not follow fc4's order; for example, a is fc4.d.
 */
package unnamed;

public abstract class ShapeDefaults {
    public static final sz3 a = fc4.d;
    public static final sz3 b = fc4.h;
    public static final sz3 c = fc4.g;
    public static final sz3 d = fc4.e;
    public static final sz3 e = fc4.f;
    public static final sz3 f = fc4.b;
    public static final sz3 g = fc4.c;
    public static final sz3 h = fc4.a;
    public static final cy0 i = fc4.i;

    static {
        if (100.0F < 0.0F || 100.0F > 100.0F) {
            hz1.a("The percent should be in the range of [0, 100]");
        }
    }
}
