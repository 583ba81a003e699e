/*
 * Dialog button handler that dismisses the owning WorkoutFragment's resume dialog and clears its
 * reference; it does nothing when the reference is already null.
 */
package unnamed;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final WorkoutFragment owner;

    DismissDialogListener(WorkoutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (this.owner.resumeDialog != null) {
            this.owner.resumeDialog.dismiss();
            this.owner.resumeDialog = null;
        }
    }
}
