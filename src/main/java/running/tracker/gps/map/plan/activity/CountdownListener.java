package running.tracker.gps.map.plan.activity;

import running.tracker.gps.map.utils.VoiceHelper;

import unnamed.CountingDownCoverFragment;
import unnamed.PlanWorkoutPresenter;

/**
 * Speaks countdown values provided by {@link CountingDownCoverFragment} and
 * forwards control back to the presenter once the timer completes.
 */
class CountdownListener implements CountingDownCoverFragment.Listener {

    final PlanWorkoutActivity.WorkoutState state;

    CountdownListener(PlanWorkoutActivity.WorkoutState state) {
        this.state = state;
    }

    @Override
    public void onCountdown(int value) {

        // Values above zero are spoken; 1 goes through speak, larger values through
        // speakImmediately. Zero or below starts the workout with false.
        if (value > 0) {
            if (value == 1) {
                VoiceHelper.speak(state.activity, String.valueOf(value), false);
            } else {
                VoiceHelper.speakImmediately(state.activity, String.valueOf(value), false);
            }
        } else {
            ((PlanWorkoutPresenter) state.activity.presenter).startWorkout(false);
        }
    }
}
