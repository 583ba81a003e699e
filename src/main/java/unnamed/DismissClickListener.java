/*
 * Dialog button handler that completes the latch with false first, and only then dismisses the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
  final ConfirmDialog3.ConfirmLatch listener;

  DismissClickListener(ConfirmDialog3.ConfirmLatch listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    listener.complete(false);
    dialog.dismiss();
  }
}
