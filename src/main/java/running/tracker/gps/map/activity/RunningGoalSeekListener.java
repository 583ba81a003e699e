/*
 * Turns the user's drags on the yearly seek bar into yearlyGoal through GoalSettings, then
 * refreshes the yearly views with unitLabel.
 */
package running.tracker.gps.map.activity;

import android.widget.SeekBar;

import running.tracker.gps.map.utils.GoalSettings;

class RunningGoalSeekListener implements SeekBar.OnSeekBarChangeListener {
    final RunningGoalActivity activity;

    RunningGoalSeekListener(RunningGoalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code is ignored, so only a user drag sets yearlyGoal.
        if (!fromUser) {
            return;
        }
        // The progress and unitType go into GoalSettings.yearlyGoalToProgress, and its result
        // becomes yearlyGoal.
        activity.yearlyGoal = GoalSettings.yearlyGoalToProgress(progress, activity.unitType);
        activity.updateYearlyViews(activity.unitLabel);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
