/*
 * Click listener for the water reminder switch: it inverts the switch, marks the screen as
 * changed, logs the new state and asks the activity to update its status.
 */
package running.tracker.gps.map.activity;

import android.view.View;

import running.tracker.gps.map.utils.AnalyticsHelper;

class NotificationToggleListener implements android.view.View.OnClickListener
{
    final WaterNotificationSetActivity activity;

    NotificationToggleListener(WaterNotificationSetActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.changed = true;
        WaterNotificationSetActivity activity;
        activity = this.activity;
        // The new state is the inverse of what the switch showed when tapped; the switch is then
        // set to match.
        activity.notificationEnabled = !this.activity.notificationSwitch.isChecked();
        this.activity.notificationSwitch.setChecked(this.activity.notificationEnabled);
        AnalyticsHelper.logFirebaseEvent(this.activity, "water_goal_page", "show_notification:" + this.activity.notificationEnabled);
        this.activity.updateStatus();
    }
}
