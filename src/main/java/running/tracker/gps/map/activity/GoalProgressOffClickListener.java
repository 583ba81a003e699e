/*
 * Sets goalMode to 0 and refreshes the mode views. A tap while the mode is already 0 changes
 * nothing and skips the refresh.
 */
package running.tracker.gps.map.activity;

import android.view.View;

class GoalProgressOffClickListener implements View.OnClickListener {
    final GoalProgressActivity activity;

    GoalProgressOffClickListener(GoalProgressActivity goalProgressActivity) {
        this.activity = goalProgressActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.goalMode != 0) {
            this.activity.goalMode = 0;
            this.activity.updateModeViews();
        }
    }
}
