/*
 * Held-press handler that raises the yearly goal through adjustYearlyGoal(true, count * 5), so a
 * count of 3 asks for 15.
 */
package running.tracker.gps.map.activity;

import running.tracker.gps.map.views.LongClickImageView;

class RunningGoalLongClickAddListener implements LongClickImageView.OnLongTouchListener {
    final RunningGoalActivity activity;

    RunningGoalLongClickAddListener(RunningGoalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLongTouch(int count) {
        activity.adjustYearlyGoal(true, count * 5);
    }
}
