/*
 * Converts packed colors from the source py3 space to the destination space. The constructor
 * builds a single matrix, and a applies it between per-channel functions of the two spaces while
 * passing alpha through unchanged.
 */
package unnamed;

public final class RgbConnector extends ed0 {
    public final py3 source;
    public final py3 destination;
    /**
     * Nine floats read column by column: output red uses entries 0, 3 and 6, green uses 1, 4 and
     * 7, and blue uses 2, 5 and 8.
     */
    public final float[] transform;

    public RgbConnector(py3 source, py3 destination) {
        super(destination, source, destination, null);
        this.source = source;
        this.destination = destination;
        float[] refWhite = (float[]) u5.n.m;
        ke5 whitepoint = source.d;
        float[] rgb2xyz = source.i;
        ke5 whitepoint2 = destination.d;
        float[] xyz2Rgb = destination.j;
        float[] matrix;
        // When tk5.B reports matching whitepoints, the matrix comes from destination.j and
        // source.i alone. Otherwise, each side whose whitepoint differs from j25.V is first
        // combined with refWhite, that side's whitepoint.a() values and the fixed three-value
        // array.
        if (tk5.B(whitepoint, whitepoint2)) {
            matrix = tk5.L(xyz2Rgb, rgb2xyz);
        } else {
            {
                float[] xyzSrc = whitepoint.a();
                float[] xyzDst = whitepoint2.a();
                float[] xyzRgbSrc;
                float[] xyzRgbDst;
                {
                    ke5 whitepoint3 = j25.V;
                    if (tk5.B(whitepoint, whitepoint3)) {
                        xyzRgbSrc = rgb2xyz;
                        // No chromatic adaption needed.
                    } else {
                        xyzRgbSrc = tk5.L(tk5.v(refWhite, xyzSrc, new float[]{0.964212F, 1.0F, 0.825188F}), rgb2xyz);
                    }
                    if (tk5.B(whitepoint2, whitepoint3)) {
                        xyzRgbDst = tk5.L(xyz2Rgb, xyzRgbSrc);
                        // Just move to this space.
                    } else {
                        xyzRgbDst = tk5.L(tk5.H(tk5.L(tk5.v(refWhite, xyzDst, new float[]{0.964212F, 1.0F, 0.825188F}), destination.i)), xyzRgbSrc);
                    }
                }
                matrix = xyzRgbDst;
            }
        }
        this.transform = matrix;
    }

    @Override
    public final long a(long v) {
        float fr = f70.g(v);
        float fg = f70.f(v);
        float fb = f70.d(v);
        float fa = f70.c(v);
        ly3 linearR = this.source.p;
        // Only red, green and blue go through source.p; alpha stays as read.
        float r = (float) linearR.b((double) fr);
        float g = (float) linearR.b((double) fg);
        float b = (float) linearR.b((double) fb);
        float[] m = this.transform;
        // Example: with 1 at entries 0, 4 and 8 and 0 elsewhere, cr, cg and cb equal r, g and b.
        float cr = (m[6] * b) + ((m[3] * g) + (m[0] * r));
        float cg = (m[7] * b) + ((m[4] * g) + (m[1] * r));
        float cb = (m[8] * b) + ((m[5] * g) + (m[2] * r));
        py3 dstSpace = this.destination;
        ly3 linearDstR = dstSpace.m;
        return j25.d((float) linearDstR.b((double) cr), (float) linearDstR.b((double) cg), (float) linearDstR.b((double) cb), fa, dstSpace);
    }
}
