/*
 * Held-press handler that lowers the weekly goal by the raw count, without the factor of five that
 * the yearly handlers use.
 */
package running.tracker.gps.map.activity;

import running.tracker.gps.map.views.LongClickImageView;

class RunningGoalRepeatListener implements LongClickImageView.OnLongTouchListener {
    final RunningGoalActivity activity;

    RunningGoalRepeatListener(RunningGoalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLongTouch(int count) {
        activity.adjustWeeklyGoal(false, count);
    }
}
