/*
 * Builds a reminder for 7:30 on Mondays and Fridays, writes it to JSON text and reads it into a
 * fresh object that must compare equal, then checks matchesTime against local times. It must match
 * any second inside its minute on a repeat day, and reject another weekday, the next minute and
 * the same minute in the evening.
 */
package running.tracker.gps.map.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A saved reminder survives its JSON form and fires only at its minute on its repeat days. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTimeTest {

    @Before
    public void clearStoreCaches() {
        StoreCaches.clear();
    }

    /**
     * Local time with milliseconds cleared and a 1-based month, so each date's weekday follows the
     * default zone.
     */
    private static long at(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        return c.getTimeInMillis();
    }

    @Test
    public void reminderRoundTripsAndMatchesItsDaysAndMinute() throws Exception {
        ReminderTime reminder = new ReminderTime();
        reminder.hour = 7;
        reminder.minute = 30;
        reminder.selected = true;
        // repeat is indexed with Sunday at 0, so indexes 1 and 5 are Monday and Friday, as the
        // weekday checks below confirm.
        reminder.repeat[1] = true; // Monday
        reminder.repeat[5] = true; // Friday

        ReminderTime read = new ReminderTime();
        read.fromJson(new JSONObject(reminder.toJson().toString()));
        assertEquals(reminder, read);

        // 10 June 2024 is a Monday, 11 June a Tuesday, 14 June a Friday.
        assertTrue(read.matchesTime(null, at(2024, 6, 10, 7, 30, 45)));
        // Seconds are ignored: 45 seconds into 7:30 still matches, and a null first argument is
        // enough for matching.
        assertTrue(read.matchesTime(null, at(2024, 6, 14, 7, 30, 0)));
        assertFalse(read.matchesTime(null, at(2024, 6, 11, 7, 30, 0)));
        assertFalse(read.matchesTime(null, at(2024, 6, 10, 7, 31, 0)));
        // 19:30 differs only in the hour, so the hour is compared on a 24-hour clock.
        assertFalse(read.matchesTime(null, at(2024, 6, 10, 19, 30, 0)));
    }
}
