package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One class holds many restore functions, and the type byte picks the branch in apply. Any type
 * not listed falls into the default line-height branch.
 */
public final class ValueConverter implements Continuable {

    public final byte type;

    public ValueConverter(byte b) {
        this.type = b;
    }

    /**
     * The TaskContext argument is ignored, so this form always has type 3.
     */
    public ValueConverter(TaskContext taskContext) {
        this.type = (byte) 3;
    }

    // Restores a value from its saved form; the type selects which saver is applied.
    @Override
    public final Object apply(Object obj) {
        int i = 0;
        switch (this.type) {
            case 0: {
                MarkedId markedId = (MarkedId) obj;
                markedId.getClass();
                // Marked and record ids are handled alike except for the tag passed with the
                // value, "m" or "r".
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
                return MovieMerger.convert(wrapped.value);
            }
            case 3:
                ((DisposedScope) obj).getClass();
                throw new NotImplementedFailure(0);
            case 4: {
                IgnoredInput ignored = (IgnoredInput) obj;
                // The input is ignored and the result is always VoidResult.INSTANCE.
                return VoidResult.INSTANCE;
            }
            case 5: {
                Map map = (Map) obj;
                return new MapState(map);
            }
            case 6:
                // Identity: the saved form is already the value.
                return obj;
            case 7: {
                obj.getClass();
                List list = (List) obj;
                Object obj2 = list.get(0);
                Continuable continuable = (Continuable) Savers.STYLE_PART.restore;
                Boolean bool = Boolean.FALSE;
                // In nested slots, both null and Boolean.FALSE restore to null; only other values
                // go through the nested saver. Slots are read at indexes 0 to 3, so a shorter list
                // throws IndexOutOfBoundsException.
                SpanStyleData style = Checks.equal(obj2, bool) ? null : obj2 == null ? null : (SpanStyleData) continuable.apply(obj2);
                Object obj3 = list.get(1);
                SpanStyleData style2 = Checks.equal(obj3, bool) ? null : obj3 == null ? null : (SpanStyleData) continuable.apply(obj3);
                Object obj4 = list.get(2);
                SpanStyleData style3 = Checks.equal(obj4, bool) ? null : obj4 == null ? null : (SpanStyleData) continuable.apply(obj4);
                Object obj5 = list.get(3);
                return new StyleSet(style, style2, style3, Checks.equal(obj5, bool) ? null : obj5 == null ? null : (SpanStyleData) continuable.apply(obj5));
            }
            case 8: {
                obj.getClass();
                List list = (List) obj;
                Object obj6 = list.get(1);
                Source source = Savers.RANGE_LIST;
                // Ranges are stored at index 1 and the text at index 0. A null text throws at the
                // getClass below.
                List ranges = Checks.equal(obj6, Boolean.FALSE) ? null : obj6 == null ? null : (List) ((Continuable) source.restore).apply(obj6);
                Object obj7 = list.get(0);
                String str = obj7 == null ? null : (String) obj7;
                str.getClass();
                return new AnnotatedText(ranges, str);
            }
            case 9: {
                obj.getClass();
                int intValue = ((Integer) obj).intValue();
                return new DecorationFlags(intValue);
            }
            case 10: {
                obj.getClass();
                List list = (List) obj;
                // Both entries only need to be Numbers, so saved ints and floats are both
                // accepted.
                float floatValue = ((Number) list.get(0)).floatValue();
                return new ScaleShift(floatValue, ((Number) list.get(1)).floatValue());
            }
            case 11: {
                obj.getClass();
                List list = (List) obj;
                Object defaultIndent = IndentPair.NONE;
                Object obj8 = list.get(0);
                UnitType[] types = UnitValue.TYPES;
                Continuable continuable2 = Savers.UNIT_VALUE.restore;
                Boolean bool2 = Boolean.FALSE;
                Checks.equal(obj8, bool2);
                // A null slot gives a null value, which the following getClass turns into a
                // NullPointerException. The second slot behaves the same.
                UnitValue first = obj8 != null ? (UnitValue) continuable2.apply(obj8) : null;
                first.getClass();
                long j2 = first.packed;
                Object obj9 = list.get(1);
                Checks.equal(obj9, bool2);
                UnitValue second = obj9 != null ? (UnitValue) continuable2.apply(obj9) : null;
                second.getClass();
                return new IndentPair(j2, second.packed);
            }
            case 12: {
                Object normal = Priority.DEFAULT;
                obj.getClass();
                int intValue2 = ((Integer) obj).intValue();
                return new Priority(intValue2);
            }
            case 13: {
                obj.getClass();
                // Unlike the list branches, this cast needs an actual Float, and an Integer throws
                // ClassCastException.
                float floatValue2 = ((Float) obj).floatValue();
                return new BaselineShift(floatValue2);
            }
            case 14: {
                obj.getClass();
                List list = (List) obj;
                Object obj10 = list.get(0);
                Integer start = obj10 != null ? (Integer) obj10 : null;
                start.getClass();
                int startValue = start.intValue();
                Object obj11 = list.get(1);
                Integer end = obj11 != null ? (Integer) obj11 : null;
                end.getClass();
                // Both ends must be present; either one being null throws before packing.
                return new TextRangeValue(PackedInts.pack(startValue, end.intValue()));
            }
            case 15: {
                obj.getClass();
                List list = (List) obj;
                Object defaultShadow = ShadowSpec.NONE;
                Object obj12 = list.get(0);
                int colorDefault = ColorValue.DEFAULT_INT;
                Boolean bool3 = Boolean.FALSE;
                Checks.equal(obj12, bool3);
                ColorValue color;
                // Boolean.FALSE restores ColorValue.UNSPECIFIED, and an Integer goes through
                // UiHelpers.colorOf. A null slot throws at the getClass below.
                if (obj12 != null) {
                    if (Checks.equal(obj12, Boolean.FALSE)) {
                        color = new ColorValue(ColorValue.UNSPECIFIED);
                    } else {
                        color = new ColorValue(UiHelpers.colorOf((Integer) obj12));
                    }
                } else {
                    color = null;
                }
                color.getClass();
                long j3 = color.value;
                Object obj13 = list.get(1);
                TypedSaver offsetSaver = Savers.OFFSET;
                Checks.equal(obj13, bool3);
                OffsetValue offset = obj13 != null ? (OffsetValue) offsetSaver.restore.apply(obj13) : null;
                offset.getClass();
                long j4 = offset.packed;
                Object obj14 = list.get(2);
                // The blur must be saved as a Float; null throws.
                Float blur = obj14 != null ? (Float) obj14 : null;
                blur.getClass();
                return new ShadowSpec(j3, j4, blur.floatValue());
            }
            case 16: {
                obj.getClass();
                int intValue3 = ((Integer) obj).intValue();
                return new TextAlignValue(intValue3);
            }
            case 17: {
                obj.getClass();
                List list = (List) obj;
                Object obj15 = list.get(0);
                String str2 = obj15 == null ? null : (String) obj15;
                str2.getClass();
                Object obj16 = list.get(1);
                Source styles = Savers.STYLE_SET;
                StyleSet styleSet = Checks.equal(obj16, Boolean.FALSE) ? null : obj16 == null ? null : (StyleSet) ((Continuable) styles.restore).apply(obj16);
                return new LinkTarget(str2, styleSet);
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
                // The list is presized to the saved size. A null or FALSE entry becomes null and
                // then throws, so the result never holds nulls.
                ArrayList arrayList = new ArrayList(list.size());
                int size = list.size();
                while (i < size) {
                    Object obj17 = list.get(i);
                    Source rangeSource = Savers.RANGE_ITEM;
                    RangeItem range = Checks.equal(obj17, Boolean.FALSE) ? null : obj17 == null ? null : (RangeItem) ((Continuable) rangeSource.restore).apply(obj17);
                    range.getClass();
                    arrayList.add(range);
                    i++;
                }
                return arrayList;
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
                // A bare Boolean.FALSE, instead of a list, restores UnitValue.UNSPECIFIED.
                if (Checks.equal(obj, bool4)) {
                    return new UnitValue(UnitValue.UNSPECIFIED);
                }
                obj.getClass();
                List list = (List) obj;
                Object obj18 = list.get(0);
                // The number must be a Float. The unit type goes through its own saver and is
                // combined with it by UnitMath.pack.
                Number number = obj18 != null ? (Float) obj18 : null;
                number.getClass();
                float floatValue3 = number.floatValue();
                Object obj19 = list.get(1);
                TypedSaver unitTypeSaver = Savers.UNIT_TYPE;
                Checks.equal(obj19, bool4);
                UnitType unitType = obj19 != null ? (UnitType) unitTypeSaver.restore.apply(obj19) : null;
                unitType.getClass();
                return new UnitValue(UnitMath.pack(floatValue3, unitType.packed));
            }
            case 24:
                // 0 and 1 map to their own packed constants, and every other input falls through
                // to 0L.
                if (Checks.equal(obj, 0)) {
                    return new UnitType(8589934592L);
                }
                if (Checks.equal(obj, 1)) {
                    return new UnitType(4294967296L);
                }
                return new UnitType(0L);
            case 25: {
                if (Checks.equal(obj, Boolean.FALSE)) {
                    // A bare Boolean.FALSE maps to a fixed packed offset without reading a list.
                    return new OffsetValue(9205357640488583168L);
                }
                obj.getClass();
                List list = (List) obj;
                Object obj20 = list.get(0);
                Number number2 = obj20 != null ? (Float) obj20 : null;
                number2.getClass();
                float floatValue4 = number2.floatValue();
                Object obj21 = list.get(1);
                Float second = obj21 != null ? (Float) obj21 : null;
                second.getClass();
                float floatValue5 = second.floatValue();
                // The first float goes into the high 32 bits and the second into the low 32. The
                // mask stops the second value's sign bit from spilling into the high half. For
                // example, (1.0f, -2.0f) gives 0x3F800000C0000000.
                long high = Float.floatToRawIntBits(floatValue4);
                return new OffsetValue(Float.floatToRawIntBits(floatValue5) & 0xffffffffL | high << 32);
            }
            case 26: {
                obj.getClass();
                List list = (List) obj;
                ArrayList arrayList2 = new ArrayList(list.size());
                int size2 = list.size();
                while (i < size2) {
                    Object obj22 = list.get(i);
                    Source localeSource = Savers.LOCALE_ITEM;
                    // This follows the same rule as the range list: a null or FALSE entry throws
                    // after restore.
                    LocaleItem localeItem = Checks.equal(obj22, Boolean.FALSE) ? null : obj22 == null ? null : (LocaleItem) ((Continuable) localeSource.restore).apply(obj22);
                    localeItem.getClass();
                    arrayList2.add(localeItem);
                    i++;
                }
                return new LocaleItems(arrayList2);
            }
            case 27: {
                obj.getClass();
                String str3 = (String) obj;
                Locale forLanguageTag = Locale.forLanguageTag(str3);
                // Locale.forLanguageTag turns an ill-formed tag into "und" rather than throwing.
                // The warning is printed and the undetermined locale is still returned. For
                // example, "en_US" gives "und" while "en-US" does not.
                if (Checks.equal(forLanguageTag.toLanguageTag(), "und")) {
                    System.err.println("The language tag " + str3 + " is not well-formed. Locale is resolved to Undetermined. Note that underscore '_' is not a valid subtag delimiter and must be replaced with '-'.");
                }
                return new LocaleItem(forLanguageTag);
            }
            case 28: {
                obj.getClass();
                List list = (List) obj;
                Object obj23 = list.get(0);
                String str4 = obj23 == null ? null : (String) obj23;
                str4.getClass();
                Object obj24 = list.get(1);
                Continuable continuable9 = (Continuable) Savers.STYLE_SET.restore;
                // The layout matches the string-and-styles branch above: the string is at index 0
                // and the optional style set at index 1.
                return new LinkAction(str4, Checks.equal(obj24, Boolean.FALSE) ? null : obj24 == null ? null : (StyleSet) continuable9.apply(obj24));
            }
            default: {
                obj.getClass();
                List list = (List) obj;
                // Alignment, trim and mode are read from indexes 0, 1 and 2, each through its own
                // saver. Any null slot throws.
                Object defaultSpec = LineHeightSpec.DEFAULT;
                Object obj25 = list.get(0);
                float f = LineAlignment.DEFAULT;
                TypedSaver alignmentSaver = Savers.LINE_ALIGNMENT;
                Boolean bool5 = Boolean.FALSE;
                Checks.equal(obj25, bool5);
                LineAlignment alignment = obj25 != null ? (LineAlignment) alignmentSaver.restore.apply(obj25) : null;
                alignment.getClass();
                float f2 = alignment.value;
                Object obj26 = list.get(1);
                TypedSaver trimSaver = Savers.LINE_TRIM;
                Checks.equal(obj26, bool5);
                LineTrim trim = obj26 != null ? (LineTrim) trimSaver.restore.apply(obj26) : null;
                trim.getClass();
                int i2 = trim.value;
                Object obj27 = list.get(2);
                TypedSaver modeSaver = Savers.LINE_MODE;
                Checks.equal(obj27, bool5);
                LineMode mode = obj27 != null ? (LineMode) modeSaver.restore.apply(obj27) : null;
                mode.getClass();
                return new LineHeightSpec(f2, i2, mode.value);
            }
        }
    }
}
