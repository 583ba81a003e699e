/*
 * Sets the weekly and yearly distance goals in the store, opens the goal screen in kilometres, and
 * presses its plus and minus views. Each press moves only its own goal by one, and the text views
 * show the value. Save writes both goals, and back leaves the store untouched, though both end
 * with result code 1001. The second test starts one step inside the limits to check that the goals
 * stop there and the views that would pass them are hidden.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import running.tracker.gps.map.utils.GoalSettings;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.StoreCaches;

/** Job 36: the running goal screen saves the weekly and yearly distance goals, result 1001. */
@RunWith(RobolectricTestRunner.class)
public class RunningGoalActivityTest {

    @Before
    public void freshStores() {
        StoreCaches.clear();
    }

    @Test
    public void plusAndMinusMoveTheirOwnGoalAndSaveStoresBoth() {
        Context context = RuntimeEnvironment.getApplication();
        // Unit type 0 keeps the screen in km, so the shown values match the stored ones.
        PrefsHelper.putInt(context, "key_unit_type", 0);
        // Start values of 20 and 1000. The trailing 0 is passed as written.
        GoalSettings.setWeeklyGoal(context, 20, 0);
        GoalSettings.setYearlyGoal(context, 1000, 0);
        RunningGoalActivity goal = Robolectric.buildActivity(RunningGoalActivity.class,
                new Intent(context, RunningGoalActivity.class)).setup().get();

        // Two adds on the weekly goal and one remove on the yearly goal give 20 + 2 = 22 and 1000
        // − 1 = 999, so neither goal moves the other.
        goal.findViewById(R.id.add_weekly_view).performClick();
        goal.findViewById(R.id.add_weekly_view).performClick();
        goal.findViewById(R.id.remove_yearly_view).performClick();
        assertEquals("22", ((TextView) goal.findViewById(R.id.week_tv)).getText().toString());
        assertEquals("999", ((TextView) goal.findViewById(R.id.year_tv)).getText().toString());
        goal.findViewById(R.id.save_rl).performClick();

        assertTrue(goal.isFinishing());
        assertEquals(1001, shadowOf(goal).getResultCode());
        // A -1 default here would show that save wrote nothing under that key.
        assertEquals(22, PrefsHelper.getInt2(context, "key_goal_week", -1));
        assertEquals(999, PrefsHelper.getInt2(context, "key_goal_year", -1));
    }

    @Test
    public void goalsStopAtTheirLimitsAndBackSavesNothing() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.putInt(context, "key_unit_type", 0);
        // 6 and 4999 sit one step inside the limits, so a single click reaches 5 and 5000.
        GoalSettings.setWeeklyGoal(context, 6, 0);
        GoalSettings.setYearlyGoal(context, 4999, 0);
        RunningGoalActivity goal = Robolectric.buildActivity(RunningGoalActivity.class,
                new Intent(context, RunningGoalActivity.class)).setup().get();

        goal.findViewById(R.id.remove_weekly_view).performClick();
        goal.findViewById(R.id.add_yearly_view).performClick();
        // At 5 km a week and 5000 km a year the buttons that would pass the limit are hidden.
        assertEquals("5", ((TextView) goal.findViewById(R.id.week_tv)).getText().toString());
        assertEquals("5000", ((TextView) goal.findViewById(R.id.year_tv)).getText().toString());
        assertEquals(View.GONE, goal.findViewById(R.id.remove_weekly_view).getVisibility());
        assertEquals(View.GONE, goal.findViewById(R.id.add_yearly_view).getVisibility());

        // Back also returns 1001 but leaves the stored 6 and 4999, so the edits to 5 and 5000 are
        // dropped.
        goal.findViewById(R.id.back_iv).performClick();
        assertEquals(1001, shadowOf(goal).getResultCode());
        assertEquals(6, PrefsHelper.getInt2(context, "key_goal_week", -1));
        assertEquals(4999, PrefsHelper.getInt2(context, "key_goal_year", -1));
    }
}
