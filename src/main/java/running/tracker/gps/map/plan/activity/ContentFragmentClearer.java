package running.tracker.gps.map.plan.activity;

import android.text.TextUtils;

/**
 * Clears the cached content fragment reference once the countdown
 * transaction is committed, unless the content fragment is still shown.
 */
class ContentFragmentClearer implements Runnable {

    final PlanWorkoutActivity.WorkoutState state;

    ContentFragmentClearer(PlanWorkoutActivity.WorkoutState state) {
        this.state = state;
    }

    @Override
    public void run() {
        // Reads the tag when the commit runs, not when the transaction was built.
        if (!TextUtils.equals(state.fragmentTag, "WorkoutContentFragment")) {
            state.activity.contentFragment = null;
        }
    }
}
