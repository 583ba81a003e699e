/*
 * Follows a tap on Start without location permission. WorkoutActivity is launched through start
 * from a bare host, and cv_start must start GetPermissionActivity with request code 101 while
 * AppState.workoutState stays 0. The permission screen is built from that intent; allowing
 * requests code 1, and the test grants the permission and calls the callback by hand. The screen
 * then finishes with 101. That result goes back to the workout screen, which shows CoverFragment
 * and reaches workoutState 1 after further looper time. Teardown resets the static run flags.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.gses.paobujilu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.AppState;
import unnamed.CoverFragment;
import unnamed.WorkoutFragment;
import running.tracker.gps.map.utils.StoreCaches;

/** Job 12: Start without location permission goes through the permission screen and back. */
@RunWith(RobolectricTestRunner.class)
public class GetPermissionActivityTest {

    @Before
    public void clearStoreCaches() {
        StoreCaches.clear();
    }

    @After
    public void leaveRun() {
        // These fields are static, so a run started here would otherwise still count as active in
        // later tests.
        AppState.workoutState = 0;
        AppState.pauseState = 0;
        WorkoutFragment.isWorkoutActive = false;
    }

    @Test
    public void allowingLocationReturnsToTheRunStart() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WorkoutActivity.start(host, false, true);
        ActivityController<WorkoutActivity> controller = Robolectric.buildActivity(WorkoutActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        WorkoutActivity workout = controller.get();
        // A second of looper time lets delayed startup work finish before Start is tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        workout.findViewById(R.id.cv_start).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(workout).getNextStartedActivityForResult();
        assertEquals(GetPermissionActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(101, asked.requestCode);
        // The run has not started while permission is missing.
        assertEquals(0, AppState.workoutState);

        GetPermissionActivity permission = Robolectric.buildActivity(GetPermissionActivity.class, asked.intent)
                .setup().get();
        assertFalse(permission.isFinishing());
        permission.findViewById(R.id.allow_tv).performClick();
        assertEquals(1, shadowOf(permission).getLastRequestedPermission().requestCode);
        // Robolectric only records the request, so the test grants the permission first and then
        // calls the callback itself with a granted result.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        permission.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(permission.isFinishing());
        assertEquals("opened from the workout's home screen", 101, shadowOf(permission).getResultCode());

        // The permission screen's intent is reused, so the workout screen sees its request 101
        // answered with 101.
        shadowOf(workout).receiveResult(asked.intent, 101, null);
        ShadowLooper.idleMainLooper();
        WorkoutFragment fragment = (WorkoutFragment) workout.getSupportFragmentManager()
                .findFragmentByTag(WorkoutFragment.fragmentTag);
        assertTrue(fragment.getChildFragmentManager().findFragmentById(R.id.fl_cover) instanceof CoverFragment);
        // Four seconds of looper time let the delayed work after the cover appears run; only then
        // does workoutState reach 1.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(1, AppState.workoutState);
        // Its receiver would stay in the shared LocalBroadcastManager otherwise.
        controller.pause().stop().destroy();
    }
}
