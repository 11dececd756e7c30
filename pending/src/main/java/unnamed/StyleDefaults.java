/*
 * Exposes StyleValue.DEFAULT as the shared static defaultStyle.
 */
package unnamed;

public abstract class StyleDefaults {
    public static final StyleValue defaultStyle = StyleValue.DEFAULT;
}
