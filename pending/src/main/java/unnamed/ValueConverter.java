/*
 * Turns a saved form back into a value, with one restore rule for each type code chosen at
 * construction. Compound values arrive as Lists and are read by position. Many entries are handed
 * to restore functions held in Savers, so one converter's result can become part of another's.
 * Where the code tests for it, Boolean.FALSE or null in an optional entry becomes null. Required
 * entries are checked with getClass, which throws NullPointerException on null, and an entry of
 * the wrong type fails with ClassCastException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ValueConverter implements Lambda1 {

    /**
     * Selects the branch of apply; codes 0 to 28 have their own case, and any other value,
     * negatives included, falls to the default line-height rule.
     */
    public final byte type;

    public ValueConverter(byte type) {
        this.type = type;
    }

    /**
     * The context is not stored; this constructor always selects code 3, whose branch throws
     * NotImplementedFailure.
     */
    public ValueConverter(TaskContext taskContext) {
        this.type = (byte) 3;
    }

    // Restores a value from its saved form; the type selects which saver is applied.
    @Override
    public final Object apply(Object obj) {
        // Loop counter used by the list cases 20 and 26; only one case runs per call, so starting
        // at 0 is enough.
        int index = 0;
        switch (this.type) {
            case 0: {
                MarkedId markedId = (MarkedId) obj;
                markedId.getClass();
                // Passes the id's value and a one-letter string to Guards.append and returns its
                // result; case 1 does the same with a different letter.
                return Guards.append(markedId.value, "m");
            }
            case 1: {
                RecordId recordId = (RecordId) obj;
                recordId.getClass();
                return Guards.append(recordId.value, "r");
            }
            case 2: {
                WrappedValue wrapped = (WrappedValue) obj;
                wrapped.getClass();
                SaverEntry entry = SaverRegistry.PRIMARY;
                // Only the wrapped value is converted; the wrapper itself is not part of the
                // result.
                return MovieMerger.convert(wrapped.value);
            }
            case 3:
                ((DisposedScope) obj).getClass();
                throw new NotImplementedFailure(0);
            case 4: {
                // A null input passes the cast; the contents are never read and the shared
                // VoidResult instance is returned.
                IgnoredInput ignored = (IgnoredInput) obj;
                return VoidResult.INSTANCE;
            }
            case 5: {
                Map map = (Map) obj;
                return new MapState(map);
            }
            case 6:
                // Returns the input unchanged, null included.
                return obj;
            case 7: {
                obj.getClass();
                // Expects at least four entries, one per style slot; a slot that is Boolean.FALSE
                // or null gives a null style, and any other value is restored by STYLE_PART, so
                // [FALSE, s, null, FALSE] yields a StyleSet with only the second style set.
                List list = (List) obj;
                Object first = list.get(0);
                Lambda1 styleRestore = (Lambda1) Savers.STYLE_PART.restore;
                Boolean bool = Boolean.FALSE;
                SpanStyleData style = Checks.equal(first, bool) ? null : first == null ? null : (SpanStyleData) styleRestore.apply(first);
                Object second = list.get(1);
                SpanStyleData style2 = Checks.equal(second, bool) ? null : second == null ? null : (SpanStyleData) styleRestore.apply(second);
                Object third = list.get(2);
                SpanStyleData style3 = Checks.equal(third, bool) ? null : third == null ? null : (SpanStyleData) styleRestore.apply(third);
                Object fourth = list.get(3);
                return new StyleSet(style, style2, style3, Checks.equal(fourth, bool) ? null : fourth == null ? null : (SpanStyleData) styleRestore.apply(fourth));
            }
            case 8: {
                obj.getClass();
                // Entry 1 holds the saved ranges and entry 0 the text; the ranges are restored
                // first, so a missing text only throws after that restore has run.
                List list = (List) obj;
                Object savedRanges = list.get(1);
                Source source = Savers.RANGE_LIST;
                List ranges = Checks.equal(savedRanges, Boolean.FALSE) ? null : savedRanges == null ? null : (List) ((Lambda1) source.restore).apply(savedRanges);
                Object savedText = list.get(0);
                String text = savedText == null ? null : (String) savedText;
                text.getClass();
                return new AnnotatedText(ranges, text);
            }
            case 9: {
                obj.getClass();
                // This case and the Integer cases 16, 18, 19, 21 and 22 wrap the int directly;
                // null throws at getClass, and a non-Integer fails the cast.
                int intValue = ((Integer) obj).intValue();
                return new DecorationFlags(intValue);
            }
            case 10: {
                obj.getClass();
                List list = (List) obj;
                // Both entries go through Number.floatValue, so a saved Integer or Double is
                // accepted as well as a Float.
                float floatValue = ((Number) list.get(0)).floatValue();
                return new ScaleShift(floatValue, ((Number) list.get(1)).floatValue());
            }
            case 11: {
                obj.getClass();
                // Entries 0 and 1 must restore through UNIT_VALUE to non-null UnitValues, or
                // getClass throws; only their packed longs reach the IndentPair.
                List list = (List) obj;
                Object defaultIndent = IndentPair.NONE;
                Object savedFirst = list.get(0);
                UnitType[] types = UnitValue.TYPES;
                Lambda1 unitRestore = Savers.UNIT_VALUE.restore;
                Boolean bool2 = Boolean.FALSE;
                Checks.equal(savedFirst, bool2);
                UnitValue first = savedFirst != null ? (UnitValue) unitRestore.apply(savedFirst) : null;
                first.getClass();
                long firstPacked = first.packed;
                Object savedSecond = list.get(1);
                Checks.equal(savedSecond, bool2);
                UnitValue second = savedSecond != null ? (UnitValue) unitRestore.apply(savedSecond) : null;
                second.getClass();
                return new IndentPair(firstPacked, second.packed);
            }
            case 12: {
                Object normal = Priority.DEFAULT;
                obj.getClass();
                int intValue2 = ((Integer) obj).intValue();
                return new Priority(intValue2);
            }
            case 13: {
                obj.getClass();
                // Only a Float is accepted here; an Integer or Double input fails the cast.
                float floatValue2 = ((Float) obj).floatValue();
                return new BaselineShift(floatValue2);
            }
            case 14: {
                obj.getClass();
                List list = (List) obj;
                Object savedStart = list.get(0);
                // Entries 0 and 1 are the start and end Integers, both required; PackedInts.pack
                // combines them into the single value held by TextRangeValue.
                Integer start = savedStart != null ? (Integer) savedStart : null;
                start.getClass();
                int startValue = start.intValue();
                Object savedEnd = list.get(1);
                Integer end = savedEnd != null ? (Integer) savedEnd : null;
                end.getClass();
                return new TextRangeValue(PackedInts.pack(startValue, end.intValue()));
            }
            case 15: {
                obj.getClass();
                List list = (List) obj;
                Object defaultShadow = ShadowSpec.NONE;
                Object savedColor = list.get(0);
                int colorDefault = ColorValue.DEFAULT_INT;
                Boolean bool3 = Boolean.FALSE;
                Checks.equal(savedColor, bool3);
                ColorValue color;
                // A null colour fails at getClass below, Boolean.FALSE gives the UNSPECIFIED
                // colour, and an Integer is converted through UiHelpers.colorOf.
                if (savedColor != null) {
                    if (Checks.equal(savedColor, Boolean.FALSE)) {
                        color = new ColorValue(ColorValue.UNSPECIFIED);
                    } else {
                        color = new ColorValue(UiHelpers.colorOf((Integer) savedColor));
                    }
                } else {
                    color = null;
                }
                color.getClass();
                long colorBits = color.value;
                Object savedOffset = list.get(1);
                TypedSaver offsetSaver = Savers.OFFSET;
                Checks.equal(savedOffset, bool3);
                // The offset entry is restored by Savers.OFFSET, and the blur at entry 2 must be a
                // Float; both are required.
                OffsetValue offset = savedOffset != null ? (OffsetValue) offsetSaver.restore.apply(savedOffset) : null;
                offset.getClass();
                long offsetBits = offset.packed;
                Object savedBlur = list.get(2);
                Float blur = savedBlur != null ? (Float) savedBlur : null;
                blur.getClass();
                return new ShadowSpec(colorBits, offsetBits, blur.floatValue());
            }
            case 16: {
                obj.getClass();
                int intValue3 = ((Integer) obj).intValue();
                return new TextAlignValue(intValue3);
            }
            case 17: {
                obj.getClass();
                List list = (List) obj;
                Object savedUrl = list.get(0);
                // The url at entry 0 is required; the styles at entry 1 are optional and restored
                // through STYLE_SET.
                String url = savedUrl == null ? null : (String) savedUrl;
                url.getClass();
                Object savedStyles = list.get(1);
                Source styles = Savers.STYLE_SET;
                StyleSet styleSet = Checks.equal(savedStyles, Boolean.FALSE) ? null : savedStyles == null ? null : (StyleSet) ((Lambda1) styles.restore).apply(savedStyles);
                return new LinkTarget(url, styleSet);
            }
            case 18: {
                obj.getClass();
                int intValue4 = ((Integer) obj).intValue();
                return new DirectionValue(intValue4);
            }
            case 19: {
                obj.getClass();
                int intValue5 = ((Integer) obj).intValue();
                return new HintValue(intValue5);
            }
            case 20: {
                obj.getClass();
                List list = (List) obj;
                // The result is presized to the input length, and each element is restored with
                // RANGE_ITEM; a null or FALSE element throws at getClass, so the list never holds
                // nulls.
                ArrayList ranges = new ArrayList(list.size());
                int size = list.size();
                while (index < size) {
                    Object savedRange = list.get(index);
                    Source rangeSource = Savers.RANGE_ITEM;
                    RangeItem range = Checks.equal(savedRange, Boolean.FALSE) ? null : savedRange == null ? null : (RangeItem) ((Lambda1) rangeSource.restore).apply(savedRange);
                    range.getClass();
                    ranges.add(range);
                    index++;
                }
                return ranges;
            }
            case 21: {
                obj.getClass();
                int intValue6 = ((Integer) obj).intValue();
                return new StyleValue(intValue6);
            }
            case 22: {
                obj.getClass();
                int intValue7 = ((Integer) obj).intValue();
                return new SynthesisValue(intValue7);
            }
            case 23: {
                Boolean bool4 = Boolean.FALSE;
                // Boolean.FALSE stands for an unspecified unit value and skips reading the list.
                if (Checks.equal(obj, bool4)) {
                    return new UnitValue(UnitValue.UNSPECIFIED);
                }
                obj.getClass();
                List list = (List) obj;
                Object savedNumber = list.get(0);
                // The amount at entry 0 must be a Float, and the unit type at entry 1 is restored
                // by UNIT_TYPE; UnitMath.pack merges the amount with the type's packed bits.
                Number number = savedNumber != null ? (Float) savedNumber : null;
                number.getClass();
                float amount = number.floatValue();
                Object savedType = list.get(1);
                TypedSaver unitTypeSaver = Savers.UNIT_TYPE;
                Checks.equal(savedType, bool4);
                UnitType unitType = savedType != null ? (UnitType) unitTypeSaver.restore.apply(savedType) : null;
                unitType.getClass();
                return new UnitValue(UnitMath.pack(amount, unitType.packed));
            }
            case 24:
                // Only the saved codes 0 and 1 map to the two non-zero unit types; any other input
                // yields UnitType(0).
                if (Checks.equal(obj, 0)) {
                    return new UnitType(8589934592L);
                }
                if (Checks.equal(obj, 1)) {
                    return new UnitType(4294967296L);
                }
                return new UnitType(0L);
            case 25: {
                if (Checks.equal(obj, Boolean.FALSE)) {
                    // Boolean.FALSE gives a fixed constant offset instead of reading a list.
                    return new OffsetValue(9205357640488583168L);
                }
                obj.getClass();
                List list = (List) obj;
                Object savedX = list.get(0);
                Number first = savedX != null ? (Float) savedX : null;
                first.getClass();
                float x = first.floatValue();
                Object savedY = list.get(1);
                Float second = savedY != null ? (Float) savedY : null;
                second.getClass();
                float y = second.floatValue();
                // x goes into the high 32 bits and y into the low 32, and the mask stops a
                // negative y's sign extension from overwriting x; for x = 1.0f and y = 0.0f the
                // result is 0x3F80000000000000.
                long high = Float.floatToRawIntBits(x);
                return new OffsetValue(Float.floatToRawIntBits(y) & 0xffffffffL | high << 32);
            }
            case 26: {
                obj.getClass();
                List list = (List) obj;
                // Works like case 20, but each element is restored with LOCALE_ITEM and the list
                // is wrapped in LocaleItems.
                ArrayList locales = new ArrayList(list.size());
                int size = list.size();
                while (index < size) {
                    Object savedLocale = list.get(index);
                    Source localeSource = Savers.LOCALE_ITEM;
                    LocaleItem localeItem = Checks.equal(savedLocale, Boolean.FALSE) ? null : savedLocale == null ? null : (LocaleItem) ((Lambda1) localeSource.restore).apply(savedLocale);
                    localeItem.getClass();
                    locales.add(localeItem);
                    index++;
                }
                return new LocaleItems(locales);
            }
            case 27: {
                obj.getClass();
                String languageTag = (String) obj;
                // forLanguageTag expects hyphens, so "en_US" resolves to the undetermined locale
                // "und" and prints the warning; the LocaleItem is still returned with that locale.
                Locale locale = Locale.forLanguageTag(languageTag);
                if (Checks.equal(locale.toLanguageTag(), "und")) {
                    System.err.println("The language tag " + languageTag + " is not well-formed. Locale is resolved to Undetermined. Note that underscore '_' is not a valid subtag delimiter and must be replaced with '-'.");
                }
                return new LocaleItem(locale);
            }
            case 28: {
                obj.getClass();
                List list = (List) obj;
                Object savedTag = list.get(0);
                // The tag at entry 0 is required and the styles at entry 1 are optional, as in
                // case 17, but the result is a LinkAction.
                String tag = savedTag == null ? null : (String) savedTag;
                tag.getClass();
                Object savedStyles = list.get(1);
                Lambda1 stylesRestore = (Lambda1) Savers.STYLE_SET.restore;
                return new LinkAction(tag, Checks.equal(savedStyles, Boolean.FALSE) ? null : savedStyles == null ? null : (StyleSet) stylesRestore.apply(savedStyles));
            }
            default: {
                // Entries 0, 1 and 2 are restored by LINE_ALIGNMENT, LINE_TRIM and LINE_MODE, each
                // one required, and their plain values build the LineHeightSpec.
                obj.getClass();
                List list = (List) obj;
                Object defaultSpec = LineHeightSpec.DEFAULT;
                Object savedAlignment = list.get(0);
                float defaultAlignment = LineAlignment.DEFAULT;
                TypedSaver alignmentSaver = Savers.LINE_ALIGNMENT;
                Boolean bool5 = Boolean.FALSE;
                Checks.equal(savedAlignment, bool5);
                LineAlignment alignment = savedAlignment != null ? (LineAlignment) alignmentSaver.restore.apply(savedAlignment) : null;
                alignment.getClass();
                float alignmentValue = alignment.value;
                Object savedTrim = list.get(1);
                TypedSaver trimSaver = Savers.LINE_TRIM;
                Checks.equal(savedTrim, bool5);
                LineTrim trim = savedTrim != null ? (LineTrim) trimSaver.restore.apply(savedTrim) : null;
                trim.getClass();
                int trimValue = trim.value;
                Object savedMode = list.get(2);
                TypedSaver modeSaver = Savers.LINE_MODE;
                Checks.equal(savedMode, bool5);
                LineMode mode = savedMode != null ? (LineMode) modeSaver.restore.apply(savedMode) : null;
                mode.getClass();
                return new LineHeightSpec(alignmentValue, trimValue, mode.value);
            }
        }
    }
}
