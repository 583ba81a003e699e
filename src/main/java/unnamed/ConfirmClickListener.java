/*
 * Dialog button listener that completes the ConfirmLatch with true and then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialog3.ConfirmLatch callback;

    ConfirmClickListener(ConfirmDialog3.ConfirmLatch callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.callback.complete(true);
        dialog.dismiss();
    }
}
