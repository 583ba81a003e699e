/*
 * Held-press handler that lowers the yearly goal through adjustYearlyGoal(false, count * 5), so a
 * count of 4 asks for 20.
 */
package running.tracker.gps.map.activity;

import running.tracker.gps.map.views.LongClickImageView;

class RunningGoalLongClickListener2 implements LongClickImageView.OnLongTouchListener {
    final RunningGoalActivity activity;

    RunningGoalLongClickListener2(RunningGoalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLongTouch(int count) {
        activity.adjustYearlyGoal(false, count * 5);
    }
}
