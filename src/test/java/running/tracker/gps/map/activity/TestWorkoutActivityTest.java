/*
 * Exercises TestWorkoutActivity's QA buttons and checks their effects through the weight store,
 * notifications, the workout content provider and the weekly report DAO. A fresh screen is built
 * before each test and destroyed after it, and store caches are cleared, so data from other tests
 * never counts. The add buttons do their work on another thread and report with a toast.
 * addAndWait therefore polls for that toast before the provider or report is read.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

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
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import running.tracker.gps.map.activity.welcome.GuideActivity;
import running.tracker.gps.map.iap.purchase.PurchaseUtils;
import running.tracker.gps.map.provider.WorkOutProvider;
import running.tracker.gps.map.utils.StoreCaches;
import running.tracker.gps.map.utils.WeightStore;
import unnamed.ReportFragment;
import unnamed.WorkoutRecordDao;

/** Job 62: the QA tools that run on the app's own code. */
@RunWith(RobolectricTestRunner.class)
public class TestWorkoutActivityTest {
    private Application app;
    private ActivityController<TestWorkoutActivity> controller;

    @Before
    public void openScreen() {
        StoreCaches.clear();
        app = RuntimeEnvironment.getApplication();
        // setup runs create, start and resume, so each test begins with a resumed screen.
        controller = Robolectric.buildActivity(TestWorkoutActivity.class, new Intent(app, TestWorkoutActivity.class)).setup();
    }

    @After
    public void closeScreen() {
        // Ends the screen's lifecycle, so the next test's fresh screen is the only one left
        // running.
        controller.pause().stop().destroy();
    }

    @Test
    public void addsWeightHistoryShowsTheWaterReminderAndGuideButVipStaysUnpaid() {
        TestWorkoutActivity activity = controller.get();
        activity.findViewById(R.id.add_weight_history_ll).performClick();
        // One click writes six weight history entries into a store that starts empty.
        assertEquals(6, WeightStore.getWeightHistory(app).size());

        activity.findViewById(R.id.show_water_reminder_ll).performClick();
        ShadowLooper.idleMainLooper();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The water reminder is posted with notification id 10.
        assertNotNull(shadowOf(notifications).getNotification(10));

        activity.findViewById(R.id.show_welcome_ll).performClick();
        assertEquals(GuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The VIP switch reaches billing's setter, which never makes the user paid.
        activity.findViewById(R.id.switch_vip).performClick();
        assertFalse(PurchaseUtils.isPurchased(activity));
    }

    /** Clicks an add button and waits for its thread's "add success" toast. */
    private void addAndWait(int buttonId) throws InterruptedException {
        // Clears the toasts first, so a toast from an earlier click cannot satisfy the wait.
        ShadowToast.reset();
        controller.get().findViewById(buttonId).performClick();
        // Waits up to 100 times 50 ms, about five seconds, and idles the looper each time so the
        // toast the worker posts to the main thread gets shown.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("add success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addButtonsStoreWorkoutsThatTheHistoryLists() throws Exception {
        TestWorkoutActivity activity = controller.get();
        // Pace 30 min/km, 2 workouts, 1 km each.
        activity.workoutTimeEdit.setText("30");
        activity.workoutNumEdit.setText("2");
        activity.workoutMapNumEdit.setText("1");
        // Two workouts of 1 km at 30 minutes each should give two provider rows.
        addAndWait(R.id.add_button);
        Cursor rows = app.getContentResolver().query(WorkOutProvider.contentUri, null, null, null, null);
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        // Distance is read from the column named dsistance, in metres: 1 km becomes 1000.
        assertEquals(1000f, rows.getFloat(rows.getColumnIndex("dsistance")), 0.01f);
        // 30 minutes is 30 * 60 * 1000 = 1800000 ms.
        assertEquals(1800000L, rows.getLong(rows.getColumnIndex("moving_time")));
        float calories = rows.getFloat(rows.getColumnIndex("cal"));
        rows.moveToNext();
        // The first weight read, before any is stored, is in kg too (the test's locale shows pounds).
        assertEquals(calories, rows.getFloat(rows.getColumnIndex("cal")), 0.01f);
        rows.close();

        // Sample one, with 80 % of its time moving; listed in its week of 2018.
        addAndWait(R.id.add_history_1);
        ReportFragment.ReportData history = WorkoutRecordDao.getWeekReport(app, new HashMap<>(), 0, 20);
        // This week's header and its two runs, then the sample's week and the sample.
        assertEquals(5, history.items.size());
        // Index 4 is the last item. This week's header and two runs fill 0 to 2, the sample's week
        // header is at 3, and the sample itself is at 4.
        ReportFragment.ReportItem sample = history.items.get(4);
        // The sample's values are fixed by the add_history_1 button, so they are compared exactly:
        // start time, 9438.72 of distance and 211580 ms of moving time.
        assertEquals(1537958045000L, sample.startTime);
        assertEquals(9438.72f, sample.distance, 0.01f);
        assertEquals(211580L, sample.movingTime);
    }

    /** Add with the number of workouts left empty: an "error" toast instead of a crash. */
    @Test
    public void addWithAnEmptyNumberShowsError() {
        TestWorkoutActivity activity = controller.get();
        activity.workoutTimeEdit.setText("30");
        activity.workoutNumEdit.setText("");
        activity.workoutMapNumEdit.setText("1");
        activity.findViewById(R.id.add_button).performClick();
        // No polling is needed here: the empty count is rejected on the click itself, so the error
        // toast is already shown.
        assertEquals("error", ShadowToast.getTextOfLatestToast());
    }
}
