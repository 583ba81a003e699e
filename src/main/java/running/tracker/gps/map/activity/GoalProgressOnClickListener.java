/*
 * Sets goalMode to 1 and refreshes the mode views. A tap while the mode is already 1 changes
 * nothing and skips the refresh.
 */
package running.tracker.gps.map.activity;

import android.view.View;

class GoalProgressOnClickListener implements View.OnClickListener {
    final GoalProgressActivity activity;

    GoalProgressOnClickListener(GoalProgressActivity goalProgressActivity) {
        this.activity = goalProgressActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.goalMode != 1) {
            this.activity.goalMode = 1;
            this.activity.updateModeViews();
        }
    }
}
