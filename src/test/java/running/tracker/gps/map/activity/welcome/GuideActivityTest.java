/*
 * Walks the onboarding wizard with real touch input. After setup, idle lets the welcome card
 * launch; each test then taps the gender, drags NumberPickerView pickers on the weight, height and
 * goal pages and presses Next. Every step is followed by three seconds of looper time for page
 * changes. pick sends a down, a run of 4-pixel moves and an up through dispatchTouchEvent, so the
 * picker's own touch handling changes its value. The first test reads the stored profile back
 * through the stores and checks the hand-off to MainActivity; the second checks the stride after
 * mixed units.
 */
package running.tracker.gps.map.activity.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.WeightStore;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.utils.StoreCaches;

/** The onboarding wizard stores the profile the user picks and goes on to the next screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Before
    public void clearStoreCaches() {
        // Drops cached store values so prefs written by one test are not served to the next.
        StoreCaches.clear();
    }

    private static void idle() {
        // Three seconds of looper time cover page transitions and the loading page's own delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Drags the picker as a finger would until it shows the target value. */
    private static void pick(View page, int pickerId, int target) {
        NumberPickerView picker = page.findViewById(pickerId);
        // Every event shares one timestamp; only y changes.
        long t = SystemClock.uptimeMillis();
        float y = 1000;
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // The step direction assumes that dragging up (smaller y) raises the value. The 20000-step
        // cap stops a picker that never reaches the target, and the assert below then fails.
        for (int i = 0; i < 20000 && picker.getValue() != target; i++) {
            y += picker.getValue() < target ? -4 : 4;
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
        // Checked after the up, so any settling the release triggers has already happened.
        assertEquals(target, picker.getValue());
    }

    @Test
    public void pickedProfileIsStoredAndTheHomeTabOpens() {
        Context context = RuntimeEnvironment.getApplication();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                new Intent(context, GuideActivity.class)).setup().get();
        idle();
        Intent welcome = shadowOf(guide).getNextStartedActivity();
        assertEquals(WelcomeUserDialogActivity.class.getName(), welcome.getComponent().getClassName());
        // The welcome card is launched with page type 1.
        assertEquals(1, welcome.getIntExtra("key_page_type", 0));

        guide.findViewById(R.id.female_ll).performClick();
        guide.findViewById(R.id.button_next).performClick();
        idle();
        View weight = guide.findViewById(R.id.guide_weight_layout);
        // Row 0 of the weight unit picker is stored as unit type 0.
        pick(weight, R.id.unit_picker, 0);
        pick(weight, R.id.value_picker, 65);
        guide.findViewById(R.id.button_next).performClick();
        idle();
        View height = guide.findViewById(R.id.guide_height_layout);
        pick(height, R.id.value_picker, 175);
        guide.findViewById(R.id.button_next).performClick();
        idle(); // the loading page moves on by itself
        View goal = guide.findViewById(R.id.guide_goal_layout);
        assertEquals(View.VISIBLE, goal.getVisibility());
        // Choosing the distance goal is stored as goal unit 1; the picked 20 lands in
        // key_goal_week.
        goal.findViewById(R.id.goal_distance_ll).performClick();
        pick(goal, R.id.value_picker, 20);
        guide.findViewById(R.id.button_next).performClick();
        idle();

        // The female choice is stored as gender code 0.
        assertEquals(0, WorkoutUtils.getGenderCode(context));
        assertEquals(0, WorkoutUtils.getUnitType(context));
        assertEquals(65f, WeightStore.getCurrentWeight(context), 0.01f);
        assertEquals(175f, WorkoutUtils.getHeight(context), 0.01f);
        assertEquals(1, WorkoutUtils.getGoalUnit(context));
        assertEquals(20, PrefsHelper.getInt2(context, "key_goal_week", -1));

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The wizard opens MainActivity on tab 5 and finishes itself.
        assertEquals(5, next.getIntExtra("TAG_TAB", -1));
        assertTrue(guide.isFinishing());
    }

    // The user weighs in pounds, then gives the height in cm: the stride turns to cm as well.
    @Test
    public void strideFollowsTheUnitOfTheHeightPage() {
        Context context = RuntimeEnvironment.getApplication();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                new Intent(context, GuideActivity.class)).setup().get();
        idle();
        guide.findViewById(R.id.female_ll).performClick();
        guide.findViewById(R.id.button_next).performClick();
        idle();
        pick(guide.findViewById(R.id.guide_weight_layout), R.id.unit_picker, 1);
        guide.findViewById(R.id.button_next).performClick();
        idle();
        // Unit row 0 on the height page is centimetres; the asserts below expect unit type 0 and a
        // 69 cm stride.
        pick(guide.findViewById(R.id.guide_height_layout), R.id.unit_picker, 0);
        guide.findViewById(R.id.button_next).performClick();
        idle();

        assertEquals(0, WorkoutUtils.getUnitType(context));
        assertEquals(69f, WorkoutUtils.getStepStride(context), 0.01f);
    }
}
