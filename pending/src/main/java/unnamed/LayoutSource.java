package unnamed;

/**
 * Gives a FocusInfo and a Rect through two separate getters.
 */
public interface LayoutSource {
    FocusInfo getFocus();

    Rect getBounds();
}
