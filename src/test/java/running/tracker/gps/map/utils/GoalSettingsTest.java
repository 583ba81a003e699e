/*
 * Checks the conversions behind the goal screen. Seek-bar progress 0..100 maps onto the weekly and
 * yearly goal ranges in the chosen unit and back. The plus and minus checks stop at each range's
 * ends, and a goal entered in miles is stored as whole km in preferences and read back in either
 * unit.
 */
package running.tracker.gps.map.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.UnitConverter;

/** The goal screen's seek bars run over 5..500 km (3..300 mi) a week and 50..5000 km (30..3000 mi) a year. */
@RunWith(RobolectricTestRunner.class)
public class GoalSettingsTest {

    @Before
    public void clearStoreCaches() {
        StoreCaches.clear();
    }
    private static final int KM = 0;
    private static final int MILE = 1;

    @Test
    public void seekBarProgressMapsOntoGoalRange() {
        // Progress -> goal (the seek-bar listeners).
        assertEquals(5, GoalSettings.weeklyGoalToProgress(0, KM));
        // Each range's ends are hit exactly: progress 0 gives the minimum and 100 the maximum, in
        // km or in miles.
        assertEquals(500, GoalSettings.weeklyGoalToProgress(100, KM));
        assertEquals(3, GoalSettings.weeklyGoalToProgress(0, MILE));
        assertEquals(300, GoalSettings.weeklyGoalToProgress(100, MILE));
        assertEquals(50, GoalSettings.yearlyGoalToProgress(0, KM));
        assertEquals(5000, GoalSettings.yearlyGoalToProgress(100, KM));
        assertEquals(3000, GoalSettings.yearlyGoalToProgress(100, MILE));
        // Goal -> progress (placing the thumb when the screen opens).
        assertEquals(0, GoalSettings.progressToWeeklyGoal(5, KM));
        assertEquals(100, GoalSettings.progressToWeeklyGoal(500, KM));
        assertEquals(100, GoalSettings.progressToWeeklyGoal(300, MILE));
        assertEquals(0, GoalSettings.progressToYearlyGoal(50, KM));
        assertEquals(100, GoalSettings.progressToYearlyGoal(3000, MILE));
        // A goal on a whole step maps back to itself.
        assertEquals(104, GoalSettings.weeklyGoalToProgress(GoalSettings.progressToWeeklyGoal(104, KM), KM));
    }

    @Test
    public void plusAndMinusStopAtTheRangeEnds() {
        // At least the top value ends plus and at most the bottom value ends minus; 499 km is
        // still below the 500 km top.
        assertTrue(GoalSettings.isWeeklyValueAtLeast(500, KM));
        assertFalse(GoalSettings.isWeeklyValueAtLeast(499, KM));
        assertTrue(GoalSettings.isWeeklyValueAtLeast(300, MILE));
        assertTrue(GoalSettings.isWeeklyValueAtMost(5, KM));
        assertFalse(GoalSettings.isWeeklyValueAtMost(6, KM));
        assertTrue(GoalSettings.isWeeklyValueAtMost(3, MILE));
        assertFalse(GoalSettings.isWeeklyValueAtMost(4, MILE));
        assertTrue(GoalSettings.isYearlyValueAtLeast(5000, KM));
        // 3000 is the yearly top only in miles; in km it is below 5000, so the unit changes the
        // answer.
        assertFalse(GoalSettings.isYearlyValueAtLeast(3000, KM));
        assertTrue(GoalSettings.isYearlyValueAtLeast(3000, MILE));
        assertTrue(GoalSettings.isYearlyValueAtMost(50, KM));
        assertFalse(GoalSettings.isYearlyValueAtMost(51, KM));
        assertTrue(GoalSettings.isYearlyValueAtMost(30, MILE));
    }

    @Test
    public void goalSetInMilesIsKeptInKm() {
        Context context = RuntimeEnvironment.getApplication();
        // 10 miles is about 16.09 km; the getter converts to whichever unit is asked for.
        GoalSettings.setWeeklyGoal(context, 10f, MILE);
        assertEquals(16.09f, GoalSettings.getWeeklyGoal(context, KM), 0.01f);
        assertEquals(10f, GoalSettings.getWeeklyGoal(context, MILE), 0.001f);
        // Stored as whole km.
        assertEquals(16, PrefsHelper.getInt2(context, "key_goal_week", -1));
        GoalSettings.setYearlyGoal(context, 1000f, KM);
        assertEquals(UnitConverter.kmToMiles(1000f), GoalSettings.getYearlyGoal(context, MILE), 0.001f);
        assertEquals(1000, PrefsHelper.getInt2(context, "key_goal_year", -1));
    }
}
