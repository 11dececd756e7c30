package unnamed;

import kotlin.Unit;

public final class ComposeEffectAction implements ej1 {
    public final zq2 density;
    public final qu2 fontFamily;
    public final pu2 typeface;
    public final n44 textStyle;
    public final cc4 shape;
    public final long mode;
    public final float themeSetting;
    public final u90 modifier;

    public ComposeEffectAction(zq2 density, qu2 fontFamily, pu2 typeface, n44 textStyle, cc4 shape, long mode, float themeSetting, u90 modifier) {
        this.density = density;
        this.fontFamily = fontFamily;
        this.typeface = typeface;
        this.textStyle = textStyle;
        this.shape = shape;
        this.mode = mode;
        this.themeSetting = themeSetting;
        this.modifier = modifier;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        Composer that = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The second argument is false only when the low two bits equal 2, e.g. 2 or 6. When shouldExecute
        // returns false, skipToGroupEnd is called instead of pk1.e.
        if (that.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
            pk1.e(this.density, this.fontFamily, this.typeface, this.textStyle, this.shape, this.mode, this.themeSetting, this.modifier, that, 384);
        } else {
            that.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
