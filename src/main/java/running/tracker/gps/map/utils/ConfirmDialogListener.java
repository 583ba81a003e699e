/*
 * Wraps a ConfirmDialog2 callback. Confirm and cancel both close the dialog and then pass the
 * event on to the wrapped callback. The dialog and the callback may each be null.
 */
package running.tracker.gps.map.utils;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.ConfirmDialog2;

final class ConfirmDialogListener implements ConfirmDialog2.ConfirmCallback {
    final AppCompatActivity activity;
    final ConfirmDialog2.ConfirmCallback callback;
    final ConfirmDialog2 dialog;

    ConfirmDialogListener(AppCompatActivity appCompatActivity, ConfirmDialog2 confirmDialog2, ConfirmDialog2.ConfirmCallback confirmCallback) {
        this.activity = appCompatActivity;
        this.dialog = confirmDialog2;
        this.callback = confirmCallback;
    }

    @Override
    public void onConfirm() {
        // With no activity the confirm is dropped: the dialog is not closed and the callback is
        // not called.
        if (this.activity == null) {
            return;
        }
        if (this.dialog != null) {
            this.dialog.close();
        }
        if (this.callback != null) {
            this.callback.onConfirm();
        }
    }

    @Override
    public void cancel() {
        // Cancel has no activity check, so it closes and forwards even when the activity is null.
        if (this.dialog != null) {
            this.dialog.close();
        }
        if (this.callback != null) {
            this.callback.cancel();
        }
    }
}
