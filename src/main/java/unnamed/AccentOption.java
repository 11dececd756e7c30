package unnamed;

import com.fenrevel.mobile.R;

import java.util.List;

/**
 * The accent colours the appearance page offers: each with its name, its colour and the colour of
 * the check drawn on it. Colours are Compose's packed sRGB values (the ARGB in the high 32 bits).
 */
public enum AccentOption {
    BLUE(R.string.accent_blue, 0xFF3B82F6L, 0xFFFFFFFFL),
    INDIGO(R.string.accent_indigo, 0xFF6366F1L, 0xFFFFFFFFL),
    PURPLE(R.string.accent_purple, 0xFFA855F7L, 0xFFFFFFFFL),
    PINK(R.string.accent_pink, 0xFFEC4899L, 0xFFFFFFFFL),
    RED(R.string.accent_red, 0xFFEF4444L, 0xFFFFFFFFL),
    ORANGE(R.string.accent_orange, 0xFFF97316L, 0xFF000000L),
    AMBER(R.string.accent_amber, 0xFFF59E0BL, 0xFF000000L),
    GREEN(R.string.accent_green, 0xFF22C55EL, 0xFF000000L),
    TEAL(R.string.accent_teal, 0xFF14B8A6L, 0xFF000000L),
    CYAN(R.string.accent_cyan, 0xFF06B6D4L, 0xFF000000L);

    public static final List<AccentOption> entries = List.of(values());

    public final int labelRes;
    public final long color;
    public final long iconColor;

    AccentOption(int labelRes, long argb, long iconArgb) {
        this.labelRes = labelRes;
        this.color = argb << 32;
        this.iconColor = iconArgb << 32;
    }
}
