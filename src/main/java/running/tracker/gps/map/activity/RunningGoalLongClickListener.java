/*
 * While the image is held down, raises the weekly goal by the step count the view passes in; the
 * direction is always up.
 */
package running.tracker.gps.map.activity;

import running.tracker.gps.map.views.LongClickImageView;

class RunningGoalLongClickListener implements LongClickImageView.OnLongTouchListener {
    final RunningGoalActivity activity;

    RunningGoalLongClickListener(RunningGoalActivity runningGoalActivity) {
        this.activity = runningGoalActivity;
    }

    @Override
    public void onLongTouch(int i) {
        this.activity.adjustWeeklyGoal(true, i);
    }
}
