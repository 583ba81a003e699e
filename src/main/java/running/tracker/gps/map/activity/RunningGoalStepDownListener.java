/*
 * Single-tap handler calling adjustYearlyGoal(false, 1), the one-step form of the held-press count
 * * 5.
 */
package running.tracker.gps.map.activity;

import android.view.View;

class RunningGoalStepDownListener implements View.OnClickListener {
    final RunningGoalActivity activity;

    RunningGoalStepDownListener(RunningGoalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adjustYearlyGoal(false, 1);
    }
}
