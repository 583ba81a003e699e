/*
 * Raises the weekly goal by one step on each tap, through adjustWeeklyGoal with true and 1.
 */
package running.tracker.gps.map.activity;

import android.view.View;

class RunningGoalIncreaseClickListener implements View.OnClickListener {
    final RunningGoalActivity activity;

    RunningGoalIncreaseClickListener(RunningGoalActivity runningGoalActivity) {
        this.activity = runningGoalActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.adjustWeeklyGoal(true, 1);
    }
}
