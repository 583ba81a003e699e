/*
 * Applies a picked time as the reminder's end time, logs it, updates the end label and then lets
 * the activity adjust the start time; nothing happens when no reminder is loaded.
 */
package running.tracker.gps.map.activity;

import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.DateTimeUtils;

import unnamed.GoalPickerDialog;

class ReminderGoalListener implements GoalPickerDialog.OnTimeSetListener {
    final WaterTimeClickListener listener;

    ReminderGoalListener(WaterTimeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTimeSet(int hourOfDay, int minute) {
        if (listener.activity.reminder == null) {
            return;
        }
        listener.activity.reminder.endHour = hourOfDay;
        listener.activity.reminder.endMinute = minute;
        // Hour and minute are joined by an underscore, e.g. 21:30 logs "reminder_end:21_30".
        AnalyticsHelper.logFirebaseEvent(listener.activity, "water_goal_page", "reminder_end:" + hourOfDay + "_" + minute);
        listener.activity.endTime.setText(DateTimeUtils.formatTime(listener.activity, hourOfDay, minute));
        listener.activity.adjustStartTime();
    }
}
