/*
 * Maps both answers of a SimilarDialog to one close step, guarded by the state of the owning
 * activity.
 */
package running.tracker.gps.map.utils;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.SimilarDialog;

/**
 * Closes the similar-route dialog on either button while the activity is alive.
 */
final class SimilarDialogCallback implements SimilarDialog.SimilarCallback {
    final AppCompatActivity activity;
    final SimilarDialog dialog;

    SimilarDialogCallback(AppCompatActivity activity, SimilarDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        close();
    }

    @Override
    public void cancel() {
        close();
    }

    private void close() {
        // A callback that arrives after the activity is destroyed does nothing, and a null
        // activity or dialog also skips the close.
        if (this.activity != null && !this.activity.isDestroyed() && this.dialog != null) {
            this.dialog.close();
        }
    }
}
