package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.gses.paobujilu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import running.tracker.gps.map.activity.welcome.GuideActivity;
import running.tracker.gps.map.iap.purchase.PurchaseUtils;
import running.tracker.gps.map.utils.StoreCaches;
import running.tracker.gps.map.utils.WeightStore;

/**
 * Job 62: the QA tools that run on the app's own code. Adding fake runs is not covered: the
 * simulation helper it calls has empty bodies in the first commit.
 */
@RunWith(RobolectricTestRunner.class)
public class TestWorkoutActivityTest {
    private Application app;
    private ActivityController<TestWorkoutActivity> controller;

    @Before
    public void openScreen() {
        StoreCaches.clear();
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(TestWorkoutActivity.class, new Intent(app, TestWorkoutActivity.class)).setup();
    }

    @After
    public void closeScreen() {
        controller.pause().stop().destroy();
    }

    @Test
    public void addsWeightHistoryShowsTheWaterReminderAndGuideButVipStaysUnpaid() {
        TestWorkoutActivity activity = controller.get();
        activity.findViewById(R.id.add_weight_history_ll).performClick();
        assertEquals(6, WeightStore.getWeightHistory(app).size());

        activity.findViewById(R.id.show_water_reminder_ll).performClick();
        ShadowLooper.idleMainLooper();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(10));

        activity.findViewById(R.id.show_welcome_ll).performClick();
        assertEquals(GuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The VIP switch reaches billing's setter, which never makes the user paid.
        activity.findViewById(R.id.switch_vip).performClick();
        assertFalse(PurchaseUtils.isPurchased(activity));
    }
}
