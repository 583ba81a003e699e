package running.tracker.gps.map.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * "Save" in the unsaved-changes prompt: saves the step length (and height) and closes.
 */
class RefreshDialogCallback implements MaterialDialog.SingleButtonCallback {
    final StepLengthActivity activity;

    RefreshDialogCallback(StepLengthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {
        activity.saveAndFinish();
    }
}
