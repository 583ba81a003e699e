/*
 * Runnable that opens ResultActivity from the workout fragment's activity and then finishes that
 * activity.
 */
package unnamed;

import android.app.Activity;

import running.tracker.gps.map.activity.ResultActivity;

/**
 * Ends a finished run on the result screen and closes the workout screen.
 */
class ResultDelayRunnable implements Runnable {
    final WorkoutFragment owner;

    ResultDelayRunnable(WorkoutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Activity activity = owner.getActivity();
        // When the fragment is detached, there is no activity to start from or finish, so nothing
        // happens.
        if (!owner.isAdded() || activity == null) {
            return;
        }
        ResultActivity.start4(activity);
        // Called after the start, so the result screen takes the workout screen's place.
        activity.finish();
    }
}
