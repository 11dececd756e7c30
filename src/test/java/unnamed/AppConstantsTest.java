/*
 * Checks the static helpers and option lists of AppConstants on fixed inputs, and each test stands
 * alone.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** The option lists and input rules of the settings pickers and the PIN entry. */
public class AppConstantsTest {
    @Test
    public void languageCodesAreTwoOrThreeLettersLowercased() {
        // Input is trimmed and lowercased before its length is checked.
        assertEquals("en", AppConstants.normalizeLanguageCode(" EN "));
        assertEquals("deu", AppConstants.normalizeLanguageCode("Deu"));
        // Blank input gives an empty string rather than null; null is kept for input that is not
        // two or three letters, such as "english" or "e1".
        assertEquals("", AppConstants.normalizeLanguageCode("  "));
        assertNull(AppConstants.normalizeLanguageCode("english"));
        assertNull(AppConstants.normalizeLanguageCode("e1"));
    }

    @Test
    public void currentValueJoinsTheOptionsInOrder() {
        List<Integer> options = AppConstants.hourOptions;
        // A value that is already listed returns the very same list instance, which assertSame
        // checks.
        assertSame(options, AppConstants.withValueIncluded(24, options));
        // 36 goes between 24 and 48, so the hour options themselves are 6, 12, 24, 48 and 168.
        assertEquals(Arrays.asList(6, 12, 24, 36, 48, 168), AppConstants.withValueIncluded(36, options));
    }

    @Test
    public void pinMustBeFourToEightDigits() {
        assertNull(AppConstants.checkPinFormat("1234"));
        assertNull(AppConstants.checkPinFormat("12345678"));
        // "12a" is also too short, yet NOT_DIGITS is returned, so digits are checked before
        // length; an empty PIN gives TOO_SHORT.
        assertEquals(PinValidationError.NOT_DIGITS, AppConstants.checkPinFormat("12a"));
        assertEquals(PinValidationError.TOO_SHORT, AppConstants.checkPinFormat(""));
        assertEquals(PinValidationError.TOO_LONG, AppConstants.checkPinFormat("123456789"));
    }

    @Test
    public void timeOffsetsAreWholeHoursFromMinusTwelveToTwelve() {
        // Offsets are in minutes: -720 is minus twelve hours and 720 is plus twelve, 25 whole
        // hours in all.
        assertEquals(25, AppConstants.timeZoneOffsets.size());
        assertEquals(Integer.valueOf(-720), AppConstants.timeZoneOffsets.get(0));
        assertEquals(Integer.valueOf(720), AppConstants.timeZoneOffsets.get(24));
    }

    @Test
    public void hostIsTakenFromHttpLinksOnly() {
        // Spaces, the user part and the port are dropped, an IPv6 host keeps its brackets, and an
        // rtmp link gives null.
        assertEquals("example.org", AppConstants.extractHost(" http://user@example.org:8080/get.php "));
        assertEquals("[::1]", AppConstants.extractHost("https://[::1]/x"));
        assertNull(AppConstants.extractHost("rtmp://example.org/live"));
    }
}
