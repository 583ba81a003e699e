/*
 * Tests the weekly goal screen, GoalProgressActivity, built directly from an intent. The tests use
 * its buttons and synthetic drags on its pickers, then check result code 1 and the values read
 * back through PrefsHelper, WorkoutUtils and GoalSettings. One test covers the heart-minutes goal.
 * The other covers the distance goal: closing without saving, then a value and unit change.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import running.tracker.gps.map.utils.GoalSettings;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.StoreCaches;
import running.tracker.gps.map.utils.WalkGoalHelper;
import running.tracker.gps.map.utils.WorkoutUtils;

/** Job 34: the weekly goal screen saves the chosen goal and answers result 1. */
@RunWith(RobolectricTestRunner.class)
public class GoalProgressActivityTest {

    @Before
    public void freshStores() {
        StoreCaches.clear();
    }

    private static GoalProgressActivity open(Context context) {
        return Robolectric.buildActivity(GoalProgressActivity.class,
                new Intent(context, GoalProgressActivity.class)).setup().get();
    }

    /** Drags a picker up by one row, which steps it to the next larger value. */
    private static void dragUpOneRow(View picker) {
        // The picker is taken as three rows tall. The drag goes from two rows down to one row
        // down, so it moves one row height upward. For example, a 300 px picker gives row 100 and
        // a drag from y 200 to y 100.
        float row = picker.getHeight() / 3f;
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 2 * row, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, row, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, row, 0));
    }

    @Test
    public void nextSavesTheHeartMinutesGoalAndReturnsResult1() {
        Context context = RuntimeEnvironment.getApplication();
        // The walk goal starts at 150 minutes.
        WalkGoalHelper.setWalkGoal(context, 150);
        GoalProgressActivity goal = open(context);

        goal.findViewById(R.id.heart_ll).performClick();
        // Two steps take 150 to 250, so each step adds 50. The running goal shows half the walk
        // goal: 250 gives 125.
        goal.findViewById(R.id.ic_add).performClick();
        goal.findViewById(R.id.ic_add).performClick();
        assertEquals("250", ((TextView) goal.findViewById(R.id.walk_goal_tv)).getText().toString());
        assertEquals("125", ((TextView) goal.findViewById(R.id.running_goal_tv)).getText().toString());
        goal.findViewById(R.id.button_next).performClick();

        assertTrue(goal.isFinishing());
        assertEquals(1, shadowOf(goal).getResultCode());
        // The new walk goal is stored, and goal unit 0 marks the heart-minutes mode.
        assertEquals(250, PrefsHelper.getInt2(context, "walk_min_week_goal", -1));
        assertEquals(0, WorkoutUtils.getGoalUnit(context));
    }

    @Test
    public void distanceGoalIsSavedInTheChosenUnitAndCloseSavesNothing() {
        Context context = RuntimeEnvironment.getApplication();
        // Unit type 0 is kilometres here, as the later switch to miles shows.
        PrefsHelper.putInt(context, "key_unit_type", 0);
        GoalSettings.setWeeklyGoal(context, 20, 0);

        // Close leaves every stored goal as it was, but still answers 1.
        GoalProgressActivity goal = open(context);
        goal.findViewById(R.id.distance_ll).performClick();
        // Close is tried first, and the stored goal is checked untouched below.
        goal.findViewById(R.id.ic_close).performClick();
        assertEquals(1, shadowOf(goal).getResultCode());
        assertEquals(0, WorkoutUtils.getGoalUnit(context));
        assertEquals(20, PrefsHelper.getInt2(context, "key_goal_week", -1));

        // 21 km, then the unit picker moves to miles: 21 km is 13 mi, stored back as 20 km.
        goal = open(context);
        goal.findViewById(R.id.distance_ll).performClick();
        ShadowLooper.idleMainLooper();
        // One row up on the value picker takes the 20 km goal to 21.
        dragUpOneRow(goal.findViewById(R.id.value_picker));
        dragUpOneRow(goal.findViewById(R.id.unit_picker));
        goal.findViewById(R.id.button_next).performClick();

        assertEquals(1, WorkoutUtils.getGoalUnit(context));
        assertEquals(1, WorkoutUtils.getUnitType(context));
        // 21 km is about 13.05 mi, so half a mile of tolerance covers the rounding.
        assertEquals(13f, GoalSettings.getWeeklyGoal(context, 1), 0.5f);
        // 13 mi is about 20.9 km, and the kilometre key holds 20, its whole-number part.
        assertEquals(20, PrefsHelper.getInt2(context, "key_goal_week", -1));
    }
}
