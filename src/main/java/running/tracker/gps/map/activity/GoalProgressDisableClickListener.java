/*
 * Finishes the goal screen through finishWithSave with false; the enable listener does the same
 * with true.
 */
package running.tracker.gps.map.activity;

import android.view.View;

class GoalProgressDisableClickListener implements View.OnClickListener {
    final GoalProgressActivity activity;

    GoalProgressDisableClickListener(GoalProgressActivity goalProgressActivity) {
        this.activity = goalProgressActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finishWithSave(false);
    }
}
