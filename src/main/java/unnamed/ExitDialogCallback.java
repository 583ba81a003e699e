/*
 * Handles the exit-dialog outcomes for WorkoutFragment. Each outcome except dismiss closes the
 * dialog; every outcome except confirm logs an event. Confirm and quit call access$4000 with
 * opposite flag pairs.
 */
package unnamed;

import running.tracker.gps.map.utils.AnalyticsHelper;

class ExitDialogCallback implements ExitDialog.Listener {
    final WorkoutFragment fragment;
    final ExitDialog dialog;

    ExitDialogCallback(WorkoutFragment f, ExitDialog d) {
        fragment = f;
        dialog = d;
    }

    @Override
    public void onConfirmed() {
        dialog.close();
        WorkoutFragment.access$4000(fragment, true, false);
        // After confirming, a StopRunnable is posted on the fragment's handler to run 50 ms later.
        fragment.handler.postDelayed(new StopRunnable(this), 50);
    }

    @Override
    public void onQuit() {
        AnalyticsHelper.logFirebaseEvent(fragment.getActivity(), "workout_page", "exit_quit");
        dialog.close();
        WorkoutFragment.access$4000(fragment, false, true);
    }

    @Override
    public void cancel() {
        AnalyticsHelper.logFirebaseEvent(fragment.getActivity(), "workout_page", "exit_cancel");
        dialog.close();
    }

    @Override
    public void dismiss() {
        AnalyticsHelper.logFirebaseEvent(fragment.getActivity(), "workout_page", "exit_cancel");
    }
}
