package unnamed;

import android.content.DialogInterface;

/**
 * Keeps its GoalPickerDialog, though dismissal never reads it.
 */
class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    final GoalPickerDialog owner;

    DialogDismissListener2(GoalPickerDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Nothing to do when the dialog is dismissed.
    }
}
