/*
 * Holds fixed option lists and regexes, plus stateless helpers for URL hosts, playlist text, PIN
 * checks, backup file names, language codes and option lists. Each helper reads only its arguments
 * and the static regexes.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class AppConstants {

    /**
     * Returns the host from an http or https URL after trimming, or null when the pattern does not
     * match or StringsKt.isBlank rejects the captured host.
     */
    public static final String extractHost(String url) {
        // Trimming first matters because the pattern is anchored with ^, so leading spaces would
        // prevent any match.
        String trimmed = StringsKt.trim(url).toString();
        MatchResult match = urlHostPattern.find(trimmed, 0);
        if (match != null) {
            // Group 1 skips any userinfo ending in @ and stops at a colon, slash, question mark or
            // hash, so a port or path is dropped; a bracketed literal keeps its brackets.
            String host = match.getGroupValues().get(1);
            // The host part can match plain spaces, so an http URL whose host is only a space
            // captures a blank host and yields null.
            if (host != null && !StringsKt.isBlank(host)) {
                return host;
            }
        }
        return null;
    }

    public static final List<Integer> hourOptions = ArraysKt.asList(new Integer[]{6, 12, 24, 48, 168});
    public static final List<Integer> shortHourOptions = ArraysKt.asList(new Integer[]{6, 12, 24, 48});
    public static final List<Integer> dayOptions = ArraysKt.asList(new Integer[]{0, 1, 2, 3, 5, 7, 14});
    public static final ArrayList<Integer> timeZoneOffsets;
    static {
        // Whole-hour offsets from -12 to +12, in minutes
        IntProgression range = new IntRange(-12, 12);
        // IntRange is not a Collection, so capacity falls back to 10 and the list grows to hold
        // its 25 entries.
        int capacity = CollectionsKt.collectionSizeOrDefault(range, 10);
        ArrayList<Integer> result = new ArrayList<>(capacity);
        Iterator iterator = range.iterator();
        while (iterator.hasNext()) {
            // Values run from -720 through 720, with 0 at index 12.
            result.add(Integer.valueOf(((IntIterator) iterator).nextInt() * 60));
        }
        timeZoneOffsets = result;
    }
    public static final List<Integer> intervalOptions = ArraysKt.asList(new Integer[]{10, 15, 30, 60, 120, 300});
    public static final List<Integer> refreshIntervals = ArraysKt.asList(new Integer[]{5, 10, 15, 30, 60});
    public static final List<Integer> pageSizeOptions = ArraysKt.asList(new Integer[]{10, 20, 30, 50});
    public static final List<String> sortOrders = ArraysKt.asList(new String[]{"DEFAULT", "PLAYLIST_ORDER", "NAME", "DATE_ADDED", "LAST_MODIFIED", "WATCH_TIME", "MANUAL"});
    public static final Regex urlHostPattern = new Regex("(?i)^https?://(?:[^/?#@]*@)?(\\[[^\\]]+\\]|[^/?#:@]+)");
    public static final Regex languageCodePattern = new Regex("[a-z]{2,3}");
    /**
     * Example: "3 [News] Daily" gives the groups "3", "News" and "Daily".
     */
    public static final Regex groupTitlePattern = new Regex("(\\d+) \\[([^\\]]+)\\] (.*)");

    /**
     * Each URL is followed by a newline and a blank line comes next, so an empty list starts with
     * one. Then each header line is trimmed.
     */
    public static final String buildPlaylistText(String header, List<String> urls) {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = urls.iterator();
        while (iterator.hasNext()) {
            builder.append((String) iterator.next());
            builder.append('\n');
        }
        builder.append('\n');
        Iterator lines = StringsKt.lineSequence(header).iterator();
        while (lines.hasNext()) {
            // lineSequence yields one empty line for an empty header, so an empty header with no
            // URLs produces two newlines.
            builder.append(StringsKt.trim((String) lines.next()));
            builder.append('\n');
        }
        return builder.toString();
    }

    // Returns null when the PIN is acceptable
    public static final PinValidationError checkPinFormat(String pin) {
        for (int i = 0; i < pin.length(); i++) {
            char ch = pin.charAt(i);
            // ':' is the character after '9', so this accepts exactly '0' through '9'.
            boolean isDigit = ('0' <= ch && ch < ':');
            // Digits are checked before length, so "12a" reports NOT_DIGITS, while "" passes this
            // loop and then reports TOO_SHORT.
            if (!isDigit) {
                return PinValidationError.NOT_DIGITS;
            }
        }
        if (pin.length() < 4) {
            return PinValidationError.TOO_SHORT;
        }
        if (pin.length() > 8) {
            return PinValidationError.TOO_LONG;
        }
        return null;
    }

    public static String formatBackupFileName(long timestamp) {
        TimeZone tz = TimeZone.getDefault();
        // Locale.US keeps the digits ASCII, and because the default time zone is used, one
        // timestamp can give different names on devices set to different zones.
        DateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
        format.setTimeZone(tz);
        return "mediavault-backup-" + format.format(new Date(timestamp)) + ".json";
    }

    public static final String normalizeLanguageCode(String value) {
        String trimmed = StringsKt.trim(value).toString();
        Locale locale = Locale.ROOT;
        String lower = trimmed.toLowerCase(locale);
        // An empty result is returned as "" rather than null; " EN " gives "en", while "english"
        // gives null.
        if (lower.length() == 0 || languageCodePattern.matches(lower)) {
            return lower;
        }
        return null;
    }

    public static final List withValueIncluded(int value, List list) {
        // Returns the same list object when value is already present; otherwise returns a new
        // sorted list. For example, 45 with intervalOptions gives [10, 15, 30, 45, 60, 120, 300].
        if (list.contains(value)) {
            return list;
        }
        return CollectionsKt.sorted(CollectionsKt.plus(list, value));
    }
}
