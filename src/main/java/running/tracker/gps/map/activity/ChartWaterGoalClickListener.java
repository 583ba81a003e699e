/*
 * Click handler on the water chart screen that records an analytics event for the water goal page
 * and then opens WaterSetActivity.
 */
package running.tracker.gps.map.activity;

import android.view.View;

class ChartWaterGoalClickListener implements View.OnClickListener {
    final ChartWaterActivity activity;

    ChartWaterGoalClickListener(ChartWaterActivity chartWaterActivity) {
        this.activity = chartWaterActivity;
    }

    @Override
    public void onClick(View view) {
        // The event is logged before navigation, so it is recorded even if starting the next
        // screen fails.
        com.obrobex.firebase_analytics.b.a(this.activity, "water_goal_page", "Go_Water_page");
        WaterSetActivity.start(this.activity, 0);
    }
}
