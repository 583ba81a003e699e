/*
 * Opens a GoalPickerDialog preset to the reminder's end hour and minute and titled with the
 * notification-time string; the choice goes to ReminderGoalListener. The page is marked changed
 * before the dialog shows, so it stays marked even when no time is picked.
 */
package running.tracker.gps.map.activity;

import android.view.View;

import com.gses.paobujilu.R;

import unnamed.GoalPickerDialog;

class WaterTimeClickListener implements android.view.View.OnClickListener {
    final WaterNotificationSetActivity activity;

    WaterTimeClickListener(WaterNotificationSetActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.changed = true;
        GoalPickerDialog dialog = new GoalPickerDialog(activity, activity.reminder.endHour, activity.reminder.endMinute, new ReminderGoalListener(this));
        dialog.setTitle(activity.getString(R.string.notification_time));
        dialog.show();
    }
}
