/*
 * Checks that WaterNotificationSetActivity saves the reminder switch, interval and message into
 * WaterGoalStore's JSON config and schedules one JobScheduler job per reminder slot. One test
 * saves through menu item 1. The other saves through the dialog that the back key raises when
 * there are unsaved changes. pendingJobIds reads the ids from the system scheduler, so the tests
 * can confirm the reminders were rescheduled.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.gses.paobujilu.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;

import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.StoreCaches;
import running.tracker.gps.map.utils.WaterGoalStore;

/** Job 40: the water reminder settings are saved and the reminders rescheduled. */
@RunWith(RobolectricTestRunner.class)
public class WaterNotificationSetActivityTest {

    @Before
    public void freshStores() {
        StoreCaches.clear();
    }

    private static WaterNotificationSetActivity open(Context context) {
        return Robolectric.buildActivity(WaterNotificationSetActivity.class,
                new Intent(context, WaterNotificationSetActivity.class)).setup().get();
    }

    /**
     * Collects ids into a set because the checks below need membership only, not order or count.
     */
    private static Set<Integer> pendingJobIds(Context context) {
        Set<Integer> ids = new HashSet<>();
        for (JobInfo job : ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            ids.add(job.getId());
        }
        return ids;
    }

    @Test
    public void turningRemindersOnWithAnIntervalSavesAndSchedulesEverySlot() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WaterNotificationSetActivity reminders = open(context);
        // With cleared stores, reminders start switched off.
        assertFalse(reminders.notificationSwitch.isChecked());

        reminders.findViewById(R.id.notification_switch_layout).performClick();
        assertTrue(reminders.notificationSwitch.isChecked());
        // The interval row opens a drop-down, and the pick is made through the water settings
        // test's helper.
        reminders.findViewById(R.id.notification_interval_layout).performClick();
        // Half-hour steps from 0.5 h: row 5 is every 3 hours.
        assertEquals(8, WaterSetActivityTest.pickFromDropDown(5));
        ((EditText) reminders.findViewById(R.id.notification_text)).setText("Drink up");
        // Menu item 1 saves the settings and finishes the screen.
        shadowOf(reminders).clickMenuItem(1);

        assertTrue(reminders.isFinishing());
        assertTrue(WaterGoalStore.getInstance().isReminderOpen(context));
        JSONObject saved = new JSONObject(WaterGoalStore.getInstance().getReminderConfig(context));
        // Start and end are stored as hhmm integers, so 1000 and 2100 match the slots in the
        // comment below. The interval is in minutes, so 3 hours is 180.
        assertEquals(1000, saved.getInt("startTime"));
        assertEquals(2100, saved.getInt("endTime"));
        assertEquals(180, saved.getInt("interval"));
        assertEquals("Drink up", saved.getString("describe"));
        // 10:00, 13:00, 16:00, 19:00 and the end, 21:00: one water job each (400 + slot + 15).
        assertEquals(5, PrefsHelper.getInt2(context, "reminder_water_num", 0));
        // With slots 0 to 4 the formula gives ids 415 to 419. containsAll lets other pending jobs
        // exist alongside them.
        assertTrue(pendingJobIds(reminders).containsAll(Set.of(415, 416, 417, 418, 419)));
    }

    @Test
    public void backWithChangesAsksFirstAndSaveThereSavesToo() {
        Context context = RuntimeEnvironment.getApplication();
        WaterNotificationSetActivity reminders = open(context);
        // Turning the switch on is the unsaved change that makes back ask before leaving.
        reminders.findViewById(R.id.notification_switch_layout).performClick();

        reminders.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // While the dialog is up, the screen is not finishing yet.
        assertFalse(reminders.isFinishing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button saves just as the menu item does, and then the screen finishes.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(reminders.isFinishing());
        assertTrue(WaterGoalStore.getInstance().isReminderOpen(context));
        // Only the first slot's job is checked, because the interval here is whatever the screen
        // starts with.
        assertTrue(pendingJobIds(reminders).contains(415));
    }
}
