/*
 * Opens the plan day screen the way a plan row would, through the static launch helper, with a day
 * built from JSON. It checks that the phase list has one row per segment and that the treadmill
 * and outdoor buttons set the workout mode. It also checks that the menu opens workout settings.
 * Starting outdoors first asks for location permission. Only after the permission result does the
 * screen pass the day and its style to the plan workout screen and finish.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import running.tracker.gps.map.plan.activity.PlanWorkoutActivity;
import running.tracker.gps.map.plan.utils.PlanResourceUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import unnamed.PlanData;
import unnamed.PlanInfo;
import running.tracker.gps.map.utils.StoreCaches;

/**
 * Job 16: a plan day is prepared and started. The plan asset is absent, so the day a plan row
 * would hand over is built here.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanTrainingInfoActivityTest {

    @Before
    public void clearStoreCaches() {
        StoreCaches.clear();
    }

    /**
     * Four segments of 300000, 120000, 600000 and 300000 ms, which is 5, 2, 10 and 5 minutes. The
     * three numbers after the JSON go to fromJson as written, and the workout intent later reports
     * week 1 and day 2 from them.
     */
    static PlanData planDay() throws Exception {
        return PlanData.fromJson(new JSONObject("{\"segments\":[{\"type\":0,\"time\":300000},"
                + "{\"type\":1,\"time\":120000},{\"type\":3,\"time\":600000},{\"type\":6,\"time\":300000}]}"), 0, 1, 2);
    }

    @Test
    public void preparesTheDayAndStartsItOutdoorsAfterThePermission() throws Exception {
        PlanData day = planDay();
        PlanInfo style = PlanResourceUtils.buildPlanTheme(0);
        // A bare host activity calls launch so the test can capture the intent that launch builds
        // and start the info screen with it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlanTrainingInfoActivity.launch(host, 1, style, day);
        PlanTrainingInfoActivity info = Robolectric.buildActivity(PlanTrainingInfoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Work the screen posts during setup, such as filling the list, runs before anything is
        // read.
        ShadowLooper.idleMainLooper();

        RecyclerView phases = info.findViewById(R.id.rv_training_list);
        // One adapter item per segment, so four segments give 4.
        assertEquals("warm-up, walk, run, cool-down", 4, phases.getAdapter().getItemCount());

        // Each radio click writes the mode at once, as WorkoutUtils reads it back. Outdoor is left
        // selected so the start below takes the permission path.
        info.findViewById(R.id.rb_training_treadmill).performClick();
        assertTrue(WorkoutUtils.isTreadmillWorkout(info));
        info.findViewById(R.id.rb_training_outdoor).performClick();
        assertFalse(WorkoutUtils.isTreadmillWorkout(info));

        assertTrue(shadowOf(info).clickMenuItem(R.id.menu_train_config));
        assertEquals(WorkoutSettingActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        // Outdoors without location permission: the permission is asked first.
        info.findViewById(R.id.fab_start).performClick();
        // The request code the permission result below must carry. Until that result arrives the
        // screen does not start the workout or finish.
        assertEquals(1, shadowOf(info).getLastRequestedPermission().requestCode);
        assertFalse(info.isFinishing());
        // Robolectric neither shows a permission dialog nor calls back by itself. So the grant is
        // set on the application first and then the result is delivered by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        info.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent workout = shadowOf(info).getNextStartedActivity();
        assertEquals(PlanWorkoutActivity.class.getName(), workout.getComponent().getClassName());
        // The day crosses over as a Serializable under key_data, and the style as a PlanInfo under
        // key_style.
        PlanData passed = (PlanData) workout.getSerializableExtra("key_data");
        assertEquals(1, passed.getWeek());
        assertEquals(2, passed.getDay());
        assertTrue(workout.getSerializableExtra("key_style") instanceof PlanInfo);
        // The info screen finishes once the workout screen is started.
        assertTrue(info.isFinishing());
    }
}
