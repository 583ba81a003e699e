/*
 * Calls WorkOutReceiver.onReceive directly with alarm intents whose setTime extra is a time today,
 * then checks which notifications appear and which alarms get scheduled. Each test starts with
 * cleared static caches, AppState.activeCount at zero and one saved reminder at 7:05 on every day.
 * The workout test goes through the cases that suppress reminder notification 11: a showing
 * screen, a workout started today, the wrong minute and a repeat of the same alarm, plus the one
 * case that posts it. The water test posts notification 10 and then waits until handling another
 * action schedules a new workout alarm.
 */
package running.tracker.gps.map.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import running.tracker.gps.map.activity.ReminderActivity;
import running.tracker.gps.map.activity.StartActivity;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.StoreCaches;
import running.tracker.gps.map.utils.WaterGoalStore;
import unnamed.AppState;

/** Job 52: reminder alarms post their notification unless suppressed, and always reschedule. */
@RunWith(RobolectricTestRunner.class)
public class WorkOutReceiverTest {
    /**
     * The workout string is the same action the messaging service's re-armed alarms and broadcasts
     * carry.
     */
    private static final String WORKOUT = "running.tracker.gps.map.ACTION_BROADCAST_ALARM_JOB";
    private static final String WATER = "running.tracker.gps.map.ACTION_BROADCAST_ALARM_WATER_JOB";
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);

    @Before
    public void reminderAtSevenOFive() {
        StoreCaches.clear();
        // Reset so a count left by an earlier test's screens doesn't carry into this one.
        AppState.activeCount = 0;
        PrefsHelper.putStringSync(context, "key_reminder_save",
                "[{\"hour\":7,\"minute\":5,\"isSelected\":true,\"repeat\":[true,true,true,true,true,true,true]}]");
    }

    /**
     * Today's date at the given clock time with milliseconds zeroed in the default zone; for
     * example today(7, 5, 10) is 7:05:10.000, so setTime can be placed inside or just outside the
     * reminder's minute.
     */
    private static long today(int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Passes the alarm time through the setTime extra instead of letting the current clock decide.
     */
    private void deliver(String action, long time) {
        new WorkOutReceiver().onReceive(context, new Intent(action).putExtra("setTime", time));
    }

    @Test
    public void workoutAlarmShowsTheReminderUnlessSuppressed() {
        ActivityController<ReminderActivity> screen = Robolectric.buildActivity(ReminderActivity.class).setup();
        deliver(WORKOUT, today(7, 5, 0)); // a screen of the app is showing
        assertNull(shadowOf(notifications).getNotification(11));

        // Pausing and stopping the screen takes it out of the showing state, so the next
        // suppression can only come from the saved start time.
        screen.pause().stop();
        PrefsHelper.putLong2(context, "activity_app_last_start_for_reminder", System.currentTimeMillis());
        deliver(WORKOUT, today(7, 5, 10)); // a workout was already started today
        assertNull(shadowOf(notifications).getNotification(11));

        // Zero clears the last-start mark, so only the time decides the next two deliveries.
        PrefsHelper.putLong2(context, "activity_app_last_start_for_reminder", 0L);
        // 7:06 falls outside the 7:05 minute the reminder is saved for.
        deliver(WORKOUT, today(7, 6, 0)); // not the reminder's minute
        assertNull(shadowOf(notifications).getNotification(11));

        // Same minute as the suppressed delivery above, but nothing suppresses it now, so
        // notification 11 is posted.
        deliver(WORKOUT, today(7, 5, 10));
        Notification shown = shadowOf(notifications).getNotification(11);
        assertNotNull(shown);
        assertEquals("workout_reminder", shown.getChannelId());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("from_reminder", false));

        // Clearing first makes the next assertion show whether the receiver posts again, not
        // whether the earlier notification is still there.
        notifications.cancelAll();
        deliver(WORKOUT, today(7, 5, 10)); // the same alarm again
        assertNull(shadowOf(notifications).getNotification(11));
    }

    @Test
    public void waterAlarmShowsTheWaterReminderAndEveryActionReschedules() throws Exception {
        WaterGoalStore.getInstance().setReminderOpen(context, true); // default 10:00-21:00 hourly
        deliver(WATER, today(10, 0, 0));
        Notification water = shadowOf(notifications).getNotification(10);
        assertNotNull(water);
        assertEquals("water_reminder", water.getChannelId());
        assertTrue(shadowOf(water.contentIntent).getSavedIntent().getBooleanExtra("from_reminder_water", false));

        // Another action with setTime 0; the test only needs some alarm handled so that
        // rescheduling runs.
        deliver("running.tracker.gps.map.ACTION_BROADCAST_ALARM_CLEAN_JOB", 0);
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        boolean workoutArmed = false;
        // Rescheduling is polled for: up to 50 rounds of a 100 ms sleep plus a main-looper idle,
        // about 5 seconds, before the assertion gives up.
        for (int i = 0; i < 50 && !workoutArmed; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
                workoutArmed |= WORKOUT.equals(shadowOf(alarm.operation).getSavedIntent().getAction());
            }
        }
        assertTrue("no reschedule after an alarm", workoutArmed);
    }
}
