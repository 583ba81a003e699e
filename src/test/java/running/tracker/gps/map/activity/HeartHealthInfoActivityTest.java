/*
 * Tests HeartHealthInfoActivity built from an intent with walk and running minute extras, against
 * a 150-minute walk goal. It checks the percentage and the per-kind minute texts. It also checks
 * that the settings icon starts GoalProgressActivity with request code 1. When result 1 arrives
 * after the goal unit has switched to distance, the page closes. A second test shows that the
 * close icon leaves a page opened without extras.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import running.tracker.gps.map.utils.StoreCaches;
import running.tracker.gps.map.utils.WalkGoalHelper;
import running.tracker.gps.map.utils.WorkoutUtils;

/** Job 35: the heart-health screen shows the week's walk and run minutes against the goal. */
@RunWith(RobolectricTestRunner.class)
public class HeartHealthInfoActivityTest {

    @Before
    public void freshStores() {
        StoreCaches.clear();
    }

    private static String text(HeartHealthInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMinutesAgainstTheGoalAndTheSettingsIconOpensTheGoalScreen() {
        Context context = RuntimeEnvironment.getApplication();
        WalkGoalHelper.setWalkGoal(context, 150);
        Intent intent = new Intent(context, HeartHealthInfoActivity.class)
                .putExtra("walk", 20).putExtra("running", 10).putExtra("isShowWelcomeGoal", false);
        HeartHealthInfoActivity heart = Robolectric.buildActivity(HeartHealthInfoActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        // Running minutes count double: (20 + 2 * 10) / 150 = 27%.
        assertEquals("27%", text(heart, R.id.progress_num_tv));
        assertEquals("20/150mins", text(heart, R.id.walk_content_tv));
        // The running goal is half the walk goal, 75 of 150, the same weighting the percentage
        // uses.
        assertEquals("10/75mins", text(heart, R.id.running_content_tv));

        heart.findViewById(R.id.setting_iv).performClick();
        ShadowActivity.IntentForResult goal = shadowOf(heart).getNextStartedActivityForResult();
        assertEquals(GoalProgressActivity.class.getName(), goal.intent.getComponent().getClassName());
        assertEquals(1, goal.requestCode);
        assertFalse(heart.isFinishing());

        // Back from the goal screen in distance mode: heart minutes no longer apply, so it closes.
        WorkoutUtils.setGoalUnit(context, 1);
        // The goal screen's intent is reused, so the page sees its request 1 answered with 1.
        shadowOf(heart).receiveResult(goal.intent, 1, null);
        assertTrue(heart.isFinishing());
    }

    @Test
    public void closeIconLeaves() {
        Context context = RuntimeEnvironment.getApplication();
        HeartHealthInfoActivity heart = Robolectric.buildActivity(HeartHealthInfoActivity.class,
                new Intent(context, HeartHealthInfoActivity.class)).setup().get();
        heart.findViewById(R.id.ic_close).performClick();
        assertTrue(heart.isFinishing());
    }
}
