/*
 * Checks the calendar helpers in the default time zone, using local dates built by at(), which
 * takes a 1-based month. The cases pin week grouping with Sunday as the first day, including a
 * week that crosses a year change. They also pin day equality and signed day differences by
 * calendar date, the first and last millisecond of a day, adding days, and month lengths under the
 * Gregorian leap-year rule. One test switches the default zone to Europe/Berlin and restores it in
 * finally, so later tests see the original zone.
 */
package running.tracker.gps.map.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

/** Week totals, day charts and the month view count calendar days and Sunday-started weeks. */
public class DateTimeUtilsTest {

    /**
     * Clearing first means no field, milliseconds included, comes from the current time; the month
     * is shifted to Calendar's zero-based month.
     */
    private static Date at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, 0);
        return c.getTime();
    }

    @Test
    public void weeksRunSundayToSaturdayAcrossNewYear() {
        // Saturday 8 June 2024 and Sunday 9 June 2024 fall in different weeks.
        assertFalse(DateTimeUtils.isSameWeek(at(2024, 6, 8, 12, 0), at(2024, 6, 9, 12, 0)));
        assertTrue(DateTimeUtils.isSameWeek(at(2024, 6, 9, 0, 5), at(2024, 6, 15, 23, 55)));
        // Tuesday 31 Dec 2024 and Thursday 2 Jan 2025 share the week of Sunday 29 Dec.
        assertTrue(DateTimeUtils.isSameWeek(at(2024, 12, 31, 8, 0), at(2025, 1, 2, 8, 0)));
        // Dates about a year apart, both in early January, must not match, so the year takes part
        // in the comparison.
        assertFalse(DateTimeUtils.isSameWeek(at(2024, 1, 10, 8, 0), at(2025, 1, 8, 8, 0)));
    }

    @Test
    public void daysAreCountedByCalendarDate() {
        assertTrue(DateTimeUtils.isSameDay(at(2024, 3, 5, 0, 1), at(2024, 3, 5, 23, 59)));
        assertFalse(DateTimeUtils.isSameDay(at(2023, 3, 5, 12, 0), at(2024, 3, 5, 12, 0)));
        // Counted by calendar date, not elapsed hours: 23:00 to 01:00 two dates later is 26 hours
        // but 2 days, and swapping the arguments gives -2.
        assertEquals(2, DateTimeUtils.daysBetween(at(2024, 1, 1, 23, 0), at(2024, 1, 3, 1, 0)));
        assertEquals(-2, DateTimeUtils.daysBetween(at(2024, 1, 3, 1, 0), at(2024, 1, 1, 23, 0)));
        // A day runs from its first to its last millisecond, whatever the input's milliseconds.
        Date afternoon = new Date(at(2024, 1, 5, 17, 30).getTime() + 500L);
        assertEquals(at(2024, 1, 5, 0, 0).getTime(), DateTimeUtils.getDayBoundaryMillis(afternoon, true));
        assertEquals(at(2024, 1, 6, 0, 0).getTime() - 1L, DateTimeUtils.getDayBoundaryMillis(afternoon, false));
        // Adding 3 days crosses the end of a 31-day month: the 30th plus 3 lands on the 2nd of the
        // next month at the same clock time.
        assertEquals(at(2024, 2, 2, 9, 0).getTime(), DateTimeUtils.addDays(at(2024, 1, 30, 9, 0).getTime(), 3));
    }

    // A user in Berlin looks at a span over the spring-forward weekend: two calendar days, not one.
    @Test
    public void daysBetweenCountsTheShortDstDay() {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // Noon to noon across the short day is only 47 elapsed hours, which a 24-hour division
            // would count as 1; counting dates gives 2.
            assertEquals(2, DateTimeUtils.daysBetween(at(2024, 3, 30, 12, 0), at(2024, 4, 1, 12, 0)));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void monthLengthsFollowLeapYears() {
        // Years divisible by 4 are leap years, except those divisible by 100 unless also divisible
        // by 400: 2024 and 2000 give 29, 1900 and 2023 give 28. Months here are 1-based.
        assertEquals(29, DateTimeUtils.getDaysInMonth(2024, 2));
        assertEquals(29, DateTimeUtils.getDaysInMonth(2000, 2));
        assertEquals(28, DateTimeUtils.getDaysInMonth(1900, 2));
        assertEquals(28, DateTimeUtils.getDaysInMonth(2023, 2));
        assertEquals(31, DateTimeUtils.getDaysInMonth(2023, 1));
        assertEquals(30, DateTimeUtils.getDaysInMonth(2023, 4));
        assertEquals(31, DateTimeUtils.getDaysInMonth(2023, 12));
    }
}
