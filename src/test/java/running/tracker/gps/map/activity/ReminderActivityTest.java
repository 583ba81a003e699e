/*
 * Edits the workout reminder on its screen and checks three things: the saved JSON in the
 * preferences, the alarm in the shadow AlarmManager, and the job in JobScheduler. The switch turns
 * the reminder on or off. The time area opens a TimePickerDialog, and the save button writes the
 * reminder and arms or disarms both triggers. A second test sends the back key after an unsaved
 * time change and expects a save prompt instead of the screen closing.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gses.paobujilu.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import running.tracker.gps.map.receiver.WorkOutReceiver;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.StoreCaches;

/** Job 51: the workout reminder is stored and its alarm and job are armed, or disarmed. */
@RunWith(RobolectricTestRunner.class)
public class ReminderActivityTest {
    /**
     * Broadcast action that workoutAlarm uses to pick the reminder alarm out of every alarm the
     * screen has scheduled.
     */
    private static final String ALARM = "running.tracker.gps.map.ACTION_BROADCAST_ALARM_JOB";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshPrefs() {
        StoreCaches.clear();
    }

    /**
     * Starts the reminder screen through its full lifecycle with a plain intent.
     */
    private ReminderActivity open() {
        return Robolectric.buildActivity(ReminderActivity.class,
                new Intent(context, ReminderActivity.class)).setup().get();
    }

    /** Robolectric keeps alarms per context, so they are read from the screen that set them. */
    private static ShadowAlarmManager.ScheduledAlarm workoutAlarm(Context context) {
        // Matches each recorded alarm on the intent saved in its PendingIntent. The first alarm
        // with the reminder action is returned once it is confirmed to target WorkOutReceiver.
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (ALARM.equals(intent.getAction())) {
                assertEquals(WorkOutReceiver.class.getName(), intent.getComponent().getClassName());
                return alarm;
            }
        }
        // Null means no reminder alarm is armed, which the turn-off check relies on.
        return null;
    }

    @Test
    public void savedReminderIsStoredAndArmedThenTurningItOffDisarmsIt() throws Exception {
        ReminderActivity activity = open();
        // With freshly cleared stores this click switches the reminder on, as the saved isSelected
        // confirms.
        activity.findViewById(R.id.sc_button).performClick();
        activity.findViewById(R.id.rl_reminder_time_area).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 07:05 is set on the picker, and its positive button hands the time back to the screen.
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.findViewById(R.id.tv_save_button).performClick();
        assertTrue(activity.isFinishing());

        // Reminders are stored as a JSON array string under key_reminder_save. The first entry
        // holds the switch state and the chosen time.
        JSONObject saved = new JSONArray(PrefsHelper.getString2(context, "key_reminder_save", "")).getJSONObject(0);
        assertTrue(saved.getBoolean("isSelected"));
        assertEquals(7, saved.getInt("hour"));
        assertEquals(5, saved.getInt("minute"));

        ShadowAlarmManager.ScheduledAlarm alarm = workoutAlarm(activity);
        assertNotNull("workout alarm not armed", alarm);
        // The trigger time is read back in the default time zone. It must fall at 07:05 and lie in
        // the future, so when 07:05 has already passed today the alarm has to be on a later day.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        JobScheduler jobs = activity.getSystemService(JobScheduler.class);
        // While the reminder is on, a job under id 110 + 15 must be pending.
        assertNotNull(jobs.getPendingJob(110 + 15));

        // Turned off again on the same screen object, whose alarm manager holds the alarm.
        activity.findViewById(R.id.sc_button).performClick();
        // Saving with the switch off must remove the alarm and cancel the job that the first save
        // scheduled.
        activity.findViewById(R.id.tv_save_button).performClick();
        assertNull("alarm of a reminder turned off still armed", workoutAlarm(activity));
        assertNull(jobs.getPendingJob(110 + 15));
    }

    // The user changes the reminder time and presses the hardware back key: the save prompt shows
    // and the screen stays open instead of dropping the edit.
    @Test
    public void backKeyAfterEditingTimeAsksToSave() {
        ReminderActivity activity = open();
        activity.findViewById(R.id.rl_reminder_time_area).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only an ACTION_DOWN back key is sent. The screen must react to it by showing the prompt
        // rather than finishing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse("edit dropped without asking", activity.isFinishing());
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The prompt is told apart from the picker by its positive button text, which comes from
        // btn_confirm_save.
        assertEquals(activity.getString(R.string.btn_confirm_save),
                prompt.getActionButton(DialogAction.POSITIVE).getText().toString());
    }
}
