/*
 * Finishes the goal screen through finishWithSave with true; the disable listener does the same
 * with false.
 */
package running.tracker.gps.map.activity;

import android.view.View;

class GoalProgressEnableClickListener implements View.OnClickListener {
    final GoalProgressActivity activity;

    GoalProgressEnableClickListener(GoalProgressActivity goalProgressActivity) {
        this.activity = goalProgressActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finishWithSave(true);
    }
}
