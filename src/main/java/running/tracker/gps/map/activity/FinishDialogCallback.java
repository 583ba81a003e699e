package running.tracker.gps.map.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * "Cancel" in the unsaved-changes prompt: leaves without saving.
 */
class FinishDialogCallback implements MaterialDialog.SingleButtonCallback {
    final StepLengthActivity activity;

    FinishDialogCallback(StepLengthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {
        activity.finish();
    }
}
