package running.tracker.gps.map.activity;

import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.WaterGoalStore;

import unnamed.SingleChoiceDialogs;

/**
 * Handles the choice made in the daily water goal dropdown: it stores the chosen position, logs it
 * and redraws the water settings screen.
 */
class WaterTargetCallback implements SingleChoiceDialogs.SingleChoiceListener {
    final WaterTargetClickListener activity;

    WaterTargetCallback(final WaterTargetClickListener activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(final int position) {
        // The position is the index into the 17 goal options built by WaterTargetClickListener. It
        // is saved as today's goal in the shared WaterGoalStore before the views are refreshed.
        this.activity.activity.targetPosition = position;
        WaterGoalStore.getInstance().setTodayGoalPosition(this.activity.activity, this.activity.activity.targetPosition);
        AnalyticsHelper.logFirebaseEvent(this.activity.activity, "water_goal_page", "targetPosition:" + this.activity.activity.targetPosition);
        this.activity.activity.refreshViews();
    }
}
