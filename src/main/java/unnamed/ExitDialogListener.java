/*
 * Passes the exit dialog's answers on to the owning WorkoutFragment, logging an analytics event
 * for discard and cancel but not for finish.
 */
package unnamed;

import running.tracker.gps.map.utils.AnalyticsHelper;

/**
 * Answers of the exit dialog: finish ends the run and opens its result, discard ends it without
 * one and returns to the main screen, cancel only closes the dialog.
 */
class ExitDialogListener implements ExitDialogFragment.Listener {
    final WorkoutFragment owner;
    final ExitDialogFragment dialog;

    ExitDialogListener(WorkoutFragment owner, ExitDialogFragment dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        // Closes the dialog before ending the workout; dismissAllowingStateLoss does not throw if
        // the fragment state was already saved.
        dialog.dismissAllowingStateLoss();
        owner.endWorkout(true, true);
    }

    @Override
    public void onDiscard() {
        AnalyticsHelper.logFirebaseEvent(owner.getActivity(), "workout_page", "exit_quit");
        dialog.dismissAllowingStateLoss();
        owner.endWorkout(false, false);
    }

    @Override
    public void onCancel() {
        AnalyticsHelper.logFirebaseEvent(owner.getActivity(), "workout_page", "exit_cancel");
        // Cancel can come from the dialog's own cancel, when it is already closing, so dismiss
        // only while it still shows.
        if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
