/*
 * Decides what the continue-workout screen does once its loader finishes. If a free run is flagged
 * active, that run resumes; otherwise, if the plan tracker is active, the plan workout resumes. In
 * every other case the fix-issue guide may be offered and both choice buttons are revealed.
 */
package running.tracker.gps.map.activity;

import android.view.View;

import unnamed.WorkoutFragment;

import running.tracker.gps.map.utils.UiUtils;

class ChartLoadTask implements Runnable {
	final ContinueWorkoutLoader parent;

	ChartLoadTask(ContinueWorkoutLoader continueWorkoutLoader) {
		this.parent = continueWorkoutLoader;
	}

	@Override
	public void run() {
		if (WorkoutFragment.isWorkoutActive) {
			parent.activity.completeWorkout(false, true);
			return;
		}
		if (UiUtils.isPlanTrackerActive()) {
			parent.activity.completeWorkout(true, true);
			return;
		}
		parent.activity.checkAndShowFixIssue();
		parent.activity.cancelButton.setVisibility(View.VISIBLE);
		parent.activity.quitButton.setVisibility(View.VISIBLE);
	}
}
