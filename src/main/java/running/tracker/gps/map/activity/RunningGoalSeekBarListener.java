/*
 * Turns seek bar drags into a weekly goal. GoalSettings converts the progress using the activity's
 * unitType, then the weekly views are redrawn with the unit label. Touch start and stop need no
 * action.
 */
package running.tracker.gps.map.activity;

import android.widget.SeekBar;

import running.tracker.gps.map.utils.GoalSettings;

class RunningGoalSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    RunningGoalSeekBarListener(RunningGoalActivity runningGoalActivity) {
        this.activity = runningGoalActivity;
    }

    final RunningGoalActivity activity;

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only changes made by the user are handled, so setting progress from code does not write
        // back into weeklyGoal.
        if (z) {
            this.activity.weeklyGoal = GoalSettings.weeklyGoalToProgress(i, this.activity.unitType);
            this.activity.updateWeeklyViews(this.activity.unitLabel);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
