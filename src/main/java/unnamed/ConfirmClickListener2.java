package unnamed;

import android.content.DialogInterface;

/**
 * Click listener that reports {@code true} to the {@link ConfirmDialog3.ResultCallback}
 * and the {@link ConfirmDialog3.ConfirmLatch}, then dismisses the dialog.
 */
 final class ConfirmClickListener2 implements DialogInterface.OnClickListener {

    final ConfirmDialog3.ResultCallback mcallback;

    final ConfirmDialog3.ConfirmLatch latch;

    ConfirmClickListener2(ConfirmDialog3.ResultCallback callback, ConfirmDialog3.ConfirmLatch latch) {
        this.mcallback = callback;
        this.latch = latch;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The callback runs before the latch completes and the dialog closes. If onResult throws,
        // neither later step happens.
        mcallback.onResult(true);
        latch.complete(true);
        dialog.dismiss();
    }
}
