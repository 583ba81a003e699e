/*
 * Receives the start time picked in the dialog opened by WaterNotificationClickListener2 and
 * reaches the water-reminder activity through that listener. It stores hour and minute on the
 * reminder, logs them, shows them formatted and calls adjustEndTime.
 */
package running.tracker.gps.map.activity;

import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.DateTimeUtils;

import unnamed.GoalPickerDialog;

class WaterGoalReminderListener implements GoalPickerDialog.OnTimeSetListener {

    final WaterNotificationClickListener2 owner;

    WaterGoalReminderListener(WaterNotificationClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeSet(int hour, int minute) {
        owner.activity.reminder.startHour = hour;
        owner.activity.reminder.startMinute = minute;
        // Logs unpadded values, e.g. reminder_start:7_5 for 07:05.
        AnalyticsHelper.logFirebaseEvent(owner.activity, "water_goal_page", "reminder_start:" + hour + "_" + minute);
        owner.activity.startTime.setText(DateTimeUtils.formatTime(owner.activity, hour, minute));
        owner.activity.adjustEndTime();
    }
}
