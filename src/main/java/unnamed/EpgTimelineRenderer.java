/*
 * Draws program guide cells on a Compose canvas and formats time ranges for them. The constructor
 * converts each fixed dp size to pixels once through the given density. It also builds four text
 * styles, measures a sample string in two of them, and creates three icon tints, a locale-aware
 * date format and two LRU caches. drawCell uses those pixel values to paint a rounded background
 * across the canvas width, an optional centred icon and then a text line whose width is snapped to
 * a grid. It builds the text layout through buildLayout and draws the icon through drawIcon.
 * formatRange memoises the formatter's output, keyed by start time.
 */
package unnamed;

import android.text.format.DateFormat;

import androidx.collection.LruCache;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextMeasurer;
import androidx.compose.ui.text.TextStyle;

import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Constraints;
import androidx.compose.ui.unit.ConstraintsKt;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import kotlin.Pair;

public final class EpgTimelineRenderer {
    public final TextMeasurer textMeasurer;
    public final ProgramTimeFormatter timeFormatter;
    public final GuideIcon catchupIcon;
    public final GuideIcon recordIcon;
    public final GuideIcon headerIcon;
    public final String headerText;
    public final String emptyText;
    public final String placeholderText;
    public final float horizontalGap;
    public final long paddingPair;
    public final float iconOffset;
    public final float iconSize;
    public final float iconSpacing;
    public final float lineGap;
    public final float smallPadding;
    public final float minContentWidth;
    public final float gridStep;
    public final float strokeWidth;
    public final float tinyPadding;
    public final float textPadding;
    public final float badgePadding;
    public final float columnWidth;
    public final float stripWidth;
    public final float cornerRadius;
    public final float rowHeight;
    public final float headerHeight;
    public final TextStyle boldStyle;
    public final TextStyle plainStyle;
    public final TextStyle highlightStyle;
    public final TextStyle dimStyle;
    public final int measuredBoldWidth;
    public final int measuredPlainWidth;
    public final TimeZone timeZone;
    public final IconTint catchupTint;
    public final IconTint recordTint;
    public final IconTint iconPaint;
    public final SimpleDateFormat dateFormat;
    public final LruCache formatCache;
    public final LruCache layoutCache;

    public EpgTimelineRenderer(TextMeasurer textMeasurer, PixelDensity density, ProgramTimeFormatter timeFormatter, GuideIcon catchupIcon, GuideIcon recordIcon, GuideIcon headerIcon, String headerText, String emptyText, String placeholderText) {
        TimeZone timeZone;
        TextStyle styleBold;
        MeasuredText layoutBold;
        TextStyle stylePlain;
        MeasuredText layoutPlain;
        MutableState colorDay;

        this.textMeasurer = textMeasurer;
        this.timeFormatter = timeFormatter;
        this.catchupIcon = catchupIcon;
        this.recordIcon = recordIcon;
        this.headerIcon = headerIcon;
        this.headerText = headerText;
        this.emptyText = emptyText;
        this.placeholderText = placeholderText;
        // The zone is captured once at construction, so later changes to the default zone are not
        // seen here.
        timeZone = TimeZone.getDefault();
        this.timeZone = timeZone;
        // Each dp value below is turned into pixels now, so all drawing uses fixed pixel sizes for
        // this density.
        this.horizontalGap = density.toPx(2.0f);
        float epgCellPadding = density.toPx(8.0f);
        // Both components packed into one long: x in the high 32 bits, y in the low 32 bits
        this.paddingPair = ((long) Float.floatToRawIntBits(epgCellPadding) << 32) | (Float.floatToRawIntBits(epgCellPadding) & 4294967295L);
        this.iconOffset = density.toPx(8.0f);
        this.iconSize = density.toPx(12.0f);
        this.iconSpacing = density.toPx(4.0f);
        this.lineGap = density.toPx(3.5f);
        this.smallPadding = density.toPx(2.0f);
        this.minContentWidth = density.toPx(20.0f);
        this.gridStep = density.toPx(12.0f);
        this.strokeWidth = density.toPx(1.5f);
        this.tinyPadding = density.toPx(5.0f);
        this.textPadding = density.toPx(8.0f);
        this.badgePadding = density.toPx(6.0f);
        this.columnWidth = density.toPx(72.0f);
        this.stripWidth = density.toPx(2.0f);
        this.cornerRadius = density.toPx(7.0f);
        this.rowHeight = density.toPx(7.0f);
        this.headerHeight = density.toPx(3.0f);
        this.boldStyle = TextStyleMask.of(0L, Effects2.sp(13), FontWeight.Companion.getSemiBold(), FontFamily.Companion.getSansSerif(), 0L, 0, 0L, 16777177);
        this.plainStyle = TextStyleMask.of(0L, Effects2.sp(11), null, null, 0L, 0, 0L, 16777213);
        this.highlightStyle = TextStyleMask.of(0L, Effects2.sp(11), FontWeight.Companion.getSemiBold(), FontFamily.Companion.getSansSerif(), 0L, 0, 0L, 16777177);
        this.dimStyle = TextStyleMask.of(0L, Effects2.sp(11), FontWeight.Companion.getMedium(), FontFamily.Companion.getSansSerif(), 0L, 0, 0L, 16777177);
        TextMeasurer textMeasurer2 = this.textMeasurer;
        styleBold = this.boldStyle;
        // The sample text is measured once per style here, so drawing does not measure it again.
        // The low 32 bits of its size are kept.
        layoutBold = MeasuredText.measure(textMeasurer2, "Ag", styleBold, 0L, 1020);
        this.measuredBoldWidth = (int) (layoutBold.size & 4294967295L);
        TextMeasurer textMeasurer3 = this.textMeasurer;
        stylePlain = this.plainStyle;
        layoutPlain = MeasuredText.measure(textMeasurer3, "Ag", stylePlain, 0L, 1020);
        this.measuredPlainWidth = (int) (layoutPlain.size & 4294967295L);
        colorDay = GuideColors.accent;
        this.catchupTint = new IconTint(5, GuideColors.accentColor());
        this.recordTint = new IconTint(5, GuideColors.scheduled);
        this.iconPaint = new IconTint(5, GuideColors.text);
        // The pattern is the default locale's best fit for the skeleton EEEd (weekday plus day of
        // month), taken at construction.
        String patternEpg = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEd");
        this.dateFormat = new SimpleDateFormat(patternEpg, Locale.getDefault());
        // formatCache holds up to 512 entries and layoutCache up to 256, and entries beyond that
        // are evicted.
        this.formatCache = new LruCache(512);
        this.layoutCache = new LruCache(256);
    }

    /**
     * The offset applied before drawing is undone with the negated values in finally, so an
     * exception from icon.draw does not leave it applied.
     */
    public final void drawIcon(CanvasScope scope, GuideIcon icon, float x, float y, IconTint tint) {
        scope.context().transform.translate(x, y);
        try {
            float size = this.iconSize;
            // The icon size fills both packed halves, so the icon is drawn as a square of
            // iconSize.
            long packedSize = ((long) Float.floatToRawIntBits(size) << 32) | (Float.floatToRawIntBits(size) & 4294967295L);
            icon.draw(scope, packedSize, 1.0f, tint);
        } finally {
            scope.context().transform.translate(-x, -y);
        }
    }

    public final MeasuredText buildLayout(String text, TextStyle textStyle, float width) {
        // Width is truncated to whole pixels and clamped at 0, so -3.5 becomes 0 and 99.9 becomes
        // 99. Height is left unbounded.
        int pxWidth = (int) width;
        long constraints = ConstraintsKt.Constraints(0, pxWidth < 0 ? 0 : pxWidth, 0, Constraints.Infinity);
        return MeasuredText.measure(this.textMeasurer, text, textStyle, constraints, 968);
    }

    public final void drawCell(CanvasScope origin, String text, GuideIcon icon, float top, float bottom) {
        long fillColor;
        float rowWidth;
        float iconTop;
        float spacing;
        long paddingPair2;
        float textStart;

        fillColor = GuideColors.cell;
        long rawBits = Float.floatToRawIntBits(top) & 4294967295L;
        float gap = this.horizontalGap;
        // x is gap / 2 in the high half and y is top in the low half. With a width of canvas width
        // minus gap, the background is inset by half the gap on each side; for example, canvas
        // width 300 and gap 2 give x 1 and width 298.
        long topLeft = rawBits | ((Float.floatToRawIntBits(gap / 2.0f) & 4294967295L) << 32);
        rowWidth = Float.intBitsToFloat((int) (origin.size() >> 32));
        float height = bottom - top;
        long size = ((long) Float.floatToRawIntBits(rowWidth - gap) << 32) | (Float.floatToRawIntBits(height) & 4294967295L);
        paddingPair2 = this.paddingPair;
        // The background is drawn first, so it stays even when the text is skipped below.
        CanvasScope.drawRoundRect(origin, fillColor, topLeft, size, paddingPair2, null, 240);
        float centerY = (top + bottom) / 2.0f;
        textStart = this.iconOffset;
        // With an icon, the icon is centred on centerY at iconOffset, and the text start moves
        // right by iconSize plus 1.5 icon spacings. For example, offset 8, size 12 and spacing 4
        // give a text start of 26.
        if (icon != null) {
            float iconSize = this.iconSize;
            iconTop = centerY - (iconSize / 2.0f);
            drawIcon(origin, icon, textStart, iconTop, this.iconPaint);
            spacing = this.iconSpacing;
            textStart += spacing * 1.5f + iconSize;
        }
        // iconOffset is subtracted again as a right margin, so canvas width 300 and text start 26
        // leave 266.
        float available = Float.intBitsToFloat((int) (origin.size() >> 32)) - this.iconOffset - textStart;
        // A space that is too narrow skips only the text, because the background and icon are
        // already drawn.
        if (available < this.minContentWidth) {
            return;
        }
        // Snap the text width down to a multiple of the grid step
        float step = this.gridStep;
        // A non-positive step skips snapping. Otherwise 266 with step 12 gives 22 whole steps, so
        // 264.
        if (!(step <= 0.0f)) {
            available = ((int) (available / step)) * step;
        }
        MeasuredText textLayout = buildLayout(text, this.plainStyle, available);
        long textColor = GuideColors.text;
        // The text is placed half of the low 32 bits of its size above centerY, which centres it on the
        // cell.
        float halfHeight = (int) (textLayout.size & 4294967295L) / 2.0f;
        float textTop = centerY - halfHeight;
        long textOffset = ((long) Float.floatToRawIntBits(textStart) << 32) | (Float.floatToRawIntBits(textTop) & 4294967295L);
        TextDrawing.drawText(origin, textLayout, textColor, textOffset);
    }

    public final String formatRange(ProgramSlot range) {
        LruCache cache = this.formatCache;
        long start = range.getStartMs();
        long end = range.getEndMs();
        Long key = start;
        // Entries are keyed by start alone and store the end next to the text.
        Pair cached = (Pair) cache.get(key);
        if (cached != null) {
            long cachedEnd = ((Number) cached.getFirst()).longValue();
            String cachedText = (String) cached.getSecond();
            // A hit also needs the same end. A range with the same start but a new end is
            // formatted again and replaces the entry; for example, with 1000 to 2000 cached, a
            // request for 1000 to 3000 misses.
            if (cachedEnd == end) {
                return cachedText;
            }
        }
        String text = this.timeFormatter.format(start, end);
        cache.put(key, new Pair(end, text));
        return text;
    }
}
