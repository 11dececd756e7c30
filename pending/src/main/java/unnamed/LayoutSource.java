package unnamed;

/**
 * Gives a FocusInfo and a Bounds through two separate getters.
 */
public interface LayoutSource {
    FocusInfo getFocus();

    Rect getBounds();
}
