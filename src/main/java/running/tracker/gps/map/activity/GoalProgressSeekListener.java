/*
 * Turns the user's drags on the goal seek bar into a rounded, clamped goal for
 * GoalProgressActivity and then refreshes the buttons.
 */
package running.tracker.gps.map.activity;

import android.widget.SeekBar;

class GoalProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final GoalProgressActivity activity;

    GoalProgressSeekListener(GoalProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code is ignored, so only a user drag changes goal.
        if (!fromUser) {
            return;
        }
        // Map progress to 150..750 and round to the nearest multiple of 50
        int candidate = (int) (150.0F + progress / 100.0F * 600.0F);
        // For example, progress 37 gives 150 + 0.37 * 600 = 372, and 372 / 50 = 7.44 rounds to 7,
        // giving 350 before clamping.
        candidate = Math.round(candidate / 50.0F) * 50;
        candidate = activity.clampGoal(candidate);
        activity.goal = candidate;
        activity.updateButtons();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
