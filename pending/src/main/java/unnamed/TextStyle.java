/*
 * Collects text style attributes, each with an unset marker: -1 for int attributes, null for
 * objects and strings, a false flag for the two colors and Float.MAX_VALUE for shear. merge fills
 * only this style's unset attributes from another style, so values already set here win. A chain
 * of merges keeps the first set value it meets.
 */
package unnamed;

import android.text.Layout;

public final class TextStyle {
    public String fontFamily;
    public int fontColor;
    public boolean hasFontColor;
    public int backgroundColor;
    public boolean hasBackgroundColor;
    public float fontSize;
    public String id;
    public Layout.Alignment textAlign;
    public Layout.Alignment multiRowAlign;
    public tt4 textEmphasis;
    public String primaryText;
    public String secondaryText;
    public String tertiaryText;
    public int linethrough;
    public int underline;
    public int bold;
    public int italic;
    public int fontSizeUnit;
    public int rubyType;
    public int rubyPosition;
    public int textCombine;
    public float shearPercentage;

    /**
     * fontSize and both colors start at 0 with their flags false; fontSize counts as unset through
     * fontSizeUnit rather than through its own value.
     */
    public TextStyle() {
        this.linethrough = -1;
        this.underline = -1;
        this.bold = -1;
        this.italic = -1;
        this.fontSizeUnit = -1;
        this.rubyType = -1;
        this.rubyPosition = -1;
        this.textCombine = -1;
        this.shearPercentage = Float.MAX_VALUE;
    }

    public final void merge(TextStyle textStyle) {
        // A null source leaves this style unchanged.
        if (textStyle == null) {
            return;
        }
        // Colors are copied only together with their flag, so a source with hasFontColor false
        // never changes fontColor, even when this style has none.
        if (!this.hasFontColor && textStyle.hasFontColor) {
            this.fontColor = textStyle.fontColor;
            this.hasFontColor = true;
        }
        // Int attributes copy the source value even when it is also -1, which simply keeps them
        // unset.
        if (this.bold == -1) {
            this.bold = textStyle.bold;
        }
        if (this.italic == -1) {
            this.italic = textStyle.italic;
        }
        if (this.fontFamily == null) {
            String fontFamily = textStyle.fontFamily;
            if (fontFamily != null) {
                this.fontFamily = fontFamily;
            }
        }
        if (this.linethrough == -1) {
            this.linethrough = textStyle.linethrough;
        }
        if (this.underline == -1) {
            this.underline = textStyle.underline;
        }
        if (this.rubyPosition == -1) {
            this.rubyPosition = textStyle.rubyPosition;
        }
        if (this.textAlign == null) {
            Layout.Alignment alignment = textStyle.textAlign;
            if (alignment != null) {
                this.textAlign = alignment;
            }
        }
        if (this.multiRowAlign == null) {
            Layout.Alignment multiRowAlignment = textStyle.multiRowAlign;
            if (multiRowAlignment != null) {
                this.multiRowAlign = multiRowAlignment;
            }
        }
        if (this.textCombine == -1) {
            this.textCombine = textStyle.textCombine;
        }
        // Size and unit move together: with unit -1 here and unit 1, size 12 in the source, both
        // become 1 and 12. A unit already set here keeps this style's own size.
        if (this.fontSizeUnit == -1) {
            this.fontSizeUnit = textStyle.fontSizeUnit;
            this.fontSize = textStyle.fontSize;
        }
        if (this.textEmphasis == null) {
            this.textEmphasis = textStyle.textEmphasis;
        }
        // Shear is unset at Float.MAX_VALUE; for example, this MAX_VALUE and a source value of
        // 15.0 give 15.0.
        if (this.shearPercentage == Float.MAX_VALUE) {
            this.shearPercentage = textStyle.shearPercentage;
        }
        if (this.primaryText == null) {
            this.primaryText = textStyle.primaryText;
        }
        if (this.secondaryText == null) {
            this.secondaryText = textStyle.secondaryText;
        }
        if (this.tertiaryText == null) {
            this.tertiaryText = textStyle.tertiaryText;
        }
        if (!this.hasBackgroundColor && textStyle.hasBackgroundColor) {
            this.backgroundColor = textStyle.backgroundColor;
            this.hasBackgroundColor = true;
        }
        if (this.rubyType == -1) {
            int rubyType = textStyle.rubyType;
            if (rubyType != -1) {
                this.rubyType = rubyType;
            }
        }
    }
}
