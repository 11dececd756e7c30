/*
 * Holds a shared INSTANCE and exposes LayoutValue.DEFAULT as the static defaultValue.
 */
package unnamed;

public final class LayoutValueDefaults {
    public static final LayoutValueDefaults INSTANCE = new LayoutValueDefaults();
    public static final LayoutValue defaultValue = LayoutValue.DEFAULT;
}
