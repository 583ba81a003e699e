/*
 * Lowers the weekly goal by one step on each tap, through adjustWeeklyGoal with false and 1.
 */
package running.tracker.gps.map.activity;

import android.view.View;

class RunningGoalDecreaseClickListener implements View.OnClickListener {
    final RunningGoalActivity activity;

    RunningGoalDecreaseClickListener(RunningGoalActivity runningGoalActivity) {
        this.activity = runningGoalActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.adjustWeeklyGoal(false, 1);
    }
}
