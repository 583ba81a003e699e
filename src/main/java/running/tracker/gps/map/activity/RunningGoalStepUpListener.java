/*
 * Single-tap handler calling adjustYearlyGoal(true, 1), the one-step form of the held-press count
 * * 5.
 */
package running.tracker.gps.map.activity;

import android.view.View;

class RunningGoalStepUpListener implements View.OnClickListener {
    final RunningGoalActivity activity;

    RunningGoalStepUpListener(RunningGoalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adjustYearlyGoal(true, 1);
    }
}
