/*
 * Handles the notification option on the water settings screen. It logs a "click_notification"
 * event for the water goal page, then opens the water notification settings screen.
 */
package running.tracker.gps.map.activity;

import android.view.View;

import running.tracker.gps.map.utils.AnalyticsHelper;

class WaterNotificationClickListener3 implements View.OnClickListener {

    final WaterSetActivity activity;

    WaterNotificationClickListener3(WaterSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsHelper.logFirebaseEvent(this.activity, "water_goal_page", "click_notification");
        WaterNotificationSetActivity.start(this.activity);
    }

}
