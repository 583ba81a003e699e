/*
 * Click listener for the dialog's discard button. It dismisses the dialog, clears resumeDialog so
 * the owner no longer holds it, then calls endWorkout(false, false).
 */
package unnamed;

import android.content.DialogInterface;

/**
 * "Discard" in the no-movement dialog: the run is ended without a result and the user goes back
 * to the main screen.
 */
class DiscardDialogListener implements DialogInterface.OnClickListener {
    final WorkoutFragment owner;

    DiscardDialogListener(WorkoutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.resumeDialog = null;
        owner.endWorkout(false, false);
    }
}
