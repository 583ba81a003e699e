/*
 * Opens the start-time picker for the water reminder. A click marks the settings as changed, seeds
 * the dialog with the reminder's current start hour and minute, and hands the picked time to
 * WaterGoalReminderListener.
 */
package running.tracker.gps.map.activity;

import android.view.View;

import com.gses.paobujilu.R;

import unnamed.GoalPickerDialog;

class WaterNotificationClickListener2 implements View.OnClickListener {

    final WaterNotificationSetActivity activity;

    WaterNotificationClickListener2(WaterNotificationSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set on the click itself, so it is true even if no time is then chosen.
        activity.changed = true;
        GoalPickerDialog dialog =
                new GoalPickerDialog(activity, activity.reminder.startHour, activity.reminder.startMinute,
                new WaterGoalReminderListener(this));
        dialog.setTitle(activity.getString(R.string.notification_time));
        dialog.show();
    }
}
